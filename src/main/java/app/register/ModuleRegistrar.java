/*
 * Declares an OnRegister subtype whose hook receives the app context, a name and a Register.
 */
package app.register;

import android.content.Context;

import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;

public interface ModuleRegistrar extends OnRegister {
    void onRegister(Context appContext, String name, Register callback);
}
