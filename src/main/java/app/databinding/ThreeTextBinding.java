package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elbetia.monitor.R;

/**
 * Holds the three text views of R.layout.dialog_fileinfo. The fields are final and set once in the
 * constructor, so a re-inflated layout needs a new binding object.
 */
@SuppressWarnings("unchecked")
public abstract class ThreeTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  protected ThreeTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstText, TextView secondText, TextView thirdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @NonNull
  public static ThreeTextBinding bind(@NonNull View view) {
    // Uses the default component registered with DataBindingUtil. Call bindWith to pass a specific
    // one.
    return bindWith(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ThreeTextBinding bindWith(@NonNull View view, @Nullable Object bindingComponent) {
    // The layout id decides which binding class is created, so the cast holds only for views
    // inflated from R.layout.dialog_fileinfo.
    return ((ThreeTextBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.dialog_fileinfo));
  }
}
