/*
 * Fills the member-payment binding and keeps its views in step with two variables. Each setter
 * stores its value, ORs a bit into dirtyFlags (0x1 for user, 0x2 for activity; invalidateAll sets
 * 0x4, meaning everything) and requests a rebind. executeBindings takes and clears the flags under
 * the lock, then redoes only what the set bits ask for: the user drives the avatar, nickname and
 * member text, and the activity drives one shared click listener on three views. Bits 0x8 and 0x10
 * are set during a pass to record which branch of the member text applies.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.LoginBean;
import com.elbetia.monitor.mvvm.pay.MemberPayActivity;

import app.adapter.ImageBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class MemberPayBindingImpl extends MemberPayBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // This table fills slots 7 to 16; the constructor also reads slots 0 to 6, giving the 17
        // slots passed to mapBindings.
        sViewsWithIds.put(R.id.view_top, 7);
        sViewsWithIds.put(R.id.toolbar_tv, 8);
        sViewsWithIds.put(R.id.toolbar_img, 9);
        sViewsWithIds.put(R.id.logo_img, 10);
        sViewsWithIds.put(R.id.price_tv, 12);
        sViewsWithIds.put(R.id.type_rv, 11);
        sViewsWithIds.put(R.id.tab_rv, 13);
        sViewsWithIds.put(R.id.pay_one_ll, 14);
        sViewsWithIds.put(R.id.pay_checkbox, 15);
        sViewsWithIds.put(R.id.pay_send_tv, 16);
    }
    // listeners
    @Nullable
    private ClickHandler clickHandler;

    /**
     * Stays -1 until the constructor's invalidateAll overwrites it with 0x4.
     */
    private long dirtyFlags = -1L;
    public MemberPayBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 17, sIncludes, sViewsWithIds));
    }
    private MemberPayBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Each slot is cast to the type of its parameter; for example slot 0, the root, becomes
        // constraintLayout, and slot 6 becomes textView1.
        super(component, view, 0
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (CheckBox) bindings[15]
            , (ConstraintLayout) bindings[0]
            , (FrameLayout) bindings[9]
            , (ImageView) bindings[10]
            , (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[14]
            , (ConstraintLayout) bindings[7]
            , (TextView) bindings[4]
            , (RecyclerView) bindings[13]
            , (RecyclerView) bindings[11]
            , (TextView) bindings[16]
            , (TextView) bindings[8]
            , (TextView) bindings[5]
            , (TextView) bindings[12]
            );
        // The tags cleared here belong to the root and the six views that executeBindings writes
        // to.
        this.constraintLayout.setTag(null);
        this.imageView1.setTag(null);
        this.imageView2.setTag(null);
        this.textView.setTag(null);
        this.textView1.setTag(null);
        this.textView2.setTag(null);
        this.textView5.setTag(null);
        setRootTag(view);
        // 0x4 matches both the user mask 0x5 and the activity mask 0x6, so the first pass fills
        // every bound view.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // BR ids pick the setter, and a value of the wrong type fails the cast with
        // ClassCastException; an unknown id returns false, telling the caller the variable is not
        // in this layout.
        if (com.elbetia.monitor.BR.activity == variableId) {
            setActivity((com.elbetia.monitor.mvvm.pay.MemberPayActivity) variable);
        } else if (com.elbetia.monitor.BR.user == variableId) {
            setUser((com.elbetia.monitor.bean.LoginBean.UserBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks all bindings dirty and requests a rebind.
     */
    public void invalidateAll() {
        synchronized(this) {
            // Assigned, not ORed, so any single-variable bits already set are folded into the
            // catch-all bit.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable MemberPayActivity activity) {
        this.activity = activity;
        synchronized(this) {
            // The OR keeps bits from other setters; setting user and then activity before a pass
            // leaves 0x3, and both parts update.
            dirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding's property; requestRebind then only schedules
        // executeBindings rather than running it here.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setUser(@Nullable LoginBean.UserBean user) {
        this.user = user;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a setter that runs during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String userUserNickname = null;
        java.lang.String userAvatar = null;
        // Each variable is read once into a local, so the whole pass works from one value even if
        // a setter runs meanwhile.
        com.elbetia.monitor.bean.LoginBean.UserBean user = this.user;
        boolean userIsMember = false;
        com.elbetia.monitor.mvvm.pay.MemberPayActivity activity = this.activity;
        app.databinding.MemberPayBindingImpl.ClickHandler activityOnClickAndroidViewViewOnClickListener = null;
        java.lang.String expiryText = null;
        java.lang.String userMemTime = null;
        java.lang.String memberText = null;

        // Mask 0x5 is the user bit 0x1 or the catch-all 0x4; after only setActivity the flags are
        // 0x2, this is 0, and the user views are left as they were.
        long userDirtyFlags = dirtyFlags & 0x5L;
        if (userDirtyFlags != 0) {
            if (user != null) {
                // read user.user_nickname
                userUserNickname = user.getUser_nickname();
                // read user.avatar
                userAvatar = user.getAvatar();
                // read user.isMember
                userIsMember = user.isMember();
            }
            if (userDirtyFlags != 0) {
                // A null user leaves userIsMember false and takes the 0x8 branch; 0x10 marks that
                // the expiry text must be built below.
                if (userIsMember) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
        }

        // Mask 0x6 is the activity bit 0x2 or the catch-all 0x4.
        long activityDirtyFlags = dirtyFlags & 0x6L;
        if (activityDirtyFlags != 0) {
            if (activity != null) {
                if (this.clickHandler == null) {
                    this.clickHandler = new ClickHandler();
                }
                // withActivity returns the handler itself for a non-null activity; when the
                // activity is null this branch is skipped and the listener stays null, which
                // clears the clicks below.
                activityOnClickAndroidViewViewOnClickListener = this.clickHandler.withActivity(activity);
            }
        }
        // the expiry text is only needed for members
        if ((dirtyFlags & 0x10L) != 0) {
            // 0x10 is set only after the user was read as a member, so user is non-null when this
            // runs.
            if (user != null) {
                // read user.mem_time
                userMemTime = user.getMem_time();
            }


            // String concatenation renders a null mem_time as the word null after the prefix.
            expiryText = ("到期时间:" + userMemTime);
        }
        if (userDirtyFlags != 0) {
            // members see their expiry time, others the not-a-member text
            memberText = ((userIsMember) ? (expiryText) : ("暂未开通会员"));
        }
        if (activityDirtyFlags != 0) {
            // One listener serves all three views; the activity's onClick receives the clicked
            // view and can tell them apart by it.
            this.imageView1.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.textView.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.textView1.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
        }
        if (userDirtyFlags != 0) {
            // Runs on any user change, including a change to null, so the previous avatar, name
            // and member text are overwritten.
            ImageBindingAdapter.loadImage(this.imageView2, userAvatar);
            TextViewBindingAdapter.setText(this.textView2, userUserNickname);
            TextViewBindingAdapter.setText(this.textView5, memberText);
        }
    }
    // forwards clicks to the bound activity
    public static class ClickHandler implements android.view.View.OnClickListener{
        /**
         * Holds the activity from the latest withActivity call; the handler is shared, so a later
         * call redirects clicks for all three views.
         */
        private MemberPayActivity value;
        public ClickHandler withActivity(MemberPayActivity value) {
            this.value = value;
            // Returning null for a null activity lets the caller clear the listener instead of
            // attaching one with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Expects value to be non-null; executeBindings attaches this handler only after
            // storing a non-null activity.
            this.value.onClick(arg0); 
        }
    }
}
