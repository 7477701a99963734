/*
 * Defines a title bar that sets its title, exposes its back and title views, and handles clicks
 * itself.
 */
package com.evtarix.baseui.manager;

import android.view.View;
import android.widget.TextView;

public interface TitleBar extends View.OnClickListener {
    public void setTitle(String title);
    public void setTitle(int resId);
    public TextView getBackView();
    public TextView getTitleView();
    public void setBackClickListener(View.OnClickListener clickListener);
}
