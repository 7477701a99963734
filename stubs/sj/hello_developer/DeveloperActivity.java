// Stand-in for hello_developer (sj.hello_developer.DeveloperActivity): not served.
// Shows the panel built by DeveloperPanel.Builder (icon, server host input, switches, actions, detail info),
// laid out in code; switches and buttons call the listeners given to the builder.
package sj.hello_developer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import sj.hello_developer.config.model.ActionItem;
import sj.hello_developer.config.model.SwitchItem;

public class DeveloperActivity extends Activity {

    public interface OnServerUrlListener {
        void onServerUrl(String url);
    }

    private DeveloperPanel.Builder panel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        panel = DeveloperPanel.current;
        if (panel == null) {
            finish();
            return;
        }
        panel.activity = this;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (panel.icon != 0) {
            ImageView icon = new ImageView(this);
            icon.setImageResource(panel.icon);
            root.addView(icon);
        }
        // 服务器地址：输入后点击按钮交给 OnServerUrlListener
        final EditText urlInput = new EditText(this);
        urlInput.setText(panel.serverHost);
        root.addView(urlInput);
        Button urlButton = new Button(this);
        urlButton.setText("OK");
        urlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panel.serverUrlListener != null) {
                    panel.serverUrlListener.onServerUrl(urlInput.getText().toString());
                }
            }
        });
        root.addView(urlButton);
        for (SwitchItem item : panel.switchItems) {
            Switch sw = new Switch(this);
            sw.setText(item.title);
            sw.setTag(item.name);
            sw.setChecked(item.checked);
            sw.setOnCheckedChangeListener(item.listener);
            root.addView(sw);
            addText(root, item.summary);
        }
        for (ActionItem item : panel.actionItems) {
            Button button = new Button(this);
            button.setText(item.title);
            button.setOnClickListener(item.listener);
            root.addView(button);
            addText(root, item.summary);
        }
        addText(root, panel.detailInfo);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        setContentView(scrollView);
    }

    private void addText(LinearLayout root, String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        root.addView(textView);
    }

    @Override
    protected void onDestroy() {
        if (panel != null && panel.activity == this) {
            panel.activity = null;
        }
        super.onDestroy();
    }
}
