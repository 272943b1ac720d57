/*
 * Starts activities as pop-overs. A Builder or ChooserBuilder turns an anchor type into
 * ActivityOptions carrying size, margin and anchor position per orientation. The start methods
 * also write that type into the intent under KEY_ANCHOR_TYPE, and the started activity reads it
 * back through isPopOverLayout, isShownAsPopOverLayout or getCurrentLayoutAnchorType. Pop-over
 * options are attached only when PopOverUtils.canSupportSemSetAnchor() holds; otherwise the bundle
 * comes from the basic options alone.
 */
package com.samsung.android.support.senl.nt.base.winset.app.popover;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.util.CaptionBarHelper;

public class PopOverActivityWrapper {

    /**
     * Anchor types fall into three ranges that initSize compares against: base values -2 to 6,
     * CoeditPicker values 100 to 102, and CoverChooser values 200 and 201. New values must stay
     * inside their range.
     */
    @IntDef(value = {
            AnchorType.NONE, AnchorType.FULL_SCREEN, AnchorType.ACTION_BAR, AnchorType.CONTEXT_MENU,
            AnchorType.BOTTOM_BAR, AnchorType.SETTING, AnchorType.PAGE_BAR, AnchorType.COVER,
            AnchorType.NEW_COVER,
            AnchorType.CoeditPicker.NONE, AnchorType.CoeditPicker.ACTION_BAR,
            AnchorType.CoeditPicker.BOTTOM_BAR,
            AnchorType.CoverChooser.ROW_2, AnchorType.CoverChooser.ROW_1
    })
    public @interface AnchorType {
        // Default extra value meaning no anchor was recorded; isPopOverLayout returns null for it.
        int NONE = -2;
        // Skips all Builder defaults, and build() clears the pop-over options, so the activity
        // opens full screen.
        int FULL_SCREEN = -1;
        int ACTION_BAR = 0;
        int CONTEXT_MENU = 1;
        int BOTTOM_BAR = 2;
        int SETTING = 3;
        int PAGE_BAR = 4;
        int COVER = 5;
        int NEW_COVER = 6;

        @IntDef({CoeditPicker.NONE, CoeditPicker.ACTION_BAR, CoeditPicker.BOTTOM_BAR})
        @interface CoeditPicker {
            int NONE = 100;
            int ACTION_BAR = 101;
            int BOTTOM_BAR = 102;
        }

        @IntDef({CoverChooser.ROW_1, CoverChooser.ROW_2})
        @interface CoverChooser {
            int ROW_1 = 200;
            int ROW_2 = 201;
        }
    }

    /**
     * Bit flags: one horizontal bit (0x10, 0x20, 0x40) ORed with one vertical bit (0x01, 0x02,
     * 0x04). For example, VERTICAL_TOP | HORIZONTAL_RIGHT is 0x21.
     */
    @IntDef(value = {
            AnchorPosition.HORIZONTAL_LEFT, AnchorPosition.HORIZONTAL_CENTER, AnchorPosition.HORIZONTAL_RIGHT,
            AnchorPosition.VERTICAL_TOP, AnchorPosition.VERTICAL_CENTER, AnchorPosition.VERTICAL_BOTTOM
    })
    public @interface AnchorPosition {
        int HORIZONTAL_LEFT = 0x10;
        int HORIZONTAL_CENTER = 0x40;
        int HORIZONTAL_RIGHT = 0x20;

        int VERTICAL_TOP = 0x01;
        int VERTICAL_CENTER = 0x04;
        int VERTICAL_BOTTOM = 0x02;
    }

    /**
     * Values double as indexes into the Builder's two-element arrays, so only 0 and 1 are valid.
     */
    @IntDef({Orientation.PORTRAIT, Orientation.LANDSCAPE})
    public @interface Orientation {
        int PORTRAIT = 0;
        int LANDSCAPE = 1;
    }

    /**
     * Compared against Configuration.screenWidthDp in isPopOverLayout, so it is read as a width in
     * dp. Any other width, such as the 384 cover chooser width, makes that method return false.
     */
    public static final int DEFAULT_WIDTH = 360;
    public static final int DEFAULT_HEIGHT = 603;

    /**
     * Heights that initSize uses in place of DEFAULT_HEIGHT for the matching anchor types.
     */
    public static final int HEIGHT_FOR_COVER = 731;
    public static final int HEIGHT_FOR_NEW_COVER = 708;
    public static final int HEIGHT_FOR_COEDIT_PICKER = 476;

    public static final int WIDTH_FOR_COVER_CHOOSER = 384;
    public static final int HEIGHT_FOR_COVER_CHOOSER_ROW_1 = 416;
    public static final int HEIGHT_FOR_COVER_CHOOSER_ROW_2 = 646;

    /**
     * Written by every start method and read back by isPopOverLayout and
     * getCurrentLayoutAnchorType.
     */
    public static final String KEY_ANCHOR_TYPE = "key_anchor_type";

    /**
     * The constructor fills defaults for the anchor type, so setter calls made afterwards override
     * them. build() then hands the arrays to the options.
     */
    public static class Builder {
        final ActivityOptions opts;
        final int anchorType;

        /**
         * Each array is indexed by Orientation: slot 0 is portrait, slot 1 is landscape. For
         * FULL_SCREEN they stay zero or null.
         */
        final int[] width = new int[2];
        final int[] height = new int[2];
        final int[] anchorPosition = new int[2];
        final Point[] margin = new Point[2];

        public Builder(Context context, ActivityOptions opts, int anchorType) {
            this.opts = opts;
            this.anchorType = anchorType;
            initialize(context);
        }

        /**
         * An orientation other than 0 or 1 throws ArrayIndexOutOfBoundsException.
         */
        public Builder setPopOverSize(int width, int height, @Orientation int orientation) {
            this.width[orientation] = width;
            this.height[orientation] = height;
            return this;
        }

        /**
         * Stores the given Point itself, so changes to it before build() show up in the options.
         */
        public Builder setPopOverMargin(Point margin, @Orientation int orientation) {
            this.margin[orientation] = margin;
            return this;
        }

        /**
         * The position is flipped when it is stored, so the right-to-left check made at this call
         * decides the side.
         */
        public Builder setPopOverAnchor(int anchorPosition, @Orientation int orientation) {
            if (LocaleUtils.isRTLMode()) {
                anchorPosition = flipLeftRight(anchorPosition);
            }
            this.anchorPosition[orientation] = anchorPosition;
            return this;
        }

        /**
         * Masking leaves either 0 or the bit itself, so > 1 tests whether the bit is set. Example:
         * 0x21 (top right) loses 0x20 and gains 0x10, giving 0x11 (top left). Centered values such
         * as 0x44 pass through unchanged.
         */
        private int flipLeftRight(int anchor) {
            if ((anchor & AnchorPosition.HORIZONTAL_RIGHT) > 1) {
                anchor &= ~AnchorPosition.HORIZONTAL_RIGHT;
                anchor |= AnchorPosition.HORIZONTAL_LEFT;
            } else if ((anchor & AnchorPosition.HORIZONTAL_LEFT) > 1) {
                anchor &= ~AnchorPosition.HORIZONTAL_LEFT;
                anchor |= AnchorPosition.HORIZONTAL_RIGHT;
            }

            return anchor;
        }

        private void initialize(Context context) {
            if (anchorType == AnchorType.FULL_SCREEN) {
                // Open normal FULL_SCREEN type activity.
                return;
            }

            initSize();
            initMargin(context);
            initPosition();
        }

        private void initSize() {
            int height;

            // Checked first because chooser values of 200 and up would also pass the CoeditPicker
            // test below. ROW_1 gets 416, and ROW_2 or any higher value gets 646, both at width
            // 384.
            if (anchorType >= AnchorType.CoverChooser.ROW_1) {
                setPopOverSize(WIDTH_FOR_COVER_CHOOSER,
                        anchorType == AnchorType.CoverChooser.ROW_1
                                ? HEIGHT_FOR_COVER_CHOOSER_ROW_1 : HEIGHT_FOR_COVER_CHOOSER_ROW_2,
                        Orientation.PORTRAIT);
                setPopOverSize(WIDTH_FOR_COVER_CHOOSER,
                        anchorType == AnchorType.CoverChooser.ROW_1
                                ? HEIGHT_FOR_COVER_CHOOSER_ROW_1 : HEIGHT_FOR_COVER_CHOOSER_ROW_2,
                        Orientation.LANDSCAPE);
                return;
            }

            // Strictly greater, so CoeditPicker.NONE (100) falls through to DEFAULT_HEIGHT, while
            // 101 and 102 get 476.
            if (anchorType > AnchorType.CoeditPicker.NONE) {
                //CP is processing
                height = HEIGHT_FOR_COEDIT_PICKER;
            } else {
                //non-cp
                if (anchorType == AnchorType.COVER) {
                    height = HEIGHT_FOR_COVER;
                } else if (anchorType == AnchorType.NEW_COVER) {
                    height = HEIGHT_FOR_NEW_COVER;
                } else if (anchorType == AnchorType.BOTTOM_BAR) {
                    height = DEFAULT_HEIGHT;
                } else {
                    height = DEFAULT_HEIGHT;
                }
            }

            // Each non-chooser type uses width 360 and the same height in both orientations; for
            // example, COVER gives 360 by 731.
            setPopOverSize(DEFAULT_WIDTH, height, Orientation.PORTRAIT);
            setPopOverSize(DEFAULT_WIDTH, height, Orientation.LANDSCAPE);
        }

        /**
         * Top margin equals the caption bar height with no horizontal margin, each orientation
         * getting its own Point.
         */
        private void initMargin(Context context) {
            int captionHeight = CaptionBarHelper.getCaptionBarHeight(context);

            setPopOverMargin(new Point(0, captionHeight), Orientation.PORTRAIT);
            setPopOverMargin(new Point(0, captionHeight), Orientation.LANDSCAPE);
        }

        /**
         * Types with no case, such as SETTING, NONE and CoeditPicker.NONE, return early and keep
         * position 0.
         */
        private void initPosition() {
            int position = 0;

            switch (anchorType) {
                case AnchorType.ACTION_BAR:
                    position = AnchorPosition.VERTICAL_TOP
                            | AnchorPosition.HORIZONTAL_RIGHT;
                    break;
                case AnchorType.CONTEXT_MENU:
                    position = AnchorPosition.VERTICAL_CENTER
                            | AnchorPosition.HORIZONTAL_CENTER;
                    break;
                case AnchorType.BOTTOM_BAR:
                    position = AnchorPosition.VERTICAL_BOTTOM
                            | AnchorPosition.HORIZONTAL_CENTER;
                    break;
                case AnchorType.PAGE_BAR:
                    position = AnchorPosition.VERTICAL_CENTER
                            | AnchorPosition.HORIZONTAL_LEFT;
                    break;
                case AnchorType.COVER:
                case AnchorType.NEW_COVER:
                case AnchorType.CoeditPicker.ACTION_BAR:
                    position = AnchorPosition.VERTICAL_TOP
                            | AnchorPosition.HORIZONTAL_RIGHT;
                    break;
                case AnchorType.CoeditPicker.BOTTOM_BAR:
                case AnchorType.CoverChooser.ROW_1:
                case AnchorType.CoverChooser.ROW_2:
                    position = AnchorPosition.VERTICAL_BOTTOM
                            | AnchorPosition.HORIZONTAL_RIGHT;
                    break;
                default:
                    return;
            }
            setPopOverAnchor(position, Orientation.PORTRAIT);
            setPopOverAnchor(position, Orientation.LANDSCAPE);
        }

        /**
         * Returns null when no options were given. FULL_SCREEN passes nulls to clear any pop-over
         * settings; other types pass the arrays as they are.
         */
        public Bundle build() {
            if (opts == null) {
                return null;
            }

            if (PopOverUtils.canSupportSemSetAnchor()) {
                if (anchorType == AnchorType.FULL_SCREEN) {
                    // Open normal FULL_SCREEN type activity.
                    opts.semSetPopOverOptions(null, null, null, null);
                } else {
                    opts.semSetPopOverOptions(width, height, margin, anchorPosition);
                }
            }
            return opts.toBundle();
        }
    }

    /**
     * Records one anchor position for both orientations, and no size or margin.
     */
    public static class ChooserBuilder {
        final ActivityOptions opts;
        final int anchorType;

        int anchorPosition;

        public ChooserBuilder(Context context, ActivityOptions opts, int anchorType) {
            // This override happens before the position is chosen, so in that mode the chooser is
            // always anchored bottom-center.
            if (DesktopModeCompat.getInstance().isDexNewDexMode(context)) {
                anchorType = AnchorType.BOTTOM_BAR;
            }

            this.opts = opts;
            this.anchorType = anchorType;
            initPosition();
        }

        /**
         * Only ACTION_BAR, CONTEXT_MENU, BOTTOM_BAR and PAGE_BAR map to a position; any other type
         * leaves anchorPosition at 0.
         */
        private void initPosition() {
            int position;

            switch (anchorType) {
                case AnchorType.ACTION_BAR:
                    position = AnchorPosition.VERTICAL_TOP
                            | AnchorPosition.HORIZONTAL_RIGHT;
                    break;
                case AnchorType.CONTEXT_MENU:
                    position = AnchorPosition.VERTICAL_CENTER
                            | AnchorPosition.HORIZONTAL_CENTER;
                    break;
                case AnchorType.BOTTOM_BAR:
                    position = AnchorPosition.VERTICAL_BOTTOM
                            | AnchorPosition.HORIZONTAL_CENTER;
                    break;
                case AnchorType.PAGE_BAR:
                    position = AnchorPosition.VERTICAL_CENTER
                            | AnchorPosition.HORIZONTAL_LEFT;
                    break;
                default:
                    return;

            }
            setPopOverAnchor(position);
        }

        private void setPopOverAnchor(int position) {
            if (LocaleUtils.isRTLMode()) {
                position = flipLeftRight(position);
            }
            anchorPosition = position;
        }

        /**
         * Same flip as in Builder: swaps the right and left bits and leaves centered values alone.
         */
        private int flipLeftRight(int anchor) {
            if ((anchor & AnchorPosition.HORIZONTAL_RIGHT) > 1) {
                anchor &= ~AnchorPosition.HORIZONTAL_RIGHT;
                anchor |= AnchorPosition.HORIZONTAL_LEFT;
            } else if ((anchor & AnchorPosition.HORIZONTAL_LEFT) > 1) {
                anchor &= ~AnchorPosition.HORIZONTAL_LEFT;
                anchor |= AnchorPosition.HORIZONTAL_RIGHT;
            }

            return anchor;
        }

        /**
         * Returns null without options; the chooser position is set only when the platform
         * supports it.
         */
        public Bundle build() {
            if (opts == null) {
                return null;
            }

            if (PopOverUtils.canSupportSemSetAnchor()) {
                opts.semSetChooserPopOverPosition(anchorPosition);
            }
            return opts.toBundle();
        }
    }

    /**
     * This returns whether this activity can be a PopOver layout.
     *
     * @param intent intent to start the activity
     * @param configuration activity's configuration
     * @return Return {@code true} if activity is shown as a PopOver layout.
     *         Return {@code false} if activity is not shown as a PopOver layout.
     *         Return {@code null} if it cannot be determined.
     */
    @Nullable
    public static Boolean isPopOverLayout(@Nullable Intent intent, @Nullable Configuration configuration) {
        // Null means unknown; isShownAsPopOverLayout then falls back to a tablet-layout check.
        if (!PopOverUtils.canSupportSemSetAnchor()) {
            return null;
        }

        if (intent == null || configuration == null) {
            return null;
        }

        // A missing extra reads as NONE, the same as an explicit NONE.
        if (intent.getIntExtra(KEY_ANCHOR_TYPE, AnchorType.NONE) == AnchorType.NONE) {
            return null;
        }

        // Example: an activity started with COVER in a window 360 dp wide returns true, and at 600
        // dp returns false. FULL_SCREEN (-1) also reaches this test.
        return configuration.screenWidthDp == PopOverActivityWrapper.DEFAULT_WIDTH;
    }

    /**
     * Returns whether the given activity is shown as PopOverLayout or not.
     *
     * @param activity Activity to inspect.
     * @return Return {@code true} if activity is shown as PopOverLayout.
     *         Return {@code false} otherwise.
     */
    public static boolean isShownAsPopOverLayout(Activity activity) {
        if (activity == null) {
            return false;
        }

        Boolean popOver = PopOverActivityWrapper.isPopOverLayout(activity.getIntent(), activity.getResources().getConfiguration());
        return (popOver == null) ? ResourceUtils.isTabletLayout(activity) : popOver;
    }

    /**
     * Defaults to BOTTOM_BAR: height 603 with a bottom-centered anchor.
     */
    public static void startActivity(Context context, Intent intent) {
        startActivity(context, intent, AnchorType.BOTTOM_BAR);
    }

    public static void startActivity(Context context, Intent intent, @AnchorType int anchorType) {
        if (context == null || intent == null) {
            return;
        }
        // The extra is written after the options are built, and it lets the started activity
        // recover the anchor type.
        Bundle option = new Builder(context, ActivityOptions.makeBasic(), anchorType).build();

        intent.putExtra(KEY_ANCHOR_TYPE, anchorType);
        context.startActivity(intent, option);
    }

    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        startActivityForResult(context, intent, requestCode, AnchorType.BOTTOM_BAR);
    }

    /**
     * The context must be an Activity, since it is cast to one; any other Context throws
     * ClassCastException.
     */
    public static void startActivityForResult(Context context, Intent intent,
                                              int requestCode, @AnchorType int anchorType) {
        if (context == null || intent == null) {
            return;
        }
        Bundle option = new Builder(context, ActivityOptions.makeBasic(), anchorType).build();

        intent.putExtra(KEY_ANCHOR_TYPE, anchorType);
        ((Activity) context).startActivityForResult(intent, requestCode, option);
    }

    /**
     * Results return to the fragment; its context supplies the caption bar height used for
     * margins.
     */
    public static void startActivityForResult(Fragment fragment, Intent intent,
            int requestCode, @AnchorType int anchorType) {
        if (fragment == null || intent == null) {
            return;
        }
        Bundle option = new Builder(fragment.getContext(), ActivityOptions.makeBasic(), anchorType).build();
        intent.putExtra(KEY_ANCHOR_TYPE, anchorType);
        fragment.startActivityForResult(intent, requestCode, option);
    }

    /**
     * Returns NONE when the platform lacks support, the activity or intent is null, or no type was
     * stored.
     */
    public static int getCurrentLayoutAnchorType(Activity activity) {
        if (!PopOverUtils.canSupportSemSetAnchor() || activity == null) {
            return AnchorType.NONE;
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            return AnchorType.NONE;
        }

        return intent.getIntExtra(PopOverActivityWrapper.KEY_ANCHOR_TYPE, AnchorType.NONE);
    }

    /**
     * Support PopOver chooser layout.
     *
     * @param context Context to use to start activity.
     * @param intent The description of the activity to start.
     * @param anchorType The anchor type value, indicating where to set the PopOver anchor.
     */
    public static void startChooserActivity(Context context, Intent intent, @AnchorType int anchorType) {
        if (context == null || intent == null) {
            return;
        }
        Bundle option = new ChooserBuilder(context, ActivityOptions.makeBasic(), anchorType).build();

        // The extra holds the caller's anchorType even when ChooserBuilder replaced it with
        // BOTTOM_BAR.
        intent.putExtra(KEY_ANCHOR_TYPE, anchorType);

        context.startActivity(intent, option);
    }

    /**
     * As with startActivityForResult, the context must be an Activity.
     */
    public static void startChooserActivityForResult(Context context, Intent intent,
                                              int requestCode, @AnchorType int anchorType) {
        if (context == null || intent == null) {
            return;
        }
        Bundle option = new ChooserBuilder(context, ActivityOptions.makeBasic(), anchorType).build();

        intent.putExtra(KEY_ANCHOR_TYPE, anchorType);

        ((Activity) context).startActivityForResult(intent, requestCode, option);
    }
}
