/*
 * Stand-in for MNImageBrowser's ImageBrowserConfig (com.maning.imagebrowserlibrary.model): the
 * settings of one image browser opening. Only the values the app uses.
 */
package com.maning.imagebrowserlibrary.model;

import android.view.View;

import com.maning.imagebrowserlibrary.ImageEngine;
import com.maning.imagebrowserlibrary.listeners.OnClickListener;
import com.maning.imagebrowserlibrary.listeners.OnLongClickListener;
import com.maning.imagebrowserlibrary.listeners.OnPageChangeListener;

import java.util.ArrayList;

public class ImageBrowserConfig {

    /**
     * Each enum here holds a single constant, unlike MNImageBrowser, whose transform, indicator
     * and orientation types offer several choices.
     */
    public enum TransformType {
        Transform_Default
    }

    public enum IndicatorType {
        Indicator_Number
    }

    public enum ScreenOrientationType {
        Screenorientation_Default
    }

    public TransformType transformType = TransformType.Transform_Default;
    public IndicatorType indicatorType = IndicatorType.Indicator_Number;
    public ScreenOrientationType screenOrientationType = ScreenOrientationType.Screenorientation_Default;
    public boolean indicatorHide;
    public View customShadeView;
    public int customProgressViewLayoutID;
    public int currentPosition;
    public ImageEngine imageEngine;
    public ArrayList<String> imageList = new ArrayList<>();
    public OnClickListener onClickListener;
    public OnLongClickListener onLongClickListener;
    public OnPageChangeListener onPageChangeListener;
    public boolean openPullDownGestureEffect;
    public int activityOpenAnime;
    public int activityExitAnime;
    public boolean fullScreenMode;
}
