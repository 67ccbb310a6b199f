/*
 * Binds VideoShareFragment's toolbar, player view, seek bar, time labels and both cards from its
 * layout, and routes clicks on the save and share cards to the fragment's onViewClicked. unbind
 * nulls all seven fields and removes both listeners; a second call throws because the target is
 * already null.
 */
package com.elbetia.monitor.mvp.fragment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.elbetia.monitor.R;

public class VideoShareFragment_ViewBinding implements Unbinder {
  private VideoShareFragment target;

  /**
   * saveView and shareView keep the two clickable cards so unbind can detach their listeners after
   * the fields are cleared.
   */
  private View saveView;

  private View shareView;

  public VideoShareFragment_ViewBinding(final VideoShareFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'mPlayerView'", PlayerView.class);
    view = Utils.findRequiredView(source, R.id.cardview_save, "field 'cardview_save' and method 'onViewClicked'");
    target.cardview_save = Utils.castView(view, R.id.cardview_save, "field 'cardview_save'", CardView.class);
    saveView = view;
    // Both cards feed one onViewClicked, which tells them apart by view id; the debouncing
    // listener drops repeat clicks that come before its posted reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cardview_share, "field 'cardview_share' and method 'onViewClicked'");
    target.cardview_share = Utils.castView(view, R.id.cardview_share, "field 'cardview_share'", CardView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.text_start_position, "field 'mStartTime'", TextView.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.text_end_position, "field 'mEndTime'", TextView.class);
    target.mSeekbarTime = Utils.findRequiredViewAsType(source, R.id.seekbar_position, "field 'mSeekbarTime'", SeekBar.class);
  }

  @Override
  public void unbind() {
    VideoShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target first makes the check above fire on any later call.
    this.target = null;

    target.toolbar = null;
    target.mPlayerView = null;
    target.cardview_save = null;
    target.cardview_share = null;
    target.mStartTime = null;
    target.mEndTime = null;
    target.mSeekbarTime = null;

    // Removing the listeners releases the anonymous classes that hold the fragment.
    saveView.setOnClickListener(null);
    saveView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
