package filter;

import android.opengl.GLES20;
import android.opengl.Matrix;

import gl.Drawer;
import gl.RenderTarget;

/**
 * An image filter pass: draws a 2D texture into a render target. This base passes the image
 * through unchanged.
 */
public class GlFilter {
    private final Drawer drawer = new Drawer(GLES20.GL_TEXTURE_2D);
    private final float[] identity = new float[16];

    public void init() {
        Matrix.setIdentityM(identity, 0);
        drawer.init();
    }

    public void setSize(int width, int height) {
        drawer.setSize(width, height);
    }

    public void process(int textureId, RenderTarget target) {
        target.bind();
        drawer.draw(textureId, identity, identity);
    }

    public void release() {
        drawer.release();
    }
}
