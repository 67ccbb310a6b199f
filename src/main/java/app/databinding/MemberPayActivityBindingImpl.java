/*
 * Fills the membership payment screen from the user bean and wires both pay buttons to the
 * activity. The constructor collects views into nineteen slots through mapBindings, clears their
 * binding tags and calls invalidateAll. invalidateAll's bit 0x4 makes the next executeBindings
 * pass compute everything. That pass reads both variables and derives the badge drawable, avatar,
 * nickname, membership text and a click listener. It then pushes them to the views through the
 * binding adapters. Apart from its starting value, the flag field in this class is only set by
 * invalidateAll, because setVariable accepts nothing, so each pass covers the whole screen.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elbetia.monitor.bean.LoginBean;
import com.elbetia.monitor.mvvm.pay.MemberPayActivity;

import app.adapters.ImageDrawableAdapter;
import app.adapters.TextBindingAdapter;
import app.binding.ImageBindingAdapter;
import app.res.DrawableResources;
import com.elbetia.monitor.R;

public class MemberPayActivityBindingImpl extends MemberPayActivityBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    // views
    private final NestedScrollView scrollView;

    // click listener
    private MemberPayClickListener clickListener;

    // dirty flag
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.alipayOptionLayout, 7);
        sViewsWithIds.put(R.id.headerLayout, 8);
        sViewsWithIds.put(R.id.memberDividerView, 9);
        sViewsWithIds.put(R.id.closeIcon, 10);
        sViewsWithIds.put(R.id.originalPriceText, 11);
        sViewsWithIds.put(R.id.monthOptionLayout, 12);
        sViewsWithIds.put(R.id.yearOptionLayout, 13);
        sViewsWithIds.put(R.id.benefitRecycler, 14);
        sViewsWithIds.put(R.id.priceText, 15);
        sViewsWithIds.put(R.id.agreementCheckBox, 16);
        sViewsWithIds.put(R.id.wechatOptionLayout, 17);
        sViewsWithIds.put(R.id.optionRecycler, 18);
    }

    public MemberPayActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private MemberPayActivityBindingImpl(DataBindingComponent bindingComponent, View root,
                                         Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[5],
            (Button) bindings[6], (CheckBox) bindings[16], (ImageView) bindings[10],
            (ImageView) bindings[1], (ImageView) bindings[3], (LinearLayout) bindings[12],
            (LinearLayout) bindings[13], (LinearLayout) bindings[17],
            (LinearLayout) bindings[7], (TextView) bindings[2],
            (RecyclerView) bindings[18], (RelativeLayout) bindings[8],
            (RecyclerView) bindings[14], (TextView) bindings[15],
            (TextView) bindings[11], (TextView) bindings[4], (View) bindings[9]
        );
        payButtonOne.setTag(null);
        payButtonTwo.setTag(null);
        avatarImage.setTag(null);
        memberBadge.setTag(null);
        scrollView = (NestedScrollView) bindings[0];
        scrollView.setTag(null);
        nicknameText.setTag(null);
        membershipTimeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // variables
        LoginBean.UserBean userBean = this.user;
        MemberPayActivity memberPayActivity = this.activity;
        // variables
        Drawable memberBadgeDrawable = null;
        String stringUserBeanMemTime = null;
        String userBeanAvatar = null;
        String memberTimeText = null;
        String userBeanUserNickname = null;
        MemberPayClickListener activityClickListener = null;
        String membershipText = null;
        boolean userBeanMemberBoolean = false;

        // Mask 0x5 covers bit 0x1 and the invalidation bit 0x4. With a null user every value keeps
        // its default, so the screen shows the non-member badge, a null avatar and nickname, and
        // the not-opened text.
        if ((dirtyFlags & 0x5L) != 0) {
            if (userBean != null) {
                userBeanMemberBoolean = userBean.isMember();
                userBeanAvatar = userBean.getAvatar();
                userBeanUserNickname = userBean.getUser_nickname();
            }
            // These bits go only into the local copy, where they choose the later branches.
            // Members get 0x10 and 0x40, and 0x40 enables the expiry text; non-members get 0x8 and
            // 0x20.
            if ((dirtyFlags & 0x5L) != 0) {
                if (userBeanMemberBoolean) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }
            memberBadgeDrawable = DrawableResources.getDrawable(this.memberBadge.getContext(), userBeanMemberBoolean ? R.drawable.img_member : R.drawable.img_not_member);
        }
        // Mask 0x6 covers bits 0x2 and 0x4. With a null activity the listener stays null, so the
        // buttons below lose any earlier listener.
        if ((dirtyFlags & 0x6L) != 0) {
            if (memberPayActivity != null) {
                MemberPayClickListener old = this.clickListener;
                if (old == null) {
                    old = new MemberPayClickListener();
                    this.clickListener = old;
                }
                activityClickListener = old.withActivity(memberPayActivity);
            }
        }
        // Reached only when the member branch above set 0x40, so the expiry string is built just
        // for members, by formatting getMem_time into member_expire_time.
        if ((dirtyFlags & 0x40L) != 0) {
            if (userBean != null) {
                stringUserBeanMemTime = userBean.getMem_time();
            }
            memberTimeText = this.membershipTimeText.getResources().getString(R.string.member_expire_time, stringUserBeanMemTime);
        }
        // Relies on memberTimeText having been built in the previous block. For a non-member that
        // block was skipped, so the not-opened string is used instead.
        if ((dirtyFlags & 0x5L) != 0) {
            if (userBeanMemberBoolean) {
                membershipText = memberTimeText;
            } else {
                membershipText = this.membershipTimeText.getResources().getString(R.string.member_not_open);
            }
        }

        // binding views
        if ((dirtyFlags & 0x6L) != 0) {
            this.payButtonOne.setOnClickListener(activityClickListener);
            this.payButtonTwo.setOnClickListener(activityClickListener);
        }
        // Views are touched only after all values are derived, and only under the mask that
        // produced them. A pass without the matching bits leaves these views as they are.
        if ((dirtyFlags & 0x5L) != 0) {
            ImageBindingAdapter.loadImage(this.avatarImage, userBeanAvatar);
            ImageDrawableAdapter.setDrawable(this.memberBadge, memberBadgeDrawable);
            TextBindingAdapter.setText(this.nicknameText, userBeanUserNickname);
            TextBindingAdapter.setText(this.membershipTimeText, membershipText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int status) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including the starting -1 before invalidateAll runs.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            else return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout's variables have no setters, so none can be set.
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Forwards a click to the activity it holds. It is attached only when withActivity returned
     * it, which happens only for a non-null activity, and the same instance is reused across
     * passes.
     */
    public static class MemberPayClickListener implements View.OnClickListener {
        private MemberPayActivity activity;

        @Override
        public void onClick(View v) {
            activity.onClick(v);
        }

        /**
         * Returns this for a non-null activity and null otherwise. With no activity, the caller
         * gets null, which clears the buttons' listener.
         */
        public MemberPayClickListener withActivity(MemberPayActivity activity) {
            this.activity = activity;
            return (activity == null) ? null : this;
        }
    }

}
