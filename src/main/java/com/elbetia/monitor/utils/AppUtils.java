/*
 * Small app-wide helpers: a percentage-based random draw, the installed version code, and a
 * mapping from the stored theme number to a style resource. They also read the channel value from
 * manifest meta-data and open a full-screen image browser whose page counter follows swipes.
 * Methods that take no Context use App.appContext.
 */
package com.elbetia.monitor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.elbetia.monitor.App;
import com.elbetia.monitor.R;

import com.maning.imagebrowserlibrary.MNImageBrowser;

import java.util.ArrayList;
import java.util.Random;

public class AppUtils {

    public static boolean isRandomHit(String hitrate){
        int max=100,min=1;

        Random random = new Random();
        // nextInt(100) gives 0..99, so draw is 1..100 with equal odds. A hitrate of "30" hits for
        // draws 1..30, a 30% chance. "0" or less never hits and "100" or more always hits. Text
        // that is not an integer makes Integer.valueOf throw NumberFormatException.
        int draw = random.nextInt(max) + min;

        int percent = Integer.valueOf(hitrate);

        if(percent>=draw){
            return true;
        }else{
            return false;
        }

    }

    public static int getVersionCode() {
        try {
            // Flags 0 asks only for basic package info. Any failure is logged and reported as
            // version 1.
            PackageInfo info = App.appContext.getPackageManager().getPackageInfo(App.appContext.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            Log.w("getAppVersionName", "getVersionName: " + e.getMessage());
            return 1;
        }
    }

    public static int getThemeResId(Context mContext) {
        // Blue is the fallback, so theme 3 and any number outside 1 to 8 both map to Blue.
        int id = R.style.Blue;
        if (ThemeUtils.getCurrentTheme(mContext) == 3) {
            id = R.style.Blue;
        } else if (ThemeUtils.getCurrentTheme(mContext) == 2) {
            id = R.style.Red;
        } else if (ThemeUtils.getCurrentTheme(mContext) == 4) {
            id = R.style.Green;
        } else if (ThemeUtils.getCurrentTheme(mContext) == 5) {
            id = R.style.Gray;
        } else if (ThemeUtils.getCurrentTheme(mContext) == 6) {
            id = R.style.iceed;
        } else if (ThemeUtils.getCurrentTheme(mContext) == 7) {
            id = R.style.orange;
        } else if (ThemeUtils.getCurrentTheme(mContext) == 8) {
            id = R.style.pink;
        } else if (ThemeUtils.getCurrentTheme(mContext) == 1) {
            id = R.style.defaultTheme;
        }
        return id;

    }


    /**
     * Gives empty text when the channel meta-data entry is missing or stored as a number rather
     * than as text.
     */
    public static String getUmengChannel() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = App.appContext.getPackageManager().getApplicationInfo(App.appContext.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("UMENG_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return ""+appInfo.metaData.getInt("UMENG_CHANNEL");
        }
    }

    public static void showImageBrowser(Context context, ArrayList<String> list, ImageView view, int pos) {
        ImageBrowserConfig.TransformType transformType = ImageBrowserConfig.TransformType.Transform_Default;
        ImageBrowserConfig.IndicatorType indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Number;
        ImageBrowserConfig.ScreenOrientationType screenOrientationType = ImageBrowserConfig.ScreenOrientationType.Screenorientation_Default;

        GlideImageEngine loader = new GlideImageEngine();
        // The view is inflated without a parent and then passed as the shade view, so its close
        // icon and counter show over the browser.
        View myView = LayoutInflater.from(context).inflate(R.layout.preview_image_layout, null);
        ImageView btCLose = myView.findViewById(R.id.iv_close_viewpage);
        TextView textView = myView.findViewById(R.id.tv_indicator);
        btCLose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom close icon shuts the whole browser.
                MNImageBrowser.finishImageBrowser();
            }
        });
        // The counter is 1-based: pos 0 in a list of 3 shows "1/3".
        textView.setText((pos + 1) + "/" + list.size());

        MNImageBrowser.with(context)
                .setTransformType(transformType)//内置的transformType在ImageBrowserConfig类，有各种动画效果
                .setIndicatorType(indicatorType)//内置的indicatorType在ImageBrowserConfig类，里面有各种数字和坐标的showIndicator
                .setIndicatorHide(false)//默认false  当只有一张图片的时候是否显示数字和坐标的showIndicator
                .setCustomShadeView(myView)//底部布局view，一般会放置保存，删除，分享之类的按钮
                .setCustomProgressViewLayoutID(0)
                .setCurrentPosition(pos)//默认 0   当前位置
                .setImageEngine(loader)//必须的参数，图片的加载、缩放类
                .setImageList(list)//必须的参数，图片集合的数据
                .setScreenOrientationType(screenOrientationType)//默认 Screenorientation_Default    屏幕方向
                .setOnLongClickListener(new com.maning.imagebrowserlibrary.listeners.OnLongClickListener() {
                    @Override//长按事件监听
                    public void onLongClick(FragmentActivity paramFragmentActivity, ImageView paramImageView, int paramInt, String paramString) {
                    }
                }).setOnClickListener(new com.maning.imagebrowserlibrary.listeners.OnClickListener() {
            @Override//单击事件监听
            public void onClick(FragmentActivity paramFragmentActivity, ImageView paramImageView, int paramInt, String paramString) {
            }
        }).setOnPageChangeListener(new com.maning.imagebrowserlibrary.listeners.OnPageChangeListener() {
            @Override//切换监听
            public void onPageSelected(int i) {
                if (textView != null) {
                    // The total is read from MNImageBrowser's own list on each page change, so it
                    // matches what the browser is showing.
                    textView.setText((i + 1) + "/" + MNImageBrowser.getImageList().size());
                }
            }
        }).setOpenPullDownGestureEffect(true)//true 其他可以滑动退出关闭  false  只有当前图可以滑动退出关闭
                .setActivityOpenAnime(R.anim.activity_scale_enlarge)//进入动画
                .setActivityExitAnime(R.anim.activity_scale_exit)//退出动画
                .setFullScreenMode(true)
                .show(view);//开始
    }
}
