// Stand-in for hello_developer (sj.hello_developer.DeveloperPanel): not served.
// The builder collects the panel's items; show() opens DeveloperActivity, which shows them and runs their actions.
package sj.hello_developer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import sj.hello_developer.config.model.ActionItem;
import sj.hello_developer.config.model.SwitchItem;

public class DeveloperPanel {

    /** 正在显示（或将要显示）的面板 */
    static Builder current;

    public static class Builder {
        /** 面板打开时为 DeveloperActivity，关闭后为 null */
        public Activity activity;
        final Context context;
        SwitchItem[] switchItems = new SwitchItem[0];
        ActionItem[] actionItems = new ActionItem[0];
        DeveloperActivity.OnServerUrlListener serverUrlListener;
        String serverHost;
        String detailInfo;
        int icon;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSwitchItems(SwitchItem... items) {
            switchItems = items;
            return this;
        }

        public Builder setActionItems(ActionItem... items) {
            actionItems = items;
            return this;
        }

        public Builder setOnServerUrlListener(DeveloperActivity.OnServerUrlListener listener) {
            serverUrlListener = listener;
            return this;
        }

        public Builder setServerHost(String host) {
            serverHost = host;
            return this;
        }

        public Builder setDetailInfo(String info) {
            detailInfo = info;
            return this;
        }

        public Builder setIcon(int resId) {
            icon = resId;
            return this;
        }

        public void show() {
            current = this;
            Intent intent = new Intent(context, DeveloperActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
