/*
 * Draws a line along the bottom of each attached `RecyclerView` child except the last, inset by
 * `horizontalInset` pixels on both sides. The colour and stroke width are read from resources once
 * in the constructor and kept in the shared `Paint`.
 */
package com.evtarix.baseui.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtarix.basebusiness.BaseBusinessResources;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    private Context context;
    private int horizontalInset;

    public DividerDecoration(Context context, int horizontalInset) {
        this.context = context;
        this.horizontalInset = horizontalInset;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(BaseBusinessResources.ColorRes.new_default_line));
        paint.setStrokeWidth(context.getResources().getDimensionPixelSize(BaseBusinessResources.DimenRes.dp_05));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int childCount = parent.getChildCount();
        for(int i=0;i<childCount;i++){
            // The skipped child is the last one attached, which is not always the last adapter
            // item.
            if(i < childCount -1) {
                View item = parent.getChildAt(i);
                // Moving up by half the stroke keeps the line inside the child. For example, a
                // stroke of 2 px and a bottom of 100 give y = 99, so the line covers 98 to 100.
                float y = item.getBottom() - paint.getStrokeWidth() / 2f;
                c.drawLine(item.getLeft() + horizontalInset, y, item.getRight() - horizontalInset, y, paint);
            }
        }

    }
}
