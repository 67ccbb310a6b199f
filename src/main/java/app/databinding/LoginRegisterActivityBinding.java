/*
 * Declares the binding contract for the login/register screen. It holds typed references to the
 * screen's plain views and to three nested bindings of included layouts. It also holds a
 * LoginRegisterActivity variable that a subclass stores through setActivity and that getActivity
 * returns.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elbetia.monitor.mvvm.login.LoginRegisterActivity;

public abstract class LoginRegisterActivityBinding extends ViewDataBinding {
    // variables
    protected LoginRegisterActivity activity;

    // views
    public final IncludeLoginBarBinding includedLoginBar;
    public final IncludeFooterBinding includedFooter;
    public final IncludeTopBarBinding includedTopBar;
    public final LinearLayout tabLayout;
    public final TextView footerText;
    public final TextView subtitleText;
    public final TextView titleText;

    // methods
    public abstract void setActivity(LoginRegisterActivity activity);

    public LoginRegisterActivity getActivity() {
        return activity;
    }

    /**
     * The arguments are not in field order: linearLayout becomes tabLayout, textView becomes
     * titleText, textView2 becomes subtitleText and textView3 becomes footerText, so callers must
     * pass views in this parameter order.
     */
    protected LoginRegisterActivityBinding(Object bindingComponent, View root, int localFieldCount,
                                           LinearLayout linearLayout,
                                           IncludeLoginBarBinding includedLoginBar,
                                           TextView textView,
                                           IncludeTopBarBinding includedTopBar,
                                           TextView textView2,
                                           IncludeFooterBinding includedFooter,
                                           TextView textView3) {
        super(bindingComponent, root, localFieldCount);
        this.tabLayout = linearLayout;
        this.includedLoginBar = includedLoginBar;
        this.titleText = textView;
        this.includedTopBar = includedTopBar;
        this.subtitleText = textView2;
        this.includedFooter = includedFooter;
        this.footerText = textView3;
    }
}
