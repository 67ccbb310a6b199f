/*
 * Holds typed references to eight views of a form layout: a button, two text fields, an image, a
 * container, a spinner, a switch and a label. A subclass supplies them through the constructor
 * once the ViewDataBinding base has been set up with the root. The class declares no layout
 * variables or setters, so callers only read these final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public abstract class FormBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final EditText editText;

  @NonNull
  public final EditText editText1;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final Switch switchButton;

  @NonNull
  public final TextView textView;

  /**
   * The three leading values go straight to the base; FormBindingImpl passes 0 as the local field
   * count because nothing in this layout is observed.
   */
  protected FormBinding(Object _bindingComponent, View _root, int _localFieldCount, Button button,
      EditText editText, EditText editText1, ImageView imageView, LinearLayout layout,
      Spinner spinner, Switch switchButton, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.editText = editText;
    this.editText1 = editText1;
    this.imageView = imageView;
    this.layout = layout;
    this.spinner = spinner;
    this.switchButton = switchButton;
    this.textView = textView;
  }

}
