/*
 * Gives a Register its message converter: the entry for the given name, else the AppConverter
 * stored under "default".
 */
package com.elbetia.monitor.andserver.processor.generator;

import android.content.Context;

import component.AppConverter;

import java.util.HashMap;
import java.util.Map;

import com.yanzhenjie.andserver.framework.MessageConverter;

import com.yanzhenjie.andserver.register.Register;

import app.register.ModuleRegistrar;
import app.register.RegistryCallback;

/**
 * <p>Registers the converter with the given {@link RegistryCallback}.</p>
 *
 */
public final class ConverterRegister implements ModuleRegistrar {

    private Map<String, MessageConverter> mMap;

    public ConverterRegister() {
        mMap = new HashMap<>();
        mMap.put("default", new AppConverter());
    }

    @Override
    public void onRegister(Context context, String simpleName, Register callback) {
        // Only "default" is put into mMap, so every name, known or not, receives that same
        // AppConverter instance.
        MessageConverter converter = mMap.get(simpleName);
        if (converter == null) {
            converter = mMap.get("default");
        }

        if (converter != null) {
            callback.setConverter(converter);
        }
    }
}
