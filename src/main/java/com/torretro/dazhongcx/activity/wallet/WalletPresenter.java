/*
 * Fetches the driver's wallet summary and turns it into calls on a WalletContract.WalletView.
 * loadBalance sends the token and the DriverDataManager client id through the app's API client and
 * parses the reply into a CheckBalanceEntity. On success it feeds the view the balance, bank info
 * with an icon from getBankIcon, the Alipay account, the tips link and a ButtonState from
 * buildButtonState. getView() is called without a check, so a view must be attached both when
 * loadBalance starts and when the callback arrives.
 */
package com.torretro.dazhongcx.activity.wallet;

import android.content.Context;

import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.CheckBalanceEntity;
import com.torretro.dazhongcx.module.base.presenter.BasePresenter;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.yuez.R;

public class WalletPresenter extends BasePresenter<WalletContract.WalletView> {
  private Context context;

  public WalletPresenter(Context context) {
    this.context = context;
  }

  // Maps the bank's clearing number to its icon; 0 if no icon is known.
  private int getBankIcon(CheckBalanceEntity.BankAccountInfo bankAccountInfo) {
    if (bankAccountInfo == null) {
      return 0;
    } else {
      // Each listed number is compared in turn by exact string equality, so the account's bank
      // number must be non-null; any other number falls through to 0.
      if (bankAccountInfo.getBankNumber().equals("102100099996")) {
        return R.drawable.icon_bank_gongshang;
      } else if (bankAccountInfo.getBankNumber().equals("105100000017")) {
        return R.drawable.icon_bank_jianhang;
      } else if (bankAccountInfo.getBankNumber().equals("103100000026")) {
        return R.drawable.icon_bank_nongye;
      } else if (bankAccountInfo.getBankNumber().equals("104100000004")) {
        return R.drawable.icon_bank_zhongguo;
      } else if (bankAccountInfo.getBankNumber().equals("301290000007")) {
        return R.drawable.icon_bank_jiaotong;
      } else if (bankAccountInfo.getBankNumber().equals("302100011000")) {
        return R.drawable.icon_bank_zhongxin;
      } else if (bankAccountInfo.getBankNumber().equals("310290000013")) {
        return R.drawable.icon_bank_pufa;
      } else if (bankAccountInfo.getBankNumber().equals("308584000013")) {
        return R.drawable.icon_bank_zhao;
      } else if (bankAccountInfo.getBankNumber().equals("305100000013")) {
        return R.drawable.icon_bank_minsheng;
      } else if (bankAccountInfo.getBankNumber().equals("307584007998")) {
        return R.drawable.icon_bank_pingan;
      } else if (bankAccountInfo.getBankNumber().equals("304100040000")) {
        return R.drawable.icon_bank_huaxia;
      }
      return 0;
    }
  }

  /**
   * The checks run in a fixed order and the first match wins: no bank account, then a withdrawal
   * note present, then canWithdrawal not equal to 1. Only when all three pass is the button
   * clickable, with no toast message and the default duration.
   */
  private ButtonState buildButtonState(CheckBalanceEntity checkBalanceEntity) {
    ButtonState buttonState = new ButtonState();
    if (checkBalanceEntity.getBankAccountInfo() == null) {
      buttonState.setClickable(false);
      buttonState.setToastMsg(context.getString(R.string.bind_card_first));
      return buttonState;
    }
    if (checkBalanceEntity.getWithdrawalNote() == null) {
      if (checkBalanceEntity.getCanWithdrawal() != 1) {
        buttonState.setClickable(false);
        // The withdraw_day format string receives getWithdrawalDay(), and only this case raises
        // the duration from 2000 to 3000.
        buttonState.setToastMsg(String.format(context.getString(R.string.withdraw_day), checkBalanceEntity.getWithdrawalDay()));
        buttonState.setDuration(3000);
        return buttonState;
      } else {
        buttonState.setClickable(true);
      }
    } else {
      buttonState.setClickable(false);
      buttonState.setToastMsg(context.getString(R.string.card_number_error));
      return buttonState;
    }
    return buttonState;
  }

  /**
   * Keeps the two characters before 银行 plus 银行 itself, followed by the last four characters of
   * number. Example: name 中国工商银行 gives index 4 and substring(2, 6) = 工商银行, and number
   * 6222000011112222 then gives 工商银行(尾号2222). If 银行 is missing (index -1) or sits at position 0 or
   * 1, or if number is shorter than four characters, name is returned unchanged.
   */
  public String maskBankName(String name, String number) {
    int index = name.indexOf("银行");
    if (index >= 2 && number.length() >= 4) {
      return name.substring(index - 2, index + 2) + "(尾号" + number.substring(number.length() - 4, number.length()) + ")";
    } else {
      return name;
    }
  }

  public void loadBalance(String token) {
    // hideLoading is called for every response and on error. When getSuccess is not 0, nothing else
    // on the screen is updated.
    getView().showLoading();
    BaseApp.getBaseApplication().getApiClient().queryPhoneSummary(token, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(context) {
      @Override
      public void onSuccessResponse(String t) {
        CheckBalanceEntity checkBalanceEntity = CheckBalanceEntity.parse(t);
        // A success code of 0 means the reply carries usable data; the button state is built last,
        // from the same parsed entity.
        if (checkBalanceEntity.getSuccess() == 0) {
          double money = checkBalanceEntity.getMoney();
          double freezeMoney = checkBalanceEntity.getFreezeMoney();
          String aliPay = checkBalanceEntity.getAliPay();
          checkBalanceEntity.getWxPay();
          CheckBalanceEntity.BankAccountInfo bankAccountInfo = checkBalanceEntity.getBankAccountInfo();
          getView().showBalance(money, freezeMoney);
          // The withdrawal note is passed as the tips text for the bank section, and
          // buildButtonState treats that same non-null note as a card error.
          getView().showBankInfo(bankAccountInfo, getBankIcon(bankAccountInfo), checkBalanceEntity.getWithdrawalNote());
          getView().showAliPay(aliPay);
          getView().showTipsLink(checkBalanceEntity.getWithdrawalTipsLink());
          getView().showButtonState(buildButtonState(checkBalanceEntity));
        }
        getView().hideLoading();
      }

      @Override
      public void onErrorFinished() {
        getView().hideLoading();
      }
    });
  }


  /**
   * A non-static inner class, so each instance holds a reference to its WalletPresenter; clickable
   * stays false and toastMsg stays null until they are set.
   */
  public class ButtonState {
    private boolean clickable;
    private String toastMsg;
    private int duration = 2000;

    public int getDuration() {
      return duration;
    }

    public void setDuration(int duration) {
      this.duration = duration;
    }

    public boolean isClickable() {
      return clickable;
    }

    public void setClickable(boolean clickable) {
      this.clickable = clickable;
    }

    public String getToastMsg() {
      return toastMsg;
    }

    public void setToastMsg(String toastMsg) {
      this.toastMsg = toastMsg;
    }
  }
}
