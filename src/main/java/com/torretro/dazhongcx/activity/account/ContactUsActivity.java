/*
 * Shows the company's contact details from the cached basic data and offers to dial the listed
 * phone number. onCreate binds the views and then scans the basic-data entries whose type is "设置".
 * Four dict names fill four text views, and the phone value is also kept in a field. Tapping the
 * call row opens a confirmation dialog, and its positive button dials that stored number through
 * the UI helper.
 */
package com.torretro.dazhongcx.activity.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.BasicDataEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.yuez.R;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener {

    private final String className = this.getClass().getSimpleName();

    private TextView companyView;
    private TextView addressView;
    private TextView emailView;
    private TextView callView;
    private LinearLayout callLayout;
    /**
     * Set only when the phone entry is found; otherwise it stays null.
     */
    private String phone;

    private void initViews() {
        companyView = (TextView) findViewById(R.id.tv_company);
        addressView = (TextView) findViewById(R.id.tv_address);
        emailView = (TextView) findViewById(R.id.tv_email);
        callView = (TextView) findViewById(R.id.tv_call);
        callLayout = (LinearLayout) findViewById(R.id.ll_contact_call);
    }

    // fills the contact fields from the "设置" entries of the basic data
    private void fillContactInfo() {
        // With no basic data loaded, the method returns and the views keep their layout defaults.
        if (DriverDataManager.getInstance().getBasicDataEntity() == null
                || DriverDataManager.getInstance().getBasicDataEntity().getData() == null) {
            return;
        }
        // Entries of any other type are skipped. When a key appears more than once, the later
        // entry wins because setText and the phone assignment overwrite earlier values; with two
        // phone entries, the last one is both shown and dialed.
        for(int i = 0; i < DriverDataManager.getInstance().getBasicDataEntity().getData().size(); i++){
            if(DriverDataManager.getInstance().getBasicDataEntity().getData().get(i).getDictType().equals("设置")){
                String key = DriverDataManager.getInstance().getBasicDataEntity().getData().get(i).getDictName();
                String value = DriverDataManager.getInstance().getBasicDataEntity().getData().get(i).getDictValue();
                // Dict names other than these four are ignored.
                if(key.equals("公司名称")){
                    companyView.setText(value);
                }else if(key.equals("地址")){
                    addressView.setText(value);
                }else if(key.equals("邮箱")){
                    emailView.setText(value);
                }else if(key.equals("电话")){
                    callView.setText(value);
                    phone = value;
                }
            }
        }
    }

    private void setListeners() {
        callLayout.setOnClickListener(this);
    }

    private void callPhone() {
        BaseApp.getBaseApplication().getUiHelper().callPhone(this, phone);
    }

    /**
     * The dialog is cancelled before the button is acted on, so every button closes it and only
     * the positive one goes on to dial.
     */
    private DialogInterface.OnClickListener callDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ClickLogger.logDialogClick(this, dialog, which);
            if (dialog != null) {
                dialog.cancel();
            }
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    callPhone();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        ClickLogger.logViewClick(v);
        switch (v.getId()) {
            case R.id.ll_contact_call:
                // The message is the contact prefix followed by the stored phone, and
                // callDialogListener handles the button presses.
                BaseApp.getBaseApplication().getUiHelper().showDialog(this, null, getString(R.string.contact_call_is) + phone,
                        getString(R.string.call_right_now), getString(R.string.no), callDialogListener, null);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initViews();
        // Runs after initViews because it writes into the bound text views.
        fillContactInfo();
        setListeners();
    }
}
