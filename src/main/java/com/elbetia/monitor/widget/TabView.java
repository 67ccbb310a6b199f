/*
 * Provides a horizontally scrolling strip whose single horizontal LinearLayout child holds the
 * tabs, with the over-scroll effect and scroll bar turned off. Each constructor runs setupViews
 * once to build the container and keep a LayoutInflater.
 */
package com.elbetia.monitor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;

public class TabView extends HorizontalScrollView {

    private LinearLayout tabContainer;
    private LayoutInflater inflater;

    public TabView(Context context) {
        super(context);
        setupViews();
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    private void setupViews() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);

        inflater = LayoutInflater.from(getContext());

        // The height is the sum of both SizeUtils results. The width wraps the tabs so the row can grow
        // past the view and be scrolled.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(30.0F) + SizeUtils.sp2px(14.0F));
        // A HorizontalScrollView takes a single direct child, so tabs belong inside this
        // container, not in the scroll view itself.
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, params);
    }
}
