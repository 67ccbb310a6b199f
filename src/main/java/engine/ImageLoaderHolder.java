/*
 * Global slot for the ImageLoader; clearLoader sets it back to null.
 */
package engine;

public final class ImageLoaderHolder {

    public static ImageLoader loader;

    public static void clearLoader() {
        loader = null;
    }
}
