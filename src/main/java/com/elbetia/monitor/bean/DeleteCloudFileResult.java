/*
 * Outcome of a delete as a deleted flag; index is transient, so Gson and Java serialization skip
 * it and callers must set it themselves.
 */
package com.elbetia.monitor.bean;

public class DeleteCloudFileResult {

    private boolean deleted;

    private transient int index ;

    public int getIndex() {
        return index;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
