/*
 * Drives the USB camera screen: UVCCameraHelper finds and opens the camera, and the GL renderer
 * draws its preview. Each preview frame is counted for the FPS text and offered to the remote
 * viewing service. initViews builds the renderer and helper, then initData registers for USB and
 * EventBus events; the connect listener applies the saved resolution and swaps the tips for the
 * preview. Recording prefers a MediaMuxerWrapper whose video encoder the renderer receives through
 * the encoder listener, and falls back to the camera's own recorder. Region selection runs through
 * two activities whose results reach handleActivityResult.
 */
package com.elbetia.monitor.mvp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.elbetia.monitor.App;
import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.AppConfig;
import com.elbetia.monitor.bean.CameraRegion;
import com.elbetia.monitor.bean.MessageEvent;
import com.elbetia.monitor.bean.YuvData;
import com.elbetia.monitor.mvvm.region.RegionPreviewActivity;
import com.elbetia.monitor.mvvm.region.RegionSelectActivity;
import com.elbetia.monitor.service.RemoteCameraService;
import com.elbetia.monitor.utils.BannerAdHelper;
import com.elbetia.monitor.widget.RegionOverlayView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.jiangdg.usbcamera.UVCCameraHelper;
import com.serenegiant.usb.Resolution;
import com.serenegiant.usb.widget.UVCCameraGLSurfaceView;
import com.zenlazo.usb.capture.BaseMediaEncoder;
import com.zenlazo.usb.capture.EncoderListener;
import com.zenlazo.usb.capture.MediaAudioEncoder;
import com.zenlazo.usb.capture.MediaMuxerWrapper;
import com.zenlazo.usb.capture.MediaVideoEncoder;
import com.zenlazo.usb.egl.GlPreviewRenderer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.filelist.BaseMvpFragment;
import app.log.ToastUtil;
import app.perf.FpsCounter;
import app.uvc.ui.CameraSettingsDialog;
import app.uvc.ui.ResolutionDialog;
import app.uvc.ui.UsbDeviceListDialog;
import app.uvc.ui.WifiPushDialog;

/**
 * Home tab: the USB camera's preview with its tips, FPS text and crosshair; photo, recording, full
 * screen, region, remote viewing and the camera's dialogs (settings, resolution, devices from the
 * toolbar menu). Photos and recordings go to UVCCameraHelper.ROOT_PATH + "USBCamera/".
 */
public class HomeFragment extends BaseMvpFragment {
    /**
     * Request codes of the two region screens. handleActivityResult tells their results apart by
     * them, and the first leads to the second.
     */
    static final int REQUEST_REGION_SELECT = 201;
    static final int REQUEST_REGION_PREVIEW = 202;

    UVCCameraGLSurfaceView mCameraView;
    AppBarLayout mAppBar;
    Toolbar mToolbar;
    FrameLayout frameLayout;
    FloatingActionButton fabPush;
    FloatingActionButton fabRecord;
    FloatingActionButton fabTakephoto;
    FloatingActionButton fabMax;
    FloatingActionMenu famAdd;
    LinearLayout mLayoutNoDevice;
    FrameLayout mLayoutAd;
    LottieAnimationView mAnimationView;
    TextView mTextConnectTip;
    ImageView imgCrosshair;
    RegionOverlayView mRegionOverlay;
    LinearLayout mRegionRecordingTip;
    TextView mTextFps;

    /**
     * Bound to the main looper, so the FPS task updates its text on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FpsCounter fpsCounter = new FpsCounter();
    private UVCCameraHelper mCameraHelper;
    private GlPreviewRenderer mRenderer;
    private MediaMuxerWrapper mMuxer;
    /**
     * True between a started and a stopped recording, whichever path records. It decides what the
     * record button and the remote record event do.
     */
    private boolean recording;
    private boolean maximized;
    /**
     * The region kept for recording, null when none. It is set only when the preview screen
     * returns OK.
     */
    private CameraRegion region;
    /**
     * The cache file of the frame the region was drawn on. It is kept so the preview screen gets
     * the same picture the select screen showed.
     */
    private String regionFramePath;

    /**
     * Each second it updates the counter, shows the recent rate and re-posts itself. It runs from
     * initData until onDestroyView removes it.
     */
    private final Runnable fpsTask = new Runnable() {
        @Override
        public void run() {
            fpsCounter.update();
            if (mTextFps != null) {
                mTextFps.setText(getString(R.string.camera_fps, fpsCounter.getRecentFps()));
            }
            handler.postDelayed(this, 1000);
        }
    };

    private final UVCCameraHelper.OnMyDevConnectListener connectListener = new UVCCameraHelper.OnMyDevConnectListener() {
        @Override
        public void onAttachDev(UsbDevice device) {
            // The first camera attached is opened; another one is chosen from the device list.
            if (!mCameraHelper.isCameraOpened()) {
                mCameraHelper.requestPermission(device);
            }
        }

        @Override
        public void onDettachDev(UsbDevice device) {
            // Any detached device makes the helper close the camera.
            mCameraHelper.requestClose();
        }

        @Override
        public void onConnectDev(UsbDevice device, boolean isConnected) {
            // A failed connection changes nothing, so the no-device tips stay up.
            if (!isConnected) return;
            // The saved resolution is applied before the preview shows, and the product name is
            // stored in AppConfig.
            applyResolution(appConfig().getResolution());
            AppConfig config = appConfig();
            config.setDeviceName(device.getProductName());
            config.save();
            showPreview(true);
        }

        @Override
        public void onDisConnectDev(UsbDevice device) {
            // A recording in progress is ended first, which resets the button and reports the
            // file, before the no-device tips return.
            if (recording) stopRecord();
            showPreview(false);
        }
    };

    private final EncoderListener encoderListener = new EncoderListener() {
        @Override
        public void onPrepared(BaseMediaEncoder encoder) {
            // The renderer gets the video encoder once it is prepared and loses it when it stops.
            // The audio encoder is ignored here.
            if (encoder instanceof MediaVideoEncoder && mRenderer != null) {
                mRenderer.setVideoEncoder((MediaVideoEncoder) encoder);
            }
        }

        @Override
        public void onStopped(BaseMediaEncoder encoder) {
            if (encoder instanceof MediaVideoEncoder && mRenderer != null) {
                mRenderer.setVideoEncoder(null);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews() {
        // The toolbar menu holds the devices, settings and resolution items that onMenuItemClick
        // handles.
        mToolbar.inflateMenu(R.menu.camera_home);
        mToolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        // The renderer is made first, because its frame-ready listener hands its texture to the
        // helper as the camera's preview target.
        mRenderer = new GlPreviewRenderer(mCameraView);
        mCameraHelper = UVCCameraHelper.getInstance();
        mRenderer.setFrameReadyListener(texture -> mCameraHelper.setPreviewTexture(texture));
        // Each preview frame, as NV21 bytes with its size, goes to onPreviewFrame.
        mCameraHelper.setOnPreviewFrameListener(this::onPreviewFrame);
        mCameraHelper.initUSBMonitor(getActivity(), mCameraView, connectListener);
        // Starts in the no-device state until the connect listener reports a camera.
        showPreview(false);
        refreshCrosshair();
        if (App.getInstance().shouldShowBanner()) {
            new BannerAdHelper().show(getActivity(), mLayoutAd, null);
        } else {
            new BannerAdHelper().hide(mLayoutAd);
        }
    }

    @Override
    public void initData() {
        // Guarded so a second initData does not register twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // USB events arrive only from here on, so initViews must already have set up mCameraHelper
        // with the connect listener.
        mCameraHelper.registerUSB();
        handler.postDelayed(fpsTask, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The GL surface view follows the fragment's lifecycle, so its render thread pauses and
        // resumes with it.
        mCameraView.onResume();
    }

    @Override
    public void onPause() {
        mCameraView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Teardown order: the FPS task stops, then any running recording is finished, and only
        // then is the helper released.
        handler.removeCallbacks(fpsTask);
        if (recording) stopRecord();
        mCameraHelper.release();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns a fresh AppConfig read on each call, so every use sees what was last saved. Changes
     * on one instance count only after its save().
     */
    private AppConfig appConfig() {
        return new AppConfig().get();
    }

    /**
     * Runs for every preview frame. It counts one frame for the FPS text and, when
     * RemoteCameraService has an instance, passes the frame wrapped as YuvData without copying the
     * bytes.
     */
    private void onPreviewFrame(byte[] nv21, int width, int height) {
        fpsCounter.countFrame();
        RemoteCameraService service = RemoteCameraService.getInstance();
        if (service != null) {
            service.offerFrame(new YuvData(nv21, width, height));
        }
    }

    /** Preview on: tips hidden, FPS text as AppConfig says; off: the no-device tips. */
    private void showPreview(boolean opened) {
        mLayoutNoDevice.setVisibility(opened ? View.GONE : View.VISIBLE);
        mTextConnectTip.setVisibility(opened ? View.GONE : View.VISIBLE);
        if (opened) {
            mAnimationView.cancelAnimation();
        }
        mTextFps.setVisibility(opened && appConfig().isOpenFps() ? View.VISIBLE : View.GONE);
    }

    /** Shows the crosshair (and the FPS text) as the settings tab left them. */
    public void refreshCrosshair() {
        // May be called before the views or the helper exist. A null helper counts as a closed
        // camera.
        if (imgCrosshair == null) return;
        AppConfig config = appConfig();
        imgCrosshair.setVisibility(config.isOpenCrosshair() ? View.VISIBLE : View.GONE);
        boolean opened = mCameraHelper != null && mCameraHelper.isCameraOpened();
        mTextFps.setVisibility(opened && config.isOpenFps() ? View.VISIBLE : View.GONE);
    }

    /** Back leaves full screen first. */
    public boolean handleBackPressed() {
        // Returns true when it used the back press to leave full screen.
        if (maximized) {
            setMaximized(false);
            return true;
        }
        return false;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fab_takephoto_home) {
            takePhoto();
        } else if (id == R.id.fab_record_home) {
            if (recording) {
                stopRecord();
            } else {
                startRecord();
            }
        } else if (id == R.id.fab_max_home) {
            setMaximized(true);
        } else if (id == R.id.layout_camera_view_big) {
            // Tapping the big preview only leaves full screen; it never enters it.
            if (maximized) setMaximized(false);
        } else if (id == R.id.fab_region_home) {
            selectRegion();
        } else if (id == R.id.fab_push_home) {
            new WifiPushDialog(getContext()).show();
        }
        // Every click, handled or not, closes the floating menu at once without its animation.
        if (famAdd != null) famAdd.close(false);
    }

    private boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_camera_devices) {
            // The device list is the one item that works with no camera open.
            new UsbDeviceListDialog(getContext(), mCameraHelper).show();
            return true;
        }
        // The other items need an open camera. Without one a toast says so, and the item still
        // counts as handled.
        if (!mCameraHelper.isCameraOpened()) {
            ToastUtil.showInfo(getString(R.string.camera_not_connected));
            return true;
        }
        if (id == R.id.menu_camera_settings) {
            new CameraSettingsDialog(mCameraHelper).show(getChildFragmentManager(), "camera_settings");
        } else if (id == R.id.menu_camera_resolution) {
            // Both MJPEG and YUYV sizes are offered, and the saved resolution is passed in as
            // well.
            ResolutionDialog dialog = new ResolutionDialog(getContext(),
                    mCameraHelper.getSupportedPreviewSizes(UVCCameraHelper.FRAME_FORMAT_MJPEG),
                    mCameraHelper.getSupportedPreviewSizes(UVCCameraHelper.FRAME_FORMAT_YUYV),
                    appConfig().getResolution());
            dialog.setResolutionListener(this::onResolutionSelected);
            dialog.show();
        }
        return true;
    }

    private void onResolutionSelected(Resolution resolution) {
        // The choice is saved only once the camera has taken it, so a rejected size never becomes
        // the saved one.
        if (!applyResolution(resolution)) {
            ToastUtil.showError(getString(R.string.camera_resolution_failed));
            return;
        }
        AppConfig config = appConfig();
        config.setResolutionW(resolution.getWidth());
        config.setResolutionH(resolution.getHeight());
        config.setFps(resolution.getFps());
        config.setFramformat(resolution.getFormat());
        config.save();
    }

    /** Gives the camera a resolution; with high frame rate on, the size's highest rate. */
    private boolean applyResolution(Resolution resolution) {
        // With high frame rate on, the rate is raised to the size's highest. Example: a 1280x720
        // request whose matching supported entry lists 15.0, 30.0 and 60.0 gets fps 60, and
        // fractional rates are cut to whole numbers. The Resolution passed in is itself changed.
        if (appConfig().isHighFps()) {
            for (Resolution r : mCameraHelper.getSupportedPreviewSizes(resolution.getFormat())) {
                if (r.getWidth() == resolution.getWidth() && r.getHeight() == resolution.getHeight()) {
                    int max = 0;
                    for (float f : r.getFpss()) max = Math.max(max, (int) f);
                    resolution.setFps(max);
                }
            }
        }
        // The renderer gets the new resolution and video size only after the camera accepts it, so
        // a refusal leaves both unchanged.
        if (!mCameraHelper.updateResolution(resolution)) return false;
        mRenderer.setResolution(resolution);
        mRenderer.setVideoSize(resolution.getWidth(), resolution.getHeight(), false);
        return true;
    }

    private String newFilePath(String suffix) {
        // Date, time and milliseconds in the name keep two captures in the same second apart.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
        return UVCCameraHelper.ROOT_PATH + "USBCamera/" + name + suffix;
    }

    private void takePhoto() {
        if (!mCameraHelper.isCameraOpened()) {
            ToastUtil.showInfo(getString(R.string.camera_not_connected));
            return;
        }
        // The callback gets the saved path, or null when the capture failed.
        mCameraHelper.capturePicture(newFilePath(UVCCameraHelper.SUFFIX_JPEG), path -> {
            if (path == null) {
                ToastUtil.showError(getString(R.string.camera_photo_failed));
            } else {
                ToastUtil.showSuccess(getString(R.string.camera_photo_saved, path));
            }
        });
    }

    /**
     * Records through the GL renderer and the MediaCodec encoders into an .mp4; where no encoder
     * can be made, the camera writes its frames into the file itself. A chosen region is what
     * the camera keeps of each frame.
     */
    private void startRecord() {
        if (!mCameraHelper.isCameraOpened()) {
            ToastUtil.showInfo(getString(R.string.camera_not_connected));
            return;
        }
        String path = newFilePath(UVCCameraHelper.SUFFIX_MP4);
        Resolution resolution = mCameraHelper.getResolution();
        AppConfig config = appConfig();
        // Each encoder is given the muxer. The video size is the camera's current resolution, and
        // audio joins only with the voice setting on.
        MediaMuxerWrapper muxer = new MediaMuxerWrapper(path);
        new MediaVideoEncoder(muxer, encoderListener, resolution.getWidth(), resolution.getHeight(),
                config.getBpp(), config.getFrame_rate());
        if (config.isOpenVoice()) {
            new MediaAudioEncoder(muxer, encoderListener);
        }
        boolean started;
        try {
            // If the muxer is not prepared, the camera records to the same path itself, with the
            // region crop and onRecordFinished as its end callback. The crop is passed only on
            // that path. An IOException counts as a failed start.
            muxer.prepare();
            if (muxer.isPrepared()) {
                muxer.startRecording();
                mMuxer = muxer;
                started = true;
            } else {
                started = mCameraHelper.startRecording(path, regionRect(resolution), this::onRecordFinished);
            }
        } catch (IOException e) {
            started = false;
        }
        if (!started) {
            ToastUtil.showError(getString(R.string.camera_record_failed));
            return;
        }
        // State and button change only after a successful start, so a failure leaves the screen as
        // it was.
        recording = true;
        fabRecord.setLabelText(getString(R.string.camera_stop_record));
        fabRecord.setColorNormal(getResources().getColor(R.color.camera_fab_recording));
        mRegionRecordingTip.setVisibility(region != null ? View.VISIBLE : View.GONE);
        ToastUtil.showInfo(getString(R.string.camera_record_started));
    }

    private void stopRecord() {
        // The UI is reset first. The muxer's path is read before stopping it and reported at once,
        // while the camera path reports through the callback given in startRecord.
        recording = false;
        fabRecord.setLabelText(getString(R.string.camera_record));
        fabRecord.setColorNormal(getResources().getColor(R.color.camera_fab_normal));
        mRegionRecordingTip.setVisibility(View.GONE);
        if (mMuxer != null) {
            String path = mMuxer.getOutputPath();
            mMuxer.stopRecording();
            mMuxer = null;
            onRecordFinished(path);
        } else {
            mCameraHelper.stopRecording();
        }
    }

    private void onRecordFinished(String path) {
        if (path == null) {
            ToastUtil.showError(getString(R.string.camera_record_failed));
            return;
        }
        ToastUtil.showSuccess(getString(R.string.camera_record_saved, path));
        // This event carries the new file's path to subscribers.
        EventBus.getDefault().post(new MessageEvent("even_stop_videorecord", path));
    }

    /** The region in frame pixels of the given size, or null without a region. */
    private Rect regionRect(Resolution resolution) {
        // Normalised edges are scaled to pixels and rounded. Example: left 0.25, top 0.1, right
        // 0.75, bottom 0.6 on 1280x720 give (320, 72, 960, 432). The result is clipped to the
        // frame, and one outside it or empty yields null.
        if (region == null) return null;
        int w = resolution.getWidth();
        int h = resolution.getHeight();
        Rect rect = new Rect(Math.round(region.getNormalizedLeft() * w), Math.round(region.getNormalizedTop() * h),
                Math.round(region.getNormalizedRight() * w), Math.round(region.getNormalizedBottom() * h));
        return rect.intersect(0, 0, w, h) && !rect.isEmpty() ? rect : null;
    }

    private void setMaximized(boolean max) {
        maximized = max;
        mAppBar.setVisibility(max ? View.GONE : View.VISIBLE);
        famAdd.setVisibility(max ? View.GONE : View.VISIBLE);
        // Full screen hides the app bar and the floating menu. The event tells subscribers which
        // way the screen went.
        EventBus.getDefault().post(new MessageEvent(max ? "even_op_tomax" : "even_op_toresum", null));
    }

    /**
     * With a region set, the button clears it; otherwise the current frame is saved and the
     * region is drawn on it (select, then preview), coming back through handleActivityResult.
     */
    private void selectRegion() {
        // The same button clears a set region without needing an open camera.
        if (region != null) {
            region = null;
            mRegionOverlay.setRegion(null);
            ToastUtil.showInfo(getString(R.string.camera_region_cleared));
            return;
        }
        if (!mCameraHelper.isCameraOpened()) {
            ToastUtil.showInfo(getString(R.string.camera_not_connected));
            return;
        }
        // A fixed cache file, overwritten by each selection.
        regionFramePath = new File(getContext().getCacheDir(), "region_frame.jpg").getAbsolutePath();
        mCameraHelper.capturePicture(regionFramePath, path -> {
            if (path != null && getActivity() != null) {
                // Started through the activity, so the result arrives there and has to be passed
                // on to handleActivityResult.
                getActivity().startActivityForResult(RegionSelectActivity.newIntent(getActivity(), path), REQUEST_REGION_SELECT);
            }
        });
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled screens and results without a region are ignored, which leaves any earlier
        // region in place.
        if (resultCode != Activity.RESULT_OK) return;
        CameraRegion result = CameraRegion.fromIntent(data);
        if (result == null) return;
        if (requestCode == REQUEST_REGION_SELECT) {
            // The select screen's region goes to the preview screen with the same frame. Only the
            // preview's OK makes it the recording region.
            getActivity().startActivityForResult(RegionPreviewActivity.newIntent(getActivity(), regionFramePath, result), REQUEST_REGION_PREVIEW);
        } else if (requestCode == REQUEST_REGION_PREVIEW) {
            region = result;
            mRegionOverlay.setRegion(result);
            ToastUtil.showSuccess(getString(R.string.camera_region_set));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String message = event.getMessage();
        // Other parts of the app can take a photo or switch recording through these events. They
        // are handled on the main thread because they touch views.
        if ("event_tackphoto".equals(message)) {
            takePhoto();
        } else if ("event_recordvideo".equals(message)) {
            // Only Boolean.TRUE means start; false, null or any other object means stop. An event
            // matching the current state does nothing.
            boolean on = Boolean.TRUE.equals(event.getObj());
            if (on && !recording) {
                startRecord();
            } else if (!on && recording) {
                stopRecord();
            }
        } else if ("even_op_updateresolution".equals(message)) {
            // Reapplies the saved resolution only while a camera is open.
            if (mCameraHelper.isCameraOpened()) applyResolution(appConfig().getResolution());
        }
    }
}
