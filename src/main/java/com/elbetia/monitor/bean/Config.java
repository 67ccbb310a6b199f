package com.elbetia.monitor.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.elbetia.monitor.App;

/**
 * Common save and load helpers for configuration models.
 */
public abstract class Config {
    /**
     * Load the persisted model, or the default from {@link #init()} when nothing is saved.
     *
     * @param <T>
     *         Concrete config type.
     * @return Saved or initialized config instance.
     */
    public <T> T get() {
        // The key is the concrete class name, so moving or renaming a subclass leaves its saved
        // data unread, and init() is used instead.
        String value = App.getInstance().readString(getClass().getName(), "");
        if (!TextUtils.isEmpty(value)) {
            // Unchecked cast: T must match the subclass that calls get().
            return (T) new Gson().fromJson(value, getClass());
        }
        return init();
    }

    /**
     * Create a default instance used when no saved payload exists.
     *
     * @param <T>
     *         Concrete config type.
     * @return Default config value.
     */
    public abstract <T> T init();

    /**
     * Persist this model using its class name as the storage key.
     */
    public void save() {
        // Gson skips transient fields, so they are not persisted.
        String value = new Gson().toJson(this);
        App.getInstance().writeString(getClass().getName(), value);
    }
}
