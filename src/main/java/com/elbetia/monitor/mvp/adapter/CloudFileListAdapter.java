/*
 * Binds each CloudFile to a row. Glide loads the thumbnail URL, the name is shown, and the
 * extension is cut from the name; the hosting screen tells the three action clicks apart by view
 * id.
 */
package com.elbetia.monitor.mvp.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.CloudFile;

import java.util.List;

/**
 * Lists cloud files with a thumbnail, a name and an extension. Clicks on share, rename and
 * delete go to the child click listener.
 */
public class CloudFileListAdapter extends BaseQuickAdapter<CloudFile, BaseViewHolder> {

    public CloudFileListAdapter(List<CloudFile> files) {
        super(R.layout.item_cloud_file, files);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudFile item) {
        ImageView image = helper.getView(R.id.iv_image_video);
        Glide
                .with(mContext)
                .load(item.getThumbnail_url())
                .into(image);

        helper.setText(R.id.tv_name, item.getName());
        // The extension is cleared first so a reused row never keeps the previous file's
        // extension; names that are empty or have no dot show an empty extension.
        helper.setText(R.id.tv_ext, "");
        if (!StringUtils.isEmpty(item.getName())) {
            if (item.getName().contains(".")) {
                // Takes the text after the last dot: "a.b.mp4" gives "mp4", and "notes." gives an
                // empty string.
                String ext = item.getName().substring(item.getName().lastIndexOf(".") + 1);
                helper.setText(R.id.tv_ext, ext);
            }
        }

        helper.addOnClickListener(R.id.rb_share);
        helper.addOnClickListener(R.id.tv_rename);
        helper.addOnClickListener(R.id.tv_delete);
    }
}
