/*
 * Activity base without a presenter. onCreate keeps the activity as context, sets the layout from
 * getLayoutId, binds ButterKnife and calls initViews. Two helpers change the status bar: one
 * switches to a drawn background with light style, the other sets a given colour.
 */
package com.elbetia.monitor.mvp.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class PureActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }

    public abstract void initViews();

    public abstract int getLayoutId();

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 绘制系统栏背景并使用浅色状态栏
     */
    public void setTransparentStatusBar() {
        Window window = getWindow();
        // Drawing the system bar background and clearing translucency are what let a status bar
        // colour take effect. On API 23 and up, the light flag makes the bar icons dark, and
        // setSystemUiVisibility replaces any other UI visibility flags.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void setStatusBarColor(int color) {
        // -1 means leave the colour unchanged; since -1 is also opaque white (0xFFFFFFFF), white
        // cannot be set through this method.
        if (color == -1) {
            return;
        }
        Window window = getWindow();
        window.setStatusBarColor(color);
    }

}
