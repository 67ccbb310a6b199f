/*
 * Feeds the server's request handler adapters to a Register. mMap keys lists of HandlerAdapter by
 * name, and "default" holds one RootRoutes and one ApiRoutes. onRegister takes the list for the
 * given name, or a new empty one, appends the defaults, and passes each adapter to
 * callback.addAdapter in list order.
 */
package com.elbetia.monitor.andserver.processor.generator;

import android.content.Context;

import web.ApiRoutes;
import web.RootRoutes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.yanzhenjie.andserver.framework.handler.HandlerAdapter;

import com.yanzhenjie.andserver.register.Register;

import app.register.ModuleRegistrar;
import app.register.RegistryCallback;

/**
 * <p>Registers the adapters with the given {@link RegistryCallback}.</p>
 *
 */
public final class AdapterRegister implements ModuleRegistrar {

    private Map<String, List<HandlerAdapter>> mMap;

    public AdapterRegister() {
        mMap = new HashMap<>();
        List<HandlerAdapter> list = new ArrayList<>();
        list.add(new RootRoutes());
        list.add(new ApiRoutes());

        mMap.put("default", list);
    }

    @Override
    public void onRegister(Context context, String simpleName, Register callback) {
        // For "default" the stored list itself is used, and two adapters are added. For any other
        // name a new empty list receives the two defaults, with the same result, and the stored
        // default list is left unchanged.
        List<HandlerAdapter> list = mMap.get(simpleName);
        if (list == null) {
            list = new ArrayList<>();
        }

        List<HandlerAdapter> defaultList = mMap.get("default");
        // The "default" name already holds the defaults; appending them to themselves doubles them.
        if (defaultList != null && !defaultList.isEmpty() && list != defaultList) {
            list.addAll(defaultList);
        }

        if (!list.isEmpty()) {
            for (HandlerAdapter frameAdapter : list) {
                callback.addAdapter(frameAdapter);
            }
        }
    }
}
