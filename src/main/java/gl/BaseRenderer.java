package gl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView renderer base. A subclass draws each frame into a RenderTarget: the screen, or,
 * while isOffscreenEnabled() says so, an offscreen target that is then copied to the screen.
 */
public abstract class BaseRenderer implements GLSurfaceView.Renderer {
    private final RenderTarget screenTarget = new RenderTarget(true);
    private final float[] identity = new float[16];
    private RenderTarget offscreenTarget;
    private Drawer screenDrawer;

    public abstract void onDrawFrame(RenderTarget target);

    public abstract void onSurfaceChanged(int width, int height);

    public abstract void onSurfaceCreated(EGLConfig config);

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Matrix.setIdentityM(identity, 0);
        offscreenTarget = new RenderTarget();
        screenDrawer = new Drawer(GLES20.GL_TEXTURE_2D);
        screenDrawer.init();
        onSurfaceCreated(config);
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        offscreenTarget.resize(width, height);
        screenTarget.resize(width, height);
        screenDrawer.setSize(width, height);
        onSurfaceChanged(width, height);
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        if (isOffscreenEnabled()) {
            offscreenTarget.bind();
            onDrawFrame(offscreenTarget);
            screenTarget.bind();
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            screenDrawer.draw(offscreenTarget.getTextureId(), identity, identity);
        } else {
            screenTarget.bind();
            onDrawFrame(screenTarget);
        }
    }

    /** True once the offscreen target has its size. */
    public boolean isRenderTargetReady() {
        return offscreenTarget != null && offscreenTarget.getWidth() > 0 && offscreenTarget.getHeight() > 0;
    }

    protected boolean isOffscreenEnabled() {
        return false;
    }
}
