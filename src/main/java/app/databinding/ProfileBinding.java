/*
 * Binds a profile screen whose avatar, nickname and membership text follow a LoginBean.UserBean.
 * setUser, also reached through setVariable, stores the user and sets flag 0x1; invalidateAll
 * replaces the flags with 0x2. executeBindings takes and clears the flags under the lock, derives
 * each value from the user and pushes all three through ImageBindingAdapter and
 * TextBindingAdapter, so views are touched only there.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.LoginBean;

import adapters.TextBindingAdapter;
import binding.ImageBindingAdapter;

public class ProfileBinding extends ProfileBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Covers slots 4 to 11 only; slots 1 to 3, the avatar, nickname and status views, are filled
     * by mapBindings without an entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.app_bar, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.card_member, 6);
        sViewsWithIds.put(R.id.img_back, 7);
        sViewsWithIds.put(R.id.card_avatar, 8);
        sViewsWithIds.put(R.id.img_edit, 9);
        sViewsWithIds.put(R.id.btn_cancel, 10);
        sViewsWithIds.put(R.id.btn_save, 11);
    }


    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1;

    public ProfileBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ProfileBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                           Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[4]
                , (Button) bindings[11]
                , (Button) bindings[10]
                , (CardView) bindings[8]
                , (ImageView) bindings[1]
                , (ImageView) bindings[7]
                , (ImageView) bindings[9]
                , (CardView) bindings[6]
                , (Toolbar) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        this.imgAvatar.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvMemberStatus.setTag(null);
        this.tvNickname.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String memberStatusText = null;

        LoginBean.UserBean userJavaLangObjectNull = null;

        boolean javaLangObjectNullBoolean = false;
        String userMemTime = null;
        boolean userIsMember = false;
        String userAvatar = null;
        String userUser_nickname = null;

        // The user is read once, after the flags are taken, so a setUser that races with this pass
        // either lands in this read or leaves 0x1 set for the next pass.
        userJavaLangObjectNull = (user);

        // 0x1 comes from setUser and 0x2 from invalidateAll; either one rebinds all three views.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null user these stay null and userIsMember stays false, so the avatar gets
            // null, the nickname null and the status the member_status_none string.
            javaLangObjectNullBoolean = (userJavaLangObjectNull) != (null);
            if (javaLangObjectNullBoolean) {
                userIsMember = userJavaLangObjectNull.isMember();
                userAvatar = userJavaLangObjectNull.getAvatar();
                userUser_nickname = userJavaLangObjectNull.getUser_nickname();
            }

            // 0x8: member, the membership time is shown; 0x4: not a member
            if (userIsMember) {
                dirtyFlags |= 0x8L;
            }
            else {
                dirtyFlags |= 0x4L;
            }
        }

        // The membership time is fetched only when the member bit was set above, so non-members
        // never call getMem_time.
        if ((dirtyFlags & 0x8L) != 0) {
            if (userJavaLangObjectNull != null) {
                userMemTime = userJavaLangObjectNull.getMem_time();
            }
        }

        // A member shows the getMem_time value; a non-member shows the member_status_none string,
        // taken from the status view's resources.
        if ((dirtyFlags & 0x3L) != 0) {
            if (userIsMember) {
                memberStatusText = userMemTime;
            }
            else {
                memberStatusText = this.tvMemberStatus.getResources().getString(R.string.member_status_none);
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            ImageBindingAdapter.loadImage(this.imgAvatar, userAvatar);
            TextBindingAdapter.setText(this.tvMemberStatus, memberStatusText);
            TextBindingAdapter.setText(this.tvNickname, userUser_nickname);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void setUser(LoginBean.UserBean user) {
        // The field is written before the flag under the lock, so a pass that sees 0x1 also sees
        // the new user.
        this.user = user;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the user variable is accepted and any other id returns false; a value that is
        // neither null nor a UserBean fails the cast.
        if (com.elbetia.monitor.BR.user == variableId) {
            setUser((com.elbetia.monitor.bean.LoginBean.UserBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets 0x2 rather than 0x1 so a full pass runs even when no user has been set; it replaces any
     * pending 0x1, which 0x2 covers in every branch of executeBindings.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

}
