package regionmodel;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.elbetia.monitor.bean.CameraRegion;

import java.io.File;

import viewmodel.BaseViewModel;

/**
 * The region preview's state: the image, the region read from the intent, and the region handed
 * back once confirmed.
 */
public class RegionPreviewViewModel extends BaseViewModel {
    private final MutableLiveData<CameraRegion> result = new MutableLiveData<>();
    private String imagePath;
    private CameraRegion region;

    public LiveData<CameraRegion> getResult() {
        return result;
    }

    /** False when the image file or a valid region is missing. */
    public boolean prepare(String imagePath, Intent intent) {
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).isFile()) {
            return false;
        }
        CameraRegion fromIntent = CameraRegion.fromIntent(intent);
        if (fromIntent == null) {
            return false;
        }
        this.imagePath = imagePath;
        this.region = fromIntent;
        return true;
    }

    public String getImagePath() {
        return imagePath;
    }

    public CameraRegion getRegion() {
        return region;
    }

    public void confirm() {
        if (region != null) {
            result.setValue(region);
        }
    }
}
