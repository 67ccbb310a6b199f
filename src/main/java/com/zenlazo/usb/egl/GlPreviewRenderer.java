package com.zenlazo.usb.egl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.util.Log;

import gl.BaseRenderer;
import gl.CameraTexture;
import gl.Drawer;
import gl.EglConfigChooser;
import gl.EglContextFactory;
import gl.GlUtils;
import gl.RenderTarget;

import com.serenegiant.usb.Resolution;
import com.zenlazo.usb.capture.MediaVideoEncoder;

import filter.GlFilter;

import javax.microedition.khronos.egl.EGLConfig;

/**
 * Renders camera frames from a SurfaceTexture into the GLSurfaceView, optionally through a
 * GlFilter, and hands each drawn frame to the video encoder when one is attached.
 */
public class GlPreviewRenderer extends BaseRenderer implements SurfaceTexture.OnFrameAvailableListener {


    /**
     * Interface for notifying the host when the SurfaceTexture is ready for use.
     */
    public interface FrameReadyListener {
        void onFrameReady(SurfaceTexture cameraTexture);
    }

    /**
     * Bound to the looper of the constructing thread, so the renderer must be created on a looper
     * thread; listener and render-mode callbacks run there.
     */
    private final Handler mainHandler = new Handler();
    private final GLSurfaceView glView;

    private CameraTexture cameraTexture;
    private Drawer drawer;
    private int textureId;

    /**
     * The model-view-projection matrix, combining the model matrix with the projection and view matrices.
     */
    private float[] mvpMatrix = new float[16];
    /**
     * The projection matrix applied to the model.
     */
    private float[] projectionMatrix = new float[16];
    /**
     * The model matrix containing the transformation associated with the model.
     */
    private float[] transformMatrix = new float[16];
    /**
     * The view matrix, defining the camera's position and orientation.
     */
    private float[] viewMatrix = new float[16];

    private GlFilter filter;
    private RenderTarget renderTarget;
    private float[] textureMatrix = new float[16];
    /**
     * Starts true so a filter is initialized on the GL thread at the first draw rather than where
     * it was assigned.
     */
    private boolean filterPending = true;

    private float clearRed = 0.0f;
    private float clearGreen = 0.0f;
    private float clearBlue = 0.0f;
    private float clearAlpha = 1.0f;

    /**
     * The current rotation of the camera.
     */
    private int rotationDegrees = 0;
    /**
     * The current zoom level of the camera.
     */
    private float zoom = 1.0f;

    private Resolution resolution;

    /**
     * The aspect ratio of the view.
     */
    private float aspectRatio = 1.0f;
    /**
     * The scale of the video.
     */
    private float currentScale = 1.0f;
    /**
     * The target video scale.
     */
    private float targetScale = 1.0f;

    public enum DisplayMode {
        /**
         * The camera video preview will be scaled to fit within the current screen size.
         */
        FIT_CENTER,
        /**
         * The camera video preview will be scaled to cover the current screen area, cropping as necessary.
         */
        CENTER_CROP
    }

    /**
     * The current video display mode.  The default is FIT_CENTER.
     */
    private DisplayMode displayMode = DisplayMode.FIT_CENTER;

    /**
     * Notifies the host that the SurfaceTexture is ready for use.
     */
    private FrameReadyListener frameReadyListener;

    /**
     * framesAvailable is incremented by the frame callback and framesConsumed by the GL thread;
     * while they differ, a frame is waiting to be latched.
     */
    private int framesAvailable = 0;
    private int framesConsumed = 0;
    /**
     * Written by the frame callback thread and cleared on the GL thread, hence volatile.
     */
    private volatile boolean frameRequested = false;

    /**
     * Derived in onSurfaceChanged from the surface size and the scales set by updateLayout.
     */
    private int contentWidth = 0;
    private int contentHeight = 0;
    private int contentOffsetX = 0;
    private int contentOffsetY = 0;
    private float videoWidth = 0.0f;
    private float videoHeight = 0.0f;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    private float contentScale = 1.0f;
    private String fitStatus = "init";
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    private MediaVideoEncoder videoEncoder;
    private boolean mirrored = false;


    /**
     * Rebuilds transformMatrix as rotation, then aspect scale, then zoom. Example: view 1080x1920
     * (aspect 0.5625), video 1920x1080 at rotation 0 (aspect 1.778); FIT_CENTER gives scaleX 1,
     * scaleY 0.316; CENTER_CROP gives scaleX 3.16.
     */
    private void updateLayout(int viewWidth, int viewHeight, float videoWidth, float videoHeight) {
        // With any size not positive, the matrix and scaleX/scaleY keep their previous values.
        if (viewWidth <= 0 || viewHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) return;

        Matrix.setIdentityM(transformMatrix, 0);
        // Negative angle so the matrix undoes the reported camera rotation.
        Matrix.rotateM(transformMatrix, 0, -rotationDegrees, 0, 0, 1);

        float screenWidth = viewWidth;
        float screenHeight = viewHeight;
        float screenAspect = screenWidth / screenHeight;

        // A camera rotated by 90 or 270 degrees has its width and height swapped.
        float videoAspectRatio;
        if ((rotationDegrees == 90) || (rotationDegrees == 270)) {
            videoAspectRatio = videoHeight / videoWidth;
        } else {
            videoAspectRatio = videoWidth / videoHeight;
        }
        float newScaleX, newScaleY;
        if (displayMode == DisplayMode.FIT_CENTER) {
            // Written as a negated comparison, so equal aspects take this branch and give scales
            // of 1 and 1.
            if (!(videoAspectRatio > screenAspect)) {
                // The camera is not wider in aspect ratio than the view - fit vertically
                newScaleX = videoAspectRatio / screenAspect;
                newScaleY = 1.0f;
                fitStatus = "fit_center_taller_camera";
            } else {
                // The camera is wider in aspect ratio than the view - fit horizontally
                newScaleX = 1.0f;
                newScaleY = screenAspect / videoAspectRatio;
                fitStatus = "fit_center_wider_camera";
            }
        } else {
            if (!(videoAspectRatio > screenAspect)) {
                // The camera is not wider in aspect ratio than the view
                newScaleX = 1.0f;
                newScaleY = screenAspect / videoAspectRatio;
                fitStatus = "center_crop_taller_camera";
            } else {
                // The camera is wider in aspect ratio than the view
                newScaleX = videoAspectRatio / screenAspect;
                newScaleY = 1.0f;
                fitStatus = "center_crop_wider_camera";
            }
        }
        Matrix.scaleM(transformMatrix, 0, newScaleX, newScaleY, 1.0f);

        // The matrix was just reset to identity, so the current zoom has to be applied again.
        if (currentScale != 1.0) {
            Matrix.scaleM(transformMatrix, 0, currentScale, currentScale, 1.0f);
        }
        scaleX = newScaleX;
        scaleY = newScaleY;
        // The larger factor is the one that makes the content fill or overflow the view.
        contentScale = Math.max(newScaleX, newScaleY);


    }


    public GlPreviewRenderer(GLSurfaceView glView) {
        this.glView = glView;
        // These must be set before setRenderer, which GLSurfaceView does not allow afterwards.
        glView.setEGLConfigChooser(new EglConfigChooser(false));
        glView.setEGLContextFactory(new EglContextFactory());

        glView.setRenderer(this);
        // Frames are drawn only when onFrameAvailable or setVideoEncoder asks for them.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        Matrix.setIdentityM(textureMatrix, 0);

    }

    @Override
    public void onDrawFrame(RenderTarget target) {
        // Undoes the old zoom by its inverse before applying the new one; currentScale must never
        // be 0.
        if (currentScale != targetScale) {
            float change = 1.0f / currentScale;
            Matrix.scaleM(transformMatrix, 0, change, change, 1.0f);

            currentScale = targetScale;
            Matrix.scaleM(transformMatrix, 0, currentScale, currentScale, 1.0f);
        }



        // Cleared before latching, so a frame that arrives during this draw requests another render.
        frameRequested = false;

        // updateTexImage latches the newest buffer, so every pending frame counts as consumed
        // after one call.
        synchronized (this) {
            if (framesConsumed != framesAvailable) {
                // Only the latest frame is latched; older pending frames are skipped.
                framesConsumed = framesAvailable - 1;
                cameraTexture.updateTexImage();
                cameraTexture.getTransformMatrix(textureMatrix);
                framesConsumed++;
            }
        }

        // Runs on the GL thread with the target's size, which is when the filter can create its GL
        // resources.
        if (filterPending) {
            if (filter != null) {

                filter.init();
                filter.setSize(target.getWidth(),
                        target.getHeight());
            }
            filterPending = false;
        }

        // With a filter, the camera frame goes to the offscreen renderTarget first and the filter
        // then draws it to the real target.
        if (filter != null) {
            renderTarget.bind();
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }

        // mvp = projection * view * transform, so transform is applied to vertices first.
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrix, 0, transformMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mvpMatrix, 0);
        if (filter == null) {
            // Cleared here only when isRenderTargetReady reports false.
            if (!isRenderTargetReady()) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            drawer.draw(textureId, mvpMatrix,
                    textureMatrix);
        } else {
            drawer.draw(textureId, mvpMatrix,
                    textureMatrix);
        }
        // Second pass: the filter reads renderTarget's texture and writes into the target.
        if (filter != null) {
            target.bind();
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            filter.process(renderTarget.getTextureId(),
                    target);
        }


        // Same lock that setVideoEncoder holds while swapping the encoder.
        synchronized (this) {
            if (videoEncoder != null) {
                // notify to capturing thread that the camera frame is available.
                videoEncoder.frameAvailable(textureId, textureMatrix, mvpMatrix, zoom);
            }
        }

    }


    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.d("MediaEncoder", "[surface 生命周期] surface 发生改变：" + width + "x" + height);
        renderTarget.resize(width, height);

        drawer.setSize(width, height);
        if (filter != null) {
            filter.setSize(width, height);
        }

        aspectRatio = (float) width / (float) height;
        // The eye sits at z=5 looking at the origin, so the quad at z=0 is at depth 5, inside the
        // 5..7 range.
        Matrix.orthoM(projectionMatrix, 0,
                -1, 1,
                -1, 1, 5, 7);
        updateLayout(width, height, videoWidth, videoHeight);
        surfaceWidth = width;
        surfaceHeight = height;
        // Example: 1080x1920 with scaleY 0.316 gives contentHeight round(607.5) = 608 and offsetY
        // (1920-608)/2 = 656.
        contentWidth = Math.round(width * scaleX);
        contentHeight = Math.round(height * scaleY);
        // Clamped to 0 when the content is larger than the surface, as with CENTER_CROP.
        contentOffsetX = Math.max(0, (width - contentWidth) / 2);
        contentOffsetY = Math.max(0, (height - contentHeight) / 2);

    }

    @Override
    public void onSurfaceCreated(EGLConfig eglConfig) {
        int[] args = new int[1];
        GLES20.glClearColor(clearRed,
                clearGreen,
                clearBlue,
                clearAlpha);
        /**
         * Generate the texture to where android camera will be stream.
         */
        GLES20.glGenTextures(1, args, 0);
        textureId = args[0];

        cameraTexture = new CameraTexture(textureId);
        // Frames arriving on other threads trigger renders through onFrameAvailable.
        cameraTexture.setOnFrameAvailableListener(this);
        GLES20.glBindTexture(cameraTexture.getTextureTarget(), textureId);
        GlUtils.setTextureParameters(cameraTexture.getTextureTarget(), GLES20.GL_LINEAR, GLES20.GL_LINEAR);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        renderTarget = new RenderTarget();

        drawer = new Drawer(cameraTexture.getTextureTarget());
        drawer.init();
        Matrix.setLookAtM(viewMatrix, 0,
                0f, 0f, 5f,
                0f, 0f, 0f,
                0f, 1f, 0.0f);

        // A new context means the filter has to be initialized again on the next draw.
        if (filter != null) {
            filterPending = true;
        }
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, args, 0);


        // The host gets the SurfaceTexture on the main thread, only after the texture and drawer
        // exist.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (frameReadyListener != null) {
                    frameReadyListener.onFrameReady(cameraTexture.getSurfaceTexture());
                }
            }
        });
    }

    @Override
    protected boolean isOffscreenEnabled() {
        // True only when the render target is ready and no filter is set; the filter path manages
        // renderTarget itself.
        return isRenderTargetReady() && filter == null;
    }

    /**
     * Called when a new frame is available in the SurfaceTexture; requests a
     * render unless one is already pending.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Running in some arbitrary thread context...
        synchronized (this) {
            framesAvailable++;
        }

        // Only one render request is outstanding at a time; extra frames are merged into the next
        // draw.
        if (!frameRequested) {
            frameRequested = true;
            glView.requestRender();
        }
    }

    public CameraTexture getCameraTexture() {
        return cameraTexture;
    }

    public void setVideoSize(float videoWidth, float videoHeight,
                             boolean mirror) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.mirrored = mirror;
        // An unmeasured view reports 0, which is raised to 1 so updateLayout does not return
        // early.
        final int viewWidth = Math.max(1, glView.getMeasuredWidth());
        final int viewHeight = Math.max(1, glView.getMeasuredHeight());
        // The draw reads the matrix on the GL thread, so it is rebuilt there.
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                updateLayout(viewWidth, viewHeight, videoWidth, videoHeight);
            }
        });


    }

    public void setClearColor(final int color) {
        // Unpacks ARGB. Example: 0x80FF0000 gives alpha 128/255 = 0.502, red 1, green 0, blue 0.
        final float alpha = ((color >> 24) & 0xff) / 255.0f;
        final float red = ((color >> 16) & 0xff) / 255.0f;
        final float green = ((color >> 8) & 0xff) / 255.0f;
        final float blue = (color & 0xff) / 255.0f;
        // glClearColor needs the GL context, so it runs on the GL thread; the stored values are
        // reapplied in onSurfaceCreated.
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                clearRed = red;
                clearGreen = green;
                clearBlue = blue;
                clearAlpha = alpha;
                GLES20.glClearColor(clearRed,
                        clearGreen,
                        clearBlue,
                        clearAlpha);
            }
        });
    }

    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public void setFrameReadyListener(FrameReadyListener frameReadyListener) {
        this.frameReadyListener = frameReadyListener;
    }

    public void setVideoEncoder(final MediaVideoEncoder videoEncoder) {
        Log.d("MediaEncoder", "[预览渲染] 编码器被设置到渲染器中");
        // Runs on the GL thread so eglGetCurrentContext returns the renderer's context that the
        // encoder shares; a null encoder detaches.
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                synchronized (GlPreviewRenderer.this) {
                    Log.d("MediaEncoder", "[预览渲染] 开始在GL线程绑定编码器");
                    if (videoEncoder != null) {
                        videoEncoder.setEglContext(EGL14.eglGetCurrentContext(), textureId);
                    }

                    GlPreviewRenderer.this.videoEncoder = videoEncoder;
                    glView.requestRender();
                    // Renders continuously for 1500 ms so the encoder receives frames right away,
                    // then returns to on-demand rendering.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                        }
                    });
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                        }
                    }, 1500);

                    Log.d("MediaEncoder", "[预览渲染] 已触发首帧渲染与临时连续渲染");
                }
            }
        });
    }
}
