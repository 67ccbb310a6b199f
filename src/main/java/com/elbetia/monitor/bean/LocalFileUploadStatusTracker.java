package com.elbetia.monitor.bean;

import java.util.HashSet;

/**
 * Persisted set of local files tracked for their upload status.
 */
public class LocalFileUploadStatusTracker extends Config {

    /**
     * init() starts this as an empty set. If the saved JSON lacks this key, get() returns an
     * object where this is null. Changes are stored only after save().
     */
    private HashSet<String> fileTracker;

    public HashSet<String> getFileTracker() {
        return fileTracker;
    }

    @Override
    public <T> T init() {
        LocalFileUploadStatusTracker tracker = new LocalFileUploadStatusTracker();
        tracker.fileTracker = new HashSet<>();
        return (T) tracker;
    }
}
