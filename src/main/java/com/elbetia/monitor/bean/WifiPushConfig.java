/*
 * Keeps push settings (port, password, image quality qxd and an audio flag) as a Config subclass.
 * The field initializers give port "8888", qxd 1 and audio on.
 */
package com.elbetia.monitor.bean;

public class WifiPushConfig extends Config {
    String port = "8888";
    String password = "";
    int qxd = 1;  //图像质量
    boolean isAudio = true; // true: 声音接口 false 无声接口


    public String getPassword() {
        return password;
    }

    public String getPort() {
        return port;
    }

    public int getQxd() {
        return qxd;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public void setAudio(boolean audio) {
        isAudio = audio;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setQxd(int qxd) {
        this.qxd = qxd;
    }

    /**
     * Returns a new instance carrying only the initializer defaults, not this object's current
     * values.
     */
    @Override
    public <T> T init() {
        return (T) new WifiPushConfig();
    }
}
