/*
 * Finds the single required child with the closeIcon id under a ConstraintLayout root and keeps
 * both in final fields. bind throws a NullPointerException naming the id when the child is absent,
 * and a ClassCastException when the root is not a ConstraintLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.elbetia.monitor.R;

public final class IconBinding {

    private IconBinding(ConstraintLayout rootView, ImageView iconView) {
        this.rootView = rootView;
        this.iconView = iconView;
    }

    @NonNull
    public static IconBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.closeIcon;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            return new IconBinding((ConstraintLayout) rootView, iconView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconView;
}
