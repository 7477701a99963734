/*
 * Builds two kinds of PopupWindow for the registration screens: a list of named items whose row
 * click closes the popup and reports the item, and a full-width bottom sheet with camera, album
 * and cancel entries. The photo sheet comes back wrapped in PhotoPickListener, which wires all
 * three entries to one click handler, shows the sheet at the bottom of the window, dims the
 * activity while it is open and restores full opacity when it is dismissed.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtarix.baseui.helper.DividerDecoration;
import com.evtarix.baseui.helper.ScreenUtils;
import com.evtarix.baseui.helper.ViewFinder;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.yuez.R;

import java.util.List;

public class PhotoPicker {

    /**
     * Dismisses before notifying, so the popup closes even when the listener is null; the item
     * passed on is the adapter's item at position i.
     */
    private static void onCityItemClick(PopupWindow popup,
                                        ItemPicker.OnItemSelectedListener listener, BaseQuickAdapter adapter, View view, int i) {
        popup.dismiss();

        if (listener != null) {
            listener.onItemSelected(adapter.getItem(i));
        }
    }

    public static <T extends ItemPicker.NamedItem> PopupWindow createCityPopup(Context context,
                                                                    int titleResId, List<T> items,
                                                                    ItemPicker.OnItemSelectedListener listener) {
        // The popup is later sized to seven fifteenths of the screen width, computed in double
        // before truncation: a 1080 px wide screen gives 1080 / 15 * 7 = 504 px, with full height.
        final PopupWindow popup = new PopupWindow(context);
        // A transparent background together with outside touchability lets a tap outside the popup
        // dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popup.setOutsideTouchable(true);

        View contentView = View.inflate(context, R.layout.new_popup_city_list, null);

        TextView tvTitle = (TextView) ViewFinder.findView(contentView, R.id.tv_title);
        tvTitle.setText(titleResId);

        RecyclerView rvList = (RecyclerView) ViewFinder.findView(contentView, R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.addItemDecoration(new DividerDecoration(context, 0));

        PopupListAdapter adapter = new PopupListAdapter<>(R.layout.new_item_city_list_item_window, items);
        // The lambda captures the final popup so each row click closes this popup instance.
        adapter.setOnItemClickListener((adapter1, view, i) -> onCityItemClick(popup, listener, adapter1, view, i));
        rvList.setAdapter(adapter);

        //设置弹出窗体的View
        popup.setContentView(contentView);
        //设置弹出窗体可获取焦点
        popup.setFocusable(true);
        //设置弹出窗体的宽
        popup.setWidth((int) (ScreenUtils.getScreenWidth(context) / 15D * 7));
        //设置弹出窗体的高
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setAnimationStyle(R.style.new_default_popup_window);

        return popup;
    }

    public static PhotoPickListener createPhotoPopup(Activity activity,
                                                     View.OnClickListener listener) {
        final PopupWindow popup = new PopupWindow(activity);
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popup.setOutsideTouchable(true);

        View contentView = View.inflate(activity, R.layout.new_popup_select_photo_linear, null);

        TextView tvCamera = (TextView) ViewFinder.findView(contentView, R.id.tv_camera);
        TextView tvAlbum = (TextView) ViewFinder.findView(contentView, R.id.tv_album);
        TextView tvCancel = (TextView) ViewFinder.findView(contentView, R.id.tv_cancel);

        //设置弹出窗体的View
        popup.setContentView(contentView);
        //设置弹出窗体可获取焦点
        popup.setFocusable(true);
        //设置弹出窗体的宽
        popup.setWidth(ScreenUtils.getScreenWidth(activity));
        //设置弹出窗体的高
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(R.style.new_default_popup_window_vertical);

        // The three entries are passed as varargs so they all get the same PopupClickListener; the
        // caller displays the sheet with showForPosition.
        PhotoPickListener photoPickListener = new PhotoPickListener(popup,
                activity, listener, tvCamera, tvCancel, tvAlbum);

        return photoPickListener;
    }

    /**
     * Wraps the caller's click listener so every entry click is logged, forwarded when a delegate
     * exists, and then closes the popup; closing last means the delegate still runs while the
     * popup is open.
     */
    private static class PopupClickListener implements View.OnClickListener {
        private View.OnClickListener delegate;
        private PopupWindow popup;
        private int position;

        public PopupClickListener(PopupWindow popup, View.OnClickListener delegate) {
            this.popup = popup;
            this.delegate = delegate;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ClickLogger.logClick(v);

            if (delegate != null) {
                delegate.onClick(v);
            }

            popup.dismiss();
        }
    }

    public static class PhotoPickListener implements PopupWindow.OnDismissListener {
        private PopupWindow popup;
        private View anchorView;
        private Activity activity;
        private int position;
        private PopupClickListener clickHandler;

        public PhotoPickListener(PopupWindow popup, Activity activity,
                                 View.OnClickListener listener, TextView... views) {
            // The decor view is the anchor, so Gravity.BOTTOM places the sheet at the bottom of
            // the whole activity window.
            this.anchorView = activity.getWindow().getDecorView();
            this.popup = popup;
            this.activity = activity;

            // Registering here means every dismissal, from any entry or an outside tap, goes
            // through onDismiss and restores the activity's opacity.
            this.popup.setOnDismissListener(this);

            clickHandler = new PopupClickListener(this.popup, listener);
            if (views != null) {
                for (TextView item : views) {
                    item.setOnClickListener(clickHandler);
                }
            }
        }

        /**
         * Writes the alpha into the activity window's attributes: 0.6 dims the activity behind the
         * sheet and 1 returns it to fully opaque. Nothing happens when no activity is held.
         */
        private void setActivityBackground(float alpha) {
            if (activity == null) {
                return;
            }
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        }

        public void showForPosition(int position) {
            this.position = position;
            // The position is copied into the shared click handler before the sheet appears.
            clickHandler.setPosition(position);

            //设置弹出窗体的显示位置。最后的两个参数是x和y的偏移
            popup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            setActivityBackground(0.6f);
        }

        @Override
        public void onDismiss() {
            setActivityBackground(1f);
        }

        public void setListener(PopupClickListener listener) {
            this.clickHandler = listener;
        }
    }
}
