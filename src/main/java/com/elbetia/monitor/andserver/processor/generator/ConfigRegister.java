package com.elbetia.monitor.andserver.processor.generator;

import android.content.Context;

import component.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.ConfigBuilder;
import config.ServerConfig;

import site.SiteAdapter;

import app.register.ModuleRegistrar;
import app.register.RegistryCallback;

/**
 * <p>Registers the config with the given {@link RegistryCallback}.</p>
 *
 */
public final class ConfigRegister implements ModuleRegistrar {

    /**
     * One config per name. A name without its own entry falls back to "default", which is an
     * AppConfig.
     */
    private Map<String, ServerConfig> mMap;

    public ConfigRegister() {
        mMap = new HashMap<>();
        mMap.put("default", new AppConfig());
    }

    @Override
    public void onRegister(Context context, String simpleName, RegistryCallback callback) {
        ServerConfig webConfig = mMap.get(simpleName);
        if (webConfig == null) {
            webConfig = mMap.get("default");
        }

        if (webConfig != null) {
            ConfigBuilder configurator = ConfigBuilder.create();
            // The config fills the builder first. Its site adapters are passed on before
            // setConfig, and a null or empty adapter list still lets the config be set.
            webConfig.configure(context, configurator);

            List<SiteAdapter> waitRegisterList = configurator.getAdapters();
            if (waitRegisterList != null && !waitRegisterList.isEmpty()) {
                for (SiteAdapter siteAdapter : waitRegisterList) {
                    callback.addAdapter(siteAdapter);
                }
            }
            callback.setConfig(configurator.getConfig());
        }
    }
}
