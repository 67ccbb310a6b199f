/*
 * Dialog fragment that shows UVC camera image controls as sliders, checkboxes and a radio group,
 * and writes each user change straight to the camera's UVCControl. The view is inflated in
 * onCreateView, but the controls are filled and wired in onStart. For each control it reads the
 * enable flag, range and current value from the camera, then attaches a listener that calls the
 * matching setter. Turning on an auto checkbox resets its value and locks the paired slider. The
 * camera helper is held weakly; if it is gone or has no UVCControl, the controls are left
 * untouched.
 */
package app.uvc.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.elbetia.monitor.R;
import app.databinding.SettingsFormBinding;

import com.jiangdg.usbcamera.UVCCameraHelper;
import com.serenegiant.usb.UVCControl;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.lang.ref.WeakReference;

public class CameraSettingsDialog extends DialogFragment {
    /**
     * Set in onCreateView and read by every later step, so none of the helpers here may run before
     * the view exists.
     */
    private SettingsFormBinding binding;
    /**
     * Weak so the dialog does not keep the helper alive. Each use calls get() and returns early on
     * null.
     */
    private WeakReference<UVCCameraHelper> cameraHelper;
    /**
     * 滑动监听器：只需实现进度变化回调，另外两个回调为空实现。
     */
    interface SeekBarListener extends OnSeekChangeListener {
        /**
         * These two empty defaults leave a single abstract method, which lets bindControlListeners
         * cast a lambda taking SeekParams to this type.
         */
        @Override
        default void onStartTrackingTouch(IndicatorSeekBar seekBar) {
        }
        @Override
        default void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        }
    }

    /**
     * Used by the framework to recreate the dialog, after rotation or a process restore.
     */
    public CameraSettingsDialog() {
        // A recreated dialog gets no argument, so it takes its helper from getInstance.
        this(UVCCameraHelper.getInstance());
    }

    public CameraSettingsDialog(UVCCameraHelper cameraHelper) {
        this.cameraHelper = new WeakReference<>(cameraHelper);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before onCreateDialog builds the dialog, which is why it is
        // called here.
        setStyle(STYLE_NO_TITLE, R.style.DefaultDialog);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside taps do not close the dialog, so the cancel button is the on-screen way out.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the two buttons are wired here. The camera-driven controls wait for onStart, when
        // the helper is consulted.
        binding = SettingsFormBinding.inflate(getLayoutInflater(), container, false);
        bindButtons();
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the dialog rereads the camera and attaches the
        // listeners again.
        configureWindow();
        initControls();
    }

    /**
     * 配置对话框窗口：透明无遮罩
     */
    private void configureWindow() {
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // FLAG_DIM_BEHIND stays set but with a dim amount of 0, so the screen behind shows without
        // darkening.
        params.dimAmount = 0.0f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    /**
     * 绑定取消/重置按钮点击事件
     */
    private void bindButtons() {
        binding.firstButton.setOnClickListener(this::onCancelClicked);
        binding.secondButton.setOnClickListener(this::onResetClicked);
    }

    /**
     * 初始化所有摄像头控制参数（范围与当前值），并绑定滑动/开关事件
     */
    private void initControls() {
        final UVCCameraHelper cam = cameraHelper.get();
        // Without a helper or its UVCControl, the widgets keep their layout defaults and get no
        // listeners.
        if (cam == null || cam.getUVCControl() == null) {
            return;
        }
        final UVCControl ctrl = cam.getUVCControl();
        // Sync runs before the listeners are bound. On the first start, setting the widgets
        // therefore sends nothing back to the camera.
        syncControlsFromCamera(ctrl);
        bindControlListeners(ctrl);
    }

    /**
     * 从摄像头读取当前参数并同步至滑块/复选框/单选框的 UI 状态
     */
    private void syncControlsFromCamera(UVCControl ctrl) {
        // 亮度
        setSeekBarState(binding.seekBar, ctrl.isBrightnessEnable(), ctrl.updateBrightnessLimit(), ctrl.getBrightness());
        // 对比度（含自动）
        setSeekBarState(binding.seekBar1, ctrl.isContrastEnable(), ctrl.updateContrastLimit(), ctrl.getContrast());
        // This must follow setSeekBarState, which enables the slider whenever contrast is
        // supported. While auto is supported and on, the slider shows the value but cannot be
        // moved.
        if (ctrl.isContrastAutoEnable() && ctrl.getContrastAuto()) binding.seekBar1.setEnabled(false);
        // When auto contrast is unsupported, the checkbox is disabled and its checked state is
        // left as it was.
        setCheckBoxState(binding.checkBox, ctrl.isContrastAutoEnable(), ctrl.getContrastAuto());
        // 色相（含自动）
        setSeekBarState(binding.seekBar2, ctrl.isHueEnable(), ctrl.updateHueLimit(), ctrl.getHue());
        if (ctrl.isHueAutoEnable() && ctrl.getHueAuto()) binding.seekBar2.setEnabled(false);
        setCheckBoxState(binding.checkBox1, ctrl.isHueAutoEnable(), ctrl.getHueAuto());
        // 饱和度、锐度、伽马、白平衡（含自动）
        setSeekBarState(binding.seekBar3, ctrl.isSaturationEnable(), ctrl.updateSaturationLimit(), ctrl.getSaturation());
        setSeekBarState(binding.seekBar4, ctrl.isSharpnessEnable(), ctrl.updateSharpnessLimit(), ctrl.getSharpness());
        setSeekBarState(binding.seekBar5, ctrl.isGammaEnable(), ctrl.updateGammaLimit(), ctrl.getGamma());
        setSeekBarState(binding.seekBar6, ctrl.isWhiteBalanceEnable(), ctrl.updateWhiteBalanceLimit(), ctrl.getWhiteBalance());
        if (ctrl.isWhiteBalanceAutoEnable() && ctrl.getWhiteBalanceAuto()) binding.seekBar6.setEnabled(false);
        setCheckBoxState(binding.checkBox2, ctrl.isWhiteBalanceAutoEnable(), ctrl.getWhiteBalanceAuto());
        // 背光补偿、增益
        setSeekBarState(binding.seekBar7, ctrl.isBacklightCompEnable(), ctrl.updateBacklightCompLimit(), ctrl.getBacklightComp());
        setSeekBarState(binding.seekBar8, ctrl.isGainEnable(), ctrl.updateGainLimit(), ctrl.getGain());
        // 曝光（含自动）
        setSeekBarState(binding.seekBar9, ctrl.isExposureTimeAbsoluteEnable(), ctrl.updateExposureTimeAbsoluteLimit(), ctrl.getExposureTimeAbsolute());
        // For exposure, auto support comes from isAutoExposureModeEnable and the auto state from
        // isExposureTimeAuto, not from a dedicated auto-enable getter.
        if (ctrl.isAutoExposureModeEnable() && ctrl.isExposureTimeAuto()) binding.seekBar9.setEnabled(false);
        setCheckBoxState(binding.checkBox3, ctrl.isAutoExposureModeEnable(), ctrl.isExposureTimeAuto());
        // 光圈、对焦（含自动）
        setSeekBarState(binding.seekBar10, ctrl.isIrisAbsoluteEnable(), ctrl.updateIrisAbsoluteLimit(), ctrl.getIrisAbsolute());
        setSeekBarState(binding.seekBar11, ctrl.isFocusAbsoluteEnable(), ctrl.updateFocusAbsoluteLimit(), ctrl.getFocusAbsolute());
        if (ctrl.isFocusAutoEnable() && ctrl.getFocusAuto()) binding.seekBar11.setEnabled(false);
        setCheckBoxState(binding.checkBox4, ctrl.isFocusAutoEnable(), ctrl.getFocusAuto());
        // 变焦、水平平移、垂直平移、卷绕
        setSeekBarState(binding.seekBar12, ctrl.isZoomAbsoluteEnable(), ctrl.updateZoomAbsoluteLimit(), ctrl.getZoomAbsolute());
        setSeekBarState(binding.seekBar13, ctrl.isPanAbsoluteEnable(), ctrl.updatePanAbsoluteLimit(), ctrl.getPanAbsolute());
        setSeekBarState(binding.seekBar14, ctrl.isTiltAbsoluteEnable(), ctrl.updateTiltAbsoluteLimit(), ctrl.getTiltAbsolute());
        setSeekBarState(binding.seekBar15, ctrl.isRollAbsoluteEnable(), ctrl.updateRollAbsoluteLimit(), ctrl.getRollAbsolute());
        // 电源频率
        setRadioGroupState(binding.radioGroup, ctrl.isPowerlineFrequencyEnable(), ctrl.updatePowerlineFrequencyLimit(), ctrl.getPowerlineFrequency());
    }

    /**
     * 绑定各滑块与开关的监听，处理用户调节事件并写入摄像头
     */
    private void bindControlListeners(UVCControl ctrl) {
        // Each lambda captures the same ctrl. Every progress change calls the camera setter
        // directly, with no batching.
        binding.seekBar.setOnSeekChangeListener((SeekBarListener) params -> applyBrightness(ctrl, params));
        binding.seekBar1.setOnSeekChangeListener((SeekBarListener) params -> applyContrast(ctrl, params));
        // Once this is bound, any later setChecked that changes the box, such as the sync after a
        // reset, also runs onContrastAutoChanged. The same holds for the other auto checkboxes.
        binding.checkBox.setOnCheckedChangeListener((button, checked) -> onContrastAutoChanged(ctrl, button, checked));
        binding.seekBar2.setOnSeekChangeListener((SeekBarListener) params -> applyHue(ctrl, params));
        binding.checkBox1.setOnCheckedChangeListener((button, checked) -> onHueAutoChanged(ctrl, button, checked));
        binding.seekBar3.setOnSeekChangeListener((SeekBarListener) params -> applySaturation(ctrl, params));
        binding.seekBar4.setOnSeekChangeListener((SeekBarListener) params -> applySharpness(ctrl, params));
        binding.seekBar5.setOnSeekChangeListener((SeekBarListener) params -> applyGamma(ctrl, params));
        binding.seekBar6.setOnSeekChangeListener((SeekBarListener) params -> applyWhiteBalance(ctrl, params));
        binding.checkBox2.setOnCheckedChangeListener((button, checked) -> onWhiteBalanceAutoChanged(ctrl, button, checked));
        binding.seekBar7.setOnSeekChangeListener((SeekBarListener) params -> applyBacklightComp(ctrl, params));
        binding.seekBar8.setOnSeekChangeListener((SeekBarListener) params -> applyGain(ctrl, params));
        binding.seekBar9.setOnSeekChangeListener((SeekBarListener) params -> applyExposure(ctrl, params));
        binding.checkBox3.setOnCheckedChangeListener((button, checked) -> onExposureAutoChanged(ctrl, button, checked));
        binding.seekBar10.setOnSeekChangeListener((SeekBarListener) params -> applyIris(ctrl, params));
        binding.seekBar11.setOnSeekChangeListener((SeekBarListener) params -> applyFocus(ctrl, params));
        binding.checkBox4.setOnCheckedChangeListener((button, checked) -> onFocusAutoChanged(ctrl, button, checked));
        binding.seekBar12.setOnSeekChangeListener((SeekBarListener) params -> applyZoom(ctrl, params));
        binding.seekBar13.setOnSeekChangeListener((SeekBarListener) params -> applyPan(ctrl, params));
        binding.seekBar14.setOnSeekChangeListener((SeekBarListener) params -> applyTilt(ctrl, params));
        binding.seekBar15.setOnSeekChangeListener((SeekBarListener) params -> applyRoll(ctrl, params));
        // Fires on user selection and on programmatic check calls from setRadioGroupState once
        // bound.
        binding.radioGroup.setOnCheckedChangeListener((group, id) -> applyPowerlineFrequency(ctrl, group, id));
    }

    // ---------------------------- 单选/复选事件处理 ----------------------------
    /**
     * 电源频率：按单选项映射至控制值
     */
    private static void applyPowerlineFrequency(UVCControl ctrl, RadioGroup group, int checkedId) {
        // An unknown id falls through as 0, the same value as radioButton. This id-to-value mapping
        // must stay the mirror of setRadioGroupState.
        int v = 0;
        if (checkedId == R.id.radioButton) {
            v = 0;
        } else if (checkedId == R.id.radioButton1) {
            v = 1;
        } else if (checkedId == R.id.radioButton2) {
            v = 2;
        } else if (checkedId == R.id.radioButton3) {
            v = 3;
        }
        // Example: selecting radioButton2 sends 2 to setPowerlineFrequency.
        ctrl.setPowerlineFrequency(v);
    }

    /**
     * 对比度自动：开启时重置数值并禁用手动滑块；关闭时恢复手动滑块
     */
    private void onContrastAutoChanged(UVCControl ctrl, CompoundButton button, boolean checked) {
        // Turning auto on first resets contrast and reloads the slider from the camera, then locks
        // it. The auto flag is written last in both branches.
        if (checked) {
            ctrl.resetContrast();
            setSeekBarState(binding.seekBar1, ctrl.isContrastEnable(), ctrl.updateContrastLimit(), ctrl.getContrast());
            // Locking must come after setSeekBarState, which re-enables the slider when contrast
            // is supported.
            binding.seekBar1.setEnabled(false);
        } else {
            binding.seekBar1.setEnabled(true);
        }
        ctrl.setContrastAuto(checked);
    }

    /**
     * 色相自动：开启时重置数值并禁用手动滑块；关闭时恢复手动滑块
     */
    private void onHueAutoChanged(UVCControl ctrl, CompoundButton button, boolean checked) {
        // Same sequence as contrast: reset, reload seekBar2, lock it, then write the auto flag.
        if (checked) {
            ctrl.resetHue();
            setSeekBarState(binding.seekBar2, ctrl.isHueEnable(), ctrl.updateHueLimit(), ctrl.getHue());
            binding.seekBar2.setEnabled(false);
        } else {
            binding.seekBar2.setEnabled(true);
        }
        ctrl.setHueAuto(checked);
    }

    /**
     * 白平衡自动：开启时重置数值并禁用手动滑块；关闭时恢复手动滑块
     */
    private void onWhiteBalanceAutoChanged(UVCControl ctrl, CompoundButton button, boolean checked) {
        // Same sequence for white balance on seekBar6.
        if (checked) {
            ctrl.resetWhiteBalance();
            setSeekBarState(binding.seekBar6, ctrl.isWhiteBalanceEnable(), ctrl.updateWhiteBalanceLimit(), ctrl.getWhiteBalance());
            binding.seekBar6.setEnabled(false);
        } else {
            binding.seekBar6.setEnabled(true);
        }
        ctrl.setWhiteBalanceAuto(checked);
    }

    /**
     * 曝光自动：开启时重置数值并禁用手动滑块；关闭时恢复手动滑块
     */
    private void onExposureAutoChanged(UVCControl ctrl, CompoundButton button, boolean checked) {
        // Same sequence for exposure on seekBar9. The flag is written through setExposureTimeAuto,
        // while the sync decides whether the checkbox is usable from isAutoExposureModeEnable.
        if (checked) {
            ctrl.resetExposureTimeAbsolute();
            setSeekBarState(binding.seekBar9, ctrl.isExposureTimeAbsoluteEnable(), ctrl.updateExposureTimeAbsoluteLimit(), ctrl.getExposureTimeAbsolute());
            binding.seekBar9.setEnabled(false);
        } else {
            binding.seekBar9.setEnabled(true);
        }
        ctrl.setExposureTimeAuto(checked);
    }

    /**
     * 对焦自动：开启时重置数值并禁用手动滑块；关闭时恢复手动滑块
     */
    private void onFocusAutoChanged(UVCControl ctrl, CompoundButton button, boolean checked) {
        // Same sequence for focus on seekBar11.
        if (checked) {
            ctrl.resetFocusAbsolute();
            setSeekBarState(binding.seekBar11, ctrl.isFocusAbsoluteEnable(), ctrl.updateFocusAbsoluteLimit(), ctrl.getFocusAbsolute());
            binding.seekBar11.setEnabled(false);
        } else {
            binding.seekBar11.setEnabled(true);
        }
        ctrl.setFocusAuto(checked);
    }

    // ---------------------------- 滑块事件处理 ----------------------------
    private static void applyBrightness(UVCControl ctrl, SeekParams params) {
        // Progress is sent unchanged. The slider's min and max were set from the camera's limits
        // in setSeekBarState, so the value is already in the camera's range. Every apply method
        // below works the same way.
        ctrl.setBrightness(params.progress);
    }

    private static void applyContrast(UVCControl ctrl, SeekParams params) {
        ctrl.setContrast(params.progress);
    }

    private static void applyHue(UVCControl ctrl, SeekParams params) {
        ctrl.setHue(params.progress);
    }

    private static void applySaturation(UVCControl ctrl, SeekParams params) {
        ctrl.setSaturation(params.progress);
    }

    private static void applySharpness(UVCControl ctrl, SeekParams params) {
        ctrl.setSharpness(params.progress);
    }

    private static void applyGamma(UVCControl ctrl, SeekParams params) {
        ctrl.setGamma(params.progress);
    }

    private static void applyWhiteBalance(UVCControl ctrl, SeekParams params) {
        ctrl.setWhiteBalance(params.progress);
    }

    private static void applyBacklightComp(UVCControl ctrl, SeekParams params) {
        ctrl.setBacklightComp(params.progress);
    }

    private static void applyGain(UVCControl ctrl, SeekParams params) {
        ctrl.setGain(params.progress);
    }

    private static void applyExposure(UVCControl ctrl, SeekParams params) {
        ctrl.setExposureTimeAbsolute(params.progress);
    }

    private static void applyIris(UVCControl ctrl, SeekParams params) {
        ctrl.setIrisAbsolute(params.progress);
    }

    private static void applyFocus(UVCControl ctrl, SeekParams params) {
        ctrl.setFocusAbsolute(params.progress);
    }

    private static void applyZoom(UVCControl ctrl, SeekParams params) {
        ctrl.setZoomAbsolute(params.progress);
    }

    private static void applyPan(UVCControl ctrl, SeekParams params) {
        ctrl.setPanAbsolute(params.progress);
    }

    private static void applyTilt(UVCControl ctrl, SeekParams params) {
        ctrl.setTiltAbsolute(params.progress);
    }

    private static void applyRoll(UVCControl ctrl, SeekParams params) {
        ctrl.setRollAbsolute(params.progress);
    }

    /**
     * 取消按钮：关闭对话框
     */
    private void onCancelClicked(View v) {
        // Dismissal is the only action. Values already written to the camera stay as they are.
        dismiss();
    }

    /**
     * 重置按钮：重置所有参数，并同步 UI
     */
    private void onResetClicked(View v) {
        final UVCCameraHelper cam = cameraHelper.get();
        if (cam == null || cam.getUVCControl() == null) return;
        final UVCControl ctrl = cam.getUVCControl();
        // Reset comes before the sync so the widgets show the post-reset camera values. Because
        // listeners are bound by now, checkbox changes made during the sync also run the auto
        // handlers.
        resetAllControls(ctrl);
        syncControlsFromCamera(ctrl);
    }

    /**
     * 重置所有与摄像头相关的控制项为默认值
     */
    private void resetAllControls(UVCControl ctrl) {
        // Resets each value along with its auto flag where one exists. Exposure's auto state is
        // reset through resetAutoExposureMode.
        ctrl.resetBrightness();
        ctrl.resetContrast();
        ctrl.resetContrastAuto();
        ctrl.resetHue();
        ctrl.resetHueAuto();
        ctrl.resetSaturation();
        ctrl.resetSharpness();
        ctrl.resetGamma();
        ctrl.resetWhiteBalance();
        ctrl.resetWhiteBalanceAuto();
        ctrl.resetBacklightComp();
        ctrl.resetGain();
        ctrl.resetExposureTimeAbsolute();
        ctrl.resetAutoExposureMode();
        ctrl.resetIrisAbsolute();
        ctrl.resetFocusAbsolute();
        ctrl.resetFocusAuto();
        ctrl.resetZoomAbsolute();
        ctrl.resetPanAbsolute();
        ctrl.resetTiltAbsolute();
        ctrl.resetRollAbsolute();
        ctrl.resetPowerlineFrequency();
    }

    // ---------------------------- UI 状态设置 ----------------------------
    /**
     * 设置滑块状态：开关、范围与当前值
     */
    private void setSeekBarState(IndicatorSeekBar seekBar, boolean isEnable, final int[] range, int value) {
        // A null range leaves the slider untouched, including its enabled state.
        if (range == null) return;
        seekBar.setEnabled(isEnable);
        if (isEnable) {
            // range[0] is the minimum and range[1] the maximum. Example: range {-64, 64} with
            // value 10 gives a slider from -64 to 64 at 10.
            seekBar.setMax(range[1]);
            seekBar.setMin(range[0]);
            seekBar.setProgress(value);
        }
    }

    /**
     * 设置单选框组状态：根据当前值选中对应项
     */
    private void setRadioGroupState(RadioGroup radioGroup, boolean isEnable, final int[] range, int value) {
        // Only values 0 to 3 select a button. Any other value leaves the previous selection in
        // place.
        radioGroup.setEnabled(isEnable);
        if (isEnable) {
            switch (value) {
                case 0:
                    radioGroup.check(R.id.radioButton);
                    break;
                case 1:
                    radioGroup.check(R.id.radioButton1);
                    break;
                case 2:
                    radioGroup.check(R.id.radioButton2);
                    break;
                case 3:
                    radioGroup.check(R.id.radioButton3);
                    break;
                default:
            }
        }
    }

    /**
     * 设置复选框状态：开关与选中状态
     */
    private void setCheckBoxState(CheckBox checkBox, boolean isEnable, boolean isCheck) {
        // An unsupported control is disabled and keeps whatever checked state it already had.
        checkBox.setEnabled(isEnable);
        if (isEnable) checkBox.setChecked(isCheck);
    }
}
