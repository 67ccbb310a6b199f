/*
 * Stand-in for MNImageBrowser's browser screen (com.maning.imagebrowserlibrary): a black page of
 * images the user swipes through, starting at the configured position, each loaded by the app's
 * ImageEngine; the app's overlay view on top, or else a "n/total" indicator when there is more
 * than one image and it is not hidden.
 */
package com.maning.imagebrowserlibrary;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

public class MNImageBrowserActivity extends FragmentActivity {

    private ImageBrowserConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = MNImageBrowser.current;
        if (config == null) {
            finish();
            return;
        }
        MNImageBrowser.activity = this;
        if (config.fullScreenMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The configured screenOrientationType is never read and the orientation is always left
        // unspecified in this stub, unlike MNImageBrowser, which applies the chosen orientation
        // type.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        if (config.customShadeView != null) {
            if (config.customShadeView.getParent() instanceof ViewGroup) {
                ((ViewGroup) config.customShadeView.getParent()).removeView(config.customShadeView);
            }
            root.addView(config.customShadeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!config.indicatorHide && config.imageList.size() > 1) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            root.addView(indicator, lp);
        }
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return config.imageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return createPage(container, position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + config.imageList.size());
                if (config.onPageChangeListener != null) {
                    config.onPageChangeListener.onPageSelected(position);
                }
            }
        });
        pager.setCurrentItem(config.currentPosition, false);
        indicator.setText((pager.getCurrentItem() + 1) + "/" + config.imageList.size());
    }

    private View createPage(ViewGroup container, final int position) {
        FrameLayout page = new FrameLayout(this);
        final ImageView imageView = new ImageView(this);
        // A plain ImageView page: openPullDownGestureEffect, transformType and indicatorType are
        // never read in this stub, unlike MNImageBrowser, which closes on a downward drag when
        // asked and applies the chosen page transform and indicator style.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View progressView = null;
        if (config.customProgressViewLayoutID != 0) {
            progressView = LayoutInflater.from(this).inflate(config.customProgressViewLayoutID, page, false);
            page.addView(progressView);
        }
        final String url = config.imageList.get(position);
        imageView.setOnClickListener(v -> {
            if (config.onClickListener != null) {
                config.onClickListener.onClick(this, imageView, position, url);
            }
        });
        imageView.setOnLongClickListener(v -> {
            if (config.onLongClickListener != null) {
                config.onLongClickListener.onLongClick(this, imageView, position, url);
            }
            return true;
        });
        if (config.imageEngine != null) {
            config.imageEngine.loadImage(this, url, imageView, progressView);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void finish() {
        super.finish();
        if (config != null) {
            overridePendingTransition(0, config.activityExitAnime);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (MNImageBrowser.activity == this) {
            MNImageBrowser.activity = null;
        }
    }
}
