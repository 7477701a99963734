/*
 * Hosts the three registration steps as fragments in fl_content and keeps a StepView in step with
 * the one on screen. The launch intent supplies cid, phone, password, optional result items and a
 * starting step. Fragments are created lazily per index and are then hidden and shown rather than
 * replaced, so each keeps its state. Fragments move between steps through onStepChanged, since
 * createStep receives this activity. The AuthResult from queryByCid goes to the current fragment
 * when it arrives and to each fragment as it is shown.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evtarix.baseui.bean.AuthResult;
import com.evtarix.baseui.helper.ViewFinder;
import com.evtarix.baseui.widget.StepView;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;

/**
 * 注册步骤
 */
public class RegisterStepActivity extends BaseMvpActivity implements ChangeStepListener {
	private StepView stepView;
	private String phone;
	private String cid;
	private String password;
	/**
	 * There is one slot per step, created in initValues with size 3. A slot stays null until its
	 * step is first shown.
	 */
	private RegisterStepFragment[] fragments;
	/**
	 * The tags are read from a resource array indexed by step, so it needs an entry for each of
	 * the three indexes.
	 */
	private String[] fragmentTags;
	private RegisterStepFragment currentFragment;
	private ArrayList<String> resultItems;
	private AuthResult registerInfo;
	private int currentStep = 0;


	private void showFragment(int index) {
		RegisterStepFragment toShow = fragments[index];
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// currentFragment is null only on the first call in this instance. Any fragments the
		// FragmentManager restored under these tags are removed then, so they cannot sit beside
		// the newly created ones.
		if (currentFragment == null) {
			for (String tag : fragmentTags) {
				Fragment restored = fragmentManager.findFragmentByTag(tag);
				if (restored != null) {
					fragmentTransaction.remove(restored);
				}
			}
		}

		if (toShow == null) {
			toShow = RegisterStepFragment.createStep(index, this, cid, phone, password, resultItems);
			fragments[index] = toShow;
			fragmentTransaction.add(R.id.fl_content, toShow, fragmentTags[index]);
		}

		if (currentFragment != null) {
			fragmentTransaction.hide(currentFragment);
		}
		currentStep = index;
		currentFragment = toShow;
		fragmentTransaction.show(currentFragment);
		// commitAllowingStateLoss lets the switch go through even after the activity state has
		// been saved.
		fragmentTransaction.commitAllowingStateLoss();
		// registerInfo is null until getRegisterInfo succeeds. A fragment shown earlier gets it
		// later through the callback.
		toShow.setRegisterInfo(registerInfo);
	}

	public static void launchWithStep(Context activity, int step, String cid, String phone, String password, ArrayList<String> resultItems) {
		Intent intent = new Intent(activity, RegisterStepActivity.class);
		intent.putExtra("param_cid", cid);
		intent.putExtra("param_phone", phone);
		intent.putExtra("param_password", password);
		intent.putExtra("param_step", step);
		// resultItems may be null, since launch passes null, and initValues reads the list back
		// under the same key.
		intent.putStringArrayListExtra("param_resule_item", resultItems);
		activity.startActivity(intent);
	}

	public static void launch(Context activity, String cid, String phone, String password) {
		launchWithStep(activity, 0, cid, phone, password, null);
	}

	private void getRegisterInfo() {
		BaseApp.getBaseApplication().getApiClient().queryByCid(cid, phone, new ApiResponseCallback(this) {
			@Override
			public void onSuccessResponse(String response) {
				AuthResult registerInfo = FastJsonParser.parseObject(response, AuthResult.class);
				// A null parse result is dropped without a toast. Only a non-zero success value
				// shows the server message.
				if (registerInfo == null) {
					return;
				}
				if (registerInfo.getSuccess() == 0) {
					RegisterStepActivity.this.registerInfo = registerInfo;
					if (currentFragment != null) {
						// Only the visible fragment is updated here. Other fragments receive the
						// stored value when showFragment next shows them.
						currentFragment.setRegisterInfo(RegisterStepActivity.this.registerInfo);
					}
				} else {
					ToastUtils.showToast(registerInfo.getMsg());
				}
			}
		});
	}


	@Override
	protected void initViews4() {
		View rootView = getWindow().getDecorView();
		initViews(rootView);
		initValues(rootView);
	}

	/**
	 * Records where this instance started so that onBackPressed never moves below it.
	 */
	private int initialStep;

	@Override
	protected int getLayoutId() {
		return R.layout.new_activity_register_step;
	}

	public void initValues(View contentView) {
		cid = getIntent().getStringExtra("param_cid");
		phone = getIntent().getStringExtra("param_phone");
		password = getIntent().getStringExtra("param_password");
		resultItems = getIntent().getStringArrayListExtra("param_resule_item");
		fragmentTags = getResources().getStringArray(R.array.new_register_frag_tag);
		fragments = new RegisterStepFragment[3];

		initialStep = getIntent().getIntExtra("param_step", 0);
		// Anything outside 0 to 2 falls back to the first step. For example, a step of 5 or -1
		// opens step 0.
		if (initialStep < 0 || initialStep >= 3) {
			initialStep = 0;
		}
		currentStep = initialStep;
		stepView.setStep(currentStep);
		showFragment(currentStep);
		getRegisterInfo();
	}


	public void initViews(View contentView) {
		stepView = (StepView) ViewFinder.findView(contentView, R.id.sv_step);
	}

	@Override
	public void onStepChanged(boolean next) {
		// The index moves by exactly one, and StepView is advanced or stepped back in the same
		// call so the indicator matches the shown fragment.
		int toShowIndex = currentStep;
		if (next) {
			toShowIndex++;
			stepView.nextStep();
		} else {
			toShowIndex--;
			stepView.previousStep();
		}
		showFragment(toShowIndex);
	}

	@Override
	public void onBackPressed() {
		// Back moves one step down only while above the starting step. For example, launched at
		// step 1 and now at step 2, back shows step 1; a second back closes the activity.
		if (currentStep > 0 && currentStep > initialStep) {
			onStepChanged(false);
		} else {
			super.onBackPressed();
		}
	}
}
