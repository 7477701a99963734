/*
 * Shows a tip screen before face collection that the user cannot back out of. The title bar's back
 * view is hidden, its listener is cleared and back presses are ignored. The only way on is the
 * tv_now view, which opens FaceCollectionActivity and closes this screen.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evtarix.baseui.manager.TitleBar;
import com.torretro.dazhongcx.activity.facecollection.FaceCollectionActivity;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.yuez.R;

public class FaceCollectionTipActivity extends BaseMvpActivity {


	public static void start(Context context) {
		Intent intent = new Intent(context, FaceCollectionTipActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initViews4() {
		setupTitleBar();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.new_activity_face_collect_tip;
	}

	private void setupTitleBar() {
		TitleBar titleBar = new DefaultTitleBar(getWindow().getDecorView());
		titleBar.setTitle(R.string.new_face_collect);
		titleBar.setBackClickListener(null);
		titleBar.getBackView().setVisibility(View.INVISIBLE);

		findViewById(R.id.tv_now).setOnClickListener(this::onNowClicked);
	}

	/**
	 * finish() removes this tip from the back stack. Leaving the face collection screen therefore
	 * cannot return here.
	 */
	private void onNowClicked(View v) {
		FaceCollectionActivity.start(this, true);
		finish();
	}

	@Override
	public void onBackPressed() {
		// 禁止返回
	}
}
