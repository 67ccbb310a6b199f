/*
 * Declares the profile layout's eleven views as final public fields, plus a protected user field
 * that subclasses fill through setUser. The constructor forwards the binding component, root and
 * local field count to ViewDataBinding and stores each view as passed. No user is set here, so
 * user stays null until setUser runs.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.elbetia.monitor.bean.LoginBean;

public abstract class ProfileBindingBase extends ViewDataBinding {

    public final AppBarLayout appBar;
    public final Button btnSave;
    public final Button btnCancel;
    public final CardView cardAvatar;
    public final ImageView imgAvatar;
    public final ImageView imgBack;
    public final ImageView imgEdit;
    public final CardView cardMember;
    public final Toolbar toolbar;
    public final TextView tvMemberStatus;
    public final TextView tvNickname;

    /**
     * Written by setUser in the subclass and read in its executeBindings; while it is null, the
     * status view shows the no-member text.
     */
    protected LoginBean.UserBean user;

    protected ProfileBindingBase(Object bindingComponent, View root, int localFieldCount
        , AppBarLayout appBar
        , Button btnSave
        , Button btnCancel
        , CardView cardAvatar
        , ImageView imgAvatar
        , ImageView imgBack
        , ImageView imgEdit
        , CardView cardMember
        , Toolbar toolbar
        , TextView tvMemberStatus
        , TextView tvNickname
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.btnSave = btnSave;
        this.btnCancel = btnCancel;
        this.cardAvatar = cardAvatar;
        this.imgAvatar = imgAvatar;
        this.imgBack = imgBack;
        this.imgEdit = imgEdit;
        this.cardMember = cardMember;
        this.toolbar = toolbar;
        this.tvMemberStatus = tvMemberStatus;
        this.tvNickname = tvNickname;
    }

    public abstract void setUser(LoginBean.UserBean user);

}
