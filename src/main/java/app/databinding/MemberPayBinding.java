/*
 * Declares the member-payment screen's views as public fields, plus two layout variables: the
 * activity that handles clicks and the user whose details are shown. Subclasses map the inflated
 * views into the constructor and implement both setters. Only the activity has a public getter;
 * the user is reachable only through the protected field.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elbetia.monitor.bean.LoginBean;
import com.elbetia.monitor.mvvm.pay.MemberPayActivity;

@SuppressWarnings("unchecked")
public abstract class MemberPayBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ConstraintLayout constraintLayout1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerView1;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  /**
   * Written by setActivity and read in executeBindings to build the click listener; when it is
   * null and the activity bits are dirty, the three clickable views get a null listener.
   */
  protected MemberPayActivity activity;

  /**
   * Source of the avatar, nickname, member flag and expiry time; a null user yields null avatar
   * and nickname and the non-member text.
   */
  protected LoginBean.UserBean user;

  /**
   * The views arrive in the order of the declared fields, not the order of their slots in the
   * inflated tree; the subclass does that mapping.
   */
  protected MemberPayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView, TextView textView1, CheckBox checkBox, ConstraintLayout constraintLayout,
      FrameLayout frameLayout, ImageView imageView, ImageView imageView1, ImageView imageView2,
      LinearLayout linearLayout, ConstraintLayout constraintLayout1, TextView textView2,
      RecyclerView recyclerView, RecyclerView recyclerView1, TextView textView3, TextView textView4,
      TextView textView5, TextView textView6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
    this.textView1 = textView1;
    this.checkBox = checkBox;
    this.constraintLayout = constraintLayout;
    this.frameLayout = frameLayout;
    this.imageView = imageView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.linearLayout = linearLayout;
    this.constraintLayout1 = constraintLayout1;
    this.textView2 = textView2;
    this.recyclerView = recyclerView;
    this.recyclerView1 = recyclerView1;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
  }

  public abstract void setActivity(@Nullable MemberPayActivity activity);

  @Nullable
  public MemberPayActivity getActivity() {
    return activity;
  }

  /**
   * The implementation stores the user, marks the user bit dirty and requests a rebind, so the
   * views update on the next pass, not inside this call.
   */
  public abstract void setUser(@Nullable LoginBean.UserBean user);
}
