package app.adapters;

/** The text binding adapter under the name this package's bindings use: see adapters.TextBindingAdapter. */
public class TextBindingAdapter extends adapters.TextBindingAdapter {
}
