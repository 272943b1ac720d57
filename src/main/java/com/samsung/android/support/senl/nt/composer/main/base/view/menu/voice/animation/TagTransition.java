/*
 * Animates views during an Android Transition according to commands written in their String tags,
 * in the form name[command:option;command:option]. Both capture calls store parent bounds, parent,
 * window position, clip, visibility and alpha for every view whose tag is a String. They also
 * store a TagViewInfo under each name that matches, and put views marked link_target or
 * link_chasing into mTagViewOriginValues so a later animator can find the view it links to.
 * createAnimator reads only the end view's tag, builds one animator per command through
 * createTagAnimator, and plays all of them together. The default listener posts the optional start
 * and end Runnables.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.voice.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.util.ArrayMap;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class TagTransition extends Transition {
    /**
     * Moves a Drawable's bounds to a new top-left corner and keeps its size; it slides the
     * snapshot drawable on the scene root overlay. Every use of this static property shares the
     * one mBounds scratch Rect.
     */
    private static final Property<Drawable, PointF> DRAWABLE_ORIGIN_PROPERTY = new Property<Drawable, PointF>(PointF.class, "boundsOrigin") {
        private final Rect mBounds = new Rect();

        @Override
        public PointF get(Drawable object) {
            // copyBounds fills the scratch Rect, so the returned point is the drawable's current
            // left and top.
            object.copyBounds(mBounds);
            return new PointF(mBounds.left, mBounds.top);
        }

        @Override
        public void set(Drawable object, PointF value) {
            object.copyBounds(mBounds);
            // The point is rounded to whole pixels, and offsetTo keeps the size, so a 100x40
            // drawable set to (12.6, 3.2) ends at (13,3)-(113,43).
            mBounds.offsetTo(Math.round(value.x), Math.round(value.y));
            object.setBounds(mBounds);
        }
    };

    /**
     * Changes only a view's right and bottom edges. Like the other View and ViewBounds properties
     * below, its getter returns null: every animator here drives it with explicit Path values, so
     * only the setter is used.
     */
    private static final Property<View, PointF> BOTTOM_RIGHT_ONLY_PROPERTY = new Property<View, PointF>(PointF.class, "bottomRight") {
        @Override
        public PointF get(View view) {
            return null;
        }

        @Override
        public void set(View view, PointF topLeft) {
            // The parameter named topLeft carries the point for the right and bottom edges here.
            setLeftTopRightBottom(view, view.getLeft(), view.getTop(),
                    Math.round(topLeft.x), Math.round(topLeft.y));
        }
    };

    /**
     * Changes only the left and top edges and keeps the current right and bottom, so the view's
     * size changes as it moves.
     */
    private static final Property<View, PointF> TOP_LEFT_ONLY_PROPERTY = new Property<View, PointF>(PointF.class, "topLeft") {
        @Override
        public PointF get(View view) {
            return null;
        }

        @Override
        public void set(View view, PointF topLeft) {
            setLeftTopRightBottom(view, Math.round(topLeft.x), Math.round(topLeft.y),
                    view.getRight(), view.getBottom());
        }
    };

    /**
     * Hands the point to a ViewBounds, which holds it until the matching bottom-right point
     * arrives.
     */
    private static final Property<ViewBounds, PointF> TOP_LEFT_PROPERTY = new Property<ViewBounds, PointF>(PointF.class, "topLeft") {
        @Override
        public PointF get(ViewBounds viewBounds) {
            return null;
        }

        @Override
        public void set(ViewBounds viewBounds, PointF topLeft) {
            viewBounds.setTopLeft(topLeft);
        }
    };

    private static final Property<ViewBounds, PointF> BOTTOM_RIGHT_PROPERTY = new Property<ViewBounds, PointF>(PointF.class, "bottomRight") {
        @Override
        public PointF get(ViewBounds viewBounds) {
            return null;
        }

        @Override
        public void set(ViewBounds viewBounds, PointF bottomRight) {
            viewBounds.setBottomRight(bottomRight);
        }
    };

    /**
     * Moves the whole view so that its top-left follows the point while its size stays the same.
     */
    private static final Property<View, PointF> POSITION_PROPERTY = new Property<View, PointF>(PointF.class, "position") {
        @Override
        public PointF get(View view) {
            return null;
        }

        @Override
        public void set(View view, PointF topLeft) {
            int left = Math.round(topLeft.x);
            int top = Math.round(topLeft.y);
            // Width and height are read before the edges change, so a 200x80 view moved to (10.4,
            // 5.6) becomes (10,6)-(210,86).
            int right = left + view.getWidth();
            int bottom = top + view.getHeight();
            setLeftTopRightBottom(view, left, top, right, bottom);
        }
    };

    private static final int COMMAND = 0;
    private static final int OPTION_1 = 1;
    private static final int OPTION_2 = 2;
    private static final int OPTION_3 = 3;

    /**
     * Captures the text inside one pair of square brackets after a name, with no nested brackets.
     * Group 1 is the option list and may be empty.
     */
    private static final String POST_TAG_REGEX = "\\[([^\\[\\]]*)\\]";
    /**
     * A colon and a word value. Appended to link_target or link_chasing, it finds a link name
     * inside an option list.
     */
    private static final String POST_VALUE_REGEX = "\\:(\\w+)";

    /**
     * Second option of root_layout and accessibility_focus, which says which side of the link the
     * view is on.
     */
    private static final String TT_TARGET_VIEW = "target";
    private static final String TT_CHASING_VIEW = "chasing";

    /**
     * Commands in one bracket group are split on ';', and each command's options are split on ':'.
     */
    private static final String TT_REGEX_COMMAND_DIVIDE = ";";
    private static final String TT_REGEX_OPTION_DIVIDE = ":";

    /**
     * Words that can appear inside a tag's brackets. createTagAnimator switches on the first word
     * of each command.
     */
    private static final String TT_LINK_TARGET_NAME = "link_target";
    private static final String TT_LINK_CHASING_NAME = "link_chasing";
    private static final String TT_LINK_FOLLOW_NAME = "link_follow";
    private static final String TT_LINK_TYPE_OVERLAY = "overlay";
    private static final String TT_LINK_IGNORE_NAME = "link_ignore";
    private static final String TT_LINK_TYPE_END = "end";

    private static final String TT_FADE = "fade";
    private static final String TT_FADE_OPPOSITE = "fade_opposite";

    private static final String TT_VISIBILITY = "visibility";

    private static final String TT_AFTER_INVISIBLE = "after_invisible";
    private static final String TT_AFTER_VISIBLE = "after_visible";

    private static final String TT_ACCESSIBILITY_FOCUS = "accessibility_focus";

    private static final String TT_ROOT_LAYOUT = "root_layout";

    private static final String TT_ROTATION = "rotation";

    /**
     * Keys under which captureCommonValues stores values that the animator builders later read
     * back.
     */
    private static final String PROPNAME_TRANSITION_ALPHA = "android:fade:transitionAlpha";
    private static final String PROPNAME_BOUNDS = "android:changeBounds:bounds";
    private static final String PROPNAME_CLIP = "android:changeBounds:clip";
    private static final String PROPNAME_PARENT = "android:changeBounds:parent";
    private static final String PROPNAME_WINDOW_X = "android:changeBounds:windowX";
    private static final String PROPNAME_WINDOW_Y = "android:changeBounds:windowY";
    private static final String PROPNAME_VISIBILITY = "android:visibility:visibility";

    private static final String TAG = "TagTransition";
    /**
     * Name whose bracket group marks a view as a capture target. It is also the key for that
     * view's TagViewInfo in the transition values.
     */
    private String mTagTargetName;
    /**
     * Names whose bracket groups are parsed during capture and, on the end view, read as command
     * lists.
     */
    private List<String> mTagSourceNameList;
    private Transition.TransitionListener mDefaultListener;
    /**
     * Direction flag read by every command. The two directional constructors store the opposite of
     * their isExpand argument; the single-name constructor leaves it true.
     */
    private boolean mIsExpand = true;
    /**
     * Built from mTagTargetName plus POST_TAG_REGEX, so it must be rebuilt whenever the name
     * changes.
     */
    private Pattern mTagTargetPattern;

    /**
     * Optional callbacks posted to a Handler when the transition starts, ends or is cancelled.
     */
    private Runnable mRunnableEnd = null;
    private Runnable mRunnableStart = null;

    /**
     * Snapshots passed from capture to animator creation, keyed by the whole matched option, such
     * as link_target:one. A later capture with the same key replaces the earlier one, and entries
     * stay for the life of this instance.
     */
    private final Map<String, Object> mTagViewOriginValues = new ArrayMap<>();
    /**
     * Scratch array for getLocationInWindow. Every call overwrites it, so its values must be read
     * right after the call that filled them.
     */
    private final int[] mTmpLocation = new int[2];


    @Retention(RetentionPolicy.SOURCE)
    public @interface TagCommand {

    }

    /**
     * Target and source share one name, so a single bracket group both marks the view and supplies
     * its commands.
     */
    public TagTransition(String tagTargetName, boolean isExpand) {
        mIsExpand = !isExpand;
        init(tagTargetName, tagTargetName);
    }

    public TagTransition(String tagTargetName, String tagSourceName, boolean isExpand) {
        mIsExpand = !isExpand;
        init(tagTargetName, tagSourceName);
    }

    public TagTransition(String tagTag) {
        init(tagTag, tagTag);
    }

    /**
     * Called from every constructor. It creates the source list, compiles the target pattern and
     * registers the listener that runs the Runnables.
     */
    private void init(String tagTargetName, String tagSourceName) {
        mTagTargetName = tagTargetName;
        mTagSourceNameList = new ArrayList<>();
        mTagSourceNameList.add(tagSourceName);
        // With Pattern.COMMENTS the name is read as regex syntax: whitespace in it is ignored and
        // '#' starts a comment.
        mTagTargetPattern = Pattern.compile(mTagTargetName + POST_TAG_REGEX, Pattern.COMMENTS);

        mDefaultListener = new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                if (mRunnableStart != null) {
                    // new Handler() binds to the calling thread's Looper, so the Runnable runs on
                    // that thread after this callback returns.
                    new Handler().post(mRunnableStart);
                }
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // The listener removes itself on end or cancel, so the Runnables fire only during
                // the first run of this instance.
                removeListener(mDefaultListener);
                if (mRunnableEnd != null) {
                    new Handler().post(mRunnableEnd);
                }
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                removeListener(mDefaultListener);
                if (mRunnableEnd != null) {
                    new Handler().post(mRunnableEnd);
                }
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        };

        addListener(mDefaultListener);
    }

    /**
     * Replaces the target name, rebuilds its pattern, and returns this for chaining.
     */
    public TagTransition setTagTargetName(String tagTargetName) {
        mTagTargetName = tagTargetName;
        mTagTargetPattern = Pattern.compile(tagTargetName + POST_TAG_REGEX, Pattern.COMMENTS);
        return this;
    }

    /**
     * Adds another name to parse. Duplicate names are kept, and every entry is iterated, so a
     * duplicate is processed twice.
     */
    public TagTransition addTagSourceName(String tagSourceName) {
        mTagSourceNameList.add(tagSourceName);
        return this;
    }

    /**
     * Only one end Runnable is kept, so a later call replaces an earlier one. withStartAction
     * works the same way.
     */
    public TagTransition withEndAction(Runnable runnable) {
        mRunnableEnd = runnable;
        return this;
    }

    public TagTransition withStartAction(Runnable runnable) {
        mRunnableStart = runnable;
        return this;
    }

    /**
     * instanceof is already false for null, so this is true only for a String tag.
     */
    private boolean hasTagString(Object tag) {
        return tag != null && tag instanceof String;
    }

    /**
     * Snapshot of the view: tag text, bounds relative to its parent, rotation, start margin, and
     * window position. The layout params must be MarginLayoutParams, or the cast throws
     * ClassCastException.
     */
    private TagViewInfo getTagViewInfo(View view) {
        TagViewInfo tagViewInfo = new TagViewInfo(view.getTag().toString(), new Rect(view.getLeft(),
                view.getTop(), view.getRight(), view.getBottom()));

        tagViewInfo.rotate = view.getRotation();
        ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) view.getLayoutParams());
        tagViewInfo.startMargin = layoutParams.getMarginStart();

        view.getLocationInWindow(mTmpLocation);
        tagViewInfo.windowX = mTmpLocation[0];
        tagViewInfo.windowY = mTmpLocation[1];

        return tagViewInfo;
    }

    /**
     * Records values for one view at the start or the end of the scene. Views whose tag is not a
     * String are skipped entirely.
     */
    private void captureValues(TransitionValues transitionValues, boolean isStart) {
        if (!hasTagString(transitionValues.view.getTag())) {
            return;
        }

        String tag = transitionValues.view.getTag().toString();
        // find searches anywhere in the tag. For example, "a[x] card[link_target:one;fade:200]"
        // with target name card gives the options "link_target:one;fade:200".
        Matcher matcher = mTagTargetPattern.matcher(tag);
        TagViewInfo tagViewInfo = getTagViewInfo(transitionValues.view);

        if (matcher.find()) {
            String options = matcher.group(1);
            Matcher optionMatcher = Pattern.compile(TT_LINK_TARGET_NAME + POST_VALUE_REGEX).matcher(options);

            // group() returns the whole match, link_target:one. createLinkChasingAnimator rebuilds
            // the same key from the link name to look the snapshot up.
            if (optionMatcher.find()) {
                if (isStart == mIsExpand) { // 확장인경우 시작 타겟뷰, 축소인경우 마지막 타겟뷰
                    mTagViewOriginValues.put(optionMatcher.group(), tagViewInfo);
                }
            }

            transitionValues.values.put(mTagTargetName, tagViewInfo);
        }

        // Each source name is matched on its own, so a view can be stored under several names.
        for (String tagSourceName : mTagSourceNameList) {
            matcher = Pattern.compile(tagSourceName + POST_TAG_REGEX, Pattern.COMMENTS).matcher(tag);

            if (matcher.find()) {
                String options = matcher.group(1);
                if (options == null) {
                    continue;
                }

                Matcher optionMatcher = Pattern.compile(TT_LINK_CHASING_NAME + POST_VALUE_REGEX).matcher(options);
                if (optionMatcher.find()) {
                    // Unlike link_target, a link_chasing snapshot is stored at both captures. The
                    // end capture runs after the start capture and replaces it under the same key.
                    mTagViewOriginValues.put(optionMatcher.group(), tagViewInfo);
                }

                transitionValues.values.put(tagSourceName, tagViewInfo);
            }
        }

        // Common values are stored for every String-tagged view, even one that matches no name.
        captureCommonValues(transitionValues, tagViewInfo);
    }

    private void captureCommonValues(TransitionValues transitionValues, TagViewInfo tagViewInfo) {
        transitionValues.values.put(PROPNAME_BOUNDS, tagViewInfo.rect);
        transitionValues.values.put(PROPNAME_PARENT, transitionValues.view.getParent());
        transitionValues.values.put(PROPNAME_WINDOW_X, tagViewInfo.windowX);
        transitionValues.values.put(PROPNAME_WINDOW_Y, tagViewInfo.windowY);

        // getClipBounds returns null when no clip is set. A null start clip with a non-null end
        // clip later counts as a change.
        Rect clipBounds = transitionValues.view.getClipBounds();
        transitionValues.values.put(PROPNAME_CLIP, clipBounds);

        int visibility = transitionValues.view.getVisibility();
        transitionValues.values.put(PROPNAME_VISIBILITY, visibility);
        transitionValues.values.put(PROPNAME_TRANSITION_ALPHA, transitionValues.view.getAlpha());
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureValues(transitionValues, true);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureValues(transitionValues, false);
    }

    /**
     * Both captures must exist and the end view must carry a String tag. Otherwise the result is
     * null, which means no animation for this view.
     */
    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        LoggerBase.d(TAG, "createAnimator >");

        Animator animator = null;
        if (startValues == null || endValues == null || endValues.view.getTag() == null) {
            return animator;
        }

        if (!(endValues.view.getTag() instanceof String)) {
            return animator;
        }

        String endTag = endValues.view.getTag().toString();

        for (String tagSourceName : mTagSourceNameList) {
            Matcher matcher = Pattern.compile(tagSourceName + POST_TAG_REGEX, Pattern.COMMENTS).matcher(endTag);
            // The loop handles every bracket group for the same name; "n[fade:200]
            // n[rotation:0:90]" gives two groups.
            while (matcher.find()) {
                String options = matcher.group(1);
                if (TextUtils.isEmpty(options)) {
                    continue;
                }

                // Example: "fade:300:100;rotation:0:90" splits into two commands.
                String[] commands = options.split(TT_REGEX_COMMAND_DIVIDE);

                for (String command : commands) {
                    Animator animatorSub = createTagAnimator(command, sceneRoot, startValues, endValues);

                    // A null result is skipped. Each non-null result is nested with the previous
                    // one in a new AnimatorSet, so three animators become Set(Set(a, b), c), all
                    // playing together.
                    if (animator == null) {
                        animator = animatorSub;
                    } else if (animatorSub != null) {
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(animator, animatorSub);
                        animator = animatorSet;
                    }
                }
            }
        }

        return animator;
    }

    /**
     * Dispatches on the first ':' part of the command. An unknown word gives null, which
     * createAnimator ignores. Builders that read options[1] or options[2] throw
     * ArrayIndexOutOfBoundsException when those parts are missing.
     */
    private Animator createTagAnimator(String command, ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        LoggerBase.d(TAG, "createAnimator >>");

        String[] options = command.split(TT_REGEX_OPTION_DIVIDE);

        switch (options[0]) {
            case TT_VISIBILITY:
                return createVisibilityAnimator(options, endValues);
            case TT_FADE_OPPOSITE:
            case TT_FADE:
                return createFadeAnimator(options, startValues, endValues);
            case TT_ROTATION:
                return createRotationAnimator(options, endValues);
            case TT_LINK_FOLLOW_NAME:
            case TT_LINK_CHASING_NAME:
                return createLinkChasingAnimator(options, sceneRoot, startValues, endValues);
            case TT_LINK_IGNORE_NAME:
                return createLinkIgnore(options, sceneRoot, startValues, endValues);
            case TT_ROOT_LAYOUT:
                return createRootLayoutAnimator(options, endValues);
            case TT_ACCESSIBILITY_FOCUS:
                return createAccessibilityFocus(options, endValues);
            default:
                break;
        }

        return null;
    }

    /**
     * A 0-to-1 timer lasting the transition duration that requests accessibility focus on the end
     * view when it starts and when it ends. It is returned only for chasing while mIsExpand is
     * true, or for target while it is false; every other case gives null.
     */
    private Animator createAccessibilityFocus(String[] options, final TransitionValues endValues) {
        String type = options[1];

        ValueAnimator goneAnim = ValueAnimator.ofInt(0, 1);
        goneAnim.setDuration(getDuration());

        final Animator finalGoneAnim = goneAnim;
        goneAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The listener removes itself, so the end request happens once even if this
                // animator is started again.
                finalGoneAnim.removeListener(this);
                ViewCompat.getInstance().requestAccessibilityFocus(endValues.view);
            }

            // Start callback overload that carries the play direction; the request is made
            // whichever way the animator plays.
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                ViewCompat.getInstance().requestAccessibilityFocus(endValues.view);
            }
        });

        if (mIsExpand && type.equals(TT_CHASING_VIEW)) {
            return goneAnim;
        }

        if (!mIsExpand && type.equals(TT_TARGET_VIEW)) {
            return goneAnim;
        }

        return null;
    }

    /**
     * Switches visibility in time with the transition. startVisibility is applied at once, and
     * endVisibility is applied when the 0-to-1 animator ends. Cancelling an Animator also delivers
     * onAnimationEnd, so endVisibility is applied after a cancel too.
     */
    private Animator getAnimator(final TransitionValues endValues, int startVisibility, final int endVisibility) {
        endValues.view.setVisibility(startVisibility);

        ValueAnimator goneAnim = ValueAnimator.ofInt(0, 1);
        goneAnim.setDuration(getDuration());

        final Animator finalGoneAnim = goneAnim;
        goneAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finalGoneAnim.removeListener(this);
                endValues.view.setVisibility(endVisibility);
            }
        });

        return goneAnim;
    }

    /**
     * Acts only when mIsExpand is false. A chasing view stays visible, then becomes GONE; a target
     * view starts GONE, then becomes VISIBLE.
     */
    private Animator createRootLayoutAnimator(String[] options, TransitionValues endValues) {
        String type = options[1];

        if (type.equals(TT_CHASING_VIEW) && !mIsExpand) {
            return getAnimator(endValues, View.VISIBLE, View.GONE);
        }

        if (type.equals(TT_TARGET_VIEW) && !mIsExpand) {
            return getAnimator(endValues, View.GONE, View.VISIBLE);
        }

        return null;
    }

    /**
     * For link_chasing:name or link_follow:name:type. Moves the end view from where the
     * link_target:name view was to its own end position. Window coordinates become scene-root
     * coordinates by subtracting the scene root's window location.
     */
    private Animator createLinkChasingAnimator(String[] options, ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        String option = options[0];
        String linkName = options[1];
        View endView = endValues.view;
        final Map startMap = startValues.values;
        final Map endMap = endValues.values;
        ViewGroup startParent = (ViewGroup) startMap.get(PROPNAME_PARENT);
        ViewGroup endParent = (ViewGroup) endMap.get(PROPNAME_PARENT);

        if (startParent == null || endParent == null) {
            return null;
        }

        // This key matches the one captureValues stored, so link_chasing:one looks up
        // link_target:one.
        TagViewInfo startTagViewInfo = (TagViewInfo) mTagViewOriginValues.get(TT_LINK_TARGET_NAME + ":" + linkName);

        if (startTagViewInfo == null) {
            LoggerBase.e(TAG, "startTagViewInfo is null ref: " + linkName);
            return null;
        }

        // The start position becomes the linked target's, so the motion starts where that view
        // was.
        startValues.values.put(PROPNAME_WINDOW_X, startTagViewInfo.windowX);
        startValues.values.put(PROPNAME_WINDOW_Y, startTagViewInfo.windowY);

        // Example: scene root at window (0,100), target at (40,300) and end view at (0,100) give a
        // start of (40,200) and an end of (0,0).
        sceneRoot.getLocationInWindow(mTmpLocation);

        int startX = 0;
        if (startValues.values.get(PROPNAME_WINDOW_X) instanceof Integer) {
            startX = (int) startValues.values.get(PROPNAME_WINDOW_X) - mTmpLocation[0];
        }
        int startY = 0;
        if (startValues.values.get(PROPNAME_WINDOW_Y) instanceof Integer) {
            startY = (int) startValues.values.get(PROPNAME_WINDOW_Y) - mTmpLocation[1];
        }

        int endX = 0;
        if (endValues.values.get(PROPNAME_WINDOW_X) instanceof Integer) {
            endX = (int) endValues.values.get(PROPNAME_WINDOW_X) - mTmpLocation[0];
        }
        int endY = 0;
        if (endValues.values.get(PROPNAME_WINDOW_Y) instanceof Integer) {
            endY = (int) endValues.values.get(PROPNAME_WINDOW_Y) - mTmpLocation[1];
        }

        // "link_follow".contains(option) is true for link_follow and false for link_chasing, so
        // link_chasing always goes to the bounds animator. link_follow needs a third option.
        if (TT_LINK_FOLLOW_NAME.contains(option) && options[2].equals(TT_LINK_TYPE_OVERLAY)) {
            // With overlay, a view that does not move gets no snapshot.
            if (startX == endX && startY == endY) {
                return null;
            }

            return getAnimator(sceneRoot, endView, startX, startY, endX, endY);
        } else if (TT_LINK_FOLLOW_NAME.contains(option) && options[2].equals(TT_LINK_TYPE_END)) {
            TagViewInfo endTagViewInfo = (TagViewInfo) mTagViewOriginValues.get(TT_LINK_CHASING_NAME + ":" + linkName);

            if (endTagViewInfo != null) {
                endX = endTagViewInfo.windowX - mTmpLocation[0];
                endY = endTagViewInfo.windowY - mTmpLocation[1];
            }
        }

        // Reached for link_chasing, and for link_follow with any third option other than overlay.
        return getAnimator(startValues, endValues, option, endView, startTagViewInfo, startX, startY, endX, endY);
    }

    /**
     * For link_ignore:name. Animates the end view's edges between its captured bounds and applies
     * the linked target's horizontal offset only to the left edge.
     */
    private Animator createLinkIgnore(String[] options, ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        String linkName = options[1];
        final Map startMap = startValues.values;
        final Map endMap = endValues.values;
        ViewGroup startParent = (ViewGroup) startMap.get(PROPNAME_PARENT);
        ViewGroup endParent = (ViewGroup) endMap.get(PROPNAME_PARENT);

        if (startParent == null || endParent == null) {
            return null;
        }

        TagViewInfo tagViewInfo = (TagViewInfo) mTagViewOriginValues.get(TT_LINK_TARGET_NAME + ":" + linkName);

        // Without a target snapshot, the view's own captured window X is used.
        if (tagViewInfo != null) {
            startValues.values.put(PROPNAME_WINDOW_X, tagViewInfo.windowX);
            startValues.values.put(PROPNAME_WINDOW_Y, tagViewInfo.windowY);
        }

        sceneRoot.getLocationInWindow(mTmpLocation);
        Object startXObject = startValues.values.get(PROPNAME_WINDOW_X);
        int startX = 0;

        if (startXObject instanceof Integer) {
            startX = (int) startXObject - mTmpLocation[0];
        }

        // These calls only feed the log lines; startX was already computed.
        startParent.getLocationInWindow(mTmpLocation);
        LoggerBase.d(TAG, "ignoreParent start " + startParent.getX() + " " + startParent.getWidth() + " " + mTmpLocation[0] + " " + mTmpLocation[1]);
        endParent.getLocationInWindow(mTmpLocation);
        LoggerBase.d(TAG, "ignoreParent end   " + endParent.getX() + " " + endParent.getWidth() + " " + mTmpLocation[0] + " " + mTmpLocation[1]);


        // With ViewBounds, the two corner animators write all four edges together.
        final ViewBounds viewBounds = new ViewBounds(endValues.view);
        Path topLeftPath;

        // Expanding starts the left edge startX to the left; collapsing ends it there. With startX
        // 40, start left 100 and end left 0, expanding runs 60 to 0 and collapsing runs 100 to
        // -40.
        if (mIsExpand) {
            topLeftPath = getPathMotion().getPath(startValues.view.getLeft() - startX,
                    startValues.view.getTop(), endValues.view.getLeft(),
                    endValues.view.getTop());
        } else {
            topLeftPath = getPathMotion().getPath(startValues.view.getLeft(),
                    startValues.view.getTop(), endValues.view.getLeft() - startX,
                    endValues.view.getTop());
        }

        ObjectAnimator topLeftAnimator = ObjectAnimator.ofObject(viewBounds, TOP_LEFT_PROPERTY,
                null, topLeftPath);


        // Right and bottom move from their captured start values to their end values with no
        // offset.
        Path bottomRightPath = getPathMotion().getPath(startValues.view.getRight(),
                startValues.view.getBottom(), endValues.view.getRight(),
                endValues.view.getBottom());

        ObjectAnimator bottomRightAnimator = ObjectAnimator.ofObject(viewBounds, BOTTOM_RIGHT_PROPERTY,
                null, bottomRightPath);

        AnimatorSet set = new AnimatorSet();

        set.playTogether(topLeftAnimator, bottomRightAnimator);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LoggerBase.d(TAG, "createLinkIgnore end" + viewBounds);
            }
        });

        return set;
    }


    /**
     * Hides the end view with alpha 0 and slides a bitmap drawn from it across the scene root's
     * overlay. On end, which also follows a cancel, it removes the bitmap and restores alpha 1.
     * Bitmap.createBitmap throws IllegalArgumentException if the view's width or height is zero.
     */
    @NotNull
    private Animator getAnimator(ViewGroup sceneRoot, View endView, int startX, int startY, int endX, int endY) {
        int width = endView.getWidth();
        int height = endView.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        endView.draw(canvas);

        final BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // The overlay draws in scene-root coordinates, which is the space startX and startY are
        // in.
        drawable.setBounds(startX, startY, startX + width, startY + height);
        endView.setAlpha(0f);
        sceneRoot.getOverlay().add(drawable);

        // getPathMotion gives a straight line unless a PathMotion was set on this transition.
        Path overlayPath = getPathMotion().getPath(startX, startY, endX, endY);
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(drawable,
                PropertyValuesHolder.ofObject(DRAWABLE_ORIGIN_PROPERTY, null, overlayPath));

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                sceneRoot.getOverlay().remove(drawable);
                endView.setAlpha(1f);
            }
        });
        return animator;
    }

    /**
     * Builds the start and end rectangles from the linked target's rect and this view's end
     * bounds, then counts what differs. It returns null when nothing differs; otherwise it places
     * the view at the start rectangle and animates it toward the end.
     */
    private Animator getAnimator(TransitionValues startValues, TransitionValues endValues, String option, View endView, TagViewInfo startTagViewInfo, int startX, int startY, int endX, int endY) {
        // A copy is stored, so moving the view later leaves the target snapshot's Rect unchanged.
        startValues.values.put(PROPNAME_BOUNDS, new Rect(startTagViewInfo.rect.left, startTagViewInfo.rect.top,
                startTagViewInfo.rect.right, startTagViewInfo.rect.bottom));

        setAllParentsClip(endView, false);

        Rect startBounds = (Rect) startValues.values.get(PROPNAME_BOUNDS);
        Rect endBounds = (Rect) endValues.values.get(PROPNAME_BOUNDS);

        if (startBounds == null || endBounds == null) {
            LoggerBase.e(TAG, "getAnimator# bounds is null");
            return null;
        }

        int startLeft;
        int startTop;
        int startRight;
        int startBottom;
        int endLeft;
        int endTop;
        int endRight;
        int endBottom;

        int startWidth;
        int startHeight;
        int endWidth;
        int endHeight;

        // Expanding starts with this view's end left and top and the target's right and bottom,
        // shifted by the window offset. End (0,0,400,300), target (10,20,110,70) and an offset of
        // (50,100) give a start of (50,100,160,170).
        if (mIsExpand) {
            startLeft = endBounds.left;
            startTop = endBounds.top;
            startRight = startBounds.right;
            startBottom = startBounds.bottom;

            endLeft = endBounds.left;
            endTop = endBounds.top;
            endRight = endBounds.right;
            endBottom = endBounds.bottom;

            startLeft += startX - endX;
            startTop += startY - endY;
            startRight += startX - endX;
            startBottom += startY - endY;

            startWidth = startRight - startLeft;
            startHeight = startBottom - startTop;
            endWidth = endRight - endLeft;
            endHeight = endBottom - endTop;

        } else {
            // Collapsing is the mirror case: the view starts at its end bounds and moves to the
            // shifted box.
            startLeft = endBounds.left;
            startTop = endBounds.top;
            startRight = endBounds.right;
            startBottom = endBounds.bottom;

            endLeft = endBounds.left;
            endTop = endBounds.top;
            endRight = startBounds.right;
            endBottom = startBounds.bottom;

            endLeft += startX - endX;
            endTop += startY - endY;
            endRight += startX - endX;
            endBottom += startY - endY;

            startWidth = endRight - endLeft;
            startHeight = endBottom - endTop;
            endWidth = startRight - startLeft;
            endHeight = startBottom - startTop;
        }

        String prefix = "createAnimator Start " + mTagSourceNameList + " " + option + " | ";
        LoggerBase.d(TAG, prefix + startLeft + " " + startTop + " " + startRight + " " + startBottom + " | " + startWidth + "x" + startHeight);

        prefix = "createAnimator End   " + mTagSourceNameList + " " + option + " | ";
        LoggerBase.d(TAG, prefix + endLeft + " " + endTop + " " + endRight + " " + endBottom + " | " + endWidth + "x" + endHeight);

        Rect startClip = (Rect) startValues.values.get(PROPNAME_CLIP);
        Rect endClip = (Rect) endValues.values.get(PROPNAME_CLIP);

        // A corner counts only when at least one rectangle has nonzero width and height. A clip
        // change counts on its own.
        int numChanges = 0;

        if ((startWidth != 0 && startHeight != 0) || (endWidth != 0 && endHeight != 0)) {
            if (startLeft != endLeft || startTop != endTop) {
                ++numChanges;
            }

            if (startRight != endRight || startBottom != endBottom) {
                ++numChanges;
            }
        }

        if ((startClip != null && !startClip.equals(endClip))
                || (startClip == null && endClip != null)) {
            ++numChanges;
        }

        if (numChanges == 0) {
            LoggerBase.e(TAG, "createAnimator numChanges is zero ");
            return null;
        }

        // The view is placed at the start rectangle now, so the first frame shows it there.
        setLeftTopRightBottom(endView, startLeft, startTop, startRight, startBottom);

        return getAnimatorByObjectAnimator(endView, startLeft, startTop, startRight, startBottom,
                startWidth, startHeight, endLeft, endTop, endRight, endBottom, endWidth, endHeight, numChanges);
    }

    /**
     * A count of exactly 2 (both corners moved, or one corner plus a clip change) animates both
     * corners. Any other count moves only bottom-right when top-left is unchanged, and otherwise
     * only top-left.
     */
    private Animator getAnimatorByObjectAnimator(final View view, int startLeft, int startTop, int startRight,
                                                 int startBottom, int startWidth, int startHeight, int endLeft, int endTop, int endRight,
                                                 int endBottom, int endWidth, int endHeight, int numChanges) {

        Animator anim = null;

        if (numChanges == 2) {
            // A change of size needs both corners to move separately, through ViewBounds. When the
            // size stays the same, POSITION_PROPERTY moves the whole view.
            if (startWidth != endWidth || startHeight != endHeight) {
                final ViewBounds viewBounds = new ViewBounds(view);
                Path topLeftPath = getPathMotion().getPath(startLeft, startTop, endLeft,
                        endTop);
                final ObjectAnimator topLeftAnimator = ObjectAnimator.ofObject(viewBounds,
                        TOP_LEFT_PROPERTY, null, topLeftPath);


                Path bottomRightPath = getPathMotion().getPath(startRight, startBottom, endRight,
                        endBottom);
                final ObjectAnimator bottomRightAnimator = ObjectAnimator.ofObject(viewBounds,
                        BOTTOM_RIGHT_PROPERTY, null, bottomRightPath);

                AnimatorSet set = new AnimatorSet();

                set.playTogether(topLeftAnimator, bottomRightAnimator);

                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        LoggerBase.d(TAG, "createLinkChasingAnimator end" + viewBounds);
                    }
                });

                anim = set;

            } else {

                Path topLeftPath = getPathMotion().getPath(startLeft, startTop, endLeft,
                        endTop);
                anim = ObjectAnimator.ofObject(view, POSITION_PROPERTY, null, topLeftPath);
            }
        } else if (startLeft == endLeft && startTop == endTop) {
            Path bottomRightPath = getPathMotion().getPath(startRight, startBottom, endRight,
                    endBottom);
            anim = ObjectAnimator.ofObject(view, BOTTOM_RIGHT_ONLY_PROPERTY, null, bottomRightPath);
        } else {
            Path topLeftPath = getPathMotion().getPath(startLeft, startTop, endLeft,
                    endTop);
            anim = ObjectAnimator.ofObject(view, TOP_LEFT_ONLY_PROPERTY, null, topLeftPath);
        }


        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setAllParentsClip(view, true);
            }
        });

        return anim;
    }

    /**
     * Sets the edges without a layout pass, so the parent's next layout can replace them.
     */
    private static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }

    private void setAllParentsClip(View view, Boolean enabled) {
    }

    /**
     * For rotation:start:end in whole degrees; text that is not an integer makes parseInt throw
     * NumberFormatException. Collapsing reverses the direction, so rotation:0:90 runs from 90 to
     * 0.
     */
    private Animator createRotationAnimator(String[] options, TransitionValues endValues) {
        String start = options[1];
        String end = options[2];

        View view = endValues.view;
        ObjectAnimator rotation;
        int startAngle = Integer.parseInt(start);
        int endAngle = Integer.parseInt(end);

        if (mIsExpand) {
            rotation = ObjectAnimator.ofFloat(view, TT_ROTATION, (float) startAngle, (float) endAngle);
        } else {
            rotation = ObjectAnimator.ofFloat(view, TT_ROTATION, (float) endAngle, (float) startAngle);
        }

        return rotation;
    }

    /**
     * For fade or fade_opposite; fade_opposite flips the direction. Fading in goes from 0 up to
     * the alpha captured at the start, and fading out goes from that alpha down to 0.
     */
    private Animator createFadeAnimator(String[] options, TransitionValues startValues, final TransitionValues endValues) {
        float alpha;
        final int savedVisible;
        String command = options[0];
        int startOption = 1;
        final View view = endValues.view;
        final ObjectAnimator animator;

        boolean isExpand = command.equals(TT_FADE_OPPOSITE) ? !mIsExpand : mIsExpand;

        if (isExpand) {
            // Visibility defaults to VISIBLE when none was captured. A GONE view is shown for the
            // fade, and the saved visibility is restored when it ends.
            savedVisible = endValues.values.get(PROPNAME_VISIBILITY) instanceof Integer ? (int) endValues.values.get(PROPNAME_VISIBILITY) : View.VISIBLE;

            if (savedVisible == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }

            view.setAlpha(0f);
            // A missing alpha entry makes this Float unboxing throw NullPointerException.
            alpha = (Float) startValues.values.get(PROPNAME_TRANSITION_ALPHA);
            animator = ObjectAnimator.ofFloat(view, "alpha", 0f, alpha);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animator.removeListener(this);
                    view.setVisibility(savedVisible);
                }
            });
        } else {
            alpha = (Float) startValues.values.get(PROPNAME_TRANSITION_ALPHA);
            savedVisible = endValues.values.get(PROPNAME_VISIBILITY) instanceof Integer ? (int) endValues.values.get(PROPNAME_VISIBILITY) : View.VISIBLE;
            if (savedVisible == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }

            animator = ObjectAnimator.ofFloat(view, "alpha", alpha, 0f);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animator.removeListener(this);
                    // Alpha is put back after the fade, while the saved visibility may still hide
                    // the view.
                    view.setAlpha(alpha);
                    view.setVisibility(savedVisible);
                }
            });
        }

        // options[1] sets the duration, and options[2] sets a delay only when fading in. Further
        // options are parsed but ignored. With fade:300:100, fading in lasts 300 ms after a 100 ms
        // delay.
        for (int i = 1; i < options.length; ++i) {
            int val = Integer.parseInt(options[i]);
            if (i == startOption) {
                animator.setDuration(val);
            } else if (i == startOption + 1 && isExpand) {
                animator.setStartDelay(val);
            }
        }

        return animator;
    }

    /**
     * after_invisible shows the view now and hides it when the transition duration ends;
     * after_visible does the reverse. Any other value gives null.
     */
    private Animator createVisibilityAnimator(String[] options, TransitionValues endValues) {
        String type = options[1];
        if (type.equals(TT_AFTER_INVISIBLE)) {
            return getAnimator(endValues, View.VISIBLE, View.INVISIBLE);
        }

        if (type.equals(TT_AFTER_VISIBLE)) {
            return getAnimator(endValues, View.INVISIBLE, View.VISIBLE);
        }

        return null;
    }

    /**
     * Capture-time snapshot. rect is relative to the parent; windowX and windowY are window
     * coordinates.
     */
    public static class TagViewInfo {
        String tag;
        Rect rect;
        float rotate;
        int windowX;
        int windowY;
        int startMargin;

        public TagViewInfo(String tag, Rect rect) {
            this.tag = tag;
            this.rect = rect;
        }

        @Override
        public String toString() {
            return tag + " | windowXY " + windowX + " " + windowY + " | left " + rect.left + " top " + rect.top + " right " + rect.right + " " + rect.bottom + " | startMargin " + startMargin + " rotate " + rotate;
        }
    }

    /**
     * Writes all four edges only after both corner animators have reported the same number of
     * times, so a frame never shows one corner moved and the other stale.
     */
    public static class ViewBounds {
        private int mTopLeftCalls;
        private int mBottomRightCalls;

        private int mLeft;
        private int mTop;
        private int mRight;
        private int mBottom;

        private final View mView;

        public ViewBounds(View view) {
            mView = view;
        }

        /**
         * Resetting both counts starts the next pair.
         */
        private void setLeftTopRightBottom() {
            mView.setLeft(mLeft);
            mView.setTop(mTop);
            mView.setRight(mRight);
            mView.setBottom(mBottom);

            mTopLeftCalls = 0;
            mBottomRightCalls = 0;
        }

        public void setBottomRight(PointF bottomRight) {
            mRight = Math.round(bottomRight.x);
            mBottom = Math.round(bottomRight.y);
            ++mBottomRightCalls;
            // Example: setTopLeft makes the counts 1:0 and nothing is applied; setBottomRight then
            // makes them 1:1, the edges are set, and both counts return to 0.
            if (mTopLeftCalls == mBottomRightCalls) {
                setLeftTopRightBottom();
            }
        }

        public void setTopLeft(PointF topLeft) {
            mLeft = Math.round(topLeft.x);
            mTop = Math.round(topLeft.y);
            ++mTopLeftCalls;
            if (mTopLeftCalls == mBottomRightCalls) {
                setLeftTopRightBottom();
            }
        }

        @Override
        public String toString() {
            return "left " + mLeft + " top " + mTop + " right " + mRight + " bottom " + mBottom + " | " + mTopLeftCalls + " : " + mBottomRightCalls;
        }
    }
}
