/*
 * Concrete binding for the login/register layout: it locates each bound view once at construction,
 * then wires two clicks to the activity variable. mapBindings fills a ten-slot array, slots 4 to 9
 * by view id through sViewsWithIds and the rest from the layout's binding tags. Included layouts
 * are wrapped in their own bindings. Both click listeners are ClickCallback objects that route
 * back into handleClick with their index. handleClick reads the current activity at click time, so
 * replacing the activity never requires resetting the listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elbetia.monitor.mvvm.login.LoginRegisterActivity;

import app.callback.ClickCallback;
import com.elbetia.monitor.R;

public class LoginRegisterActivityBindingImpl extends LoginRegisterActivityBinding implements ClickCallback.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final RelativeLayout rootLayout;
    private final ConstraintLayout cardContainer;
    private final TextView loginHintText;

    // click listener
    private final View.OnClickListener loginClickListener;
    private final View.OnClickListener registerClickListener;

    // dirty flag
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        // Maps view ids to slot indexes in the bindings array. Views without an entry here (slots
        // 0 to 3) are found through their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.includedFooter, 4);
        sViewsWithIds.put(R.id.includedLoginBar, 5);
        sViewsWithIds.put(R.id.includedTopBar, 6);
        sViewsWithIds.put(R.id.tabLayout, 7);
        sViewsWithIds.put(R.id.footerText, 8);
        sViewsWithIds.put(R.id.loginTitleText, 9);
    }

    public LoginRegisterActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private LoginRegisterActivityBindingImpl(DataBindingComponent bindingComponent, View root,
                                             Object[] bindings) {
        // An included layout is wrapped only when mapBindings found its root view, so each
        // included binding field may be null.
        super(bindingComponent, root, 0, (LinearLayout) bindings[7], (bindings[5] != null) ? IncludeLoginBarBinding.bind((View) bindings[5]) : null,
                (TextView) bindings[9], (bindings[6] != null) ? IncludeTopBarBinding.bind((View) bindings[6]) : null, (TextView) bindings[2],
                (bindings[4] != null) ? IncludeFooterBinding.bind((View) bindings[4]) : null,
                (TextView) bindings[8]
        );
        // Clears the binding tags that mapBindings used to find slots 0 to 3, so these views carry
        // no leftover tag.
        subtitleText.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        cardContainer  = (ConstraintLayout) bindings[1];
        cardContainer.setTag(null);
        loginHintText = (TextView) bindings[3];
        loginHintText.setTag(null);
        setRootTag(root);
        // Index 2 matches the login case in handleClick and index 1 the register case, which is
        // how loginHintText and subtitleText reach different activity methods.
        loginClickListener = new ClickCallback(this, 2);
        registerClickListener = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags under the lock, so a change made while views are being
        // updated sets new bits for a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // binding views
        if ((dirtyFlags & 0x2L) != 0) {
            this.subtitleText.setOnClickListener(registerClickListener);
            this.loginHintText.setOnClickListener(loginClickListener);
        }
    }

    /**
     * Click listener
     */

    @Override
    public final void handleClick(int index, View view) {
        // A click before setActivity, or after the activity is set to null, does nothing because
        // each case checks the activity first.
        switch (index) {
            case 1:  // register
                // variables
                LoginRegisterActivity activity1 = this.activity;
                boolean activityState1 = (activity1 != null);
                if (activityState1) {
                    activity1.openRegister();
                }
                break;
            case 2: // login
                // variables
                LoginRegisterActivity activity2 = this.activity;
                boolean activityState2 = (activity2 != null);
                if (activityState2) {
                    activity2.login();
                }
                break;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int status) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            else return false;
        }
    }

    @Override
    public void setActivity(LoginRegisterActivity activity) {
        this.activity = activity;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns true only for the activity variable id. Any other id is ignored, and a value of
        // another type throws ClassCastException at the cast.
        if (com.elbetia.monitor.BR.activity == variableId) {
            setActivity((com.elbetia.monitor.mvvm.login.LoginRegisterActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
