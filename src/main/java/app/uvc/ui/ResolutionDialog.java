/*
 * Lets the user pick a video format, frame size and frame rate with three chained spinners, and
 * passes the result to a listener on OK. onCreate builds the format list from the non-null size
 * lists and selects the entry that matches the starting resolution. A format choice rebuilds the
 * size spinner, and a size choice rebuilds the rate spinner. Every choice is written into
 * selectedResolution, which is the same object as initialResolution, so matches against the
 * starting values also see the user's later edits.
 */
package app.uvc.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.serenegiant.usb.Resolution;
import com.elbetia.monitor.R;

import java.util.ArrayList;
import java.util.List;

public class ResolutionDialog extends androidx.appcompat.app.AlertDialog {

    public interface OnResolutionSelectedListener {
        void onResolutionSelected(com.serenegiant.usb.Resolution resolution);
    }

    /**
     * A null list drops that format from the dialog. A non-null list needs at least one entry,
     * since the selected size position is read from it directly.
     */
    List<Resolution> mjpegSizes = null;
    List<Resolution> yuvSizes = null;
    /**
     * Built in onCreate with one label per size, in the same order, so one spinner position
     * indexes both lists; a 1280 by 720 size becomes "1280x720".
     */
    List<String> mjpegLabels = new ArrayList<>();
    List<String> yuvLabels = new ArrayList<>();
    OnResolutionSelectedListener resolutionListener;
    /**
     * Holds whichever size list the format spinner last chose; the size listener indexes it by
     * spinner position.
     */
    List<Resolution> currentSizes;
    int formatIndex = 1;
    Resolution initialResolution;
    Resolution selectedResolution;
    Spinner formatSpinner;
    Spinner sizeSpinner;
    Spinner fpsSpinner;

    public ResolutionDialog(Context context, List<Resolution> mjpegSizes, List<Resolution> yuvSizes, Resolution initialResolution) {
        super(context);
        this.mjpegSizes = mjpegSizes;
        this.yuvSizes = yuvSizes;
        this.initialResolution = initialResolution;
    }

    /**
     * Each rate is cut to an int for both its label and its stored value, so 29.97 shows and
     * stores as 29. An empty rate list leaves the selected position at -1, and the final lookup
     * fails.
     */
    private void updateFpsOptions(Resolution resolution) {
        String[] fpsStrings = new String[resolution.getFpss().length];
        for (int i = 0; i < resolution.getFpss().length; i++) {
            fpsStrings[i] = (int) resolution.getFpss()[i] + "";
        }
        ArrayAdapter<String> fpsAdapter = new ArrayAdapter<>(getContext(), R.layout.dropdown_text_item, fpsStrings);
        fpsAdapter.setDropDownViewResource(R.layout.dropdown_text_item);
        fpsSpinner.setAdapter(fpsAdapter);
        fpsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedResolution.setFps((int) resolution.getFpss()[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Stays at position 0 unless an entry equals the current fps, and the last match wins:
        // rates {30, 15} with fps 15 select position 1.
        fpsSpinner.setSelection(0);
        for (int i = 0; i < resolution.getFpss().length; i++) {
            if (initialResolution.getFps() == (int) resolution.getFpss()[i]) {
                fpsSpinner.setSelection(i);
            }
        }
        // Written here as well as in the listener, so selectedResolution holds the rate as soon as
        // this method returns, not only once the spinner reports a selection.
        selectedResolution.setFps((int) resolution.getFpss()[fpsSpinner.getSelectedItemPosition()]);
    }

    /**
     * "YUV" selects the YUV lists and any other name selects MJPEG. The matching size is then
     * applied and its rates rebuilt before the listener for later user choices is installed.
     */
    private void updateSizeOptions(String format) {

        String[] sizeStrings;

        if (format.equals("YUV")) {
            formatIndex = 0;
            currentSizes = yuvSizes;
            sizeStrings = yuvLabels.toArray(new String[0]);
        } else {
            currentSizes = mjpegSizes;
            formatIndex = 1;
            sizeStrings = mjpegLabels.toArray(new String[0]);
        }


        ArrayAdapter<String> sizeAdapter = new ArrayAdapter<>(getContext(), R.layout.dropdown_text_item, sizeStrings);
        sizeAdapter.setDropDownViewResource(R.layout.dropdown_text_item);
        sizeSpinner.setAdapter(sizeAdapter);
        sizeSpinner.setSelection(0);

        // Because initialResolution is the object being edited, a format switch keeps the user's
        // chosen size when the new list has it; otherwise position 0 stays.
        for (int i = 0; i < currentSizes.size(); i++) {
            if (currentSizes.get(i).getWidth() == initialResolution.getWidth() &&
                    currentSizes.get(i).getHeight() == initialResolution.getHeight()) {
                sizeSpinner.setSelection(i);
            }
        }

        applySize(currentSizes.get(sizeSpinner.getSelectedItemPosition()));

        updateFpsOptions(currentSizes.get(sizeSpinner.getSelectedItemPosition()));

        sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                applySize(currentSizes.get(i));
                updateFpsOptions(currentSizes.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void updateFormat(String format) {
        if (format.equals("YUV")) {
            selectedResolution.setFormat(0);
        } else {
            selectedResolution.setFormat(1);
        }
    }

    private void applySize(Resolution resolution) {
        selectedResolution.setWidth(resolution.getWidth());
        selectedResolution.setHeight(resolution.getHeight());
    }

    public void setResolutionListener(OnResolutionSelectedListener listener) {
        this.resolutionListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the content view
        setContentView(R.layout.dialog_set_resolution);

        // Initialize the spinners
        formatSpinner = findViewById(R.id.format_spinner);
        sizeSpinner = findViewById(R.id.size_spinner);
        fpsSpinner = findViewById(R.id.fps_spinner);

        // Spinner edits have already been written into this object, which is the caller's
        // initialResolution when one was given; Cancel does not undo them.
        findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (resolutionListener != null) {
                    resolutionListener.onResolutionSelected(selectedResolution);
                }
                dismiss();

            }
        });

        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Set up format spinner

        List<String> formats = new ArrayList<>();
        if (mjpegSizes != null) {
            formats.add("MJPEG");

            for (int i = 0; i < mjpegSizes.size(); i++) {
                mjpegLabels.add(mjpegSizes.get(i).getWidth() + "x" + mjpegSizes.get(i).getHeight());
            }
        }
        if (yuvSizes != null) {
            formats.add("YUV");

            for (int i = 0; i < yuvSizes.size(); i++) {
                yuvLabels.add(yuvSizes.get(i).getWidth() + "x" + yuvSizes.get(i).getHeight());
            }
        }
        // Defaults to 640x480 MJPEG at 30 fps. Its empty rate list is never shown, because rates
        // come from the chosen size.
        if (initialResolution == null) {
            initialResolution = new Resolution(640, 480, new float[]{});
            initialResolution.setFormat(1);
            initialResolution.setFps(30);
        }
        // The selection is edited in place on the initial resolution object
        selectedResolution = initialResolution;
        ArrayAdapter<String> formatAdapter = new ArrayAdapter<>(getContext(), R.layout.dropdown_text_item, formats.toArray(new String[0]));
        formatAdapter.setDropDownViewResource(R.layout.dropdown_text_item);
        formatSpinner.setAdapter(formatAdapter);
        formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateFormat(formats.get(position));
                updateSizeOptions(formats.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The loop moves to the format whose name matches the starting code, 0 for YUV or 1 for
        // MJPEG. MJPEG is listed first when both exist.
        formatSpinner.setSelection(0);

        for (int i = 0; i < formats.size(); i++) {
            if ((formats.get(i).equals("YUV") && initialResolution.getFormat() == 0) ||
                    (formats.get(i).equals("MJPEG") && initialResolution.getFormat() == 1)
            ) {
                formatSpinner.setSelection(i);
            }
        }
        // With both size lists null, all spinners stay empty. Otherwise the format is applied here
        // at once, as sizes and rates are, without waiting for the listener to fire.
        if (formats.size() > 0) {
            updateFormat(formats.get(formatSpinner.getSelectedItemPosition()));
            updateSizeOptions(formats.get(formatSpinner.getSelectedItemPosition()));
        }

    }
}
