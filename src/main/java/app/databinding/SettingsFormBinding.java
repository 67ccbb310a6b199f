/*
 * Binds the settings form by plain view lookup rather than data binding. inflate creates the view
 * tree, and bind finds each required child by id, failing on the first one that is absent. A
 * successful bind yields an object whose final fields hold two buttons, five check boxes, sixteen
 * seek bars, four radio buttons and their group, a scroll view and five text views, with the
 * RelativeLayout root returned by getRoot. Nothing is observed or rebound, so the fields stay
 * fixed for the life of the object, and a fresh inflate needs a new binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.warkiz.widget.IndicatorSeekBar;
import com.elbetia.monitor.R;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("unchecked")
public final class SettingsFormBinding {
  /**
   * The view given to bind, cast to RelativeLayout; if the layout root is another type, the cast
   * fails with ClassCastException only after every child lookup has succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final CheckBox checkBox1;

  @NonNull
  public final CheckBox checkBox2;

  @NonNull
  public final CheckBox checkBox3;

  @NonNull
  public final CheckBox checkBox4;

  @NonNull
  public final IndicatorSeekBar seekBar;

  @NonNull
  public final IndicatorSeekBar seekBar1;

  @NonNull
  public final IndicatorSeekBar seekBar2;

  @NonNull
  public final IndicatorSeekBar seekBar3;

  @NonNull
  public final IndicatorSeekBar seekBar4;

  @NonNull
  public final IndicatorSeekBar seekBar5;

  @NonNull
  public final IndicatorSeekBar seekBar6;

  @NonNull
  public final IndicatorSeekBar seekBar7;

  @NonNull
  public final IndicatorSeekBar seekBar8;

  @NonNull
  public final IndicatorSeekBar seekBar9;

  @NonNull
  public final IndicatorSeekBar seekBar10;

  @NonNull
  public final IndicatorSeekBar seekBar11;

  @NonNull
  public final IndicatorSeekBar seekBar12;

  @NonNull
  public final IndicatorSeekBar seekBar13;

  @NonNull
  public final IndicatorSeekBar seekBar14;

  @NonNull
  public final IndicatorSeekBar seekBar15;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioButton radioButton3;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * present.
   */
  private SettingsFormBinding(RelativeLayout rootView, Button firstButton, Button secondButton,
      CheckBox checkBox, CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3,
      CheckBox checkBox4, IndicatorSeekBar seekBar, IndicatorSeekBar seekBar1,
      IndicatorSeekBar seekBar2, IndicatorSeekBar seekBar3, IndicatorSeekBar seekBar4,
      IndicatorSeekBar seekBar5, IndicatorSeekBar seekBar6, IndicatorSeekBar seekBar7,
      IndicatorSeekBar seekBar8, IndicatorSeekBar seekBar9, IndicatorSeekBar seekBar10,
      IndicatorSeekBar seekBar11, IndicatorSeekBar seekBar12, IndicatorSeekBar seekBar13,
      IndicatorSeekBar seekBar14, IndicatorSeekBar seekBar15, RadioButton radioButton,
      RadioButton radioButton1, RadioButton radioButton2, RadioButton radioButton3,
      RadioGroup radioGroup, ScrollView scrollView, TextView textView, TextView textView1,
      TextView textView2, TextView textView3, TextView textView4) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.checkBox = checkBox;
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.checkBox3 = checkBox3;
    this.checkBox4 = checkBox4;
    this.seekBar = seekBar;
    this.seekBar1 = seekBar1;
    this.seekBar2 = seekBar2;
    this.seekBar3 = seekBar3;
    this.seekBar4 = seekBar4;
    this.seekBar5 = seekBar5;
    this.seekBar6 = seekBar6;
    this.seekBar7 = seekBar7;
    this.seekBar8 = seekBar8;
    this.seekBar9 = seekBar9;
    this.seekBar10 = seekBar10;
    this.seekBar11 = seekBar11;
    this.seekBar12 = seekBar12;
    this.seekBar13 = seekBar13;
    this.seekBar14 = seekBar14;
    this.seekBar15 = seekBar15;
    this.radioButton = radioButton;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioGroup = radioGroup;
    this.scrollView = scrollView;
    this.textView = textView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the layout's own root rather than
    // the parent, and the view is then added by hand.
    View root = inflater.inflate(R.layout.settings_form, parent, false);
    // parent is used only when attaching; true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is absent the exception is thrown with the
    // layout already attached to parent.
    return bind(root);
  }

  @NonNull
  public static SettingsFormBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The labelled block lets any failed lookup jump past the return to the error path with id
    // still holding the id that failed; for example, if seekBar3 is absent, seekBar to seekBar2
    // are found, id is R.id.seekBar3, and the message names that resource.
    missingId: {
      id = R.id.first_button;
      // findChildViewById searches the root's descendants, and its result is cast to the declared
      // type, so a view of another class under this id fails with ClassCastException rather than
      // the missing-view error.
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.checkBox1;
      CheckBox checkBox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox1 == null) {
        break missingId;
      }

      id = R.id.checkBox2;
      CheckBox checkBox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox2 == null) {
        break missingId;
      }

      id = R.id.checkBox3;
      CheckBox checkBox3 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox3 == null) {
        break missingId;
      }

      id = R.id.checkBox4;
      CheckBox checkBox4 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox4 == null) {
        break missingId;
      }

      id = R.id.seekBar;
      IndicatorSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekBar1;
      IndicatorSeekBar seekBar1 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar1 == null) {
        break missingId;
      }

      id = R.id.seekBar2;
      IndicatorSeekBar seekBar2 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar2 == null) {
        break missingId;
      }

      id = R.id.seekBar3;
      IndicatorSeekBar seekBar3 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar3 == null) {
        break missingId;
      }

      id = R.id.seekBar4;
      IndicatorSeekBar seekBar4 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar4 == null) {
        break missingId;
      }

      id = R.id.seekBar5;
      IndicatorSeekBar seekBar5 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar5 == null) {
        break missingId;
      }

      id = R.id.seekBar6;
      IndicatorSeekBar seekBar6 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar6 == null) {
        break missingId;
      }

      id = R.id.seekBar7;
      IndicatorSeekBar seekBar7 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar7 == null) {
        break missingId;
      }

      id = R.id.seekBar8;
      IndicatorSeekBar seekBar8 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar8 == null) {
        break missingId;
      }

      id = R.id.seekBar9;
      IndicatorSeekBar seekBar9 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar9 == null) {
        break missingId;
      }

      id = R.id.seekBar10;
      IndicatorSeekBar seekBar10 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar10 == null) {
        break missingId;
      }

      id = R.id.seekBar11;
      IndicatorSeekBar seekBar11 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar11 == null) {
        break missingId;
      }

      id = R.id.seekBar12;
      IndicatorSeekBar seekBar12 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar12 == null) {
        break missingId;
      }

      id = R.id.seekBar13;
      IndicatorSeekBar seekBar13 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar13 == null) {
        break missingId;
      }

      id = R.id.seekBar14;
      IndicatorSeekBar seekBar14 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar14 == null) {
        break missingId;
      }

      id = R.id.seekBar15;
      IndicatorSeekBar seekBar15 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar15 == null) {
        break missingId;
      }

      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.radioButton1;
      RadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.radioButton2;
      RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radioButton3;
      RadioButton radioButton3 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton3 == null) {
        break missingId;
      }

      // The radioGroup field is filled from the view whose id is R.id.radio_group_no, so that id
      // must stay in the layout for bind to succeed.
      id = R.id.radio_group_no;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // Reached only after all 34 lookups succeed; the argument order must follow the private
      // constructor's parameter order, because several neighbours share a type and a swap would
      // still compile.
      return new SettingsFormBinding((RelativeLayout) rootView, firstButton, secondButton, checkBox,
          checkBox1, checkBox2, checkBox3, checkBox4, seekBar, seekBar1, seekBar2, seekBar3,
          seekBar4, seekBar5, seekBar6, seekBar7, seekBar8, seekBar9, seekBar10, seekBar11,
          seekBar12, seekBar13, seekBar14, seekBar15, radioButton, radioButton1, radioButton2,
          radioButton3, radioGroup, scrollView, textView, textView1, textView2, textView3,
          textView4);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a binding with a null view field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
