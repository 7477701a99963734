/*
 * Base Fragment that inflates the layout from getContentView and runs initViews, initValues and
 * initListeners on the new root before returning it. getView falls back to that kept root so
 * findView works inside the hooks, and a flag reports whether the view exists.
 */
package com.evtarix.baseui.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evtarix.baseui.base.ContentViewProvider;
import com.evtarix.baseui.helper.ViewFinder;

public abstract class BaseFragment extends Fragment implements ContentViewProvider{

    private View rootView;

    private boolean viewCreated = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(getContentView(),container,false);
        this.rootView = view;
        initViews(view);
        initValues(view);
        initListeners(view);

        // Set only after the hooks run, so isViewCreated is false while they execute.
        viewCreated = true;

        return view;
    }

    public void initViews(View root) {
    }

    public void initValues(View root) {
    }
    public void initListeners(View root) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Nullable
    @Override
    public View getView() {
        View root = super.getView();
        // The framework stores the view only after onCreateView returns; the kept root covers
        // calls made from the hooks.
        return root == null ? rootView : root;
    }

    protected boolean isViewCreated() {
        return viewCreated;
    }

    public <T extends View> T findView(@IdRes int id){
        return ViewFinder.findView(getView(), id);
    }

    public Context getContext() {
        return getActivity();
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
