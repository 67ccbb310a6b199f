/*
 * Sets item offsets for a RecyclerView grid, giving only the first column a full left margin. For
 * column 0 the formula makes left equal spacing and right equal spacing minus spacing/spanCount.
 * Example: spanCount 3, spacing 30 gives left 30/10/20 and right 20/10/0, so inner gaps are 30,
 * the left edge is 30 and the right edge is 0.
 */
package layout.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 *等间距网格边距
 */
public class SimpleGridSpacingDecoration  extends RecyclerView.ItemDecoration {

    /**
     * 每行grid列数
     */
    private final int spanCount;
    /**
     * 留白值
     */
    private final int spacing;

    public SimpleGridSpacingDecoration(int span,int spacing){
        this.spanCount = span;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取view在adapter中的位置
        int position = parent.getChildAdapterPosition(view);

        //当前view在第几列？
        int column = position % spanCount;

        //包含最外环留白
        if(column == 0) {
            //根据当前是第几列，将分割线均匀分配
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        } else {
            //根据当前是第几列，将分割线均匀分配
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }

        // Top spacing is added only for the first row; every item gets spacing below it.
        if(position < spanCount) { //top edge
            outRect.top = spacing;
        }
        outRect.bottom = spacing; // item bottom
    }
}
