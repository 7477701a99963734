/*
 * Binds or unbinds a wallet account, choosing one of two layouts from the boolean extra
 * "isBindWechat". When the extra is true, the unbind form is prefilled with the account from the
 * "wechat" extra and the session phone; otherwise the bind form is shown. Binding sends the
 * entered account number and name with type 2. Unbinding validates every field, signs the password
 * with SignUtil and sends it with the SMS code. Requesting a code starts CountdownThread, which
 * posts messages with what 65536 to apiHandler, and handleMessage shows the remaining seconds on
 * the code button.
 */
package com.torretro.dazhongcx.activity.payment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.BindOnlineEntity;
import com.torretro.dazhongcx.entity.SmsCodeEntity;
import com.torretro.dazhongcx.entity.UnbindOnlineEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.sign.SignUtil;
import com.torretro.dazhongcx.yuez.R;

public class WechatActivity extends BaseActivity implements
		View.OnClickListener {

	// 绑定界面
	private EditText accountNameInput;
	private EditText wechatAccountInput;
	private Button bindButton;

	// 解绑界面
	private EditText phoneInput;
	private EditText smsCodeInput;
	private TextView smsCodeButton;
	private EditText passwordInput;
	private Button unbindButton;

	private ActivityMessageHandler apiHandler;
	/**
	 * True when the account is already bound, which selects the unbind layout.
	 */
	private boolean isUnbind;
	private String wechatAccount;
	private String phoneNumber;
	/**
	 * Null when no countdown is running; each startCountdown replaces it.
	 */
	private CountdownThread countdownThread;

	private final String logTag = getClass().getSimpleName();

	/**
	 * Must run before initViews: it sets isUnbind, which picks the layout, and creates apiHandler,
	 * which CountdownThread posts to.
	 */
	private void checkOrderStatus() {
		isUnbind = getIntent().getBooleanExtra("isBindWechat", false);

		if (isUnbind) {
			wechatAccount = getIntent().getStringExtra("wechat");
		}
		phoneNumber = UserSession.getInstance().getPhone();
		apiHandler = new ActivityMessageHandler(this);
	}

	private void initViews() {
		// Only the chosen layout's views are assigned and the others stay null; bindListeners
		// relies on this.
		if (isUnbind) { // 解绑
			setContentView(R.layout.activity_unbind_wechat);

			wechatAccountInput = (EditText) findViewById(R.id.et_wechat_account);
			wechatAccountInput.setText(wechatAccount);
			// The account and phone fields are read-only, but unbindWechat still validates their
			// contents.
			wechatAccountInput.setEnabled(false);
			wechatAccountInput.setFocusable(false);

			phoneInput = (EditText) findViewById(R.id.et_phone);
			phoneInput.setText(phoneNumber);
			phoneInput.setEnabled(false);
			phoneInput.setFocusable(false);

			smsCodeInput = (EditText) findViewById(R.id.et_sms_code);
			smsCodeButton = (TextView) findViewById(R.id.tv_sms_code);
			passwordInput = (EditText) findViewById(R.id.et_password);
			unbindButton = (Button) findViewById(R.id.btn_unbind);
		} else {
			setContentView(R.layout.activity_bind_wechat);

			accountNameInput = (EditText) findViewById(R.id.et_account_name);
			wechatAccountInput = (EditText) findViewById(R.id.et_wechat_account);
			bindButton = (Button) findViewById(R.id.btn_bind);
		}
	}

	private void bindListeners() {
		// A non-null unbindButton marks the unbind layout, which is the only one with the SMS code
		// button.
		if (unbindButton != null) {
			smsCodeButton.setOnClickListener(this);
			unbindButton.setOnClickListener(this);
		}

		if(bindButton != null) {
		    bindButton.setOnClickListener(this);
        }
	}

 	/**
 	 * cancel sets the counter to 0, so the thread still posts one final message with 0 after its
 	 * current sleep and then exits.
 	 */
 	private void stopCountdown() {
		if (countdownThread != null) {
			countdownThread.cancel();
			countdownThread = null;
		}
	}

	private void startCountdown() {
		countdownThread = new CountdownThread();
		countdownThread.start();
		// reset sets the counter back to 60 after the thread starts, so it counts down from 60.
		countdownThread.reset();
	}

	/**
	 * 绑定微信钱包
	 */
	private void bindWechat() {
		// Checks run in order on trimmed text: account name first, then account number, and the
		// first empty one shows its toast.
		if (TextUtils.isEmpty(accountNameInput.getText().toString().trim())) {
			showToast(getString(R.string.empty_account));
			return;
		} else {
			if (TextUtils.isEmpty(wechatAccountInput.getText().toString()
					.trim())) {
				showToast(getString(R.string.empty_wechat_account));
				return;
			} else {
				String accountNumber = wechatAccountInput.getText().toString()
						.trim();
				String accountName = accountNameInput.getText().toString()
						.trim();
				// Success finishes only this activity; a failure shows the server message and
				// keeps the form.
				BaseApp.getBaseApplication()
						.getApiClient()
						.bindBankAccount(phoneNumber, 2,
								accountNumber, accountName, "微信支付",
								DriverDataManager.getInstance().getCid(),
								new ApiResponseCallback(WechatActivity.this) {

									@Override
									public void onSuccessResponse(
											String response) {
										BindOnlineEntity result = BindOnlineEntity
												.parse(response);
										if (result.getSuccess() == 0) {
											showToast(getString(R.string.wechat_wallet_bind_success));
											BaseApp.getBaseApplication()
													.getAppManager().finishCurrentActivity();
										} else {
											showToast(result.getMsg());
										}
									}
								});
			}
		}
	}

	private void unbindWechat() {
		// Checks run in order on trimmed text. Example: a 10-character phone passes the emptiness
		// check but fails the length-11 check; the SMS code must be exactly 4 characters and the
		// password at least 6.
		if (TextUtils.isEmpty(wechatAccountInput.getText().toString().trim())) {
			showToast(getString(R.string.empty_wechat_account));
			return;
		} else if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
			showToast(getString(R.string.empty_number));
			return;
		} else if (phoneInput.getText().toString().trim().length() != 11) {
			showToast(getString(R.string.please_input_correct_number));
			return;
		} else if (TextUtils.isEmpty(smsCodeInput.getText().toString().trim())) {
			showToast(getString(R.string.empty_sms_code));
			return;
		} else if (smsCodeInput.getText().toString().trim().length() != 4) {
			showToast(getString(R.string.input_4_sms_code));
			return;
		} else if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
			showToast(getString(R.string.empty_password));
			return;
		} else if (passwordInput.getText().toString().trim().length() < 6) {
			showToast(getString(R.string.input_lengthgreater_than6_password));
			return;
		} else {
			String number = phoneInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			String smsCode = smsCodeInput.getText().toString().trim();
			// The password is passed through SignUtil.signWithOptionalKey with true, not sent as
			// typed.
			BaseApp.getBaseApplication()
					.getApiClient()
					.unbindOnlineAccount(number, 
							SignUtil.signWithOptionalKey(password, true),
							smsCode, 2, DriverDataManager
									.getInstance().getCid(),
							new ApiResponseCallback(WechatActivity.this) {

								@Override
								public void onSuccessResponse(String response) {
									UnbindOnlineEntity result = UnbindOnlineEntity
											.parse(response);
									if (result.getSuccess() == 0) {
										showToast(getString(R.string.wechat_wallet_unbind_success));
										BaseApp.getBaseApplication().getAppManager().finishCurrentActivity();
									} else {
										showToast(result.getMsg());
									}
								}
							});
		}
	}

	/**
	 * 请求验证码
	 */
	private void requestSmsCode() {
		// The code is requested for the session phone, which is the same value shown read-only in
		// phoneInput.
		BaseApp.getBaseApplication().getApiClient()
				.queryByPhone(phoneNumber, new ApiResponseCallback(this) {

					@Override
					public void onSuccessResponse(String response) {
						SmsCodeEntity result = SmsCodeEntity.parse(response);
						if (result.getSuccess() == 0) {
							
							// The button stays disabled until a countdown message with 0 arrives
							// in handleMessage.
							smsCodeButton.setEnabled(false);
							smsCodeButton.setBackgroundResource(R.drawable.shape_verifycodebtn_round_gray); 
							startCountdown();
						} else {
							showToast(result.getMsg());
						}
					}
				});
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Logger.log(logTag, "ApiAsyncIDs = " + msg.what);

		if (msg.obj instanceof BaseEntity) {
			BaseEntity apiResponse = (BaseEntity) msg.obj;
		}

		// 倒计时更新
		if (msg.what == 65536) {
			if (msg.obj.toString().equals("0")) {
				smsCodeButton.setEnabled(true);
				smsCodeButton.setBackgroundResource(R.drawable.shape_verifycodebtn_round_blue);
				smsCodeButton.setText(getString(R.string.retrieve));
			} else {
				smsCodeButton.setText(msg.obj.toString());
			}
		}
	}

	@Override
	public void onClick(View view) {
		ClickLogger.onViewClick(view);
		switch (view.getId()) {
		case R.id.tv_sms_code:
			requestSmsCode();
			break;
		case R.id.btn_unbind:
			unbindWechat();
			break;
		case R.id.btn_bind:
			bindWechat();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		checkOrderStatus();
		initViews();
		bindListeners();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		stopCountdown();
		apiHandler.removeCallbacksAndMessages(null);
	}

	class CountdownThread extends Thread {

		/**
		 * volatile so cancel and reset, called on the UI thread, are seen by the loop in run.
		 */
		private volatile int remainingSeconds = 60;

		public void cancel() {
			remainingSeconds = 0;
		}

		public void reset() {
			remainingSeconds = 60;
		}

		@Override
		public void run() {
			// Posts the count and then decrements it: starting at 60 it posts 60, 59, ... 0, which
			// is 61 messages about a second apart, and stops once the counter reaches -1.
			while (remainingSeconds >= 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					apiHandler.obtainMessage(65536, remainingSeconds).sendToTarget();
					remainingSeconds--;
				}
			}
		}
	}
}
