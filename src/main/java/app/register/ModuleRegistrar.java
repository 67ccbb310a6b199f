package app.register;

import android.content.Context;

/**
 * Implementations hand whatever they provide back through the callback.
 */
public interface ModuleRegistrar {
    void onRegister(Context appContext, String name, RegistryCallback callback);
}
