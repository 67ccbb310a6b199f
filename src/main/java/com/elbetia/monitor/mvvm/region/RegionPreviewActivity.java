/*
 * Shows a full-screen preview of a camera region over an image and returns it on confirm.
 * newIntent packs the image path and region into extras. initView then creates the view model,
 * observes its result, loads and draws the image, and binds two text views as cancel and confirm.
 * Confirm calls viewModel.confirm, and a non-null CameraRegion from getResult is written into a
 * RESULT_OK intent before the activity finishes. If the image fails to prepare or decode, the
 * activity shows a toast and finishes.
 */
package com.elbetia.monitor.mvvm.region;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.Observer;

import app.databinding.RegionPreviewBinding;
import app.log.ToastUtil;

import regionmodel.RegionPreviewViewModel;

import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.CameraRegion;
import com.elbetia.monitor.mvvm.base.BaseActivity;

public class RegionPreviewActivity extends BaseActivity<RegionPreviewBinding> {

    private RegionPreviewViewModel viewModel;
    private Bitmap previewBitmap;

    /**
     * With a null region, only the image path extra is set. The extra key must match the one read
     * in loadPreviewImage.
     */
    public static Intent newIntent(Context context, String imagePath, CameraRegion region) {
        Intent intent = new Intent(context, RegionPreviewActivity.class);
        intent.putExtra("region_preview_image_path", imagePath);
        if (region != null) {
            region.putInto(intent);
        }
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_region_preview;
    }

    @Override
    public void onPreCreate() {
        // requestWindowFeature only takes effect before the content view is set, so the window
        // flags are applied in onPreCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the bitmap's pixel memory. Nulling the field afterward keeps a second
        // onDestroy pass from recycling it again.
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }

    @Override
    public void initView() {
        viewModel = getViewModel(RegionPreviewViewModel.class);
        // The result observer is registered before the click listeners exist, so any confirm
        // always has an observer to finish the activity.
        observeResult();
        loadPreviewImage();
        bindClickListeners();
    }

    private void observeResult() {
        viewModel.getResult().observe(this, new Observer<CameraRegion>() {
            @Override
            public void onChanged(CameraRegion region) {
                if (region == null) {
                    return;
                }
                Intent data = new Intent();
                region.putInto(data);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void loadPreviewImage() {
        String imagePath = getIntent().getStringExtra("region_preview_image_path");
        // prepare receives the whole intent, not just the path. If it returns false, the activity
        // shows a toast, finishes and returns, so no decode is attempted.
        if (!viewModel.prepare(imagePath, getIntent())) {
            ToastUtil.showError(getString(R.string.salpha_region_preview_load_fail));
            finish();
            return;
        }
        // Decodes from the view model's path rather than the raw extra. decodeFile returns null
        // for a missing or unreadable file.
        previewBitmap = BitmapFactory.decodeFile(viewModel.getImagePath());
        if (previewBitmap == null) {
            ToastUtil.showError(getString(R.string.salpha_region_preview_load_fail));
            finish();
            return;
        }
        binding.previewView.setPreview(previewBitmap, viewModel.getRegion());
    }

    private void bindClickListeners() {
        // The title text acts as cancel and the subtitle text acts as confirm.
        binding.titleText.setOnClickListener(this::onCancelClick);
        binding.subtitleText.setOnClickListener(this::onConfirmClick);
    }

    private void onCancelClick(View view) {
        // Cancelling returns RESULT_CANCELED with no data intent.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onConfirmClick(View view) {
        viewModel.confirm();
    }
}
