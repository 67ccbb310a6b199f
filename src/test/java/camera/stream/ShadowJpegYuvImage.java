/*
 * Lets the app's YuvImage-to-JPEG path run on the JVM in tests that name this class in
 * @Config(shadows). The YuvImage being compressed is reached through @RealObject, and the static
 * lastQuality shows tests what quality the app asked for.
 */
package camera.stream;

import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * Test helper: Robolectric has no native JPEG encoder for YuvImage, so this one encodes the luma
 * plane with ImageIO at the quality asked for, and remembers that quality.
 */
@Implements(YuvImage.class)
public class ShadowJpegYuvImage {
    /**
     * Volatile because compression can run on a thread other than the test's; it stays -1 until
     * the first call.
     */
    public static volatile int lastQuality = -1;

    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        lastQuality = quality;
        int w = rect.width();
        int h = rect.height();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        byte[] yuv = real.getYuvData();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Rows in the luma plane are real.getWidth() bytes apart, so the index uses the
                // image's width, not the rect's width.
                int v = yuv[y * real.getWidth() + x] & 0xff;
                // Copies the same gray value into red, green and blue with full alpha.
                image.setRGB(x, y, 0xff000000 | v << 16 | v << 8 | v);
            }
        }
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        // ImageIO takes quality from 0 to 1, so 60 becomes 0.6.
        param.setCompressionQuality(quality / 100f);
        try (MemoryCacheImageOutputStream out = new MemoryCacheImageOutputStream(stream)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), param);
        } catch (IOException e) {
            // A write error is reported as false, the same result the real method uses for
            // failure.
            return false;
        } finally {
            writer.dispose();
        }
        return true;
    }
}
