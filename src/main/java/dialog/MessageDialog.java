package dialog;

import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

/**
 * DialogX's MessageDialog under the names its callers use: create() builds it,
 * setPositiveButton is the OK button and setNegativeButton the cancel button.
 */
public class MessageDialog extends com.kongzue.dialogx.dialogs.MessageDialog {

    public static MessageDialog create() {
        return new MessageDialog();
    }

    @Override
    public MessageDialog setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public MessageDialog setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    public MessageDialog setPositiveButton(CharSequence text, OnDialogButtonClickListener<MessageDialog> listener) {
        setOkButton(text, (dialog, v) -> listener.onClick(this, v));
        return this;
    }

    public MessageDialog setNegativeButton(CharSequence text) {
        setCancelButton(text);
        return this;
    }
}
