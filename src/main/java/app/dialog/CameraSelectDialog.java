/*
 * Shows a bottom-anchored sheet with photo, video and cancel options, hands the chosen option to
 * an item listener, then reports the close to a dismiss listener along with a flag. A photo or
 * video click calls the item listener with index 0 or 1 and clears isBack before the dialog is
 * dismissed. A cancel click, or any click while no item listener is set, dismisses the dialog with
 * isBack still true. onDismiss passes that flag on, so the dismiss listener can tell a delivered
 * choice from a close without one.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.luck.picture.lib.R;
import com.luck.picture.lib.interfaces.OnItemClickListener;
import com.luck.picture.lib.utils.DensityUtil;

public class CameraSelectDialog extends DialogFragment implements View.OnClickListener {

    private OnItemClickListener mItemClickListener;
    private DismissListener mDismissListener;
    /**
     * Starts true and is only ever set to false, never back to true, so after one delivered choice
     * it stays false for the life of this instance.
     */
    private boolean isBack = true;

    /**
     * Called from onStart, once the dialog and its window exist; if either is null, this does
     * nothing.
     */
    private void adjustDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The width is the real screen width from DensityUtil and the height wraps the
                // content; the LayoutParams object only carries these two values into setLayout.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtil.getRealScreenWidth(getContext())
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setLayout(params.width, params.height);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.PictureThemeDialogFragmentAnim);
            }
        }
    }

    public static CameraSelectDialog newInstance() {
        CameraSelectDialog dialogFragment = new CameraSelectDialog();
        return dialogFragment;
    }

    /**
     * Every click dismisses, including cancel, whose id matches neither branch; with no item
     * listener set, photo and video also only dismiss and leave isBack true.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (mItemClickListener != null) {
            if (viewId == R.id.ps_tv_photo) {
                mItemClickListener.onItemClick(v, 0);
                // Cleared only after the callback has run, so onDismiss reports that a choice was
                // delivered.
                isBack = false;
            } else if (viewId == R.id.ps_tv_video) {
                mItemClickListener.onItemClick(v, 1);
                isBack = false;
            }
        }
        // The state-loss variant lets the dismissal go ahead even after the host has saved its
        // state.
        dismissAllowingStateLoss();

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            Dialog dialog = getDialog();
            // requestWindowFeature must run before any content is installed on the window, which
            // is why it happens here, before the layout is inflated.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        return inflater.inflate(R.layout.ps_dialog_camera_selected, container);
    }

    /**
     * The base dismissal runs first, then the dismiss listener receives isBack and the dialog.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(isBack, dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        adjustDialogWindow();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView ps_tv_photo = view.findViewById(R.id.ps_tv_photo);
        TextView ps_tv_video = view.findViewById(R.id.ps_tv_video);
        TextView ps_btn_cancel = view.findViewById(R.id.ps_tv_cancel);
        // All three views share this click handler, so onClick tells them apart by view id.
        ps_tv_video.setOnClickListener(this);
        ps_tv_photo.setOnClickListener(this);
        ps_btn_cancel.setOnClickListener(this);
    }

    public void setOnDismissListener(DismissListener listener) {
        mDismissListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Adds the fragment through a state-loss commit instead of the base show, so it does not throw
     * after the host has saved its state; the commit runs later, not inside this call.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * isBack is true when the dialog closed without a photo or video choice reaching the item
     * listener.
     */
    public interface DismissListener {
        void onDismiss(boolean isBack, DialogInterface diaInterface);
    }
}
