package picker;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * An entry of the options picker ({@link IPickerViewData} under another name): the text shown
 * for it.
 */
public interface PickerViewData extends IPickerViewData {
}
