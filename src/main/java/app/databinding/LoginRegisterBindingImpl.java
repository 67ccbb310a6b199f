/*
 * Binds a login form layout to its activity. It styles two views once and turns clicks on two text
 * views into calls on the activity. The constructor maps 17 view slots, clears the binding tags on
 * the root, the image view and the two clickable text views, creates two listeners numbered 1 and
 * 2 with this object as their callback, and schedules a first pass. executeBindings applies
 * backgrounds and listeners when bit 0x2 is set, and onClick dispatches by listener number to
 * openRegister or login on the activity the base class holds at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import adapter.ImageBindingAdapter;
import callback.ActivityClickListener;
import callback.ActivityClickListener.ClickCallback;
import com.elbetia.monitor.R;

public class LoginRegisterBindingImpl extends LoginFormBinding implements ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.togglePasswordIcon, 4);
        sViewsWithIds.put(R.id.formLayout, 5);
        sViewsWithIds.put(R.id.registerText, 6);
        sViewsWithIds.put(R.id.agreementText, 7);
        sViewsWithIds.put(R.id.clearPhoneIcon, 8);
        sViewsWithIds.put(R.id.topDivider, 9);
        sViewsWithIds.put(R.id.phoneInput, 10);
        sViewsWithIds.put(R.id.leftDivider, 11);
        sViewsWithIds.put(R.id.clearPasswordIcon, 12);
        sViewsWithIds.put(R.id.bottomDivider, 13);
        sViewsWithIds.put(R.id.passwordInput, 14);
        sViewsWithIds.put(R.id.rightDivider, 15);
        sViewsWithIds.put(R.id.footerText, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView imageView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListenerOne;
    @Nullable
    private final android.view.View.OnClickListener clickListenerTwo;
    // runtime flags
    private long mDirtyFlags = -1L;

    public LoginRegisterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LoginRegisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[15]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.imageView.setTag(null);
        this.forgotPasswordText.setTag(null);
        this.loginText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListenerOne = new ActivityClickListener(this, 1);
        this.clickListenerTwo = new ActivityClickListener(this, 2);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
        default:
            return false;
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout's variables have no setters, so none can be set.
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Everything here depends only on constant resources, so it runs only after invalidateAll
        // has set 0x2. The activity is not read during binding; onClick reads it when a click
        // happens.
        if ((dirtyFlags & 0x2L) != 0) {

            // The image view gets the input_bg colour with 0.0f as the float argument, while
            // forgotPasswordText below gets tag_selected_bg with 30f; getColorFromResource
            // resolves each colour through the view's context.
            ImageBindingAdapter.setRoundBackground(this.imageView, ViewDataBinding.getColorFromResource(this.imageView, R.color.input_bg), 0.0f, null, true);
            this.forgotPasswordText.setOnClickListener(this.clickListenerOne);
            ImageBindingAdapter.setRoundBackground(this.forgotPasswordText, ViewDataBinding.getColorFromResource(this.forgotPasswordText, R.color.tag_selected_bg), 30f, null, null);
            this.loginText.setOnClickListener(this.clickListenerTwo);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // activity
        com.elbetia.monitor.mvvm.login.LoginRegisterActivity activity = this.activity;



        // A source id other than 1 or 2 matches no case and is ignored.
        switch(sourceId) {
            case 1: {
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.openRegister();
                }
                break;
            }
            case 2: {
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {



                    activity.login();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 1 (0x2L): null
    flag mapping end*/
}
