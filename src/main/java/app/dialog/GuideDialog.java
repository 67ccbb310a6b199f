package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.elbetia.monitor.R;

/**
 * The usage guide opened from the settings screen: the steps to connect and use a USB camera,
 * closed by its button.
 */
public class GuideDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_guide, container, false);
        view.findViewById(R.id.btn_guide_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
