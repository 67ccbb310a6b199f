/*
 * Feeds the server's request interceptors to a Register. mMap keys lists of HandlerInterceptor by
 * name, and "default" holds one AppInterceptor. onRegister takes the list for the given name, or a
 * new empty one, appends the defaults, and passes each interceptor to callback.addInterceptor in
 * list order.
 */
package com.elbetia.monitor.andserver.processor.generator;

import android.content.Context;

import component.AppInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.yanzhenjie.andserver.framework.HandlerInterceptor;

import com.yanzhenjie.andserver.register.Register;

import app.register.ModuleRegistrar;
import app.register.RegistryCallback;

/**
 * <p>Registers the interceptors with the given {@link RegistryCallback}.</p>
 *
 */
public final class InterceptorRegister implements ModuleRegistrar {

    private Map<String, List<HandlerInterceptor>> mMap;

    public InterceptorRegister() {
        mMap = new HashMap<>();
        List<HandlerInterceptor> list = new ArrayList<>();
        list.add(new AppInterceptor());

        mMap.put("default", list);
    }

    @Override
    public void onRegister(Context context, String simpleName, Register callback) {
        // For a name without its own list, a new list is built, so the stored default list is not
        // modified; for every name the result here is the single AppInterceptor.
        List<HandlerInterceptor> list = mMap.get(simpleName);
        if (list == null) {
            list = new ArrayList<>();
        }

        List<HandlerInterceptor> defaultList = mMap.get("default");
        // The "default" name already holds the defaults; appending them to themselves doubles them.
        if (defaultList != null && !defaultList.isEmpty() && list != defaultList) {
            list.addAll(defaultList);
        }

        if (!list.isEmpty()) {
            for (HandlerInterceptor interceptor : list) {
                callback.addInterceptor(interceptor);
            }
        }
    }
}
