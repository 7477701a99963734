/*
 * Defines the contract for the order detail screen. View2 lists the callbacks a presenter uses to
 * push order data, rating, print, signature and invoice state into the screen; Presenter ties a
 * presenter to that view.
 */
package com.torretro.dazhongcx.module.order.detail;

import com.torretro.dazhongcx.entity.bean.TagBean;
import com.torretro.dazhongcx.module.base.view.BaseView;

import java.util.List;

public interface OrderDetailContract {
    interface Presenter<T extends View2> extends com.torretro.dazhongcx.module.base.presenter.Presenter<View2> {
    }

    interface View2 extends BaseView {
        /**
         * In OrderDetailActivity, 0 means unrated and editable, and any other value is shown
         * read-only.
         */
        void setEvaluationState(int degradeLevel);

        void showOrderInfo(String headImageUrl,
                           String name,
                           String phoneNum,
                           String money,
                           String date,
                           String startAddress,
                           String endAddress
        );

        void showTags(List<TagBean> tags);

        void showCustomerCancelled(boolean customerCancelled);

        /**
         * OrderDetailActivity shows the print entry only when the second value is 2 and
         * driverLevel is not 1.
         */
        void updatePrintButton(boolean canPrint, int shouldPrint, int driverLevel);

        void setSignState(boolean signState,String signPhoto);
        void setInvoiceState(boolean invoiceUploaded, String invoiceUrl,String costAmount);
    }

}
