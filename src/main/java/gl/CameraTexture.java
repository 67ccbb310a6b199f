package gl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;

/**
 * The external OES texture a camera streams into, with its SurfaceTexture.
 */
public class CameraTexture {
    private final SurfaceTexture surfaceTexture;

    public CameraTexture(int textureId) {
        surfaceTexture = new SurfaceTexture(textureId);
    }

    public void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener) {
        surfaceTexture.setOnFrameAvailableListener(listener);
    }

    public int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    public void updateTexImage() {
        surfaceTexture.updateTexImage();
    }

    public void getTransformMatrix(float[] matrix) {
        surfaceTexture.getTransformMatrix(matrix);
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void release() {
        surfaceTexture.release();
    }
}
