/*
 * Declares the views and the activity variable for a registration form: seven text inputs, three
 * icon views and three text views. All of them are final public fields filled by the subclass
 * through the protected constructor. The activity reference lives in a protected field that the
 * subclass's setActivity writes and getActivity reads back.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.elbetia.monitor.mvvm.login.RegisterActivity;

public abstract class RegisterBinding extends ViewDataBinding {

    /**
     * nicknameInput comes after sendCodeText in the parameter list, although it is declared with
     * the other inputs. The subclass must pass arguments in this parameter order, because several
     * share a type and a swap would still compile.
     */
    protected RegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatEditText accountInput, AppCompatEditText passwordInput, AppCompatEditText confirmInput,
            AppCompatEditText phoneInput, AppCompatEditText codeInput, AppCompatEditText inviteInput,
            AppCompatImageView eyeIconOne, AppCompatImageView eyeIconTwo, AppCompatImageView clearIcon,
            TextView sendCodeText, AppCompatEditText nicknameInput,
            TextView agreementText, AppCompatTextView loginLinkText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountInput = accountInput;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.inviteInput = inviteInput;
        this.eyeIconOne = eyeIconOne;
        this.eyeIconTwo = eyeIconTwo;
        this.clearIcon = clearIcon;
        this.sendCodeText = sendCodeText;
        this.nicknameInput = nicknameInput;
        this.agreementText = agreementText;
        this.loginLinkText = loginLinkText;
    }

    public abstract void setActivity(@Nullable RegisterActivity Activity);

    /**
     * Returns the field directly, so the result is whatever the subclass stored last and may be
     * null.
     */
    public @Nullable RegisterActivity getActivity() {
        return activity;
    }

    protected RegisterActivity activity;

    public final AppCompatEditText accountInput;

    public final AppCompatEditText passwordInput;

    public final AppCompatEditText confirmInput;

    public final AppCompatEditText phoneInput;

    public final AppCompatEditText codeInput;

    public final AppCompatEditText inviteInput;

    public final AppCompatEditText nicknameInput;

    public final AppCompatImageView eyeIconOne;

    public final AppCompatImageView eyeIconTwo;

    public final AppCompatImageView clearIcon;

    public final TextView sendCodeText;

    public final TextView agreementText;

    public final AppCompatTextView loginLinkText;
}
