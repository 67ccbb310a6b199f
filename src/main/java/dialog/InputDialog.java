package dialog;

import com.kongzue.dialogx.interfaces.OnInputDialogButtonClickListener;

/**
 * DialogX's InputDialog under the names its callers use: create() builds it,
 * setPositiveButton is the OK button (handed the typed text) and setNegativeButton the cancel
 * button.
 */
public class InputDialog extends com.kongzue.dialogx.dialogs.InputDialog {

    public static InputDialog create() {
        return new InputDialog();
    }

    @Override
    public InputDialog setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public InputDialog setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public InputDialog setInputText(String inputText) {
        super.setInputText(inputText);
        return this;
    }

    public InputDialog setPositiveButton(CharSequence text, OnInputDialogButtonClickListener<InputDialog> listener) {
        setOkButton(text, (dialog, v, inputStr) -> listener.onClick(this, v, inputStr));
        return this;
    }

    public InputDialog setNegativeButton(CharSequence text) {
        setCancelButton(text);
        return this;
    }
}
