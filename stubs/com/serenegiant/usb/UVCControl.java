package com.serenegiant.usb;

import java.util.HashMap;
import java.util.Map;

/**
 * Device stand-in: stands for the UVC camera library's UVCControl, the image controls of the
 * stand-in camera (com.jiangdg.usbcamera.UVCCameraHelper). Each control has a range, a default and
 * a current value; the controls this camera lacks (iris, pan, tilt, roll) report not enabled. The
 * camera reads brightness, contrast and saturation back when it makes each frame.
 */
public class UVCControl {

    private static class Control {
        final boolean enabled;
        final int min;
        final int max;
        final int def;
        int value;

        Control(boolean enabled, int min, int max, int def) {
            this.enabled = enabled;
            this.min = min;
            this.max = max;
            this.def = def;
            this.value = def;
        }
    }

    private final Map<String, Control> controls = new HashMap<>();
    private final Map<String, Boolean> autos = new HashMap<>();
    private final Map<String, Boolean> autoDefaults = new HashMap<>();

    public UVCControl() {
        controls.put("Brightness", new Control(true, -64, 64, 0));
        controls.put("Contrast", new Control(true, 0, 95, 32));
        controls.put("Hue", new Control(true, -2000, 2000, 0));
        controls.put("Saturation", new Control(true, 0, 100, 64));
        controls.put("Sharpness", new Control(true, 0, 7, 3));
        controls.put("Gamma", new Control(true, 100, 300, 100));
        controls.put("WhiteBalance", new Control(true, 2800, 6500, 4600));
        controls.put("BacklightComp", new Control(true, 0, 2, 1));
        controls.put("Gain", new Control(true, 0, 100, 0));
        controls.put("ExposureTimeAbsolute", new Control(true, 1, 5000, 157));
        controls.put("IrisAbsolute", new Control(false, 0, 0, 0));
        controls.put("FocusAbsolute", new Control(true, 0, 1023, 68));
        controls.put("ZoomAbsolute", new Control(true, 100, 500, 100));
        controls.put("PanAbsolute", new Control(false, 0, 0, 0));
        controls.put("TiltAbsolute", new Control(false, 0, 0, 0));
        controls.put("RollAbsolute", new Control(false, 0, 0, 0));
        controls.put("PowerlineFrequency", new Control(true, 0, 3, 1));
        autoDefaults.put("ContrastAuto", false);
        autoDefaults.put("HueAuto", false);
        autoDefaults.put("WhiteBalanceAuto", true);
        autoDefaults.put("FocusAuto", true);
        autoDefaults.put("ExposureAuto", true);
        autos.putAll(autoDefaults);
    }

    private boolean enabled(String name) {
        return controls.get(name).enabled;
    }

    /** Returns {min, max, default}, or null when the camera lacks the control. */
    private int[] limit(String name) {
        Control c = controls.get(name);
        return c.enabled ? new int[]{c.min, c.max, c.def} : null;
    }

    private int get(String name) {
        return controls.get(name).value;
    }

    /** Values outside the range are clamped, as the device does. */
    private void set(String name, int value) {
        Control c = controls.get(name);
        if (c.enabled) c.value = Math.max(c.min, Math.min(c.max, value));
    }

    private void reset(String name) {
        Control c = controls.get(name);
        c.value = c.def;
    }

    /** The default of a control, for the camera's image processing. */
    public int getDefault(String name) {
        return controls.get(name).def;
    }

    public boolean isBrightnessEnable() {
        return enabled("Brightness");
    }

    public int[] updateBrightnessLimit() {
        return limit("Brightness");
    }

    public int getBrightness() {
        return get("Brightness");
    }

    public void setBrightness(int value) {
        set("Brightness", value);
    }

    public void resetBrightness() {
        reset("Brightness");
    }

    public boolean isContrastEnable() {
        return enabled("Contrast");
    }

    public int[] updateContrastLimit() {
        return limit("Contrast");
    }

    public int getContrast() {
        return get("Contrast");
    }

    public void setContrast(int value) {
        set("Contrast", value);
    }

    public void resetContrast() {
        reset("Contrast");
    }

    public boolean isHueEnable() {
        return enabled("Hue");
    }

    public int[] updateHueLimit() {
        return limit("Hue");
    }

    public int getHue() {
        return get("Hue");
    }

    public void setHue(int value) {
        set("Hue", value);
    }

    public void resetHue() {
        reset("Hue");
    }

    public boolean isSaturationEnable() {
        return enabled("Saturation");
    }

    public int[] updateSaturationLimit() {
        return limit("Saturation");
    }

    public int getSaturation() {
        return get("Saturation");
    }

    public void setSaturation(int value) {
        set("Saturation", value);
    }

    public void resetSaturation() {
        reset("Saturation");
    }

    public boolean isSharpnessEnable() {
        return enabled("Sharpness");
    }

    public int[] updateSharpnessLimit() {
        return limit("Sharpness");
    }

    public int getSharpness() {
        return get("Sharpness");
    }

    public void setSharpness(int value) {
        set("Sharpness", value);
    }

    public void resetSharpness() {
        reset("Sharpness");
    }

    public boolean isGammaEnable() {
        return enabled("Gamma");
    }

    public int[] updateGammaLimit() {
        return limit("Gamma");
    }

    public int getGamma() {
        return get("Gamma");
    }

    public void setGamma(int value) {
        set("Gamma", value);
    }

    public void resetGamma() {
        reset("Gamma");
    }

    public boolean isWhiteBalanceEnable() {
        return enabled("WhiteBalance");
    }

    public int[] updateWhiteBalanceLimit() {
        return limit("WhiteBalance");
    }

    public int getWhiteBalance() {
        return get("WhiteBalance");
    }

    public void setWhiteBalance(int value) {
        set("WhiteBalance", value);
    }

    public void resetWhiteBalance() {
        reset("WhiteBalance");
    }

    public boolean isBacklightCompEnable() {
        return enabled("BacklightComp");
    }

    public int[] updateBacklightCompLimit() {
        return limit("BacklightComp");
    }

    public int getBacklightComp() {
        return get("BacklightComp");
    }

    public void setBacklightComp(int value) {
        set("BacklightComp", value);
    }

    public void resetBacklightComp() {
        reset("BacklightComp");
    }

    public boolean isGainEnable() {
        return enabled("Gain");
    }

    public int[] updateGainLimit() {
        return limit("Gain");
    }

    public int getGain() {
        return get("Gain");
    }

    public void setGain(int value) {
        set("Gain", value);
    }

    public void resetGain() {
        reset("Gain");
    }

    public boolean isExposureTimeAbsoluteEnable() {
        return enabled("ExposureTimeAbsolute");
    }

    public int[] updateExposureTimeAbsoluteLimit() {
        return limit("ExposureTimeAbsolute");
    }

    public int getExposureTimeAbsolute() {
        return get("ExposureTimeAbsolute");
    }

    public void setExposureTimeAbsolute(int value) {
        set("ExposureTimeAbsolute", value);
    }

    public void resetExposureTimeAbsolute() {
        reset("ExposureTimeAbsolute");
    }

    public boolean isIrisAbsoluteEnable() {
        return enabled("IrisAbsolute");
    }

    public int[] updateIrisAbsoluteLimit() {
        return limit("IrisAbsolute");
    }

    public int getIrisAbsolute() {
        return get("IrisAbsolute");
    }

    public void setIrisAbsolute(int value) {
        set("IrisAbsolute", value);
    }

    public void resetIrisAbsolute() {
        reset("IrisAbsolute");
    }

    public boolean isFocusAbsoluteEnable() {
        return enabled("FocusAbsolute");
    }

    public int[] updateFocusAbsoluteLimit() {
        return limit("FocusAbsolute");
    }

    public int getFocusAbsolute() {
        return get("FocusAbsolute");
    }

    public void setFocusAbsolute(int value) {
        set("FocusAbsolute", value);
    }

    public void resetFocusAbsolute() {
        reset("FocusAbsolute");
    }

    public boolean isZoomAbsoluteEnable() {
        return enabled("ZoomAbsolute");
    }

    public int[] updateZoomAbsoluteLimit() {
        return limit("ZoomAbsolute");
    }

    public int getZoomAbsolute() {
        return get("ZoomAbsolute");
    }

    public void setZoomAbsolute(int value) {
        set("ZoomAbsolute", value);
    }

    public void resetZoomAbsolute() {
        reset("ZoomAbsolute");
    }

    public boolean isPanAbsoluteEnable() {
        return enabled("PanAbsolute");
    }

    public int[] updatePanAbsoluteLimit() {
        return limit("PanAbsolute");
    }

    public int getPanAbsolute() {
        return get("PanAbsolute");
    }

    public void setPanAbsolute(int value) {
        set("PanAbsolute", value);
    }

    public void resetPanAbsolute() {
        reset("PanAbsolute");
    }

    public boolean isTiltAbsoluteEnable() {
        return enabled("TiltAbsolute");
    }

    public int[] updateTiltAbsoluteLimit() {
        return limit("TiltAbsolute");
    }

    public int getTiltAbsolute() {
        return get("TiltAbsolute");
    }

    public void setTiltAbsolute(int value) {
        set("TiltAbsolute", value);
    }

    public void resetTiltAbsolute() {
        reset("TiltAbsolute");
    }

    public boolean isRollAbsoluteEnable() {
        return enabled("RollAbsolute");
    }

    public int[] updateRollAbsoluteLimit() {
        return limit("RollAbsolute");
    }

    public int getRollAbsolute() {
        return get("RollAbsolute");
    }

    public void setRollAbsolute(int value) {
        set("RollAbsolute", value);
    }

    public void resetRollAbsolute() {
        reset("RollAbsolute");
    }

    public boolean isPowerlineFrequencyEnable() {
        return enabled("PowerlineFrequency");
    }

    public int[] updatePowerlineFrequencyLimit() {
        return limit("PowerlineFrequency");
    }

    public int getPowerlineFrequency() {
        return get("PowerlineFrequency");
    }

    public void setPowerlineFrequency(int value) {
        set("PowerlineFrequency", value);
    }

    public void resetPowerlineFrequency() {
        reset("PowerlineFrequency");
    }

    public boolean isContrastAutoEnable() {
        return true;
    }

    public boolean getContrastAuto() {
        return autos.get("ContrastAuto");
    }

    public void setContrastAuto(boolean on) {
        autos.put("ContrastAuto", on);
    }

    public void resetContrastAuto() {
        autos.put("ContrastAuto", autoDefaults.get("ContrastAuto"));
    }

    public boolean isHueAutoEnable() {
        return true;
    }

    public boolean getHueAuto() {
        return autos.get("HueAuto");
    }

    public void setHueAuto(boolean on) {
        autos.put("HueAuto", on);
    }

    public void resetHueAuto() {
        autos.put("HueAuto", autoDefaults.get("HueAuto"));
    }

    public boolean isWhiteBalanceAutoEnable() {
        return true;
    }

    public boolean getWhiteBalanceAuto() {
        return autos.get("WhiteBalanceAuto");
    }

    public void setWhiteBalanceAuto(boolean on) {
        autos.put("WhiteBalanceAuto", on);
    }

    public void resetWhiteBalanceAuto() {
        autos.put("WhiteBalanceAuto", autoDefaults.get("WhiteBalanceAuto"));
    }

    public boolean isFocusAutoEnable() {
        return true;
    }

    public boolean getFocusAuto() {
        return autos.get("FocusAuto");
    }

    public void setFocusAuto(boolean on) {
        autos.put("FocusAuto", on);
    }

    public void resetFocusAuto() {
        autos.put("FocusAuto", autoDefaults.get("FocusAuto"));
    }

    public boolean isAutoExposureModeEnable() {
        return true;
    }

    public boolean isExposureTimeAuto() {
        return autos.get("ExposureAuto");
    }

    public void setExposureTimeAuto(boolean on) {
        autos.put("ExposureAuto", on);
    }

    public void resetAutoExposureMode() {
        autos.put("ExposureAuto", autoDefaults.get("ExposureAuto"));
    }

}
