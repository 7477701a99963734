/*
 * Builds and shows the developer panel and handles the environment switch it offers.
 * showDeveloperPanel fills three toggles bound to stored config keys, seven action entries and a
 * server-URL listener. Every action and the URL listener route to confirmLogout, which asks for
 * confirmation and calls the API. On success it wipes preferences, the cached list and open
 * activities, saves the host and returns to login. getDetailInfo joins diagnostic values for
 * display in the panel. The static keys are shared with DeveloperCheckActivity, which reads
 * devModeKey.
 */
package com.torretro.dazhongcx.app.develop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.ixdevan.Config;
import com.ixdevan.SdkConfig;
import com.ixdevan.module.business.config.ServerConfig;
import com.ixdevan.util.AndroidUtils;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.HostConfig;
import com.torretro.dazhongcx.yuez.R;

import sj.hello_developer.DeveloperActivity;
import sj.hello_developer.DeveloperPanel;
import sj.hello_developer.config.DeveloperConfig;
import sj.hello_developer.config.model.ActionItem;
import sj.hello_developer.config.model.SwitchItem;

public class DeveloperHelper {

    /**
     * Key under which DeveloperCheckActivity stores "1" once developer mode is unlocked, and which
     * it checks on later launches.
     */
    public static String devModeKey = "";

    /**
     * Key under which confirmLogout stores a non-empty server URL chosen in the panel.
     */
    public static String urlKey = "URL";

    public static String defaultKey = "";

    /**
     * Config key read and written by the first switch item of the panel.
     */
    public static String logKey = "LOG";

    public static String mockKey = "";

    public static String stethoKey = "";



    /**
     * Each switch's initial state is read from DeveloperConfig when the panel is built, and its
     * listener writes back on every toggle, so stored values carry over to the next opening. The
     * builder is final so the click listeners can hand it to confirmLogout, which needs its
     * activity.
     */
    public static void showDeveloperPanel(final Context context) {
        final DeveloperPanel.Builder panel = new DeveloperPanel.Builder(context);

        SwitchItem logItem = new SwitchItem();
        logItem.name = logKey;
        logItem.title = "";
        logItem.summary = "";
        logItem.checked = "".equals(DeveloperConfig.getInstance().getValue(context, logKey));
        logItem.listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ClickLogger.onCheckedChanged(this, buttonView, isChecked);
                DeveloperConfig.getInstance().putValue(context, logKey, isChecked ? "" : "");
            }
        };
        SwitchItem mockItem = new SwitchItem();
        mockItem.name = mockKey;
        mockItem.title = "";
        mockItem.summary = "";
        mockItem.checked = "".equals(DeveloperConfig.getInstance().getValue(context, mockKey));
        mockItem.listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ClickLogger.onCheckedChanged(this, buttonView, isChecked);
                DeveloperConfig.getInstance().putValue(context, mockKey, isChecked ? "" : "");
            }
        };
        SwitchItem stethoItem = new SwitchItem();
        stethoItem.name = stethoKey;
        stethoItem.title = "";
        stethoItem.summary = "";
        stethoItem.checked = "".equals(DeveloperConfig.getInstance().getValue(context, stethoKey));
        stethoItem.listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ClickLogger.onCheckedChanged(this, buttonView, isChecked);
                DeveloperConfig.getInstance().putValue(context, stethoKey, isChecked ? "" : "");
            }
        };

        //action info
        ActionItem test = new ActionItem(
                "",
                "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.onViewClick(v);
                // Every action item calls confirmLogout with fixed strings, so choosing any one of
                // them goes through the same confirm, logout and relogin sequence.
                DeveloperHelper.confirmLogout(panel, "", "");
            }
        });
        ActionItem product = new ActionItem(
                "",
                "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.onViewClick(v);
                DeveloperHelper.confirmLogout(panel, "", "");
            }
        });
        ActionItem rc = new ActionItem(
                "",
                "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.onViewClick(v);
                DeveloperHelper.confirmLogout(panel, "", "");
            }
        });
        ActionItem pre = new ActionItem(
                "",
                "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.onViewClick(v);
                DeveloperHelper.confirmLogout(panel, "", "");
            }
        });
        ActionItem test_newcarpool = new ActionItem(
                "",
                "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.onViewClick(v);
                DeveloperHelper.confirmLogout(panel, "", "");
            }
        });
        ActionItem product_newcarpool = new ActionItem(
                "",
                "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.onViewClick(v);
                DeveloperHelper.confirmLogout(panel, "", "");
            }
        });
        ActionItem pre_newcarpool = new ActionItem(
                "",  "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickLogger.onViewClick(v);
                        DeveloperHelper.confirmLogout(panel, "", "");
                    }
                });
        // Switches and actions are passed in this order. The URL listener forwards the typed URL
        // as the url argument, so on success it is both stored and made the live host.
        panel
                .setSwitchItems(logItem, mockItem, stethoItem)
                .setActionItems(test, product, rc, pre, test_newcarpool, product_newcarpool, pre_newcarpool)
                .setOnServerUrlListener(new DeveloperActivity.OnServerUrlListener() {
                    @Override
                    public void onServerUrl(String s) {
                        DeveloperHelper.confirmLogout(panel,  s, "");
                    }
                })
                .setServerHost(HostConfig.getServerHost())
                .setDetailInfo(getDetailInfo())
                .setIcon(R.drawable.icon)
                .show();
    }

    /**
     * Nothing happens when the panel has no activity, since the dialog needs an activity window.
     * On YES it shows a loading dialog and calls queryBusinessType with the session phone and the
     * push cid. Only the success callback runs the cleanup, so a failed request leaves data,
     * activities and host unchanged.
     */
    public static void confirmLogout(final DeveloperPanel.Builder panel, final String url, final String defaultUrl) {
        if (null != panel.activity) {
            new AlertDialog.Builder(panel.activity)
                    .setTitle("")
                    .setMessage("")
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClickLogger.onDialogClick(this, dialog, which);
                            // The phone is read at click time, before the session data is cleared
                            // in the success callback.
                            String phone = UserSession.getInstance().getPhone();
                            LoadingDialog.getInstance().showWithMessage(panel.activity, BaseApp.getApplicationContext().getString(R.string.logouting_please_wait), false);
                            //logout
                            BaseApp.getBaseApplication().getApiClient()
                                    .queryBusinessType(phone, 1, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(panel.activity) {
                                        @Override
                                        public void onSuccessResponse(String response) {
                                            //clear data
                                            BaseApp.getBaseApplication().getSharePreferencesManager().clear(panel.activity);
                                            // Preferences and the cached list are cleared, and all
                                            // activities finished, before the host changes and
                                            // login starts, so no screen keeps running with old
                                            // data.
                                            BaseApp.getBaseApplication().clearRealBookList();
                                            //clear activities
                                            BaseApp.getBaseApplication().getAppManager().finishAllActivities();
                                            //change url
                                            HostConfig.saveServerHost(defaultUrl);
                                            // defaultUrl is saved to HostConfig on every success.
                                            // url is applied only when non-empty: it goes both to
                                            // urlKey in DeveloperConfig and to ServerConfig,
                                            // changing the saved and the live host. For example, a
                                            // URL typed into the panel arrives here as url and
                                            // takes both paths.
                                            if (!TextUtils.isEmpty(url)) {
                                                DeveloperConfig.getInstance().putValue(panel.activity, urlKey, url);
                                                ServerConfig.setServerHost(url);
                                            }
                                            //return to login
                                            BaseApp.getBaseApplication().getAppManager().goToLogin(BaseApp.getApplicationContext());
                                        }
                                    });
                        }
                    })
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only logs the click; the dialog dismisses itself by default.
                            ClickLogger.onDialogClick(this, dialog, which);
                        }
                    })
                    .show();
        }
    }

    /**
     * Reads one entry from a named SharedPreferences file through getAll and casts it to String. A
     * missing entry yields null. If the read or the cast throws, the trace is printed and the
     * initial value is returned.
     */
    public static String readPrefsValue(Context context) {
        String ret = "";
        try {
            ret = (String) context.getSharedPreferences("", 0).getAll().get("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Concatenates without separators: the preference value, channel, push device id, session
     * token, beta flag and debug flag. Null pieces appear as "null" and the booleans as "true" or
     * "false". It runs once per panel build, so the text is a snapshot.
     */
    public static String getDetailInfo() {
        String info = "";
        info += readPrefsValue(BaseApp.getApplicationContext());
        info += AndroidUtils.getChannel();
        info += SdkConfig.getAliPushDeviceId();
        info += UserSession.getInstance().getToken();
        info += Config.isBetaBuild();
        info += Config.isDebugMode();
        return info;
    }

}
