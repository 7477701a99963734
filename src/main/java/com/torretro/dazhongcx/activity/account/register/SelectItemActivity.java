/*
 * Shows a list of SelectItem values passed in the intent and returns the tapped one to the
 * fragment that started it. start launches it with request code 1. initViews reads the items
 * before initValues builds the adapter from them. onItemClick sets RESULT_OK with
 * items.get(position) under param_select_model, then finishes.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtarix.baseui.bean.SelectItem;
import com.evtarix.baseui.helper.DividerDecoration;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;

public class SelectItemActivity<T extends SelectItem> extends BaseMvpActivity implements BaseQuickAdapter.OnItemClickListener {

    private DefaultTitleBar titleBar;
    private View scrollLine;
    private ArrayList<T> items;

    /**
     * The items must be Parcelable to travel as an extra, and the fragment receives the result in
     * onActivityResult with request code 1.
     */
    public static <T extends SelectItem> void start(Fragment fragment, ArrayList<T> items, String title) {
        Intent intent = new Intent(fragment.getActivity(), SelectItemActivity.class);
        intent.putParcelableArrayListExtra("param_select_model_list", items);
        intent.putExtra("param_title", title);
        fragment.startActivityForResult(intent, 1);
    }


    /**
     * The activity finishes without setResult, so the caller gets RESULT_CANCELED.
     */
    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void initViews4() {
        View contentView = getWindow().getDecorView();
        // The title bar is built before initValues, because initValues sets its title.
        titleBar = new DefaultTitleBar(contentView);
        initViews(contentView);
        initValues(contentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_child_business;
    }

    public void initValues(View contentView) {
        String title = getIntent().getStringExtra("param_title");
        titleBar.setTitle(title);

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this, getResources().getDimensionPixelSize(R.dimen.dp_24)));


        SelectItemAdapter adapter = new SelectItemAdapter<>(R.layout.new_item_business_list_item, items);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The line follows only the latest scroll delta. Any vertical movement shows it,
                // and a callback with dy of 0 hides it again.
                scrollLine.setVisibility(dy != 0 ? View.VISIBLE : View.GONE);
            }
        });

        adapter.setOnItemClickListener(this);
    }

    public void initViews(View contentView) {
        // This must run before initValues, which hands this list to the adapter and indexes it in
        // onItemClick.
        items = getIntent().getParcelableArrayListExtra("param_select_model_list");
        scrollLine = findViewById(R.id.default_scroll_line);
        ((TextView) findViewById(R.id.default_tv_back)).setOnClickListener(this::onBackClicked);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // position indexes the same list the adapter displays, so the returned item is the row the
        // user tapped.
        intent.putExtra("param_select_model", items.get(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
