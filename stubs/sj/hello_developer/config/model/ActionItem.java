// Stand-in for hello_developer (sj.hello_developer.config.model.ActionItem): not served. One action row of the panel.
package sj.hello_developer.config.model;

import android.view.View;

public class ActionItem {
    public String title;
    public String summary;
    public View.OnClickListener listener;

    public ActionItem(String title, String summary, View.OnClickListener listener) {
        this.title = title;
        this.summary = summary;
        this.listener = listener;
    }
}
