/*
 * Resolves data-binding classes for the app's layouts using three tables.
 * INTERNAL_LAYOUT_ID_LOOKUP turns a layout resource id into a small local constant. getDataBinder
 * switches on that constant, checks the root view's tag and builds the matching binding class.
 * InnerLayoutIdLookup runs the other way, from tag string to resource id, for getLayoutId.
 * InnerBrLookup names variable ids. collectDependencies adds the base adapters mapper alongside
 * this one.
 */
package com.elbetia.monitor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import app.databinding.AppBarSettingsBindingImpl;
import app.databinding.ButtonBarBinding;
import app.databinding.CalendarBinding;
import app.databinding.FormBindingImpl;
import app.databinding.ItemCheckBinding;
import app.databinding.ListBinding;
import app.databinding.LoginRegisterActivityBindingImpl;
import app.databinding.LoginRegisterBindingImpl;
import app.databinding.MemberPayActivityBindingImpl;
import app.databinding.MemberPayBindingImpl;
import app.databinding.ProfileBinding;
import app.databinding.RadioTabBindingImpl;
import app.databinding.RegionPreviewBindingImpl;
import app.databinding.RegionSelectBindingImpl;
import app.databinding.RegisterActivityBinding;
import app.databinding.ThreeTextBindingImpl;
import app.databinding.ToolbarListBindingImpl;
import app.databinding.ToolbarListBindingImpl2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants run from 1 to 18. They must stay positive, because getDataBinder reads 0,
   * the value SparseIntArray returns for a missing key, as "not one of these layouts".
   */
  private static final int LAYOUT_ACITIVITYAPPPAY = 1;

  private static final int LAYOUT_ACTIVITYAPPMEMBERPAYLAYOUT = 2;

  private static final int LAYOUT_ACTIVITYAPPMEMBERPAYLAYOUT2 = 3;

  private static final int LAYOUT_ACTIVITYLOGIN = 4;

  private static final int LAYOUT_ACTIVITYLOGIN2 = 5;

  private static final int LAYOUT_ACTIVITYREGIONPREVIEW = 6;

  private static final int LAYOUT_ACTIVITYREGIONSELECT = 7;

  private static final int LAYOUT_ACTIVITYREGISTER = 8;

  private static final int LAYOUT_ACTIVITYUSERCENTERLAYOUT = 9;

  private static final int LAYOUT_ACTIVITYUSERLOGINLAYOUT = 10;

  private static final int LAYOUT_DIALOGCALENDAR = 11;

  private static final int LAYOUT_DIALOGCLOUDFILEFILTER = 12;

  private static final int LAYOUT_DIALOGDEVICELIST = 13;

  private static final int LAYOUT_DIALOGFILEINFO = 14;

  private static final int LAYOUT_DIALOGWIFIPUSH = 15;

  private static final int LAYOUT_FRAGMENTCLOUDREPOSITORY = 16;

  private static final int LAYOUT_FRAGMENTFILESTORE = 17;

  private static final int LAYOUT_FRAGMENTMORE = 18;

  /**
   * The capacity matches the 18 entries below. A new layout needs an entry here, a case in the
   * switch and a tag entry in InnerLayoutIdLookup, or it will not resolve.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elbetia.monitor.R.layout.acitivity_apppay, LAYOUT_ACITIVITYAPPPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elbetia.monitor.R.layout.activity_appmemberpay_layout, LAYOUT_ACTIVITYAPPMEMBERPAYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elbetia.monitor.R.layout.activity_appmemberpay_layout2, LAYOUT_ACTIVITYAPPMEMBERPAYLAYOUT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elbetia.monitor.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elbetia.monitor.R.layout.activity_login2, LAYOUT_ACTIVITYLOGIN2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elbetia.monitor.R.layout.activity_region_preview, LAYOUT_ACTIVITYREGIONPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elbetia.monitor.R.layout.activity_region_select, LAYOUT_ACTIVITYREGIONSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elbetia.monitor.R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elbetia.monitor.R.layout.activity_user_center_layout, LAYOUT_ACTIVITYUSERCENTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elbetia.monitor.R.layout.activity_userlogin_layout, LAYOUT_ACTIVITYUSERLOGINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elbetia.monitor.R.layout.dialog_calendar, LAYOUT_DIALOGCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elbetia.monitor.R.layout.dialog_cloud_file_filter, LAYOUT_DIALOGCLOUDFILEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elbetia.monitor.R.layout.dialog_devicelist, LAYOUT_DIALOGDEVICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elbetia.monitor.R.layout.dialog_fileinfo, LAYOUT_DIALOGFILEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elbetia.monitor.R.layout.dialog_wifipush, LAYOUT_DIALOGWIFIPUSH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elbetia.monitor.R.layout.fragment_cloud_repository, LAYOUT_FRAGMENTCLOUDREPOSITORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elbetia.monitor.R.layout.fragment_filestore, LAYOUT_FRAGMENTFILESTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.elbetia.monitor.R.layout.fragment_more, LAYOUT_FRAGMENTMORE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the one dependency mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in the table gives 0, which skips the whole block and falls through to
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag must be non-null for every known layout; a view with no tag throws
      // RuntimeException before any binding is chosen.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag "layout/<name>_0" and throws IllegalArgumentException
      // with the received tag otherwise. For example, R.layout.dialog_calendar maps to 11, its
      // view must carry "layout/dialog_calendar_0", and the result is a new CalendarBinding.
      switch(localizedLayoutId) {
        case  LAYOUT_ACITIVITYAPPPAY: {
          if("layout/acitivity_apppay_0".equals(tag)) {
            return new ToolbarListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for acitivity_apppay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPMEMBERPAYLAYOUT: {
          if("layout/activity_appmemberpay_layout_0".equals(tag)) {
            return new MemberPayActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_appmemberpay_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPMEMBERPAYLAYOUT2: {
          if("layout/activity_appmemberpay_layout2_0".equals(tag)) {
            return new MemberPayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_appmemberpay_layout2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if("layout/activity_login_0".equals(tag)) {
            return new LoginRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN2: {
          if("layout/activity_login2_0".equals(tag)) {
            return new LoginRegisterActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGIONPREVIEW: {
          if("layout/activity_region_preview_0".equals(tag)) {
            return new RegionPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_region_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGIONSELECT: {
          if("layout/activity_region_select_0".equals(tag)) {
            return new RegionSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_region_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if("layout/activity_register_0".equals(tag)) {
            return new RegisterActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERCENTERLAYOUT: {
          if("layout/activity_user_center_layout_0".equals(tag)) {
            return new ProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_center_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERLOGINLAYOUT: {
          if("layout/activity_userlogin_layout_0".equals(tag)) {
            return new ItemCheckBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_userlogin_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCALENDAR: {
          if("layout/dialog_calendar_0".equals(tag)) {
            return new CalendarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_calendar is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCLOUDFILEFILTER: {
          if("layout/dialog_cloud_file_filter_0".equals(tag)) {
            return new ListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_cloud_file_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDEVICELIST: {
          if("layout/dialog_devicelist_0".equals(tag)) {
            return new ButtonBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_devicelist is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFILEINFO: {
          if("layout/dialog_fileinfo_0".equals(tag)) {
            return new ThreeTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fileinfo is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGWIFIPUSH: {
          if("layout/dialog_wifipush_0".equals(tag)) {
            return new FormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_wifipush is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLOUDREPOSITORY: {
          if("layout/fragment_cloud_repository_0".equals(tag)) {
            return new ToolbarListBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cloud_repository is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILESTORE: {
          if("layout/fragment_filestore_0".equals(tag)) {
            return new RadioTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_filestore is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMORE: {
          if("layout/fragment_more_0".equals(tag)) {
            return new AppBarSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_more is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for the given layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array gives null before any lookup is made.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout id this only checks that the first view has a tag and throws if it does
    // not. Every path through this method ends in null.
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The null check before unboxing lets a missing key return 0 instead of throwing
    // NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that has no entry below.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Names of the bindings' variables by their BR ids.
   */
  private static class InnerBrLookup {
    /**
     * Holds five entries. Because it is a nested holder class, the array is filled only when
     * convertBrIdToString first touches it.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.activity, "activity");
      sKeys.put(BR.viewModel, "viewModel");
      sKeys.put(BR.user, "user");
      sKeys.put(BR.listViewModel, "listViewModel");
    }
  }

  /**
   * The reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the same tag strings that getDataBinder
   * checks. As a holder class, its map is built only on the first getLayoutId call.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      // For example, getLayoutId("layout/acitivity_apppay_0") returns R.layout.acitivity_apppay,
      // and any tag not listed here returns 0.
      sKeys.put("layout/acitivity_apppay_0", com.elbetia.monitor.R.layout.acitivity_apppay);
      sKeys.put("layout/activity_appmemberpay_layout_0", com.elbetia.monitor.R.layout.activity_appmemberpay_layout);
      sKeys.put("layout/activity_appmemberpay_layout2_0", com.elbetia.monitor.R.layout.activity_appmemberpay_layout2);
      sKeys.put("layout/activity_login_0", com.elbetia.monitor.R.layout.activity_login);
      sKeys.put("layout/activity_login2_0", com.elbetia.monitor.R.layout.activity_login2);
      sKeys.put("layout/activity_region_preview_0", com.elbetia.monitor.R.layout.activity_region_preview);
      sKeys.put("layout/activity_region_select_0", com.elbetia.monitor.R.layout.activity_region_select);
      sKeys.put("layout/activity_register_0", com.elbetia.monitor.R.layout.activity_register);
      sKeys.put("layout/activity_user_center_layout_0", com.elbetia.monitor.R.layout.activity_user_center_layout);
      sKeys.put("layout/activity_userlogin_layout_0", com.elbetia.monitor.R.layout.activity_userlogin_layout);
      sKeys.put("layout/dialog_calendar_0", com.elbetia.monitor.R.layout.dialog_calendar);
      sKeys.put("layout/dialog_cloud_file_filter_0", com.elbetia.monitor.R.layout.dialog_cloud_file_filter);
      sKeys.put("layout/dialog_devicelist_0", com.elbetia.monitor.R.layout.dialog_devicelist);
      sKeys.put("layout/dialog_fileinfo_0", com.elbetia.monitor.R.layout.dialog_fileinfo);
      sKeys.put("layout/dialog_wifipush_0", com.elbetia.monitor.R.layout.dialog_wifipush);
      sKeys.put("layout/fragment_cloud_repository_0", com.elbetia.monitor.R.layout.fragment_cloud_repository);
      sKeys.put("layout/fragment_filestore_0", com.elbetia.monitor.R.layout.fragment_filestore);
      sKeys.put("layout/fragment_more_0", com.elbetia.monitor.R.layout.fragment_more);
    }
  }
}
