/*
 * Lists local files with a Glide thumbnail, an extension label and upload controls, and supports a
 * multi-select edit mode. Upload state comes from the shared LocalFileUploadStatusTracker and is
 * matched by absolute path at bind time. Checked files are kept in a set the adapter owns. Each
 * check change reports the new count to the selection listener, and toggleEditMode redraws all
 * rows so checkbox visibility follows the flag.
 */
package com.elbetia.monitor.mvp.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.LocalFileUploadStatusTracker;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import common.ItemSelectedListener;

public class FileListAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    private boolean editMode;
    private LocalFileUploadStatusTracker uploadTracker;

    private ItemSelectedListener selectionListener;
    // 选中的文件
    private HashSet<File> selectedFiles;

    public FileListAdapter(List<File> files, LocalFileUploadStatusTracker uploadTracker) {
        super(R.layout.item_file, files);
        this.uploadTracker = uploadTracker;
        selectedFiles = new HashSet<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        helper.setText(R.id.tv_name, item.getName());

        ImageView image = helper.getView(R.id.iv_image_video);
        // The logo shows while loading and on failure, e.g. for a file Glide cannot decode.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.logo).error(R.drawable.logo).centerCrop();
        Glide.with(mContext)
                .load(item)
                .apply(options)
                .into(image);
        // Only a .jpg suffix, in any case, gives "jpg"; any other name is labelled "mp4". For
        // example, "A.JPG" shows jpg and "a.png" shows mp4.
        String ext = item.getName().toLowerCase().endsWith(".jpg") ? "jpg" : "mp4";
        helper.setText(R.id.tv_ext, ext);

        // A path found in the tracker shows the progress bar and removes the upload button from
        // the layout; otherwise it is the reverse. The button comes back once the tracker drops
        // the path and the row is bound again.
        if (uploadTracker.getFileTracker().contains(item.getAbsolutePath())) {
            helper.setVisible(R.id.sb_progressing, true);
            helper.setGone(R.id.btn_upload_cloud, false);
        } else {
            helper.setGone(R.id.sb_progressing, false);
            helper.setVisible(R.id.btn_upload_cloud, true);
        }

        CheckBox checkBox = helper.getView(R.id.checkbox);
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The old listener is removed before setChecked, so restoring a reused checkbox does not
        // fire updateSelection for the file it showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selectedFiles.contains(item));
        checkBox.setOnCheckedChangeListener((view, isChecked) -> this.updateSelection(item, view, isChecked));

        helper.addOnClickListener(R.id.btn_upload_cloud);
        helper.addOnClickListener(R.id.shareButton);
        helper.addOnClickListener(R.id.detailButton);
        helper.addOnClickListener(R.id.deleteButton);
        helper.addOnClickListener(R.id.renameButton);
    }

    /**
     * Adds or removes by File equality, so checking the same file twice leaves the set unchanged.
     * The listener gets the set's total size, not the change.
     */
    private void updateSelection(File item, CompoundButton view, boolean isChecked) {
        if (isChecked) {
            selectedFiles.add(item);
        } else {
            selectedFiles.remove(item);
        }
        // 更新选中的数量
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedFiles.size());
        }
    }

    /**
     * Empties the set without notifying the listener or redrawing rows, so the reported count and
     * the visible checkboxes stay as they were until the next bind.
     */
    public void clearSelection() {
        selectedFiles.clear();
    }

    /**
     * Returns the live set, not a copy; changes made through it affect which boxes the next bind
     * shows as checked.
     */
    public HashSet<File> getSelectedFiles() {
        return selectedFiles;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * The selection is kept across toggles; notifyDataSetChanged rebinds every row so each
     * checkbox is shown or hidden.
     */
    public void toggleEditMode() {
        this.editMode = !editMode;
        notifyDataSetChanged();
    }

    public void setItemSelectedListener(ItemSelectedListener listener) {
        this.selectionListener = listener;
    }
}
