/*
 * Binds the five view fields of a SplashActivity by finding each id in the source view and casting
 * it to the field's type, then clears them in unbind. The constructor keeps the target so unbind
 * can null the same fields later. Utils.findRequiredViewAsType throws if a view is missing or has
 * the wrong type, and the description string names the field in that error.
 */
package com.elbetia.monitor.mvp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbetia.monitor.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
        target.splashTextName = Utils.findRequiredViewAsType(source, R.id.splashTextName, "field 'splashTextName'", TextView.class);
        target.splashTextVer = Utils.findRequiredViewAsType(source, R.id.splashTextVer, "field 'splashTextVer'", TextView.class);
        target.skipView = Utils.findRequiredViewAsType(source, R.id.skip_view, "field 'skipView'", TextView.class);
        target.splashTextIcp = Utils.findRequiredViewAsType(source, R.id.splashTextIcp, "field 'splashTextIcp'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // unbind works only once: the first call nulls target, and any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutContent = null;
        target.splashTextName = null;
        target.splashTextVer = null;
        target.skipView = null;
        target.splashTextIcp = null;
    }
}
