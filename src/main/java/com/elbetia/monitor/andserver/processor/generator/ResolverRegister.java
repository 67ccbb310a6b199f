/*
 * Gives a Register its exception resolver: the entry for the given name, else the AppResolver
 * stored under "default".
 */
package com.elbetia.monitor.andserver.processor.generator;

import android.content.Context;

import component.AppResolver;

import java.util.HashMap;
import java.util.Map;

import com.yanzhenjie.andserver.framework.ExceptionResolver;

import com.yanzhenjie.andserver.register.Register;

import app.register.ModuleRegistrar;
import app.register.RegistryCallback;

/**
 * <p>Registers the resolver with the given {@link RegistryCallback}.</p>
 *
 */
public final class ResolverRegister implements ModuleRegistrar {

    private Map<String, ExceptionResolver> mMap;

    public ResolverRegister() {
        mMap = new HashMap<>();
        mMap.put("default", new AppResolver());
    }

    @Override
    public void onRegister(Context context, String simpleName, Register callback) {
        // Only "default" is put into mMap, so every name, known or not, receives that same
        // AppResolver instance.
        ExceptionResolver resolver = mMap.get(simpleName);
        if (resolver == null) {
            resolver = mMap.get("default");
        }

        if (resolver != null) {
            callback.setResolver(resolver);
        }
    }
}
