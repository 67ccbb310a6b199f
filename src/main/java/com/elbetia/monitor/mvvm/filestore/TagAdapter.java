/*
 * Adapter that shows strings as rounded, toggleable tags in a Flexbox layout and tracks which ones
 * are selected. Selection lives in a set of tag strings seeded by the constructor. Each bind
 * colors the view from that set and attaches a click handler. Clicks update the set, the view and
 * its colors directly, then report the change to the optional listener. MULTI mode toggles tags
 * freely, while SINGLE mode keeps at most one selected.
 */
package com.elbetia.monitor.mvvm.filestore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.elbetia.monitor.R;

import java.util.HashSet;
import java.util.List;

public class TagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Keyed by tag text, so equal strings in the list are selected or cleared together.
     */
    private final HashSet<String> selectedTags = new HashSet<>();
    private final OnTagSelectListener listener;
    private SelectMode selectMode = SelectMode.MULTI;

    public TagAdapter(List<String> tags, List<String> initialSelectedTags, SelectMode selectMode, OnTagSelectListener listener) {
        this(tags, initialSelectedTags, listener);
        // A null mode keeps the MULTI default.
        if (selectMode != null) {
            this.selectMode = selectMode;
        }
    }

    public TagAdapter(List<String> tags, List<String> initialSelectedTags, OnTagSelectListener listener) {
        super(R.layout.item_tag, tags);
        this.listener = listener;
        if (initialSelectedTags != null) {
            for (String tag : initialSelectedTags) {
                selectedTags.add(tag);
            }
        }
    }

    public enum SelectMode {
        MULTI,
        SINGLE
    }

    public interface OnTagSelectListener {
        void onTagSelected(String tag, boolean selected);
    }

    @Override
    protected void convert(BaseViewHolder holder, String tag) {
        TextView tagView = (TextView) holder.itemView;
        Context context = tagView.getContext();

        // Layout params are rebuilt on every bind, giving each tag a 4 dp margin on all sides
        // within the Flexbox layout.
        ViewGroup.MarginLayoutParams params = new FlexboxLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        int margin = dpToPx(context, 4);
        params.setMargins(margin, margin, margin, margin);
        tagView.setLayoutParams(params);

        tagView.setText(tag);
        boolean selected = selectedTags.contains(tag);
        tagView.setBackground(createTagBackground(selected, context));
        tagView.setTextColor(selected ? Color.WHITE : ContextCompat.getColor(context, R.color.tag_text));

        // The click handler reads this flag back as the tag's current state.
        tagView.setSelected(selected);
        tagView.setOnClickListener(view -> onTagClicked(tag, tagView, context, view));
    }

    private void onTagClicked(String tag, TextView tagView, Context context, View view) {
        boolean wasSelected = view.isSelected();

        if (selectMode == SelectMode.MULTI) {
            boolean newSelected = !wasSelected;
            view.setSelected(newSelected);
            if (newSelected) {
                selectedTags.add(tag);
            } else {
                selectedTags.remove(tag);
            }
            tagView.setBackground(createTagBackground(newSelected, context));
            tagView.setTextColor(newSelected ? Color.WHITE : ContextCompat.getColor(context, R.color.tag_text));
            if (listener != null) {
                listener.onTagSelected(tag, newSelected);
            }
        } else {
            if (wasSelected) {
                view.setSelected(false);
                selectedTags.remove(tag);
                tagView.setBackground(createTagBackground(false, context));
                tagView.setTextColor(ContextCompat.getColor(context, R.color.tag_text));
                if (listener != null) {
                    listener.onTagSelected(tag, false);
                }
            } else {
                // Another tag may still look selected on screen, so when the set held anything,
                // the whole list is redrawn from the new one-element set.
                boolean hadPrevious = !selectedTags.isEmpty();
                selectedTags.clear();
                selectedTags.add(tag);
                view.setSelected(true);
                tagView.setBackground(createTagBackground(true, context));
                tagView.setTextColor(Color.WHITE);
                if (hadPrevious) {
                    notifyDataSetChanged();
                }
                // The listener hears only about the newly selected tag, not the one that was
                // cleared. With A selected, tapping B leaves {B} and reports (B, true) only.
                if (listener != null) {
                    listener.onTagSelected(tag, true);
                }
            }
        }
    }

    private static GradientDrawable createTagBackground(boolean selected, Context context) {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(dpToPx(context, 16));
        if (selected) {
            int primaryColor = ContextCompat.getColor(context, R.color.tag_selected_bg);
            gd.setColor(primaryColor);
            // A selected tag uses its fill color for the 1 dp border too, so the border blends in.
            // Both states share the 16 dp corner radius.
            gd.setStroke(dpToPx(context, 1), primaryColor);
        } else {
            gd.setColor(ContextCompat.getColor(context, R.color.tag_fill));
            gd.setStroke(dpToPx(context, 1), ContextCompat.getColor(context, R.color.tag_stroke));
        }
        return gd;
    }

    private static int dpToPx(Context context, int dp) {
        // The cast truncates: 4 dp at a density of 2.625 gives 10.5, stored as 10 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
