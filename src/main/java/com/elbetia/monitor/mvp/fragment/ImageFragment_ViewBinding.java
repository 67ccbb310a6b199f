/*
 * Binds ImageFragment's toolbar and image fields from its layout and routes clicks on the share
 * card to onViewClicked. unbind clears both fields and that listener, and throws if it is called a
 * second time.
 */
package com.elbetia.monitor.mvp.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbetia.monitor.R;

public class ImageFragment_ViewBinding implements Unbinder {
  private ImageFragment target;

  private View viewClickedView;

  public ImageFragment_ViewBinding(final ImageFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.img_gif = Utils.findRequiredViewAsType(source, R.id.img_gif, "field 'img_gif'", ImageView.class);
    // The share card has no field in the fragment, so it is kept only in viewClickedView, for
    // unbind to detach its listener.
    view = Utils.findRequiredView(source, R.id.cardview_share, "method 'onViewClicked'");
    viewClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.img_gif = null;

    viewClickedView.setOnClickListener(null);
    viewClickedView = null;
  }
}
