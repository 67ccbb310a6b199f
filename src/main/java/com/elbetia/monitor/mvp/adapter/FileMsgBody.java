/*
 * Plain data holder for a file message: local path, remote URL, display name, extension, size,
 * checksum and an extra string. Each field has a getter and a setter and no checks. ChatAdapter
 * uses an instanceof FileMsgBody test to choose how send-status indicators are set.
 */
package com.elbetia.monitor.mvp.adapter;

/**
 * ImageMsgBody extends this class, so an instanceof FileMsgBody test is true for image bodies too.
 */
public class FileMsgBody extends MsgBody{

    private String ext;
    private String displayName;
    private String localPath;
    private String remoteUrl;
    private long size;
    private String md5;
    private String extra;

    public String getDisplayName() {
        return displayName;
    }

    public String getExt() {
        return ext;
    }

    public String getExtra() {
        return extra;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMd5() {
        return md5;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public long getSize() {
        return size;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
