/*
 * Fills each row of the redeemed-goods list from one entry: a goods picture or a fallback
 * drawable, then the name, the points cost, a description and a formatted end date. The picture is
 * loaded through the shared ImageLoader using the context the adapter keeps.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.torretro.dazhongcx.entity.ExchangeCommodityListEntity;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.utils.image.ImageLoader;
import com.torretro.dazhongcx.yuez.R;

import java.util.List;

/**
 * 已兑换商品列表的适配器
 */

public class ExchangeCommodityAdapter extends BaseListAdapter<ExchangeCommodityListEntity.DataEntity> {

    /**
     * Held so convert can pass a context to ImageLoader for every row.
     */
    private final Context context2;

    public ExchangeCommodityAdapter(Context context, List<ExchangeCommodityListEntity.DataEntity> data, int layoutRes) {
        super(context, data, layoutRes);
        this.context2 = context;
    }

    @Override
    public void convert(ListItemViewHolder holder, ExchangeCommodityListEntity.DataEntity item) {

        ImageView mIv = (ImageView) holder.findView(R.id.iv_goods);
        TextView mTvName = (TextView) holder.findView(R.id.tv_jxing);
        TextView mTvPoint = (TextView) holder.findView(R.id.tv_jintegral);
        TextView mTvDesc = (TextView) holder.findView(R.id.tv_jdesc);
        TextView mTvDate = (TextView) holder.findView(R.id.tv_jdate);

        // 如果有图片,则显示图片,否则展示默认图
        String filePathUrl = item.getFilePath();
        // TextUtils.isEmpty counts both a null path and an empty path as missing, so either case
        // falls through to the default drawable.
        if (!TextUtils.isEmpty(filePathUrl)) {
            ImageLoader.loadImage(context2, filePathUrl, mIv);
        } else {
            mIv.setImageResource(R.drawable.commodity_default);
        }

        // 商品名称
        mTvName.setText(item.getName());

        // 兑换积分
        mTvPoint.setText(String.valueOf((int) item.getPoints()));
        // 商品描述
        mTvDesc.setText(item.getDescription());

        // The end date is turned into a String first because formatMonthDayTime is called with a
        // String argument here.
        mTvDate.setText(DateTimeUtils.formatMonthDayTime(String.valueOf(item.getEndDate())));
    }
}
