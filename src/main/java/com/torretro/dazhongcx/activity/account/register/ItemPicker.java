/*
 * Generic picker that loads its list on demand and shows it in a popup at the right edge of the
 * activity content. show asks the subclass to fetch while items is null and otherwise displays the
 * popup, so a subclass's getList must assign items and call show again to finish the first
 * display. The popup is built on first display and reused afterwards.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Base for list pickers. Subclasses implement getList to fetch the list, assign items and call
 * show again.
 */
public abstract class ItemPicker<T extends ItemPicker.NamedItem> {
    protected List<T> items;
    private int titleResId;
    private PopupWindow popup;
    private OnItemSelectedListener listener;
    protected Activity activity;

    public ItemPicker(Activity activity, int titleResId, OnItemSelectedListener<T> listener) {
        this.activity = activity;
        this.listener = listener;
        this.titleResId = titleResId;
    }

    private void showPopup() {
        View parent = activity.findViewById(android.R.id.content);
        if (popup == null) {
            // Built from whatever items holds at first display; later calls reuse this popup
            // without rebuilding it.
            popup = PhotoPicker.createCityPopup(activity, titleResId, items, listener);
        }

        popup.showAtLocation(parent, Gravity.RIGHT, 0, 0);
    }

    protected abstract void getList();

    /**
     * 列表未加载时先请求列表, 否则直接弹出
     */
    public void show() {
        if (items == null) {
            getList();
        } else {
            showPopup();
        }
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelected(T city);
    }

    public interface NamedItem {
        String getName();
    }
}
