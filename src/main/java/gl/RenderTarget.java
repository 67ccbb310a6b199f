package gl;

import android.opengl.GLES20;

/**
 * Where a frame is drawn: an offscreen framebuffer with a colour texture, or (the renderer's own
 * screen target) the surface's default framebuffer.
 */
public class RenderTarget {
    private final boolean screen;
    private int framebufferId;
    private int textureId;
    private int renderbufferId;
    private int width;
    private int height;

    public RenderTarget() {
        this(false);
    }

    RenderTarget(boolean screen) {
        this.screen = screen;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        if (screen) return;
        release();
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        framebufferId = ids[0];
        GLES20.glGenRenderbuffers(1, ids, 0);
        renderbufferId = ids[0];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GlUtils.setTextureParameters(GLES20.GL_TEXTURE_2D, GLES20.GL_LINEAR, GLES20.GL_LINEAR);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderbufferId);
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, renderbufferId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, screen ? 0 : framebufferId);
        GLES20.glViewport(0, 0, width, height);
    }

    public void release() {
        if (framebufferId != 0) GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
        if (renderbufferId != 0) GLES20.glDeleteRenderbuffers(1, new int[]{renderbufferId}, 0);
        if (textureId != 0) GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        framebufferId = renderbufferId = textureId = 0;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
