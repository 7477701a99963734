/*
 * MVP contract for the bill list. The presenter loads bills for a BillQuery. The view receives
 * each list or error along with the request id given to loadBills, so it can match each reply to
 * its request.
 */
package com.torretro.dazhongcx.module.wallet.contract;

import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.MvpView;
import com.torretro.dazhongcx.entity.BillListBean;
import com.torretro.dazhongcx.module.wallet.BillQuery;

public interface BillListContract {

    interface BillListView extends MvpView {

        void showLoadError(int requestId, ApiException e);

        void showBills(int requestId, BillListBean bills);
    }

    @SuppressWarnings("unused")
    abstract class BillListPresenter extends BasePresenter<BillListView> {
        abstract public void loadBills(int requestId, BillQuery query);
    }
}
