/*
 * Gates entry to the developer panel behind a stored flag and a typed check. If the dev-mode value
 * stored in DeveloperConfig already reads "1", the panel opens at once and the activity finishes.
 * Otherwise a non-cancelable dialog with a text field asks for input. If the text matches the
 * expected value, a second dialog follows, and its YES stores "1", shows the panel and finishes.
 * Both NO buttons finish the activity; a non-matching YES only closes the dialog.
 */
package com.torretro.dazhongcx.app.develop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.evtarix.core.log.ClickLogger;
import sj.hello_developer.config.DeveloperConfig;

public class DeveloperCheckActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports the creation to the click logger before the platform's own setup runs.
        ClickLogger.onActivityCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // Developer mode was unlocked earlier, so the prompt is skipped; return stops the dialog
        // from being built for an activity that is already finishing.
        if ("1".equals(DeveloperConfig.getInstance().getValue(this, DeveloperHelper.devModeKey))) {
            DeveloperHelper.showDeveloperPanel(this);
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        // Not cancelable, so back or an outside touch cannot close the prompt; it can only end
        // through one of its two buttons.
        builder.setCancelable(false);
        builder.setView(editText);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClickLogger.onDialogClick(this, dialog, which);
                String str = editText.getText().toString();
                // The keyboard is hidden through the EditText's window token before any follow-up
                // dialog is shown.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                // Only input equal to this fixed string continues; any other text lets the dialog
                // close with no further action, and the activity stays open.
                if (str.equals("")) {
                    new AlertDialog.Builder(DeveloperCheckActivity.this).setTitle("Dev").setMessage("OPEN DEV?")
                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ClickLogger.onDialogClick(this, dialog, which);
                                    // Persisting "1" is what makes the check in onCreate skip the
                                    // prompt on later launches.
                                    DeveloperConfig.getInstance().putValue(DeveloperCheckActivity.this, DeveloperHelper.devModeKey, "1");
                                    Toast.makeText(DeveloperCheckActivity.this, "Developer mode has opened ", Toast.LENGTH_LONG).show();
                                    DeveloperHelper.showDeveloperPanel(DeveloperCheckActivity.this);
                                    finish();
                                }
                            }).setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClickLogger.onDialogClick(this, dialog, which);
                            finish();
                        }
                    }).show();
                }
            }
        }).setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClickLogger.onDialogClick(this, dialog, which);
                finish();
            }
        }).show();
    }
}
