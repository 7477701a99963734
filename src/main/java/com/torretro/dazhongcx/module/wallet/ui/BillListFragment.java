package com.torretro.dazhongcx.module.wallet.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torretro.dazhongcx.entity.BillItemBean;
import com.torretro.dazhongcx.module.wallet.adapter.BillAdapter;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;

/**
 * 账单列表：账单行（item_blance_parent）与展开后的明细行（item_blance_child）。
 */
public class BillListFragment extends Fragment {

    private final BillAdapter adapter = new BillAdapter();

    public BillListFragment() {
        adapter.setOnItemViewTypeMapping(new BillAdapter.ViewTypeMapper<Object>() {
            @Override
            public int getViewType(Object item) {
                return item instanceof BillItemBean ? R.layout.item_blance_parent : R.layout.item_blance_child;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * 首次加载或下拉刷新：替换全部账单。
     */
    public void setBillList(ArrayList bills) {
        adapter.setItems(bills);
    }

    /**
     * 加载更多：追加到末尾。
     */
    public void addBillList(ArrayList bills) {
        adapter.addItems(bills);
    }
}
