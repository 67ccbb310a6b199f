/*
 * Wraps the top bar's root without looking up any children, as the binding has no child fields.
 * bind only casts, so a root that is not a LinearLayout fails with ClassCastException.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of include_top_bar: the bar shown once the login animation ends. */
public final class IncludeTopBarBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    private IncludeTopBarBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeTopBarBinding bind(@NonNull View rootView) {
        return new IncludeTopBarBinding((LinearLayout) rootView);
    }
}
