/*
 * Side menu fragment that shows the signed-in user's profile summary and unread indicators, and
 * opens the order, wallet, personal, message, notice and settings screens. onCreateView inflates
 * the layout and, through init, binds the views, attaches click handlers and reads the stored
 * phone into edPhone. Each onResume rereads the phone into phone and then sends two requests. One
 * uses edPhone and fetches name, phone, order count, rating and head picture. The other uses phone
 * and fetches message and notice counts, which switch the bell and notice icons between red and
 * plain images. Both replies are JSON, and a success value of 0 marks a usable reply.
 */
package com.torretro.dazhongcx.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.utils.image.ImageLoader;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.widget.RoundImageView;
import com.torretro.dazhongcx.module.order.activity.OrderListActivity;
import com.torretro.dazhongcx.activity.wallet.MyWalletActivity;
import com.torretro.dazhongcx.activity.profile.BellListActivity;
import com.torretro.dazhongcx.activity.profile.NoticeListActivity;
import com.torretro.dazhongcx.activity.account.SettingActivity;
import com.torretro.dazhongcx.yuez.R;

public class MenuFragment extends Fragment {
    private static final String LTAG = MenuFragment.class.getSimpleName();
    /**
     * Request client for the profile request; initInfoData replaces it with a new instance on
     * every onResume.
     */
    private WaitingDataFromRemote dataFromRemote = null;
    private LinearLayout ly_list, ly_wallet, ly_bell, ly_notice, ly_set;
    private RelativeLayout ry_personal;
    private RoundImageView riv_headpic;
    private TextView tv_fname, tv_fphone, tv_fqiang;
    private RatingBar ratingBar;
    /**
     * Phone read once from the yuezu_data preferences when the view is created, and sent with the
     * profile request.
     */
    private String edPhone;
    private ImageView bellIv, noticeIv;
    /**
     * Phone reread from the same preference key on every onResume and sent with the count request.
     * A change to the stored phone reaches this request on the next resume, but reaches the
     * profile request only when the view is recreated.
     */
    private String phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.activity_fragment_menu, null);
        init(fragment);
        return fragment;
    }

    @Override
    public void onResume() {
        // initLocalData must run before confirmNewData, which sends the phone it loads; with no
        // stored phone the request carries null.
        initLocalData();
        initInfoData();
        confirmNewData();
        super.onResume();
    }

    private void initLocalData() {
        SharedPreferences localData = getActivity().getSharedPreferences("yuezu_data",
            Context.MODE_PRIVATE);
        // Null when no phone has been stored.
        phone = localData.getString("phone", null);
    }

    /**
     * 检查公告、消息的条数
     */
    private void confirmNewData() {
        // Uses its own local client, separate from the dataFromRemote field used by initInfoData.
        WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(new
            OnResponseResultListener() {
            @Override
            public void onResponseResult(String result) {
                // An empty or null reply shows a failure toast and leaves the icons as they were.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = JSONObject.parseObject(result);
                    // fastjson's getIntValue yields 0 for a missing key, so a reply without
                    // success is handled like a successful one.
                    int success = json.getIntValue("success");
                    String msg = json.getString("msg");

                    if (success == 0) {
                        int msgCount = json.getIntValue("msgCount");
                        int noticeCount = json.getIntValue("noticeCount");

                        // Any positive count selects the red icon: msgCount 3 gives bell_red,
                        // while 0 gives bell. A missing count reads as 0.
                        if (msgCount > 0) {
                            bellIv.setImageResource(R.drawable.bell_red);
                        } else {
                            bellIv.setImageResource(R.drawable.bell);
                        }

                        if (noticeCount > 0) {
                            noticeIv.setImageResource(R.drawable.notice_red);
                        } else {
                            noticeIv.setImageResource(R.drawable.notice);
                        }
                    } else {
                        // A nonzero success shows the server's msg text.
                        Toast.makeText(BaseApp.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(BaseApp.getApplicationContext(), "更新公告或消息失败!", Toast.LENGTH_SHORT)
                         .show();
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        dataFromRemote.execute("http://server.example:12015/dzcx_cz/m/czapp/checkInfo", jsonObject
            .toJSONString());
    }

    private void init(View v) {
        // Read here rather than in onResume, so the profile request keeps this value for the life
        // of the view.
        edPhone = getActivity().getSharedPreferences("yuezu_data", Context
            .MODE_PRIVATE).getString("phone", null);
        riv_headpic = (RoundImageView) v.findViewById(R.id.riv_headpic);
        tv_fname = (TextView) v.findViewById(R.id.tv_fname);

        tv_fphone = (TextView) v.findViewById(R.id.tv_fphone);
        tv_fqiang = (TextView) v.findViewById(R.id.tv_fqiang);
        ratingBar = (RatingBar) v.findViewById(R.id.rb_start);

        bellIv = (ImageView) v.findViewById(R.id.iv_bell);
        noticeIv = (ImageView) v.findViewById(R.id.iv_notice);

        ly_list = (LinearLayout) v.findViewById(R.id.ly_list);
        // Each row below only starts its activity and passes no data with the intent.
        ly_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                startActivity(intent);
            }
        });
        ly_wallet = (LinearLayout) v.findViewById(R.id.ly_wallet);
        ly_wallet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyWalletActivity.class);
                startActivity(intent);
            }
        });
        ry_personal = (RelativeLayout) v.findViewById(R.id.ry_personal);
        ry_personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonalActivity.class);
                startActivity(intent);
            }
        });
        ly_bell = (LinearLayout) v.findViewById(R.id.ly_bell);
        ly_bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BellListActivity.class);
                startActivity(intent);
            }
        });
        ly_notice = (LinearLayout) v.findViewById(R.id.ly_notice);
        ly_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NoticeListActivity.class);
                startActivity(intent);
            }
        });
        ly_set = (LinearLayout) v.findViewById(R.id.ly_set);
        ly_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Requests the profile summary and fills the header views. Any exception while parsing or
     * filling, such as a null reply or a non-numeric grade, is caught and reported with one
     * generic toast.
     */
    private void initInfoData() {
        dataFromRemote = new WaitingDataFromRemote(new OnResponseResultListener() {
            @Override
            public void onResponseResult(String result) {
                try {
                    JSONObject json = JSONObject.parseObject(result);
                    int success = json.getIntValue("success");
                    String msg = json.getString("msg");
                    String headPic = json.getString("headPic");
                    if (success == 0) {
                        ImageLoader.loadImageAsync(headPic, riv_headpic);
                        tv_fname.setText(json.getString("name"));
                        tv_fphone.setText(json.getString("phone"));
                        // orderCount is shown as the raw string from the reply.
                        tv_fqiang.setText(json.getString("orderCount"));
                        // grade arrives as a string and is parsed, so "4.5" gives a 4.5 rating. A
                        // missing grade makes parseFloat throw, which lands in the catch below.
                        ratingBar.setRating(Float.parseFloat(json.getString("grade")));
                    } else {
                        Log.v(LTAG, "---侧栏获取信息失败---");
                        Toast.makeText(BaseApp.getApplicationContext(), msg, Toast.LENGTH_SHORT).show
                            ();
                    }

                } catch (Exception e) {
                    Toast.makeText(BaseApp.getApplicationContext(), "获取主页/个人信息失败!",
                        Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
        JSONObject json = new JSONObject();
        // Sends edPhone from init, not the phone reloaded by initLocalData.
        json.put("phone", edPhone);
        dataFromRemote.execute("http://server.example:12015/dzcx_cz/m/czapp/index", json
            .toJSONString());
    }

}
