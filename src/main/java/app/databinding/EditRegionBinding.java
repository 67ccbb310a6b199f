/*
 * Looks up four required children of a LinearLayout root by id and keeps them in final fields:
 * inputOne from the phoneInput id, inputTwo from the passwordInput id, and two container layouts.
 * bind is the only way to get an instance, because the constructor is private.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import com.elbetia.monitor.R;

public final class EditRegionBinding {

    private EditRegionBinding(LinearLayout rootView1, EditText inputOne, EditText inputTwo,
            LinearLayout containerOne, LinearLayout containerTwo) {
        this.rootView = rootView1;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.containerOne = containerOne;
        this.containerTwo = containerTwo;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditRegionBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is left at the first lookup that returns null, and id still holds that
        // lookup's id, so the exception names the missing view. Lookups run in a fixed order, so
        // when two views are absent only the first one is reported.
        missingId: {
            id = R.id.phoneInput;
            EditText inputOne = ViewBindings.findChildViewById(rootView, id);
            if (inputOne == null) {
                break missingId;
            }

            id = R.id.passwordInput;
            EditText inputTwo = ViewBindings.findChildViewById(rootView, id);
            if (inputTwo == null) {
                break missingId;
            }

            id = R.id.containerOne;
            LinearLayout containerOne = ViewBindings.findChildViewById(rootView, id);
            if (containerOne == null) {
                break missingId;
            }

            id = R.id.containerTwo;
            LinearLayout containerTwo = ViewBindings.findChildViewById(rootView, id);
            if (containerTwo == null) {
                break missingId;
            }

            // The root is cast without a check, so a root that is not a LinearLayout throws
            // ClassCastException.
            return new EditRegionBinding((LinearLayout) rootView, inputOne, inputTwo,
                    containerOne, containerTwo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText inputOne;

    @NonNull
    public final EditText inputTwo;

    @NonNull
    public final LinearLayout containerOne;

    @NonNull
    public final LinearLayout containerTwo;
}
