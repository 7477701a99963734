/*
 * Runs the driver login as a chain of asynchronous requests: a login call with the signed password
 * and device id, then driver info, basic data, the grab-order setting and finally login notices.
 * Each step starts the next one only from inside its callback and only when the response code is
 * 0, storing each response in DriverDataManager and copying session values into UserSession along
 * the way. In the driver info, basic data and grab setting steps, a non-zero code shows the server
 * message and reports state 1 to the LoginCallback. Reaching the notices reports state 0. Callers
 * build one LoginManager with a context and callback and call login.
 */
package com.torretro.dazhongcx.api.login;

import android.content.Context;
import android.widget.Toast;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.basebusiness.session.PreferenceStore;
import com.evtarix.basebusiness.session.UserSession;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.util.DeviceIdUtils;
import com.torretro.dazhongcx.activity.account.ActiveActivity;
import com.torretro.dazhongcx.api.requestbody.BasicDataRequestBody;
import com.torretro.dazhongcx.api.requestbody.DriverInfoRequestBody;
import com.torretro.dazhongcx.api.requestbody.GrabSettingRequestBody;
import com.torretro.dazhongcx.api.requestbody.baseRequest.RequestBodyBuilder;
import com.torretro.dazhongcx.api.service.AvoidDuplicateLoginApi;
import com.torretro.dazhongcx.api.service.BasicDataApi;
import com.torretro.dazhongcx.api.service.DriverInfoApi;
import com.torretro.dazhongcx.api.service.GrabSettingApi;
import com.torretro.dazhongcx.api.service.LoginNoticeApi;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.AvoidDuplicateLoginEntity;
import com.torretro.dazhongcx.entity.BasicDataEntity;
import com.torretro.dazhongcx.entity.DriverInfoEntity;
import com.torretro.dazhongcx.entity.GrabSettingEntity;
import com.torretro.dazhongcx.entity.NoticeDialogEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.push.NoticeDialogManager;
import com.torretro.dazhongcx.utils.sign.SignUtil;

public class LoginManager
{
	/**
	 * Receives the login outcome: a BaseEntity from createResponse with state 0 (chain finished),
	 * 1 (failed) or -1 (API error with message retry), or the login response itself when its
	 * register step is above 0.
	 */
	public interface LoginCallback
	{
		void onLoginResponse(BaseEntity response);
	}

	private LoginCallback loginCallback;
	/**
	 * Passed to every response callback, used to show the loading dialog and to start
	 * ActiveActivity; toasts use the application context instead.
	 */
	private Context context;
	public LoginManager(Context context, LoginCallback loginCallback)
	{
		this.context = context;
		this.loginCallback = loginCallback;
	}

	/**
	 * Builds a BaseEntity whose success code is the given state. States 0 and -1 also go through
	 * setMsg, while state 1 and any other value return with only the success code set; for example
	 * createResponse(1) yields success 1 with no message set here.
	 */
	private BaseEntity createResponse(int state)
	{
		BaseEntity response = new BaseEntity();
		String msg = "";

		response.setSuccess(state);
		switch (state)
		{
		case 0:
			msg = "";
			break;
		case 1:
			return response;
		case -1:
			msg = "";
			break;
		default:
			return response;
		}
		response.setMsg(msg);
		return response;
	}

	/**
	 * Scans the basic data list for entries of type H5_LINK named withdrawal_progress and stores
	 * their value as the withdrawal progress link in UserSession; each match overwrites the
	 * previous one, so the last wins. A null list leaves the session unchanged.
	 */
	private void saveBasicData(BasicDataEntity basicDataEntity)
	{
		if (basicDataEntity.getData() != null)
		{
			for (int i = 0; i < basicDataEntity.getData().size(); i++)
			{
				BasicDataEntity.DataEntity entity = basicDataEntity.getData().get(i);
				if (entity.getDictType().equals("H5_LINK"))
				{
					String dictName = entity.getDictName();
					String dictValue = entity.getDictValue();
					if (dictName.equals("withdrawal_progress"))
					{
						UserSession.getInstance().setWithDrawalProcessLink(dictValue);
					}
				}
			}
		}
	}

	/**
	 * 获取 司机信息
	 *
	 * @param phone 	电话
	 * @param cid
	 */
	private void requestDriverInfo(String phone, int cid)
	{
		// Copied to a final local so the anonymous callback can hand it to the basic data request.
		final String finalPhone = phone;
		DriverInfoRequestBody body = new DriverInfoRequestBody(phone, cid);
		new DriverInfoApi().submitDriverInfo(body, new BaseResponseCallback<DriverInfoEntity>(context, false)
		{
			@Override
			public void onData(DriverInfoEntity response)
			{
				// The city id for the next step is read from the login entity stored by doLogin,
				// so this request must follow a successful login step.
				if (response.getSuccess() == 0)
				{
					DriverDataManager.getInstance().setDriverInfoEntity(response);

					// 基础数据
					requestBasicData(finalPhone, DriverDataManager.getInstance().getLoginEntity().getCityId());
				}
				else
				{
					showToast(response.getMsg());
					loginCallback.onLoginResponse(createResponse(1));
				}
			}
		});
	}

	/**
	 * Last step of the chain: stores the notices and reports state 0, the only place a completed
	 * login is reported. The response code is not checked here.
	 */
	private void loadNotices(String phone)
	{
		new LoginNoticeApi().getLoginNotice(phone, new BaseResponseCallback<NoticeDialogEntity>(context, false)
		{
			@Override
			protected void onData(NoticeDialogEntity obj)
			{
				NoticeDialogManager.getInstance().setNotices(obj.getData());
				loginCallback.onLoginResponse(createResponse(0));
			}
		});
	}

	/**
	 * 获取 基础数据
	 *
	 * @param phone 	电话
	 * @param cityId 	司机城市id
	 */
	private void requestBasicData(String phone, int cityId)
	{
		final String finalPhone = phone;
		BasicDataRequestBody body = new BasicDataRequestBody(cityId);
		new BasicDataApi().fetchBasicData(body, new BaseResponseCallback<BasicDataEntity>(context, false)
		{
			@Override
			public void onData(BasicDataEntity response)
			{
				// Saves the whole response, extracts the withdrawal link, then requests the grab
				// setting with the cid held by DriverDataManager.
				if (response.getSuccess() == 0)
				{
					DriverDataManager.getInstance().setBasicDataEntity(response);
					saveBasicData(response);

					// 抢单开关
					requestGrabSetting(finalPhone, DriverDataManager.getInstance().getCid());
				}
				else
				{
					showToast(response.getMsg());
					loginCallback.onLoginResponse(createResponse(1));
				}
			}
		});
	}

	private void doLogin(String phone, String psaaword)
	{
		// The phone goes into the session before the request is sent, so it is kept even when
		// login fails; it is written again on success.
		UserSession.getInstance().setPhone(phone);
		final String loginPhone = phone;
		final String loginPassword = psaaword;
		// The server receives the password in the form returned by SignUtil, while the plain
		// password is what the session stores on success.
		String signWord = SignUtil.signWithOptionalKey(psaaword, true);
		new AvoidDuplicateLoginApi().avoidDuplicateLogin(new RequestBodyBuilder()
				.putParams("phone", phone)
				.putParams("password", signWord)
				.putParams("imei", DeviceIdUtils.getDeviceId())
				.build(), new BaseResponseCallback<AvoidDuplicateLoginEntity>(context)
		{
			@Override
			protected void onData(AvoidDuplicateLoginEntity obj)
			{
				if (obj.getSuccess() == 0)
				{
					UserSession.getInstance().setPhone(loginPhone);
					UserSession.getInstance().setPassword(loginPassword);
					// A register step above 0 hands the raw login response to the callback and
					// stops the chain, so no token, cid or city id is stored.
					if (obj.getRegisterStep() > 0)
					{
						loginCallback.onLoginResponse(obj);
					}
					else
					{

						// Otherwise the token, cid and city id are copied into the session; the
						// driver info request below reads the cid back from there.
						DriverDataManager.getInstance().setLoginEntity(obj);
						if (obj != null)
						{
							UserSession.getInstance().setToken(obj.getToken());
							UserSession.getInstance().setCid(obj.getCid());
							UserSession.getInstance().setCityId(obj.getCityId());
						}
						// Set before the remaining steps finish, and nothing in this class resets
						// it when a later step reports state 1.
						PreferenceStore.getInstance().putBoolean("isLogin", true);

						// 司机信息
						requestDriverInfo(loginPhone, UserSession.getInstance().getCid());
					}
				}
				else if (obj.getSuccess() == 2)
				{
					// Code 2 dismisses the loading dialog, shows the message and opens
					// ActiveActivity without calling the login callback.
					LoadingDialog.getInstance().dismiss();
					showToast(obj.getMsg());
					BaseApp.getBaseApplication().getUiHelper().startActivity(context, ActiveActivity.class);
				}
				else
				{
					// Any other code clears the app's shared preferences before reporting state 1.
					BaseApp.getBaseApplication().getSharePreferencesManager().clear(BaseApp.getApplicationContext());
					showToast(obj.getMsg());
					loginCallback.onLoginResponse(createResponse(1));
				}
			}

			@Override
			protected void onApiError(ApiException obj)
			{
				// An API error whose message is exactly retry is reported as state -1; every other
				// API error as state 1.
				if ("retry".equals(obj.getMessage()))
				{
					loginCallback.onLoginResponse(createResponse(-1));
				}
				else
				{
					loginCallback.onLoginResponse(createResponse(1));
				}
			}
		});
	}

	/**
	 * 获取 抢单开关
	 *
	 * @param phone 	电话
	 * @param cid
	 */
	private void requestGrabSetting(String phone, int cid)
	{
		// The loading dialog is shown for the grab setting request and stays up through the
		// notices request that follows on success.
		LoadingDialog.getInstance().show(context, false);
		final String finalPhone = phone;
		GrabSettingRequestBody body = new GrabSettingRequestBody(phone, cid);
		new GrabSettingApi().saveGrabSetting(body, new BaseResponseCallback<GrabSettingEntity>(context, false)
		{
			@Override
			public void onData(GrabSettingEntity response)
			{
				if (response.getSuccess() == 0)
				{
					// Code 0 starts the notices request, which ends the chain with state 0, and
					// stores the grab setting.
					loadNotices(finalPhone);
					DriverDataManager.getInstance().setGrabSettingEntity(response);
				}
				else
				{
					showToast(response.getMsg());
					loginCallback.onLoginResponse(createResponse(1));
				}
			}
		});
	}

	protected void showToast(String text)
	{
		// Uses the application context, so the toast does not depend on the context this manager
		// was given; protected, so subclasses can replace it.
		Toast.makeText(BaseApp.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}


	/**
	 * 1.异常防重登录
	 * 2.获取司机信息
	 * 3.获取基础数据
	 * 4.获取抢单开关
	 * 5.获取公告
	 * @param phone
	 * @param password
	 */
	public void login(String phone, String password)
	{
		// Returns at once; the result arrives later through the LoginCallback.
		doLogin(phone, password);
	}

}
