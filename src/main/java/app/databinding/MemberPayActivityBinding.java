/*
 * Base binding for the membership payment screen. It stores typed references to the layout's
 * buttons, option rows, lists and text views, and declares two layout variables: a user bean and
 * the MemberPayActivity. Only getActivity is offered for reading. This class declares no setter
 * for either variable, and both fields are protected. The concrete subclass reads both variables
 * in executeBindings to fill the avatar, badge, nickname and membership text and to route the pay
 * buttons' clicks.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elbetia.monitor.bean.LoginBean;
import com.elbetia.monitor.mvvm.pay.MemberPayActivity;

public abstract class MemberPayActivityBinding extends ViewDataBinding {
    // variables
    protected LoginBean.UserBean user;
    /**
     * Activity whose onClick handles both pay buttons once the subclass wraps it in its click
     * listener.
     */
    protected MemberPayActivity activity;

    // views
    public final Button payButtonOne;
    public final Button payButtonTwo;
    public final CheckBox agreementCheckBox;
    public final ImageView closeIcon;
    public final ImageView avatarImage;
    public final ImageView memberBadge;
    public final LinearLayout monthOptionLayout;
    public final LinearLayout yearOptionLayout;
    public final LinearLayout wechatOptionLayout;
    public final LinearLayout alipayOptionLayout;
    public final TextView nicknameText;
    public final RecyclerView optionRecycler;
    public final RelativeLayout headerLayout;
    public final RecyclerView benefitRecycler;
    public final TextView priceText;
    public final TextView originalPriceText;
    public final TextView membershipTimeText;
    public final View dividerView;

    // methods
    public MemberPayActivity getActivity() {
        return activity;
    }

    /**
     * Each view argument is stored in the field of the same position, so callers must keep this
     * order. index goes to ViewDataBinding as the number of observable fields; the shown subclass
     * passes 0 because it observes none.
     */
    protected MemberPayActivityBinding(Object _bindingComponent, View root, int index,
                                       Button payButtonOne,
                                       Button payButtonTwo,
                                       CheckBox agreementCheckBox,
                                       ImageView closeIcon,
                                       ImageView avatarImage,
                                       ImageView memberBadge,
                                       LinearLayout monthOptionLayout,
                                       LinearLayout yearOptionLayout,
                                       LinearLayout wechatOptionLayout,
                                       LinearLayout alipayOptionLayout,
                                       TextView nicknameText,
                                       RecyclerView optionRecycler,
                                       RelativeLayout headerLayout,
                                       RecyclerView benefitRecycler,
                                       TextView priceText,
                                       TextView originalPriceText,
                                       TextView membershipTimeText,
                                       View dividerView) {
        super(_bindingComponent, root, index);
        this.payButtonOne = payButtonOne;
        this.payButtonTwo = payButtonTwo;
        this.agreementCheckBox = agreementCheckBox;
        this.closeIcon = closeIcon;
        this.avatarImage = avatarImage;
        this.memberBadge = memberBadge;
        this.monthOptionLayout = monthOptionLayout;
        this.yearOptionLayout = yearOptionLayout;
        this.wechatOptionLayout = wechatOptionLayout;
        this.alipayOptionLayout = alipayOptionLayout;
        this.nicknameText = nicknameText;
        this.optionRecycler = optionRecycler;
        this.headerLayout = headerLayout;
        this.benefitRecycler = benefitRecycler;
        this.priceText = priceText;
        this.originalPriceText = originalPriceText;
        this.membershipTimeText = membershipTimeText;
        this.dividerView = dividerView;
    }
}
