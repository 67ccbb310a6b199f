/*
 * Lets the user mark a region on a full-screen image and returns it as a CameraRegion. newIntent
 * carries only the image path. initView creates the view model, attaches observers, decodes the
 * image into regionSelectView and binds the cancel and confirm texts. Confirm passes the view's
 * current selection to the view model. That either triggers an empty-selection toast through
 * getEmptySelection or emits a region through getResult, which is returned with RESULT_OK before
 * the activity finishes.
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

import app.databinding.RegionSelectBinding;
import app.log.ToastUtil;

import regionmodel.RegionSelectViewModel;

import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.CameraRegion;
import com.elbetia.monitor.mvvm.base.BaseActivity;

public class RegionSelectActivity extends BaseActivity<RegionSelectBinding> {

    private RegionSelectViewModel viewModel;
    private Bitmap imageBitmap;

    public static Intent newIntent(Context context, String imagePath) {
        Intent intent = new Intent(context, RegionSelectActivity.class);
        // Only the path extra is set. loadImage reads the same key back.
        intent.putExtra("region_select_image_path", imagePath);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_region_select;
    }

    @Override
    public void onPreCreate() {
        // Window features must be requested before content is set, so they are applied here
        // instead of in initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the decoded image's pixel memory and nulls the field so it is not recycled twice.
        if (imageBitmap != null) {
            imageBitmap.recycle();
            imageBitmap = null;
        }
    }

    @Override
    public void initView() {
        viewModel = getViewModel(RegionSelectViewModel.class);
        observeResult();
        loadImage();
        bindClickListeners();
    }

    private void observeResult() {
        viewModel.getEmptySelection().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showEmptyToast) {
                // Boolean.TRUE.equals treats both null and false as "no toast", so only an
                // explicit true shows the message.
                if (Boolean.TRUE.equals(showEmptyToast)) {
                    ToastUtil.showInfo(getString(R.string.salpha_region_select_empty));
                }
            }
        });
        viewModel.getResult().observe(this, new Observer<CameraRegion>() {
            @Override
            public void onChanged(CameraRegion region) {
                // A null region is ignored, and the screen stays open for another attempt.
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

    private void loadImage() {
        String imagePath = getIntent().getStringExtra("region_select_image_path");
        // prepare takes just the path here. On failure, the activity shows the shared load-fail
        // text and finishes before decoding.
        if (!viewModel.prepare(imagePath)) {
            ToastUtil.showError(getString(R.string.salpha_region_preview_load_fail));
            finish();
            return;
        }
        // A null bitmap means the file could not be decoded, and the activity closes without
        // binding anything to the view.
        imageBitmap = BitmapFactory.decodeFile(viewModel.getImagePath());
        if (imageBitmap == null) {
            ToastUtil.showError(getString(R.string.salpha_region_preview_load_fail));
            finish();
            return;
        }
        binding.regionSelectView.setBitmap(imageBitmap);
    }

    private void bindClickListeners() {
        binding.titleText.setOnClickListener(this::onCancelClick);
        binding.subtitleText.setOnClickListener(this::onConfirmClick);
    }

    private void onCancelClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onConfirmClick(View view) {
        // The region is read from the view at click time, so it reflects the selection as it
        // currently stands.
        viewModel.confirm(binding.regionSelectView.getSelectedRegion());
    }
}
