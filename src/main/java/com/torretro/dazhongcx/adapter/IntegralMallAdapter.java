/*
 * Renders the points-mall goods list and reports taps on a goods row. convert fills each row with
 * the image or a fallback drawable, the name, the points, the description and a formatted end
 * date. It then stores the item in the clickable row's tag and registers the adapter itself as
 * that row's click listener. onClick reads the tag back and, if a callback has been set, passes it
 * the goods id.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.entity.IntegralMallListEntity;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.utils.image.ImageLoader;
import com.torretro.dazhongcx.yuez.R;

import java.util.List;

/**
 * 积分商城列表-适配器
 */

public class IntegralMallAdapter extends BaseListAdapter<IntegralMallListEntity.DataEntity> implements View.OnClickListener {

    private Context context4;

    /**
     * 列表项点击回调
     */
    private GoodsClickListener itemClickedCallback;

    public IntegralMallAdapter(Context context, List<IntegralMallListEntity.DataEntity> data, int layoutRes) {
        super(context, data, layoutRes);
        this.context4 = context;
    }

    @Override
    public void convert(ListItemViewHolder holder, IntegralMallListEntity.DataEntity item) {

        ImageView mIvPic = (ImageView) holder.findView(R.id.iv_goods);
        TextView mTvTitle = (TextView) holder.findView(R.id.tv_jxing);
        TextView mTvIntegral = (TextView) holder.findView(R.id.tv_jintegral);
        //描述
        TextView mTvContent = (TextView) holder.findView(R.id.tv_jdesc);
        TextView mTvDate = (TextView) holder.findView(R.id.tv_jdate);
        RelativeLayout rlJifen = (RelativeLayout) holder.findView(R.id.rl_jifen);

        String filePath = item.getFilePath();
        if (!TextUtils.isEmpty(filePath)) {
            ImageLoader.loadImage(context4, filePath, mIvPic);
        } else {
            mIvPic.setImageResource(R.drawable.commodity_default);
        }

        // 商品名称
        mTvTitle.setText(item.getName());

        // 兑换积分
        mTvIntegral.setText(String.valueOf((int) item.getPoints()));
        // 商品描述
        mTvContent.setText(item.getDescription());

        mTvDate.setText(DateTimeUtils.formatMonthDayTime(String.valueOf(item.getEndDate())));

        // The item goes into the tag so onClick can tell which goods was tapped; each call to
        // convert replaces the tag with the item being bound.
        rlJifen.setTag(item);
        rlJifen.setOnClickListener(this);

    }

    public GoodsClickListener getIntegralMallListItemClickedCallback() {
        return itemClickedCallback;
    }

    @Override
    public void onClick(View v) {
        // Every click is logged first, before the id is checked or the callback is looked at.
        ClickLogger.logClick(v);
        switch (v.getId()) {

            case R.id.rl_jifen:
                if (itemClickedCallback != null) {
                    // The cast relies on convert having put a DataEntity into this view's tag.
                    IntegralMallListEntity.DataEntity integralMallListEntity = (IntegralMallListEntity.DataEntity) v.getTag();
                    itemClickedCallback.onGoodsSelected(integralMallListEntity.getGoodsId());
                }
                break;
        }
    }

    /**
     * Until this is called the callback is null, so taps are logged but not forwarded.
     */
    public void setIntegralMallListItemClickedCallback(GoodsClickListener itemClickedCallback) {
        this.itemClickedCallback = itemClickedCallback;
    }

    /**
     * 点击商品时回调,传出商品 id
     */
    public interface GoodsClickListener {
        void onGoodsSelected(String goodsId);
    }
}
