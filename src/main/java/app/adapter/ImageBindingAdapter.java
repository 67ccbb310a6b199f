package app.adapter;

/** The image and shape binding adapters under the name this package's bindings use: see binding.ImageBindingAdapter. */
public class ImageBindingAdapter extends binding.ImageBindingAdapter {
}
