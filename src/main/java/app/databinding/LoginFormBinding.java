/*
 * Holds the typed view references of a login form layout, plus a protected LoginRegisterActivity
 * variable for a concrete subclass to fill in. A subclass constructor passes in the views it found
 * in the inflated layout, and this constructor stores each one in a public final field. Callers
 * can then reach the views directly instead of looking them up by id. getActivity returns whatever
 * a subclass has put into activity; nothing in this class assigns it, so it stays null until a
 * subclass does.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elbetia.monitor.mvvm.login.LoginRegisterActivity;

public abstract class LoginFormBinding extends ViewDataBinding {
    // variables
    protected LoginRegisterActivity activity;

    // views
    public final EditText phoneInput;
    public final EditText passwordInput;
    public final AppCompatImageView clearPhoneIcon;
    public final AppCompatImageView togglePasswordIcon;
    public final AppCompatImageView clearPasswordIcon;
    public final TextView sendCodeText;
    public final TextView forgotPasswordText;
    public final TextView loginText;
    public final TextView registerText;
    public final TextView agreementText;
    public final View topDivider;
    public final View bottomDivider;
    public final ConstraintLayout formLayout;
    public final View leftDivider;
    public final View rightDivider;

    // methods
    public LoginRegisterActivity getActivity() {
        return activity;
    }

    /**
     * The view arguments must arrive in this order, because each one is stored in the field of the
     * same position. The third argument goes to ViewDataBinding, which uses it as the number of
     * observable fields the binding tracks.
     */
    protected LoginFormBinding(Object bindingComponent, View root, int index,
                               EditText phoneInput,
                               EditText passwordInput,
                               AppCompatImageView clearPhoneIcon,
                               AppCompatImageView togglePasswordIcon,
                               AppCompatImageView clearPasswordIcon,
                               TextView sendCodeText,
                               TextView forgotPasswordText,
                               TextView loginText,
                               TextView registerText,
                               TextView agreementText,
                               View topDivider,
                               View bottomDivider,
                               ConstraintLayout formLayout,
                               View leftDivider,
                               View rightDivider) {
        super(bindingComponent, root, index);
        this.phoneInput = phoneInput;
        this.passwordInput = passwordInput;
        this.clearPhoneIcon = clearPhoneIcon;
        this.togglePasswordIcon = togglePasswordIcon;
        this.clearPasswordIcon = clearPasswordIcon;
        this.sendCodeText = sendCodeText;
        this.forgotPasswordText = forgotPasswordText;
        this.loginText = loginText;
        this.registerText = registerText;
        this.agreementText = agreementText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.formLayout = formLayout;
        this.leftDivider = leftDivider;
        this.rightDivider = rightDivider;
    }
}
