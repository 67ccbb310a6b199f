/*
 * Binds the login bar by finding its four required children in a fixed order: login, register,
 * password, phone. On the first one missing it throws with that view's resource name. The binding
 * is built over the root, cast to LinearLayout, only when all four are found.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbetia.monitor.R;

/** View binding of include_login_bar: the phone and password inputs and the login and register buttons. */
public final class IncludeLoginBarBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final Button btnRegister;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final EditText etPhone;

    private IncludeLoginBarBinding(LinearLayout rootView, Button btnLogin, Button btnRegister,
            EditText etPassword, EditText etPhone) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.btnRegister = btnRegister;
        this.etPassword = etPassword;
        this.etPhone = etPhone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeLoginBarBinding bind(@NonNull View rootView) {
        // id always holds the id last looked up, so after a break it names exactly the view that
        // was missing.
        int id;
        // Each failed lookup breaks out of this block to the shared error below. The return at its
        // end is reached only with all four views found.
        missingId: {
            id = R.id.btn_login;
            Button btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }
            id = R.id.btn_register;
            Button btnRegister = ViewBindings.findChildViewById(rootView, id);
            if (btnRegister == null) {
                break missingId;
            }
            id = R.id.et_password;
            EditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }
            id = R.id.et_phone;
            EditText etPhone = ViewBindings.findChildViewById(rootView, id);
            if (etPhone == null) {
                break missingId;
            }
            return new IncludeLoginBarBinding((LinearLayout) rootView, btnLogin, btnRegister, etPassword, etPhone);
        }
        // Reached only through a break. For example, with both buttons found but et_password
        // absent, the message carries the password field's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
