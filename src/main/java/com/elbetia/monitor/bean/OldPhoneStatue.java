/*
 * Describes a device's state: a name, an ip and port, a power level, a screen width and height,
 * and boolean switches for file server, ip camera, remote control and remote file manager. It
 * implements Serializable, and each field is a primitive or a String, so an instance can pass
 * through Java serialization as a whole.
 */
package com.elbetia.monitor.bean;

import java.io.Serializable;

public class OldPhoneStatue implements Serializable {

    private boolean fileserver;
    private String ip;
    private boolean ipcamera;
    private String name;
    /**
     * Held as an int with no range check, so 0, a negative value or a value above 65535 is kept as
     * set.
     */
    private int port;
    /**
     * Package-private, like screenHeight and screenWidth, so classes in this package can write it
     * directly without going through setPower.
     */
    int power;

    private boolean remoteControl;
    private boolean remotefilemanager;
    int screenHeight;
    int screenWidth;

    public boolean getFileserver() {
        return fileserver;
    }

    public String getIp() {
        return ip;
    }

    public boolean getIpcamera() {
        return ipcamera;
    }

    public String getName() {
        return name;
    }

    public int getPort() {
        return port;
    }

    public int getPower() {
        return power;
    }

    public boolean getRemoteControl() {
        return remoteControl;
    }

    public boolean getRemotefilemanager() {
        return remotefilemanager;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setFileserver(boolean fileserver) {
        this.fileserver = fileserver;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIpcamera(boolean ipcamera) {
        this.ipcamera = ipcamera;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setRemoteControl(boolean remoteControl) {
        this.remoteControl = remoteControl;
    }

    public void setRemotefilemanager(boolean remotefilemanager) {
        this.remotefilemanager = remotefilemanager;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }
}
