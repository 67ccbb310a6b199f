/*
 * Applies a named WebConfig to a Register. It uses the entry for the given name or, failing that,
 * the AppConfig under "default". The config fills a new Delegate; each Website it declares is
 * added as an adapter, and its multipart setting is passed on.
 */
package com.elbetia.monitor.andserver.processor.generator;

import android.content.Context;

import component.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.yanzhenjie.andserver.framework.config.Delegate;
import com.yanzhenjie.andserver.framework.config.WebConfig;

import com.yanzhenjie.andserver.framework.website.Website;

import com.yanzhenjie.andserver.register.Register;

import app.register.ModuleRegistrar;
import app.register.RegistryCallback;

/**
 * <p>Registers the config with the given {@link RegistryCallback}.</p>
 *
 */
public final class ConfigRegister implements ModuleRegistrar {

    private Map<String, WebConfig> mMap;

    public ConfigRegister() {
        mMap = new HashMap<>();
        mMap.put("default", new AppConfig());
    }

    @Override
    public void onRegister(Context context, String simpleName, Register callback) {
        WebConfig webConfig = mMap.get(simpleName);
        if (webConfig == null) {
            webConfig = mMap.get("default");
        }

        if (webConfig != null) {
            // A new Delegate for each call keeps websites from an earlier registration out of this
            // one.
            Delegate configurator = Delegate.newInstance();
            webConfig.onConfig(context, configurator);

            List<Website> waitRegisterList = configurator.getWebsites();
            // With no websites, no adapter is added, but the multipart setting below is still
            // applied.
            if (waitRegisterList != null && !waitRegisterList.isEmpty()) {
                for (Website siteAdapter : waitRegisterList) {
                    callback.addAdapter(siteAdapter);
                }
            }
            callback.setMultipart(configurator.getMultipart());
        }
    }
}
