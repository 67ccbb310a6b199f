/*
 * Binds the registration screen: it gives the input fields rounded backgrounds and routes clicks
 * on three views to a RegisterActivity. The constructor maps fourteen slots, clears the tags of
 * eleven views including the root, builds one ActivityClickListener for each source id 1 to 3 and
 * calls invalidateAll. executeBindings acts only on flag 0x2 and attaches listeners and
 * backgrounds. setActivity sets 0x1 and only stores the activity, which handleClick reads at click
 * time, so a new activity takes effect without another binding pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elbetia.monitor.R;
import com.elbetia.monitor.mvvm.login.RegisterActivity;

import binding.ImageBindingAdapter;
import callback.ActivityClickListener;

public class RegisterActivityBinding extends RegisterBinding implements ActivityClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only slots 11 to 13 come from this map; slots 1 to 10 are filled by mapBindings without an
     * entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cb_back, 11);
        sViewsWithIds.put(R.id.choose_avatar, 12);
        sViewsWithIds.put(R.id.btn_register, 13);
    }


    private final ConstraintLayout rootLayout;
    private final View.OnClickListener mOnClickRegister;
    private final View.OnClickListener mOnClickAgreement;
    private final View.OnClickListener mOnClickSendCode;

    /**
     * Starts with every bit set; the constructor replaces it with 0x2 through invalidateAll.
     */
    private long mDirtyFlags = -1;

    public RegisterActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private RegisterActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatEditText) bindings[2]
                , (AppCompatEditText) bindings[4]
                , (AppCompatEditText) bindings[10]
                , (AppCompatEditText) bindings[9]
                , (AppCompatEditText) bindings[8]
                , (AppCompatEditText) bindings[3]
                , (AppCompatImageView) bindings[11]
                , (AppCompatImageView) bindings[1]
                , (AppCompatImageView) bindings[6]
                , (TextView) bindings[13]
                , (AppCompatEditText) bindings[5]
                , (TextView) bindings[12]
                , (AppCompatTextView) bindings[7]
        );
        this.accountInput.setTag(null);
        this.passwordInput.setTag(null);
        this.confirmInput.setTag(null);
        this.phoneInput.setTag(null);
        this.codeInput.setTag(null);
        this.inviteInput.setTag(null);
        this.eyeIconTwo.setTag(null);
        this.clearIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nicknameInput.setTag(null);
        this.loginLinkText.setTag(null);
        setRootTag(root);
        // Each listener carries a source id that handleClick switches on: 2 reaches
        // chooseHospital, 3 chooseCity and 1 pickAvatar.
        this.mOnClickRegister = new ActivityClickListener(this, 2);
        this.mOnClickAgreement = new ActivityClickListener(this, 3);
        this.mOnClickSendCode = new ActivityClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only 0x2, set by invalidateAll, runs this block; a pass caused by setActivity alone
        // (0x1) changes no view.
        if ((dirtyFlags & 0x2L) != 0) {
            // Each input gets the input_bg colour with a 12f radius and null for the last two
            // arguments; the colour is resolved through each view's own context by
            // getColorFromResource.
            ImageBindingAdapter.setRoundBackground(accountInput, ViewDataBinding.getColorFromResource(accountInput, R.color.input_bg), 12f, null, null);
            ImageBindingAdapter.setRoundBackground(passwordInput, ViewDataBinding.getColorFromResource(passwordInput, R.color.input_bg), 12f, null, null);
            ImageBindingAdapter.setRoundBackground(confirmInput, ViewDataBinding.getColorFromResource(confirmInput, R.color.input_bg), 12f, null, null);
            ImageBindingAdapter.setRoundBackground(phoneInput, ViewDataBinding.getColorFromResource(phoneInput, R.color.input_bg), 12f, null, null);
            ImageBindingAdapter.setRoundBackground(codeInput, ViewDataBinding.getColorFromResource(codeInput, R.color.input_bg), 12f, null, null);
            ImageBindingAdapter.setRoundBackground(inviteInput, ViewDataBinding.getColorFromResource(inviteInput, R.color.input_bg), 12f, null, null);
            // eyeIconTwo gets the listener with source id 1, so a click there calls pickAvatar,
            // and clearIcon's id 2 calls chooseHospital.
            this.eyeIconTwo.setOnClickListener(mOnClickSendCode);
            this.clearIcon.setOnClickListener(mOnClickRegister);
            ImageBindingAdapter.setRoundBackground(nicknameInput, ViewDataBinding.getColorFromResource(nicknameInput, R.color.input_bg), 12f, null, null);
            // loginLinkText receives both the id-3 listener, which calls chooseCity, and the same
            // rounded background as the inputs.
            this.loginLinkText.setOnClickListener(mOnClickAgreement);
            ImageBindingAdapter.setRoundBackground(loginLinkText, ViewDataBinding.getColorFromResource(loginLinkText, R.color.input_bg), 12f, null, null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void handleClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                // Copies the field into a local before the null check, so a single read of
                // activity serves both the check and the call.
                RegisterActivity activity = this.activity;
                boolean activityJavaLangObjectNull = false;

                activityJavaLangObjectNull = (activity) != (null);
                // With no activity set, the click is ignored instead of throwing.
                if (activityJavaLangObjectNull) {
                    activity.pickAvatar();
                }
                break;
            }
            case 2: {
                RegisterActivity activity_1 = this.activity;
                boolean activityJavaLangObjectNull_1 = false;

                activityJavaLangObjectNull_1 = (activity_1) != (null);
                if (activityJavaLangObjectNull_1) {
                    activity_1.chooseHospital();
                }
                break;
            }
            case 3: {
                RegisterActivity activity_2 = this.activity;
                boolean activityJavaLangObjectNull_2 = false;

                activityJavaLangObjectNull_2 = (activity_2) != (null);
                if (activityJavaLangObjectNull_2) {
                    activity_2.chooseCity();
                }
                break;
            }
        }
    }

    @Override
    public void setActivity(RegisterActivity activity) {
        // Clicks depend only on this field: the listeners were attached in the first pass and read
        // activity when clicked.
        this.activity = activity;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns true only for BR.activity; other ids leave the binding unchanged and return
        // false.
        if (com.elbetia.monitor.BR.activity == variableId) {
            setActivity((com.elbetia.monitor.mvvm.login.RegisterActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Replaces the flags with 0x2 rather than ORing into them, and 0x2 is the only bit
     * executeBindings acts on; a pending 0x1 is dropped, which changes nothing because that bit
     * has no effect there.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
