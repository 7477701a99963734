/*
 * Shows the reward confirmation screen and lets the user close it. onCreate inflates the layout,
 * then reads the amount from the launching intent, binds the views and starts the animations, in
 * that order. readRewardMoney must run before bindViews, because bindViews writes the stored
 * amount into the text view. bindViews must run before startAnimations, because each animation is
 * attached to a bound view field.
 */
package com.evtarix.driver.contextDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtarix.basebusiness.BaseBusinessResources;

/**
 * 打赏成功后,打开本界面;
 * 1,获取传递过来的数据;
 * 2,根据指定数据设置数据;
 * 3,关闭本界面;
 */

public class RewardCommonActivity extends Activity {

    private TextView rewardMoneyView;
    private ImageView moneyImage;
    private ImageView pigImage;
    private Button closeButton;

    private String rewardMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BaseBusinessResources.LayoutRes.dialog_context_reward);
        readRewardMoney();
        bindViews();
        startAnimations();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 获取从上一个界面传递来的赏金
    private void readRewardMoney() {
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        // The key "rewardMoney" must match the extra name RewardLauncher puts on the intent, or
        // the amount shown is "+null".
        rewardMoney = data.getString("rewardMoney");
    }

    private void bindViews() {
        // All four IDs must exist in dialog_context_reward, since every looked-up view is used
        // unchecked just below.
        rewardMoneyView = (TextView) findViewById(BaseBusinessResources.IdRes.tv_reward_money);
        moneyImage = (ImageView) findViewById(BaseBusinessResources.IdRes.iv_reward_money);
        pigImage = (ImageView) findViewById(BaseBusinessResources.IdRes.iv_reward_pig);
        closeButton = (Button) findViewById(BaseBusinessResources.IdRes.bt_iKnow);

        // 为按钮设置点击监听器
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the screen is the only action offered; nothing is returned to the
                // caller.
                finish();
            }
        });

        // 设置赏金
        rewardMoneyView.setText("+"+ rewardMoney);
    }

    // 开始动画
    private void startAnimations(){

        // 文字提示动画
        Animation rewardTextAnimation =
                AnimationUtils.loadAnimation(RewardCommonActivity.this ,BaseBusinessResources.AnimRes.animation_reward_text);
        rewardTextAnimation.setFillAfter(true);// 保持最终状态
        // setAnimation schedules the animation to run on the view's next draw, rather than
        // starting it immediately as startAnimation would.
        rewardMoneyView.setAnimation(rewardTextAnimation);

        // 小猪图标动画
        Animation pigAnimation =
                AnimationUtils.loadAnimation(RewardCommonActivity.this ,
                        BaseBusinessResources.AnimRes.animation_reward_pig);
        pigImage.setAnimation(pigAnimation);

        // 金币动画
        Animation moneyAnimation =
                AnimationUtils.loadAnimation(RewardCommonActivity.this ,
                        BaseBusinessResources.AnimRes.animation_reward_money);
        // This animation has no fill-after, so the coin would snap back to its start position when
        // it ends; the listener below hides it instead.
        moneyImage.setAnimation(moneyAnimation);

        // 动画结束后隐藏金币
        moneyAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE also removes the coin from layout, so it does not reappear once the
                // animation ends.
                moneyImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


}
