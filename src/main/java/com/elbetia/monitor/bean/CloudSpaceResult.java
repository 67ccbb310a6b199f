/*
 * Storage usage summary: used and total space in bytes as long values, plus the file count as an
 * int; for example, 1,073,741,824 used of 5,368,709,120 total is one fifth, a ratio left for
 * callers to compute.
 */
package com.elbetia.monitor.bean;

public class CloudSpaceResult {

    private long used_bytes;
    private long total_bytes;
    private int files_count;

    public int getFiles_count() {
        return files_count;
    }

    public long getTotal_bytes() {
        return total_bytes;
    }

    public long getUsed_bytes() {
        return used_bytes;
    }

    public void setFiles_count(int files_count) {
        this.files_count = files_count;
    }

    public void setTotal_bytes(long total_bytes) {
        this.total_bytes = total_bytes;
    }

    public void setUsed_bytes(long used_bytes) {
        this.used_bytes = used_bytes;
    }
}
