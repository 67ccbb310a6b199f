/*
 * Wraps a LinearLayout root and the one required ProgressBar found under it by the progressBarView
 * id. bind throws a NullPointerException naming that id when the bar is absent, and its unchecked
 * cast throws ClassCastException when the root is not a LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import com.elbetia.monitor.R;

public final class ProgressBarBinding {

    private ProgressBarBinding(LinearLayout rootView1, ProgressBar progressBar) {
        this.rootView = rootView1;
        this.progressBar = progressBar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.progressBarView;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            return new ProgressBarBinding((LinearLayout) rootView, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar progressBar;
}
