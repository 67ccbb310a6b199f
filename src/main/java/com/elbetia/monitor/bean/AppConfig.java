/*
 * Holds the camera and recording settings that Config persists as JSON under this class's name;
 * get() loads them and save() writes them. getResolution combines width, height, fps and frame
 * format into one Resolution for the camera library. getBpp and getFrame_rate replace a stored
 * zero with their default, so a zero still gives a usable value. init supplies the defaults that
 * get() falls back to when nothing has been saved.
 */
package com.elbetia.monitor.bean;

import com.serenegiant.usb.Resolution;

public class AppConfig extends Config {
    private boolean changFormat;
    private int resolutionW = 640;
    private int resolutionH = 480;

    private boolean highFps = false; // 是否使用高帧率
    private boolean personalize = true;
    private int  framformat = 1;

    private int fps = 30;

    private boolean audioSource;   // 是否使用内录功能
    private boolean isOpenVoice = true;
    private boolean isOpenCrosshair = false; // 是否开启准心
    private boolean isOpenFps = false; // 是否开启录制时展示时间戳和FPS

    private float bpp = 2.5F; // 录制质量，如果=0则默认为2.5
    private int frame_rate = 30; // 录制帧率，如果=0则默认为30

    private String deviceName;


    /**
     * A stored 0 reads back as 2.5; any other value, including a negative one, is returned
     * unchanged.
     */
    public float getBpp() {
        return bpp == 0 ? 2.5f : bpp;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getFps() {
        return fps;
    }

    /**
     * A stored 0 reads back as 30; any other value is returned as stored.
     */
    public int getFrame_rate() {
        return frame_rate == 0 ? 30 : frame_rate;
    }

    public int getFramformat() {
        return framformat;
    }

    /**
     * Builds a new Resolution on each call, so changing it afterwards leaves this config
     * untouched; with the defaults it is 640 x 480 at 30 fps with format 1.
     */
    public Resolution getResolution()
    {
        Resolution resolution =new Resolution(resolutionW,getResolutionH());

        resolution.setFps(getFps());

        resolution.setFormat(getFramformat());


        return resolution;
    }

    public int getResolutionH() {


        return resolutionH;
    }

    public int getResolutionW() {
        return resolutionW;
    }

    /**
     * Returns a fresh AppConfig and leaves this one unchanged; because of the unchecked cast, a
     * caller that assigns the result to an unrelated type gets a ClassCastException. Fields not
     * set here, such as the 640 x 480 resolution and 30 fps, keep their field initializers.
     */
    @Override
    public <T> T init() {

        AppConfig config = new AppConfig();


        config.changFormat=false;
        config.highFps = false;
        config.personalize = true;

        config.bpp = 2.5f;
        config.frame_rate = 30;

        config.isOpenCrosshair = false;
        config.isOpenFps = false;


        // Set to an empty string here, whereas an instance from the plain constructor leaves
        // deviceName null.
        config.deviceName = "";


        return (T) config;
    }

    public boolean isAudioSource() {
        return audioSource;
    }

    public boolean isChangFormat() {
        return changFormat;
    }

    public boolean isHighFps() {
        return highFps;
    }


    public boolean isOpenCrosshair() {
        return isOpenCrosshair;
    }

    public boolean isOpenFps() {
        return isOpenFps;
    }

    public boolean isOpenVoice() {
        return isOpenVoice;
    }

    public boolean isPersonalize() {
        return personalize;
    }

    public void setAudioSource(boolean audioSource) {
        this.audioSource = audioSource;
    }

    public void setBpp(float bpp) {
        this.bpp = bpp;
    }

    public void setChangFormat(boolean changFormat) {
        this.changFormat = changFormat;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setFrame_rate(int frame_rate) {
        this.frame_rate = frame_rate;
    }

    public void setFramformat(int framformat) {
        this.framformat = framformat;
    }

    public void setHighFps(boolean highFps) {
        this.highFps = highFps;
    }

    public void setOpenCrosshair(boolean openCrosshair) {
        isOpenCrosshair = openCrosshair;
    }

    public void setOpenFps(boolean openFps) {
        isOpenFps = openFps;
    }

    public void setOpenVoice(boolean openVoice) {
        isOpenVoice = openVoice;
    }

    public void setPersonalize(boolean personalize) {
        this.personalize = personalize;
    }

    public void setResolutionH(int resolutionH) {
        this.resolutionH = resolutionH;
    }

    public void setResolutionW(int resolutionW) {
        this.resolutionW = resolutionW;
    }
}
