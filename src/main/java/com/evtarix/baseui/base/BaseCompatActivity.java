/*
 * Base FragmentActivity that sets its layout from getContentView, then passes the window's decor
 * view to three overridable hooks in a fixed order: initViews, then initValues, then
 * initListeners.
 */
package com.evtarix.baseui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;

public abstract class BaseCompatActivity extends FragmentActivity implements ContentViewProvider{


    private SparseArray<View> viewCache = new SparseArray();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resId = getContentView();
        // A result of zero or less skips setContentView, so a subclass can supply its own content
        // view instead.
        if (resId > 0) {
            setContentView(resId);
        }
        // The hooks get the decor view, which contains whatever content view was set above.
        View root = getWindow().getDecorView();
        initViews(root);
        initValues(root);
        initListeners(root);
    }

    public Context getContext() {
        return this;
    }

    public void initViews(View root) {}
    public void initValues(View root) {}
    public void initListeners(View root) {}
}
