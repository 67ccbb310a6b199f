/*
 * Connects the settings layout to a SettingsFragment so that eight of its rows forward clicks to
 * the fragment's onViewClicked. Construction maps the inflated tree into a 45-slot array, with
 * most views found through the static id table and the root and the eight clickable rows found by
 * tag. It hands the slots to the base class and marks everything dirty. setViewModel stores the
 * fragment and sets a dirty bit; executeBindings later reads and clears the bits under the
 * instance lock and attaches one shared listener, or null, to all eight rows.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.filelist.SettingsFragment;
import com.elbetia.monitor.R;

public class AppBarSettingsBindingImpl extends AppBarSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.settingsScrollView, 9);
        sViewsWithIds.put(R.id.layoutOne, 10);
        sViewsWithIds.put(R.id.app_bar, 11);
        sViewsWithIds.put(R.id.cardSix, 12);
        sViewsWithIds.put(R.id.arrowIcon, 13);
        sViewsWithIds.put(R.id.labelTwo, 14);
        sViewsWithIds.put(R.id.avatarImage, 15);
        sViewsWithIds.put(R.id.rowFourteen, 16);
        sViewsWithIds.put(R.id.labelOne, 17);
        sViewsWithIds.put(R.id.rowFifteen, 18);
        sViewsWithIds.put(R.id.labelThree, 19);
        sViewsWithIds.put(R.id.rowNine, 20);
        sViewsWithIds.put(R.id.switchFour, 21);
        sViewsWithIds.put(R.id.cardEight, 22);
        sViewsWithIds.put(R.id.rowTwelve, 23);
        sViewsWithIds.put(R.id.cardFive, 24);
        sViewsWithIds.put(R.id.rowThree, 25);
        sViewsWithIds.put(R.id.switchThree, 26);
        sViewsWithIds.put(R.id.rowTwo, 27);
        sViewsWithIds.put(R.id.switchTwo, 28);
        sViewsWithIds.put(R.id.cardTwo, 29);
        sViewsWithIds.put(R.id.rowSix, 30);
        sViewsWithIds.put(R.id.switchOne, 31);
        sViewsWithIds.put(R.id.cardThree, 32);
        sViewsWithIds.put(R.id.iconOne, 33);
        sViewsWithIds.put(R.id.rowTen, 34);
        sViewsWithIds.put(R.id.switchFive, 35);
        sViewsWithIds.put(R.id.moreTitleText, 36);
        sViewsWithIds.put(R.id.cardFour, 37);
        sViewsWithIds.put(R.id.iconFour, 38);
        sViewsWithIds.put(R.id.cardOne, 39);
        sViewsWithIds.put(R.id.iconThree, 40);
        sViewsWithIds.put(R.id.cardSeven, 41);
        sViewsWithIds.put(R.id.iconFive, 42);
        sViewsWithIds.put(R.id.moreSubtitleText, 43);
        sViewsWithIds.put(R.id.iconTwo, 44);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // variables
    @Nullable
    private app.databinding.AppBarSettingsBindingImpl.ViewModelClickListener mCallback;
    // runtime flags
    private long mDirtyFlags = -1L;

    public AppBarSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private AppBarSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots do not follow field order: slot 3 becomes rowOne, slot 1 becomes rowSixteen, and
        // titleText is slot 36, the moreTitleText id. The 0 is the observed-field count, which is
        // why onFieldChange handles no field.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[39]
            , (androidx.cardview.widget.CardView) bindings[29]
            , (androidx.cardview.widget.CardView) bindings[32]
            , (androidx.cardview.widget.CardView) bindings[37]
            , (androidx.cardview.widget.CardView) bindings[24]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[41]
            , (androidx.cardview.widget.CardView) bindings[22]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[43]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[42]
            , (androidx.core.widget.NestedScrollView) bindings[9]
            , (android.widget.Switch) bindings[31]
            , (android.widget.Switch) bindings[28]
            , (android.widget.Switch) bindings[26]
            , (android.widget.Switch) bindings[21]
            , (android.widget.Switch) bindings[35]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[13]
            );
        // These eight rows are the tag-located slots 1 to 8. Their binding tags are cleared once
        // mapping has used them, and these same rows receive the click listener in
        // executeBindings.
        this.rowOne.setTag(null);
        this.rowFour.setTag(null);
        this.rowFive.setTag(null);
        this.rowSeven.setTag(null);
        this.rowEight.setTag(null);
        this.rowEleven.setTag(null);
        this.rowThirteen.setTag(null);
        this.rowSixteen.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        // Sets the full-refresh bit and schedules the first pass, so executeBindings runs even if
        // setViewModel is never called; with no view model, that pass sets null listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
        default:
            return false;
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (com.elbetia.monitor.BR.viewModel == variableId) {
            setViewModel((app.filelist.SettingsFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, which can drop a pending view-model bit. That is harmless
            // because the 0x3 mask in executeBindings treats bit 1 alone as a reason to rebind
            // every listener.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(@Nullable SettingsFragment ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Example: after construction the flags are 2. setViewModel(f) makes them 3, and the
            // next executeBindings sees 3 & 0x3 != 0 and attaches a listener aimed at f to all
            // eight rows.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing inside the lock means a setter that runs during this pass sets
            // fresh bits and causes a later pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingsFragment viewModel = this.viewModel;
        app.databinding.AppBarSettingsBindingImpl.ViewModelClickListener viewModelClickListener = null;

        // One listener object is created lazily and reused across passes, and setValue points it
        // at the current fragment. If viewModel is null the local stays null, and each row then
        // gets a null listener, which removes any earlier handler.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            app.databinding.AppBarSettingsBindingImpl.ViewModelClickListener callback = mCallback;
            if (callback == null) {
                callback = new app.databinding.AppBarSettingsBindingImpl.ViewModelClickListener();
                mCallback = callback;
            }
            viewModelClickListener = callback.setValue(viewModel);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.rowOne.setOnClickListener(viewModelClickListener);
            this.rowFour.setOnClickListener(viewModelClickListener);
            this.rowFive.setOnClickListener(viewModelClickListener);
            this.rowSeven.setOnClickListener(viewModelClickListener);
            this.rowEight.setOnClickListener(viewModelClickListener);
            this.rowEleven.setOnClickListener(viewModelClickListener);
            this.rowThirteen.setOnClickListener(viewModelClickListener);
            this.rowSixteen.setOnClickListener(viewModelClickListener);
        }
    }
    // Listener Stub Implementations
    public static class ViewModelClickListener implements android.view.View.OnClickListener{
        private SettingsFragment value;
        /**
         * Returns this for a non-null fragment and null otherwise, so the result can go straight
         * to setOnClickListener.
         */
        public ViewModelClickListener setValue(SettingsFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view itself, so onViewClicked has to tell the eight rows apart
            // by the view it receives.
            this.value.onViewClicked(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
