/*
 * Shows a single image file, with its file name as the toolbar title and a share button.
 * newInstance stores the path in the arguments, and initViews installs the toolbar as the action
 * bar. initData reads the path back and loads the image with Glide, and the share click hands the
 * same file to ShareUtils.
 */
package com.elbetia.monitor.mvp.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elbetia.monitor.R;
import com.elbetia.monitor.utils.ShareUtils;

import java.io.File;

import app.filelist.BaseMvpFragment;

import androidx.core.graphics.drawable.DrawableCompat;

public class ImageFragment extends BaseMvpFragment {
    @BindView(R.id.img_gif)
    ImageView img_gif;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Kept in the arguments by newInstance, so it survives recreation; initData reads it back
     * before the title, the image and the share click use it.
     */
    String imagePath;

    /**
     * Creating the fragment any other way leaves getArguments() null, and initData then fails on
     * its first line.
     */
    public static ImageFragment newInstance(String imagePath) {
        Bundle args = new Bundle();
        ImageFragment fragment = new ImageFragment();
        args.putString("imagePath", imagePath);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_image;
    }

    @Override
    public void initData() {
        imagePath = getArguments().getString("imagePath");
        File file = new File(imagePath);
        // The title is set through the action bar, so this needs initViews to have installed the
        // toolbar first.
        getSupportActionBar().setTitle(file.getName());

        // Placeholder and error use the same drawable, so a missing or unreadable file shows it
        // too; corners are rounded with a 13-pixel radius.
        final RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(13)));
        Glide.with(getContext()).load(imagePath).apply(requestOptions).into(img_gif);

    }

    @Override
    public void initViews() {
        setSupportToolbar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (toolbar != null && toolbar.getNavigationIcon() != null) {
            // The icon is wrapped and mutated before tinting so the black tint applies to this
            // copy only, not to a drawable shared by other views.
            toolbar.setNavigationIcon(DrawableCompat.wrap(toolbar.getNavigationIcon()
                    .mutate()));
            DrawableCompat.setTint(toolbar.getNavigationIcon(),
                    Color.BLACK);
        }

    }

    @OnClick({R.id.cardview_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cardview_share:
                ShareUtils.shareFile(getContext(), new File(imagePath));
                break;
        }
    }
}
