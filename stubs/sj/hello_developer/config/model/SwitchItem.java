// Stand-in for hello_developer (sj.hello_developer.config.model.SwitchItem): not served. One switch row of the panel.
package sj.hello_developer.config.model;

import android.widget.CompoundButton;

public class SwitchItem {
    public String name;
    public String title;
    public String summary;
    public boolean checked;
    public CompoundButton.OnCheckedChangeListener listener;
}
