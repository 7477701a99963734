/*
 * Lays children out left to right and wraps to a new row when the next child would pass the
 * container width. onMeasure measures each child and sums the row heights to size the view.
 * onLayout repeats the same row split using getWidth and then places the children row by row. Both
 * use fixed margins of 10 left and top and 5 right and bottom, not the MarginLayoutParams that
 * generateLayoutParams creates from XML.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CustomFlowLayout extends ViewGroup {

    //根据子View宽与ViewGroup的宽的对比，确定换行还是继续放入line中
    private List<List<View>> rows = new ArrayList<>();
    //记录每一行的最大高度
    private List<Integer> rowHeights = new ArrayList<>();

    public CustomFlowLayout(Context context) {
        this(context, null);
    }

    public CustomFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Cleared first because onLayout can run repeatedly, and stale rows would otherwise be
        // placed again.
        rows.clear();
        rowHeights.clear();
        int PARENT_WIDTH = this.getWidth();
        //设置左右上下之间的间距
        MarginLayoutParams oMLP = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        oMLP.leftMargin = 10;
        oMLP.topMargin = 10;
        oMLP.rightMargin = 5;
        oMLP.bottomMargin = 5;

        List<View> lineViews = new ArrayList<>();
        int oCurLineWidth = 0;
        int oCurLineHeight = 0;
        int iLineViewCount = this.getChildCount();

        for (int i = 0; i < iLineViewCount; i++) {
            View oChildView = this.getChildAt(i);
            // GONE children still take width and height in this split; only their placement below
            // is skipped.
            int iViewWidth = oChildView.getMeasuredWidth();
            int iViewHeight = oChildView.getMeasuredHeight();

            //加上间距，如果大于父容器总宽度
            if (oCurLineWidth + iViewWidth + oMLP.leftMargin + oMLP.rightMargin > PARENT_WIDTH) {
                rowHeights.add(oCurLineHeight);
                rows.add(lineViews);
                oCurLineHeight = oMLP.topMargin + iViewHeight + oMLP.bottomMargin;
                oCurLineWidth = 0;
                lineViews = new ArrayList<>();
            }
            oCurLineWidth += iViewWidth + oMLP.leftMargin + oMLP.rightMargin;
            oCurLineHeight = Math.max(oCurLineHeight, oMLP.topMargin + iViewHeight + oMLP.bottomMargin);
            lineViews.add(oChildView);
        }

        // The loop leaves the last row open, so it is stored here; with no children this adds one
        // empty row.
        rowHeights.add(oCurLineHeight);
        rows.add(lineViews);
        int left = 0;
        int top = 0;

        int iLineCount = rows.size();
        for (int i = 0; i < iLineCount; i++) {
            lineViews = rows.get(i);
            oCurLineHeight = rowHeights.get(i);
            left = 0;//每行开始时置left为0
            for (int j = 0; j < lineViews.size(); j++) {
                View oChildView = lineViews.get(j);
                if (oChildView.getVisibility() == View.GONE) {//如果子View不可见，则布局下一个
                    continue;
                }
                // Each child sits leftMargin to the right of and topMargin below its slot; in the
                // 300-wide example x is 10 and then 125.
                int lc = left + oMLP.leftMargin;
                int tc = top + oMLP.topMargin;
                int rc = lc + oChildView.getMeasuredWidth();
                int bc = tc + oChildView.getMeasuredHeight();
                oChildView.layout(lc, tc, rc, bc);
                left += oChildView.getMeasuredWidth() + oMLP.leftMargin + oMLP.rightMargin;
            }
            // Rows stack by their recorded height, which already includes both vertical margins.
            top += oCurLineHeight;
        }
    }

    @Override
    protected void onMeasure(int oSpecWidth, int iSpecHeight) {
        int iWidth = 0;
        int iHeight = 0;

        //父容器的 宽、高 的mode和size
        int iParentWidthMode = MeasureSpec.getMode(oSpecWidth);
        int iParentWidthSize = MeasureSpec.getSize(oSpecWidth);
        int iParemtHeightMode = MeasureSpec.getMode(iSpecHeight);
        int iParentHeightSize = MeasureSpec.getSize(iSpecHeight);

        //计算所有子View(包括margin)的总宽
        int iCurLineWidth = 0;
        //计算所有子View(包括margin)的总高
        int iCurLineHeight = 0;

        int iLineViewCount = this.getChildCount();
        for (int i = 0; i < iLineViewCount; i++) {
            View oChildView = this.getChildAt(i);
            //测量子View
            this.measureChild(oChildView, oSpecWidth, iSpecHeight);

            MarginLayoutParams oMLP = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            oMLP.setMargins(10, 10, 5, 5);
            int iChildWidth = oChildView.getMeasuredWidth() + oMLP.leftMargin + oMLP.rightMargin;
            int iChildHeight = oChildView.getMeasuredHeight() + oMLP.topMargin + oMLP.bottomMargin;

            //如果超过父容器总宽度，则换行；否则继续添加
            if (iCurLineWidth + iChildWidth > iParentWidthSize) {
                iWidth = Math.max(iWidth, iCurLineWidth);
                iCurLineWidth = iChildWidth;

                //换行的子View的高度，直接累加到总使用高度中
                iHeight += iCurLineHeight;
                iCurLineHeight = iChildHeight;
            } else {
                iCurLineWidth += iChildWidth;
                iCurLineHeight = Math.max(iCurLineHeight, iChildHeight);
            }

            //如果是最后子View
            if (i == iLineViewCount - 1) {
                iWidth = Math.max(iWidth, iCurLineWidth);
                iHeight += iCurLineHeight;
            }
        }

        // Width is always the parent's spec size and the height mode is ignored, so the view
        // requests exactly the summed row heights.
        this.setMeasuredDimension(iParentWidthSize, iHeight);
    }
}
