/*
 * Declares the view references and the view-model slot for a settings layout with an app bar, a
 * scroll view, eight cards, sixteen rows, five numbered icons, five switches and several labels. A
 * subclass locates the views in the inflated hierarchy and passes them through the protected
 * constructor, which stores each one in a final public field so callers reach them directly. The
 * subclass also implements setViewModel, which writes the protected viewModel field and decides
 * how the rows react to it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import app.filelist.SettingsFragment;

public abstract class AppBarSettingsBinding extends ViewDataBinding {

    /**
     * Passes the binding component, root and observed-field count to ViewDataBinding, then copies
     * every view argument into its matching field. The subclass must pass arguments in exactly
     * this order: many share a type, such as the sixteen LinearLayout rows, so a swap would still
     * compile but wire the wrong view.
     */
    protected AppBarSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout appBar, CardView cardOne, CardView cardTwo, CardView cardThree,
            CardView cardFour, CardView cardFive, CardView cardSix, CardView cardSeven,
            CardView cardEight, LinearLayout layoutOne, TextView titleText, TextView subtitleText,
            ImageView avatarImage, LinearLayout rowOne, LinearLayout rowTwo,
            LinearLayout rowThree, LinearLayout rowFour, LinearLayout rowFive, LinearLayout rowSix,
            LinearLayout rowSeven, LinearLayout rowEight, LinearLayout rowNine,
            LinearLayout rowTen, LinearLayout rowEleven, LinearLayout rowTwelve,
            LinearLayout rowThirteen, LinearLayout rowFourteen, LinearLayout rowFifteen,
            LinearLayout rowSixteen, ImageView iconOne, ImageView iconTwo, ImageView iconThree,
            ImageView iconFour, ImageView iconFive, NestedScrollView scrollView, Switch switchOne,
            Switch switchTwo, Switch switchThree, Switch switchFour, Switch switchFive,
            TextView labelOne, TextView labelTwo, TextView labelThree, ImageView arrowIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.cardFour = cardFour;
        this.cardFive = cardFive;
        this.cardSix = cardSix;
        this.cardSeven = cardSeven;
        this.cardEight = cardEight;
        this.layoutOne = layoutOne;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.avatarImage = avatarImage;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.rowSeven = rowSeven;
        this.rowEight = rowEight;
        this.rowNine = rowNine;
        this.rowTen = rowTen;
        this.rowEleven = rowEleven;
        this.rowTwelve = rowTwelve;
        this.rowThirteen = rowThirteen;
        this.rowFourteen = rowFourteen;
        this.rowFifteen = rowFifteen;
        this.rowSixteen = rowSixteen;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.scrollView = scrollView;
        this.switchOne = switchOne;
        this.switchTwo = switchTwo;
        this.switchThree = switchThree;
        this.switchFour = switchFour;
        this.switchFive = switchFive;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.arrowIcon = arrowIcon;
    }

    /**
     * A null argument is accepted; in the implementing subclass it leads, at the next rebind, to
     * null click listeners on the clickable rows.
     */
    public abstract void setViewModel(@Nullable SettingsFragment viewModel);

    /**
     * Holds whatever setViewModel stored last and is read by the subclass only when bindings
     * execute, so a new value takes effect only after the next rebind.
     */
    @Nullable
    protected SettingsFragment viewModel;

    /**
     * These fields are final and assigned once in the constructor, so each keeps pointing at the
     * same view for the life of the binding; nothing here checks them for null.
     */
    public final AppBarLayout appBar;

    public final CardView cardEight;

    public final CardView cardFive;

    public final CardView cardFour;

    public final CardView cardOne;

    public final CardView cardSeven;

    public final CardView cardSix;

    public final CardView cardThree;

    public final CardView cardTwo;

    public final ImageView iconFive;

    public final ImageView iconFour;

    public final ImageView iconOne;

    public final ImageView iconThree;

    public final ImageView iconTwo;

    public final LinearLayout layoutOne;

    public final LinearLayout rowEight;

    public final LinearLayout rowEleven;

    public final LinearLayout rowFifteen;

    public final LinearLayout rowFive;

    public final LinearLayout rowFour;

    public final LinearLayout rowFourteen;

    public final LinearLayout rowNine;

    public final LinearLayout rowOne;

    public final LinearLayout rowSeven;

    public final LinearLayout rowSix;

    public final LinearLayout rowSixteen;

    public final LinearLayout rowTen;

    public final LinearLayout rowThirteen;

    public final LinearLayout rowThree;

    public final LinearLayout rowTwelve;

    public final LinearLayout rowTwo;

    public final NestedScrollView scrollView;

    public final Switch switchFive;

    public final Switch switchFour;

    public final Switch switchOne;

    public final Switch switchThree;

    public final Switch switchTwo;

    public final ImageView arrowIcon;

    public final ImageView avatarImage;

    public final TextView labelOne;

    public final TextView labelThree;

    public final TextView labelTwo;

    public final TextView subtitleText;

    public final TextView titleText;
}
