package androidx.recyclerview;

public final class R {
    private R(){}

    public static final class attr {
        public static int backgroundLeft = 2130968659;
        public static int backgroundRight = 2130968661;
        public static int fastScrollEnabled = 2130969054;
        public static int fastScrollHorizontalThumbDrawable = 2130969055;
        public static int fastScrollHorizontalTrackDrawable = 2130969056;
        public static int fastScrollVerticalThumbDrawable = 2130969057;
        public static int fastScrollVerticalTrackDrawable = 2130969058;
        public static int layoutManager = 2130969250;
        public static int position = 2130969564;
        public static int recyclerViewStyle = 2130969613;
        public static int reverseLayout = 2130969619;
        public static int spanCount = 2130969722;
        public static int stackFromEnd = 2130969739;
        public static int thumbDrawable = 2130969897;
        public static int thumbMinHeight = 2130969902;
        public static int thumbMinWidth = 2130969903;
        public static int thumbPosition = 2130969904;
        public static int trackDrawable = 2130969961;

        private attr(){}
    }

    public static final class dimen {
        public static int fastscroll_default_thickness = 2131166074;
        public static int fastscroll_margin = 2131166075;
        public static int fastscroll_minimum_range = 2131166076;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131166306;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131166307;
        public static int item_touch_helper_swipe_escape_velocity = 2131166308;
        public static int sesl_fast_scroll_additional_touch_area = 2131167476;
        public static int sesl_fast_scroll_preview_margin_end = 2131167477;
        public static int sesl_fast_scroll_thumb_margin_end = 2131167478;
        public static int sesl_fast_scroller_touch_target_min_size = 2131167479;
        public static int sesl_fast_scroller_track_bottom_padding = 2131167480;
        public static int sesl_fast_scroller_track_top_padding = 2131167481;
        public static int sesl_index_tip_height = 2131167498;
        public static int sesl_index_tip_margin_top = 2131167499;
        public static int sesl_index_tip_max_width = 2131167500;
        public static int sesl_index_tip_min_width = 2131167501;
        public static int sesl_index_tip_padding = 2131167502;
        public static int sesl_index_tip_radius = 2131167503;
        public static int sesl_index_tip_text_size = 2131167504;
        public static int sesl_recyclerview_overlay_feature_hidden_height = 2131167623;

        private dimen(){}
    }

    public static final class drawable {
        public static int sesl_fastscroll_label_left = 2131232682;
        public static int sesl_fastscroll_label_right = 2131232683;
        public static int sesl_fastscroll_thumb = 2131232684;
        public static int sesl_fastscroll_thumb_alpha = 2131232685;
        public static int sesl_fastscroll_track = 2131232686;
        public static int sesl_fastscroll_track_alpha = 2131232687;
        public static int sesl_go_to_top_background_dark = 2131232688;
        public static int sesl_go_to_top_background_light = 2131232689;

        private drawable(){}
    }

    public static final class id {
        public static int aboveThumb = 2131361809;
        public static int atThumb = 2131362156;
        public static int floating = 2131362943;
        public static int inside = 2131363252;
        public static int item_touch_helper_previous_elevation = 2131363288;
        public static int midpoint = 2131363445;

        private id(){}
    }

    public static final class string {
        public static int dragndroplist_drag_move = 2131952802;
        public static int dragndroplist_drag_release = 2131952803;
        public static int dragndroplist_drag_start = 2131952804;
        public static int dragndroplist_item_cannot_be_dragged = 2131952805;

        private string(){}
    }

    public static final class style {
        public static int TextAppearance_AppCompat_Widget_FastScroll = 2132017840;
        public static int Widget_RecyclerView_FastScroll = 2132018587;
        private style(){}
    }

    public static final class styleable {
        public static int FastScroll_android_minHeight = 5;
        public static int FastScroll_android_minWidth = 4;
        public static int FastScroll_android_padding = 3;
        public static int FastScroll_android_textAppearance;
        public static int FastScroll_android_textColor = 2;
        public static int FastScroll_android_textSize = 1;
        public static int FastScroll_backgroundLeft = 6;
        public static int FastScroll_backgroundRight = 7;
        public static int FastScroll_position = 8;
        public static int FastScroll_thumbDrawable = 9;
        public static int FastScroll_thumbMinHeight = 10;
        public static int FastScroll_thumbMinWidth = 11;
        public static int FastScroll_thumbPosition = 12;
        public static int FastScroll_trackDrawable = 13;
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        public static int RecyclerView_android_orientation;
        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;
        public static int[] FastScroll = new int[]{android.R.attr.textAppearance, android.R.attr.textSize, android.R.attr.textColor, android.R.attr.padding, android.R.attr.minWidth, android.R.attr.minHeight, attr.backgroundLeft, attr.backgroundRight, attr.position, attr.thumbDrawable, attr.thumbMinHeight, attr.thumbMinWidth, attr.thumbPosition, attr.trackDrawable};
        public static int[] RecyclerView = new int[]{android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, attr.fastScrollEnabled, attr.fastScrollHorizontalThumbDrawable, attr.fastScrollHorizontalTrackDrawable, attr.fastScrollVerticalThumbDrawable, attr.fastScrollVerticalTrackDrawable, attr.layoutManager, attr.reverseLayout, attr.spanCount, attr.stackFromEnd};

        private styleable() {
        }
    }
}
