package regionmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.elbetia.monitor.bean.CameraRegion;

import java.io.File;

import viewmodel.BaseViewModel;

/**
 * The region picker's state: the image it picks on, and the outcome of confirming a selection
 * (the region, or a note that there was none).
 */
public class RegionSelectViewModel extends BaseViewModel {
    private final MutableLiveData<Boolean> emptySelection = new MutableLiveData<>();
    private final MutableLiveData<CameraRegion> result = new MutableLiveData<>();
    private String imagePath;

    public LiveData<Boolean> getEmptySelection() {
        return emptySelection;
    }

    public LiveData<CameraRegion> getResult() {
        return result;
    }

    /** Takes the image path; false when there is no such non-empty file. */
    public boolean prepare(String imagePath) {
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).isFile() || new File(imagePath).length() == 0) {
            return false;
        }
        this.imagePath = imagePath;
        return true;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void confirm(CameraRegion selected) {
        if (selected == null || !selected.isValid()) {
            emptySelection.setValue(Boolean.TRUE);
            return;
        }
        result.setValue(selected);
    }
}
