/*
 * Binds the footer layout by looking up its one required child, the back button. When that button
 * is absent it fails with the id's resource name; otherwise it casts the root to LinearLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbetia.monitor.R;

/** View binding of include_footer: the back button under the login form. */
public final class IncludeFooterBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnBack;

    private IncludeFooterBinding(LinearLayout rootView, TextView btnBack) {
        this.rootView = rootView;
        this.btnBack = btnBack;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeFooterBinding bind(@NonNull View rootView) {
        // bind throws a NullPointerException naming the missing id rather than returning a binding
        // with a null field.
        int id = R.id.btn_back;
        TextView btnBack = ViewBindings.findChildViewById(rootView, id);
        if (btnBack == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new IncludeFooterBinding((LinearLayout) rootView, btnBack);
    }
}
