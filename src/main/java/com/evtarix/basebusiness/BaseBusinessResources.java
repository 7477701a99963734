package com.evtarix.basebusiness;

import com.torretro.dazhongcx.yuez.R;

/**
 * 业务模块使用的资源ID，对应应用的R
 */
public final class BaseBusinessResources {

    public static final class drawable {
        public static final int amap_customer = R.drawable.amap_customer;
        public static final int amap_end = R.drawable.amap_end;
        public static final int amap_start = R.drawable.amap_start;
        public static final int map_icon_car_taxi = R.drawable.map_icon_car_taxi;
        public static final int navi_map_gps_locked = R.drawable.navi_map_gps_locked;
        public static final int night_end = R.drawable.night_end;
        public static final int night_start = R.drawable.night_start;
    }

    public static final class LayoutRes {
        public static final int dialog_context_reward = R.layout.dialog_context_reward;
        public static final int new_include_register_step_view = R.layout.new_include_register_step_view;
        public static final int refresh_layout = R.layout.refresh_layout;
        public static final int view_loading = R.layout.view_loading;
    }

    public static final class IdRes {
        public static final int bt_iKnow = R.id.bt_iKnow;
        public static final int gridview = R.id.gridview;
        public static final int iv_reward_money = R.id.iv_reward_money;
        public static final int iv_reward_pig = R.id.iv_reward_pig;
        public static final int recyclerView = R.id.recyclerView;
        public static final int scrollview = R.id.scrollview;
        public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
        public static final int tv_first_tip = R.id.tv_first_tip;
        public static final int tv_second_tip = R.id.tv_second_tip;
        public static final int tv_third_tip = R.id.tv_third_tip;
        public static final int tv_load_dialog = R.id.tv_load_dialog;
        public static final int tv_reward_money = R.id.tv_reward_money;
        public static final int tv_step1 = R.id.tv_step1;
        public static final int tv_step2 = R.id.tv_step2;
        public static final int tv_step3 = R.id.tv_step3;
    }

    public static final class ColorRes {
        public static final int color_primary_1 = R.color.color_primary_1;
        public static final int new_city_list_shadow_end = R.color.new_city_list_shadow_end;
        public static final int new_city_list_shadow_start = R.color.new_city_list_shadow_start;
        public static final int new_default_grey = R.color.new_default_grey;
        public static final int new_default_line = R.color.new_default_line;
        public static final int show_order_tag_blue = R.color.show_order_tag_blue;
    }

    public static final class DimenRes {
        public static final int dp_05 = R.dimen.dp_05;
        public static final int dp_15 = R.dimen.dp_15;
        public static final int dp_3 = R.dimen.dp_3;
        public static final int dp_4 = R.dimen.dp_4;
        public static final int dp_8 = R.dimen.dp_8;
    }

    public static final class StringRes {
        public static final int loading = R.string.loading;
        public static final int new_code_get_again = R.string.new_code_get_again;
    }

    public static final class StyleRes {
        public static final int myProgressDialog = R.style.myProgressDialog;
    }

    public static final class AnimRes {
        public static final int animation_reward_money = R.anim.animation_reward_money;
        public static final int animation_reward_pig = R.anim.animation_reward_pig;
        public static final int animation_reward_text = R.anim.animation_reward_text;
    }

    public static final class RawRes {
        public static final int remind = R.raw.remind;
    }

    public static final class Styleable {
        public static final int[] PinView = R.styleable.PinView;
        public static final int PinView_pin_count = R.styleable.PinView_pin_count;
        public static final int PinView_line_color = R.styleable.PinView_line_color;
        public static final int PinView_active_line_color = R.styleable.PinView_active_line_color;
        public static final int PinView_line_space = R.styleable.PinView_line_space;
        public static final int PinView_line_height = R.styleable.PinView_line_height;
        public static final int PinView_cursor_color = R.styleable.PinView_cursor_color;
    }
}
