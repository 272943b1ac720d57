package com.samsung.android.sdk.smp;

public final class R {

    private R() {
    }

    public static final class anim {
        public static int slide_in_left = 2130772178;
        public static int slide_in_top = 2130772179;
        public static int slide_out_bottom = 2130772181;
        public static int slide_out_right = 2130772182;

        private anim() {
        }
    }

    public static final class dimen {
        public static int noti_base_height = 2131167003;
        public static int ppmt_pop_bottom_btn_horizontal_margin = 2131167076;
        public static int ppmt_pop_bottom_btn_margin_bottom = 2131167077;
        public static int ppmt_pop_bottom_btn_margin_top = 2131167078;
        public static int ppmt_pop_bottom_btn_min_width = 2131167079;
        public static int ppmt_pop_bottom_height = 2131167080;
        public static int ppmt_pop_close_btn_height = 2131167081;
        public static int ppmt_pop_close_btn_width = 2131167082;
        public static int ppmt_pop_imageonly_mainimage_height = 2131167083;
        public static int ppmt_pop_imagetext_mainimage_height = 2131167084;
        public static int ppmt_pop_imagetext_text_horizontal_margin = 2131167085;
        public static int ppmt_pop_imagetext_text_margin_bottom = 2131167086;
        public static int ppmt_pop_imagetext_text_margin_top = 2131167087;
        public static int ppmt_pop_layout_width = 2131167088;
        public static int ppmt_pop_textonly_text_horizontal_margin = 2131167089;
        public static int ppmt_pop_textonly_text_margin_bottom = 2131167090;
        public static int ppmt_pop_textonly_text_margin_top = 2131167091;
        public static int ppmt_pop_webview_height = 2131167092;
        public static int tablet_noti_base_height = 2131168167;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_close = 2131232092;

        private drawable() {
        }
    }

    public static final class id {
        public static int banner_icon = 2131362192;
        public static int flipper_expanded_icon = 2131362942;
        public static int pop_wrapper = 2131363708;
        public static int ppmt_pop_body_message = 2131363721;
        public static int ppmt_pop_body_message_for_rtl = 2131363722;
        public static int ppmt_pop_bottom1 = 2131363723;
        public static int ppmt_pop_bottom2 = 2131363724;
        public static int ppmt_pop_button1 = 2131363725;
        public static int ppmt_pop_button1_text = 2131363726;
        public static int ppmt_pop_button2 = 2131363727;
        public static int ppmt_pop_button2_text = 2131363728;
        public static int ppmt_pop_button_layout = 2131363729;
        public static int ppmt_pop_button_margin1 = 2131363730;
        public static int ppmt_pop_button_margin2 = 2131363731;
        public static int ppmt_pop_button_margin3 = 2131363732;
        public static int ppmt_pop_close_btn = 2131363733;
        public static int ppmt_pop_layout = 2131363734;
        public static int ppmt_pop_layout_margin_bottom = 2131363735;
        public static int ppmt_pop_layout_margin_top = 2131363736;
        public static int ppmt_pop_line = 2131363737;
        public static int ppmt_pop_line_for_centeralign = 2131363738;
        public static int ppmt_pop_main_image = 2131363739;
        public static int ppmt_pop_webview = 2131363740;
        public static int viewflipper = 2131364514;
        public static int viewflipper_anim1 = 2131364515;
        public static int viewflipper_anim2 = 2131364516;
        public static int viewflipper_anim3 = 2131364517;

        private id() {
        }
    }

    public static final class layout {
        public static int expanded_viewflipper = 2131558728;
        public static int noti_banner_or_folded_viewflipper = 2131558913;
        public static int noti_banner_or_folded_viewflipper_for_tablet = 2131558914;
        public static int noti_viewflipper = 2131558915;
        public static int pop_bottom = 2131558937;
        public static int pop_image_only = 2131558938;
        public static int pop_image_text = 2131558939;
        public static int pop_text_only = 2131558940;
        public static int pop_web_view = 2131558941;

        private layout() {
        }
    }

    public static final class string {
        public static int chan_mkt = 2131952146;
        public static int chan_ntc = 2131952147;

        private string() {
        }
    }

    public static final class style {
        public static int SmpPopupTheme = 2132017779;

        private style() {
        }
    }
}
