/*
 * Wires the home screen's views into the HomeActivity fields and sends clicks on four of them to
 * its onViewClicked method, then undoes all of that on unbind. The constructor looks up each view
 * by resource id under source and casts it to the field's declared type. It keeps private
 * references to the four clickable views so that unbind can detach their listeners. The target
 * reference is the shared state: unbind nulls every field it set and then clears target, so a
 * second unbind call is rejected.
 */
package com.torretro.dazhongcx.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtarix.utils.ShadowButton;
import com.torretro.dazhongcx.widget.MActionBar;
import com.torretro.dazhongcx.yuez.R;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  /**
   * This is the activity whose fields get filled. unbind sets it to null, and that is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener the constructor attached; the three View
   * fields below serve the same purpose.
   */
  private View imgHomeButtomGrabsettingView;

  private View btnHomeButtomDriverView;

  private View rlAuditStatusView;

  private View llTodayInfoView;

  /**
   * Runs on the UI thread, and source must be a view tree that contains every listed id. The
   * findRequired calls throw if an id is missing, and the quoted text names the field or method in
   * that error.
   */
  @UiThread
  public HomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener, so the raw View can be
    // stored before it is cast.
    View view;
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.m_action_bar, "field 'mActionBar'", MActionBar.class);
    target.tvMoneyToday = Utils.findRequiredViewAsType(source, R.id.tv_money_today, "field 'tvMoneyToday'", TextView.class);
    target.tvOrderToday = Utils.findRequiredViewAsType(source, R.id.tv_order_today, "field 'tvOrderToday'", TextView.class);
    target.tvTodayIncome = Utils.findRequiredViewAsType(source, R.id.tv_today_num_name, "field 'tvTodayIncome'", TextView.class);
    // Looked up as a plain View first because it serves two roles: it is cast into the field and
    // also given a click listener.
    view = Utils.findRequiredView(source, R.id.img_home_buttom_grabsetting, "field 'imgHomeButtomGrabsetting' and method 'onViewClicked'");
    target.imgHomeButtomGrabsetting = Utils.castView(view, R.id.img_home_buttom_grabsetting, "field 'imgHomeButtomGrabsetting'", ImageView.class);
    imgHomeButtomGrabsettingView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one. The View passed on lets
    // the activity tell from its id which of the four views was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_home_buttom_driver, "field 'btnHomeButtomDriver' and method 'onViewClicked'");
    target.btnHomeButtomDriver = Utils.castView(view, R.id.btn_home_buttom_driver, "field 'btnHomeButtomDriver'", ShadowButton.class);
    btnHomeButtomDriverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.orderlist = Utils.findRequiredViewAsType(source, R.id.recyclerview_home_orderlist, "field 'orderlist'", ListView.class);
    target.swipeContainerHome = Utils.findRequiredViewAsType(source, R.id.swipe_container_home, "field 'swipeContainerHome'", SwipeRefreshLayout.class);
    target.ll_main_tipinfo = Utils.findRequiredViewAsType(source, R.id.ll_main_tipinfo, "field 'll_main_tipinfo'", LinearLayout.class);
    target.tv_tiscallpinfo = Utils.findRequiredViewAsType(source, R.id.tv_tiscallpinfo, "field 'tv_tiscallpinfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_audit_status, "field 'rlAuditStatus' and method 'onViewClicked'");
    target.rlAuditStatus = Utils.castView(view, R.id.rl_audit_status, "field 'rlAuditStatus'", RelativeLayout.class);
    rlAuditStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAuditStatusBg = Utils.findRequiredViewAsType(source, R.id.iv_audit_status_bg, "field 'ivAuditStatusBg'", ImageView.class);
    target.tvAuditStatus = Utils.findRequiredViewAsType(source, R.id.tv_audit_status, "field 'tvAuditStatus'", TextView.class);
    target.tvAuditMore = Utils.findRequiredViewAsType(source, R.id.tv_audit_more, "field 'tvAuditMore'", TextView.class);
    // This view has no field on the activity. It is bound only for its click handler, so only the
    // listener reference is kept.
    view = Utils.findRequiredView(source, R.id.ll_today_info, "method 'onViewClicked'");
    llTodayInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Subclasses that override this must call super. target is copied into a local so the fields can
   * still be reached after this.target is cleared at the end.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws before it reaches the listener views,
    // which are null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActionBar = null;
    target.tvMoneyToday = null;
    target.tvOrderToday = null;
    target.tvTodayIncome = null;
    target.imgHomeButtomGrabsetting = null;
    target.btnHomeButtomDriver = null;
    target.mDrawerLayout = null;
    target.orderlist = null;
    target.swipeContainerHome = null;
    target.ll_main_tipinfo = null;
    target.tv_tiscallpinfo = null;
    target.rlAuditStatus = null;
    target.ivAuditStatusBg = null;
    target.tvAuditStatus = null;
    target.tvAuditMore = null;

    // The listeners are removed because the anonymous listeners capture target and would otherwise
    // keep the activity reachable from these views.
    imgHomeButtomGrabsettingView.setOnClickListener(null);
    imgHomeButtomGrabsettingView = null;
    btnHomeButtomDriverView.setOnClickListener(null);
    btnHomeButtomDriverView = null;
    rlAuditStatusView.setOnClickListener(null);
    rlAuditStatusView = null;
    llTodayInfoView.setOnClickListener(null);
    llTodayInfoView = null;

    // Cleared last, because this is the value the null check above relies on.
    this.target = null;
  }
}
