/*
 * Looks up the two views that MainActivity marks with @BindView inside the given root view and
 * assigns them to its fields. unbind nulls those fields and the stored target, so calling it a
 * second time throws IllegalStateException.
 */
package com.elbetia.monitor;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // A view that is missing from the layout or has the wrong type fails here, and the message
    // names the field.
    target.mAdlayout = Utils.findRequiredViewAsType(source, R.id.adlayout, "field 'mAdlayout'", LinearLayout.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdlayout = null;
    target.bottomNavigationBar = null;
  }
}
