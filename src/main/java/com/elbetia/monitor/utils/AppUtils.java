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

import f8.a_2;
import s6.b_2;

import java.util.ArrayList;
import java.util.Random;

public class AppUtils {

    /**
     * hitrate is read as a whole percentage and compared with a uniform draw from 1 to 100, so
     * "30" hits 30 times in 100. A value of 0 or less never hits, and 100 or more always hits.
     * Text that is not an integer throws NumberFormatException.
     */
    public static boolean isRandomHit(String hitrate){
        int max=100,min=1;

        Random random = new Random();
        int ran2 = random.nextInt(max) + min;

        int ran1 = Integer.valueOf(hitrate);

        if(ran1>=ran2){
            return true;
        }else{
            return false;
        }

    }

    /**
     * Returns 1 when the package lookup fails, so callers always get a usable version code.
     */
    public static int getVersionCode() {
        try {
            PackageInfo info = App.appContext.getPackageManager().getPackageInfo(App.appContext.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            Log.w("getAppVersionName", "getVersionName: " + e.getMessage());
            return 1;
        }
    }

    /**
     * Maps the number stored by ThemeUtils to a style. 3 and any number not listed both give Blue,
     * and 1 gives defaultTheme.
     */
    public static int getThemeResId(Context mContext) {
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
     * Bundle.getString returns null when the channel meta-data entry is stored as a number rather
     * than as text.
     */
    public static String getUmengChannel() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = App.appContext.getPackageManager().getApplicationInfo(App.appContext.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return ""+appInfo.metaData.getInt("UMENG_CHANNEL");
        }
    }

    /**
     * pos is the zero-based index of the image to open. The close button and the page counter live
     * in the footer layout that is passed to the browser.
     */
    public static void showImageBrowser(Context context, ArrayList<String> list, ImageView view, int pos) {
        ImageBrowserConfig.TransformType transformType = ImageBrowserConfig.TransformType.Transform_Default;
        ImageBrowserConfig.IndicatorType indicatorType = ImageBrowserConfig.IndicatorType.Indicator_Number;
        ImageBrowserConfig.ScreenOrientationType screenOrientationType = ImageBrowserConfig.ScreenOrientationType.Screenorientation_Default;

        a_2 loader = new a_2();
        // Inflated with no parent, so the root layout params only take effect once the browser
        // attaches the view.
        View myView = LayoutInflater.from(context).inflate(R.layout.preview_image_layout, null);
        ImageView btCLose = myView.findViewById(R.id.iv_close_viewpage);
        TextView textView = myView.findViewById(R.id.tv_indicator);
        btCLose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b_2.a();
            }
        });
        textView.setText(pos + "/" + list.size());

        b_2.u(context)
                .r(transformType)//内置的transformType在ImageBrowserConfig类，有各种动画效果
                .l(indicatorType)//内置的indicatorType在ImageBrowserConfig类，里面有各种数字和坐标的showIndicator
                .k(false)//默认false  当只有一张图片的时候是否显示数字和坐标的showIndicator
                .g(myView)//底部布局view，一般会放置保存，删除，分享之类的按钮
                .f(0)
                .e(pos)//默认 0   当前位置
                .i(loader)//必须的参数，图片的加载、缩放类
                .j(list)//必须的参数，图片集合的数据
                .q(screenOrientationType)//默认 Screenorientation_Default    屏幕方向
                .m(new t6.a_2() {
                    @Override//长按事件监听
                    public void a(FragmentActivity paramFragmentActivity, ImageView paramImageView, int paramInt, String paramString) {
                    }
                }).n(new t6.b_2() {
            @Override//单击事件监听
            public void a(FragmentActivity paramFragmentActivity, ImageView paramImageView, int paramInt, String paramString) {
            }
        }).o(new t6.c_2() {
            @Override//切换监听
            public void a(int i) {
                // Page indexes are zero-based, so the counter shows i + 1. On the second of three
                // images it reads "2/3".
                if (textView != null) {
                    textView.setText((i + 1) + "/" + b_2.b().size());
                }
            }
        }).h(true)//true 其他可以滑动退出关闭  false  只有当前图可以滑动退出关闭
                .d(R.anim.activity_scale_enlarge)//进入动画
                .c(R.anim.activity_scale_exit)//退出动画
                .p(true)
                .s(view);//开始
    }
}
