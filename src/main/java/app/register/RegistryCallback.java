/*
 * Adds nothing to Register. It only gives that interface an app-level name.
 */
package app.register;

import com.yanzhenjie.andserver.register.Register;

public interface RegistryCallback extends Register {
}
