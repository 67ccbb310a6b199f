/*
 * Wires HomeFragment to its inflated layout. The constructor looks up each view by id and stores
 * it in the fragment's field, then attaches click listeners that forward six views to the
 * fragment's single onClick. unbind reverses this by nulling every bound field and detaching each
 * of those listeners. The binding holds the target and the clicked views until unbind; a second
 * unbind throws, because a null target marks the bindings as already cleared.
 */
package com.elbetia.monitor.mvp.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.serenegiant.usb.widget.UVCCameraGLSurfaceView;
import com.elbetia.monitor.R;
import com.elbetia.monitor.widget.RegionOverlayView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; its being null is the only marker that
   * unbinding already happened.
   */
  private HomeFragment target;

  /**
   * Kept, like the other five view fields below, only so unbind can detach the listener that the
   * constructor sets on it.
   */
  private View frameLayoutView;

  private View fabPushView;

  private View fabRecordView;

  private View fabTakephotoView;

  private View fabMaxView;

  private View regionButtonView;

  /**
   * source is the root of the fragment's layout; every id below must exist in it with the expected
   * type, or the required-view lookups throw with the quoted field name in their message.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_view_home, "field 'mCameraView'", UVCCameraGLSurfaceView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBar'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Looked up once and then cast, because the same view is needed both as the frameLayout field
    // and as the view that gets a listener; the description string names both uses for the error
    // message.
    view = Utils.findRequiredView(source, R.id.layout_camera_view_big, "field 'frameLayout' and method 'onClick'");
    target.frameLayout = Utils.castView(view, R.id.layout_camera_view_big, "field 'frameLayout'", FrameLayout.class);
    frameLayoutView = view;
    // All six listeners call the same target.onClick, which has to tell the views apart by id; the
    // debouncing listener ignores repeat clicks that arrive before its posted reset runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_push_home, "field 'fabPush' and method 'onClick'");
    target.fabPush = Utils.castView(view, R.id.fab_push_home, "field 'fabPush'", FloatingActionButton.class);
    fabPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_record_home, "field 'fabRecord' and method 'onClick'");
    target.fabRecord = Utils.castView(view, R.id.fab_record_home, "field 'fabRecord'", FloatingActionButton.class);
    fabRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_takephoto_home, "field 'fabTakephoto' and method 'onClick'");
    target.fabTakephoto = Utils.castView(view, R.id.fab_takephoto_home, "field 'fabTakephoto'", FloatingActionButton.class);
    fabTakephotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_max_home, "field 'fabMax' and method 'onClick'");
    target.fabMax = Utils.castView(view, R.id.fab_max_home, "field 'fabMax'", FloatingActionButton.class);
    fabMaxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The floating menu is bound as a field only, without a click listener here.
    target.famAdd = Utils.findRequiredViewAsType(source, R.id.fab_add_home, "field 'famAdd'", FloatingActionMenu.class);
    target.mLayoutNoDevice = Utils.findRequiredViewAsType(source, R.id.layout_tip_no_device, "field 'mLayoutNoDevice'", LinearLayout.class);
    target.mLayoutAd = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'mLayoutAd'", FrameLayout.class);
    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'mAnimationView'", LottieAnimationView.class);
    target.mTextConnectTip = Utils.findRequiredViewAsType(source, R.id.textview_connect_tip, "field 'mTextConnectTip'", TextView.class);
    target.imgCrosshair = Utils.findRequiredViewAsType(source, R.id.img_crosshair, "field 'imgCrosshair'", ImageView.class);
    target.mRegionOverlay = Utils.findRequiredViewAsType(source, R.id.region_overlay, "field 'mRegionOverlay'", RegionOverlayView.class);
    target.mRegionRecordingTip = Utils.findRequiredViewAsType(source, R.id.layout_region_recording, "field 'mRegionRecordingTip'", LinearLayout.class);
    target.mTextFps = Utils.findRequiredViewAsType(source, R.id.textview_fps, "field 'mTextFps'", TextView.class);
    // The region button has no field on target, only a listener, so it is looked up without a cast
    // and kept only in regionButtonView.
    view = Utils.findRequiredView(source, R.id.fab_region_home, "method 'onClick'");
    regionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is nulled before clearing, so a second
    // unbind hits the null check and throws instead of clearing again.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views of this layout.
    target.mCameraView = null;
    target.mAppBar = null;
    target.mToolbar = null;
    target.frameLayout = null;
    target.fabPush = null;
    target.fabRecord = null;
    target.fabTakephoto = null;
    target.fabMax = null;
    target.famAdd = null;
    target.mLayoutNoDevice = null;
    target.mLayoutAd = null;
    target.mAnimationView = null;
    target.mTextConnectTip = null;
    target.imgCrosshair = null;
    target.mRegionOverlay = null;
    target.mRegionRecordingTip = null;
    target.mTextFps = null;

    // Each anonymous listener holds the target, so removing them stops these views from keeping
    // the fragment reachable.
    frameLayoutView.setOnClickListener(null);
    frameLayoutView = null;
    fabPushView.setOnClickListener(null);
    fabPushView = null;
    fabRecordView.setOnClickListener(null);
    fabRecordView = null;
    fabTakephotoView.setOnClickListener(null);
    fabTakephotoView = null;
    fabMaxView.setOnClickListener(null);
    fabMaxView = null;
    regionButtonView.setOnClickListener(null);
    regionButtonView = null;
  }
}
