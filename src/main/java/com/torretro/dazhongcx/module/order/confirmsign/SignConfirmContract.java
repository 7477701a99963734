/*
 * Declares the view callbacks the presenter drives: showing a loaded signature bitmap, and showing
 * order price, distance, duration and price visibility.
 */
package com.torretro.dazhongcx.module.order.confirmsign;

import android.graphics.Bitmap;

import com.torretro.dazhongcx.module.base.view.BaseView;

public interface SignConfirmContract {
    interface SignConfirmView extends BaseView{
        void showSignatureBitmap(Bitmap transparentBitmap);
        void showOrderInfo(String totalPrice, String actualKm, String toString, int showPriceToDriver);
    }
}
