package adapters;

import androidx.databinding.adapters.TextViewBindingAdapter;

/** The text binding adapter (setText) under the name the bindings use: the library's TextViewBindingAdapter. */
public class TextBindingAdapter extends TextViewBindingAdapter {
}
