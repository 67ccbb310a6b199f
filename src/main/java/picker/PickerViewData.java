package picker;

/**
 * An entry of the options picker: the text shown for it.
 */
public interface PickerViewData {
    String getPickerViewText();
}
