/*
 * Shows an overlay popup on the composer's root view for generating images from a selected region
 * of objects, and moves its layouts through the states reported by AiDrawingDataController. init
 * must run before show, which inflates the layout, loads the input and result bitmaps into the
 * pager adapter, wires the style spinner and the action buttons, and asks for the first refresh.
 * Every refresh goes through invalidate, which records who asked and posts one shared runnable to
 * the Handler; that runnable updates visibility for the current state and, for some requesters,
 * calls back through Contract. detach and dismiss drop pending callbacks and remove the layout,
 * with or without a fade.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.app.sdk.deepsky.common.RenderEffectHelper;
import com.samsung.android.sesl.visualeffect.ProcessingEffectView;
import com.samsung.android.sesl.visualeffect.RevealImageEffectView;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.base.common.util.DisplayUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.view.AbsViewPager;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common.AiActionStatus;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.common.Constant;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.drawing.presenter.AiDrawingDataController;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup for ai drawing result.
 * Show pop-up window for choosing image style, the generating processing effect and the showing result.
 */
public class AiDrawingPopup {
    private static final String TAG = "AiDrawingPopup";
    /**
     * Set in init and read by show for the root view, the activity and the background-inversion
     * flag, so show before init fails on a null reference.
     */
    private ComposerViewPresenter mComposerViewPresenter;
    /**
     * Area of the selected objects, in the popup layout's coordinates. It is used directly as the
     * result container's size and translation, and its centre and bottom place the controllers;
     * updateObjectsViewRect replaces it.
     */
    private RectF mObjectViewRect;
    /**
     * Receiver of every user action and lifecycle event; the popup itself never generates, copies,
     * pastes or replaces images.
     */
    private Contract mContract;
    /**
     * Assigned in show; detach checks it for null so that detaching before show does nothing.
     */
    private ViewGroup mRootView;

    /**
     * Style values sent to generateAiDrawing and saved in preferences, looked up by spinner
     * position, so their order must match the displayed label arrays.
     */
    private final String[] mImageStyleList;
    private final AiDrawingDataController mAiDrawingDataController;
    /**
     * Messages cycled under the processing animation, one every five seconds, by
     * updateProcessingMsg.
     */
    private final String[] mProcessingMsgs;
    /**
     * Every deferred action in this class posts to this handler: refreshes, the message rotation,
     * and detach's removal without animation.
     */
    private final Handler mHandler;

    private View mAiDrawingPopupLayout;
    private ProcessingEffectView mProcessingEffectView;
    private TextView mProcessingMessage;
    private RevealImageEffectView mRevealEffectView;

    private View mAiDrawingClose;
    private View mAiDrawingResultContainer;
    private AiDrawingResultFgFrame mAiDrawingResultFgFrame;
    private AbsViewPager mAiDrawingResultViewPager;
    private View mAiDrawingController;
    private View mAiDrawingResultIndicatorContainer;
    private TabLayout mAiDrawingResultIndicator;
    private AiDrawingViewPagerAdapter mAiDrawingResultViewPagerAdapter;

    /**
     * Typed as LinearLayout so that invalidateController can switch its orientation on narrow
     * screens.
     */
    private LinearLayout mAiDrawingRequestController;
    private View mAiDrawingStyleContainer;
    private Button mAiDrawingGenerate;
    private String mImageStyle;

    private View mAiDrawingResultController;

    /**
     * The fade-out animators are kept in fields so that the matching show method can cancel one
     * still running; each clears its own field when it ends.
     */
    private ObjectAnimator mCloseDismissAnimator;
    private ObjectAnimator mRequestControllerDismissAnimator;
    private ObjectAnimator mResultControllerDismissAnimator;
    /**
     * The fade-in sets are kept so that the matching dismiss method can cancel them; each clears
     * its field at the end, and AnimatorSet.cancel also ends the set.
     */
    private AnimatorSet mCloseShowAnimatorSet;
    private AnimatorSet mRequestControllerShowAnimatorSet;
    private AnimatorSet mResultControllerShowAnimatorSet;

    /**
     * Read by mInvaildateRunnable when it runs, not when it is posted. A second invalidate that
     * comes before a pending run therefore replaces the first requester, and both posted runs see
     * the later value.
     */
    private InvalidateRequester mInvalidateRequester = InvalidateRequester.NONE;
    /**
     * Holds only the most recently scheduled message step, so detach can remove the pending one.
     */
    private Runnable mProcessingMsgRunnable;
    /**
     * A single shared instance, so that one removeCallbacks call in detach cancels every pending
     * refresh.
     */
    private final Runnable mInvaildateRunnable = new Runnable() {
        @Override
        public void run() {
            // Visibility is brought in line with the current state before the contract is
            // notified; controller positions are still set later by a post in
            // invalidateController.
            updateLayoutVisibility();

            // Only SHOW and VIEW_RECT_UPDATED notify the contract; every other requester, NONE
            // included, only refreshes the layouts.
            if (mInvalidateRequester == InvalidateRequester.SHOW) {
                mContract.onShow();
            } else if (mInvalidateRequester == InvalidateRequester.VIEW_RECT_UPDATED) {
                mContract.onViewRectUpdated();
            }
        }
    };

    /**
     * Returning true consumes the touch, so it does not reach the views beneath the popup in the
     * root. When scroll and zoom are enabled it returns false and lets the event pass through.
     */
    private final View.OnTouchListener mTouchInterceptor = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return !isScrollZoomEnabledState();
        }
    };

    /**
     * Records what triggered the latest refresh, which decides whether mInvaildateRunnable calls
     * back into the contract.
     */
    public enum InvalidateRequester {
        NONE,
        SHOW,
        OBJECT_BITMAP_LOADED,
        CLICK_GENERATE,
        IMAGE_GENERATED,
        VIEW_RECT_UPDATED
    }


    /**
     * Implemented by the owner of the popup; each method is called from one of the popup's
     * listeners or refresh paths.
     */
    public interface Contract {
        void onShow();

        void onDismissed();

        void onViewRectUpdated();

        void releaseAiDrawing();

        void generateAiDrawing(String imageStyle);

        void copyAiDrawingResultImage(Bitmap resultImage);

        void replaceAiDrawingResultImage(Bitmap resultImage);

        void pasteAiDrawingResultImage(Bitmap resultImage);
    }

    /**
     * Both string arrays are read once from the application context's resources and stay fixed for
     * the lifetime of the popup.
     */
    public AiDrawingPopup(Handler handler, AiDrawingDataController aiDrawingDataController) {
        mHandler = handler;
        mAiDrawingDataController = aiDrawingDataController;
        mImageStyleList = BaseUtils.getApplicationContext().getResources().getStringArray(R.array.ai_drawing_result_image_style);
        mProcessingMsgs = BaseUtils.getApplicationContext().getResources().getStringArray(R.array.ai_drawing_processing_msg);
    }

    /**
     * Must come before show. The rect given here can later be replaced through
     * updateObjectsViewRect.
     */
    public void init(ComposerViewPresenter composerViewPresenter, RectF objectsViewRect, Contract contract) {
        mComposerViewPresenter = composerViewPresenter;
        mObjectViewRect = objectsViewRect;
        mContract = contract;
    }

    /**
     * Builds the whole popup tree and its listeners, then posts the first refresh as SHOW, so
     * onShow reaches the contract only after the handler runs it.
     */
    public void show() {
        mRootView = (ViewGroup) mComposerViewPresenter.getView();

        // Inflated without attaching, so the parent's params from the XML are not applied; the
        // view is added below with explicit MATCH_PARENT params.
        mAiDrawingPopupLayout = LayoutInflater.from(mComposerViewPresenter.getActivity()).inflate(R.layout.ai_drawing_popup, mRootView, false);
        mAiDrawingPopupLayout.setOnTouchListener(mTouchInterceptor);
        // Mouse-wheel scrolls follow the same rule as touches, consumed unless scroll and zoom are
        // enabled; any other generic motion is passed on.
        mAiDrawingPopupLayout.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_SCROLL) {
                    return !isScrollZoomEnabledState();
                }

                return false;
            }
        });

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.addView(mAiDrawingPopupLayout, layoutParams);

        mAiDrawingResultContainer = mAiDrawingPopupLayout.findViewById(R.id.ai_drawing_result_container);
        // The container is a child and receives touches first, so it needs the same interceptor as
        // the popup root.
        mAiDrawingResultContainer.setOnTouchListener(mTouchInterceptor);
        // The dark background is used only when night mode and composer background inversion are
        // both on; any other combination gets the light colour.
        int bgColor = mRootView.getResources().getColor((ContextUtils.isNightMode(mRootView.getContext()) && mComposerViewPresenter.isBackgroundColorInverted())
                ? R.color.ai_drawing_popup_bg_color_dark : R.color.ai_drawing_popup_bg_color_light, null);
        mAiDrawingResultContainer.setBackgroundColor(bgColor);

        mProcessingEffectView = mAiDrawingPopupLayout.findViewById(R.id.ai_drawing_processing_effect_view);
        mProcessingEffectView.setSparkleColor(Color.WHITE);
        mProcessingEffectView.setSparkleInterval(400);
        mProcessingEffectView.setSparkleStrength(0.6f);

        mProcessingMessage = mAiDrawingPopupLayout.findViewById(R.id.ai_drawing_processing_message);

        mRevealEffectView = mAiDrawingPopupLayout.findViewById(R.id.ai_drawing_reveal_effect_view);

        mAiDrawingResultFgFrame = mAiDrawingPopupLayout.findViewById(R.id.ai_drawing_result_fg_frame);
        mAiDrawingResultFgFrame.startAnimation();

        mAiDrawingResultViewPager = mAiDrawingPopupLayout.findViewById(R.id.ai_drawing_result_viewpager);

        mAiDrawingController = mAiDrawingPopupLayout.findViewById(R.id.ai_drawing_controller);

        mAiDrawingResultIndicatorContainer = mAiDrawingPopupLayout.findViewById(R.id.ai_drawing_result_indicator_container);
        mAiDrawingResultIndicator = mAiDrawingPopupLayout.findViewById(R.id.ai_drawing_result_indicator);

        mAiDrawingResultViewPagerAdapter = new AiDrawingViewPagerAdapter();
        List<Bitmap> resultImages = new ArrayList<>();
        // A file that fails to decode gives null and is skipped, so the list can hold fewer
        // bitmaps than getResultImageCount reports.
        for (int i = 0; i < mAiDrawingDataController.getResultImageCount(); i++) {
            Bitmap outputResultImage = BitmapFactory.decodeFile(mAiDrawingDataController.getAiDrawingOutputFilePath(i));
            if (outputResultImage != null) {
                resultImages.add(outputResultImage);
            }
        }

        // The input image is decoded the same way, but a failed decode is passed to the adapter as
        // null rather than skipped.
        mAiDrawingResultViewPagerAdapter.addInputImage(BitmapFactory.decodeFile(mAiDrawingDataController.getAiDrawingOriginalFilePath()));
        mAiDrawingResultViewPagerAdapter.setResultImages(resultImages);

        mAiDrawingResultViewPager.setAdapter(mAiDrawingResultViewPagerAdapter);
        mAiDrawingResultViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private float pageOffset = 0f;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // redraw the indicator when the scroll offset crosses the middle of the page
                if ((pageOffset < 0.5f && 0.5f < positionOffset)
                    || (positionOffset < 0.5f && 0.5f < pageOffset)) {
                    mAiDrawingResultIndicator.invalidate();
                }
                pageOffset = positionOffset;
            }

            @Override
            public void onPageSelected(int position) {
                // The page is stored before the controllers refresh because
                // updateControllerLayoutVisibility reads it: page 0 shows the request controller,
                // any other page shows the result controller.
                mAiDrawingDataController.setResultPagerCurrentPage(position);
                mAiDrawingResultIndicator.selectTab(mAiDrawingResultIndicator.getTabAt(position));

                updateControllerLayoutVisibility(getAiDrawingState());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mAiDrawingRequestController = mAiDrawingPopupLayout.findViewById(R.id.ai_drawing_capsule_request_controller);

        mAiDrawingStyleContainer = mAiDrawingPopupLayout.findViewById(R.id.ai_drawing_style_container);
        Spinner aiDrawingStyle = mAiDrawingPopupLayout.findViewById(R.id.ai_drawing_style);

        Context context = mRootView.getContext();
        // Labels come from a separate array when the China AI feature is on. Either array must
        // line up by position with mImageStyleList, because the selection maps positions straight
        // into that list.
        String[] aiDrawingStyles = CscFeature.getInstance().isChinaAiFeature()
                ? context.getResources().getStringArray(R.array.ai_drawing_result_image_style_string_china)
                : context.getResources().getStringArray(R.array.ai_drawing_result_image_style_string);
        // The override caps the text size of the collapsed spinner view only; drop-down rows use
        // the platform layout set below.
        ArrayAdapter<String> aiDrawingStyleAdapter = new ArrayAdapter<String>(context, R.layout.ai_darawing_spinner_item, aiDrawingStyles) {
            @Override
            public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                CharUtils.applyTextSizeUntilMediumSize(context, textView, 14f);
                return view;
            }
        };
        aiDrawingStyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aiDrawingStyle.setAdapter(aiDrawingStyleAdapter);
        aiDrawingStyle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While generation is running the touch is consumed so the spinner cannot open.
                // Otherwise it is passed on, and an analytics event is logged on ACTION_UP.
                if (isAiDrawingRunningState()) {
                    LoggerBase.w(TAG, "aiDrawingStyle, ignore, already running");
                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    NotesSamsungAnalytics.insertLog("813", "8382");
                }

                return false;
            }
        });
        aiDrawingStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes mImageStyleList, so a label array longer than that list
                // would throw ArrayIndexOutOfBoundsException here.
                mImageStyle = mImageStyleList[position];
                LoggerBase.d(TAG, "image style : " + mImageStyle);

                // The controllers are refreshed, then the chosen value is saved so the next show
                // starts from this style.
                updateControllerLayoutVisibility(getAiDrawingState());

                SharedPreferencesCompat.getInstance("ai_drawing_pref").putString("ai_drawing_last_style_pref_key", mImageStyle);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Restores the last saved style, falling back to the first list entry. setSelection
        // receives index 0 when the saved value is no longer in the list.
        mImageStyle = SharedPreferencesCompat.getInstance("ai_drawing_pref").getString("ai_drawing_last_style_pref_key", mImageStyleList[0]);
        aiDrawingStyle.setSelection(getImageStyleIndex(mImageStyle));

        mAiDrawingGenerate = mAiDrawingPopupLayout.findViewById(R.id.ai_drawing_generate);
        // Consuming the touch while running keeps the click from firing at all; onClick repeats
        // the check.
        mAiDrawingGenerate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isAiDrawingRunningState()) {
                    LoggerBase.w(TAG, "aiDrawingGenerate, ignore, already running");
                    return true;
                }
                return false;
            }
        });
        mAiDrawingGenerate.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(Build.VERSION_CODES.Q)
            @Override
            public void onClick(View v) {
                if (isAiDrawingRunningState()) {
                    LoggerBase.w(TAG, "aiDrawingGenerate, ignore, already running");
                    return;
                }

                // With no network the user only sees a toast: no request goes to the contract and
                // no refresh is posted.
                if (!AiActionStatus.isNetworkAvailable()) {
                    ToastHandler.show(mComposerViewPresenter.getActivity(), R.string.ai_drawing_no_network_connection_error, Toast.LENGTH_SHORT);
                    return;
                }

                // The contract is asked first so that the posted refresh, which reads the state
                // when it runs, sees the state after the request.
                mContract.generateAiDrawing(mImageStyle);

                invalidate(InvalidateRequester.CLICK_GENERATE);

                NotesSamsungAnalytics.insertLog("813", "8383", mImageStyle);
            }
        });
        CharUtils.applyTextSizeUntilMediumSize(context, mAiDrawingGenerate, 14f);

        mAiDrawingResultController = mAiDrawingPopupLayout.findViewById(R.id.ai_drawing_capsule_result_controller);

        Button aiDrawingResultCopy = mAiDrawingPopupLayout.findViewById(R.id.ai_drawing_result_copy);
        CharUtils.applyTextSizeUntilMediumSize(context, aiDrawingResultCopy, 14f);
        aiDrawingResultCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.w(TAG, "copy result image");

                // The current page is treated as one past the result index, because page 0 is not
                // a result page here: page 1 gives result 0 and page 3 gives result 2. These
                // buttons sit in the result controller, which is shown only away from page 0.
                mContract.copyAiDrawingResultImage(mAiDrawingResultViewPagerAdapter.getResultImage(mAiDrawingDataController.getResultPagerCurrentPage() - 1));

                NotesSamsungAnalytics.insertLog("814", "8385");
            }
        });

        Button aiDrawingResultPaste = mAiDrawingPopupLayout.findViewById(R.id.ai_drawing_result_paste);
        CharUtils.applyTextSizeUntilMediumSize(context, aiDrawingResultPaste, 14f);
        aiDrawingResultPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.w(TAG, "paste result image");

                // Uses the same page-minus-one mapping as copy.
                mContract.pasteAiDrawingResultImage(mAiDrawingResultViewPagerAdapter.getResultImage(mAiDrawingDataController.getResultPagerCurrentPage() - 1));

                NotesSamsungAnalytics.insertLog("814", "8387");
            }
        });

        Button aiDrawingResutlReplace = mAiDrawingPopupLayout.findViewById(R.id.ai_drawing_result_replace);
        CharUtils.applyTextSizeUntilMediumSize(context, aiDrawingResutlReplace, 14f);
        aiDrawingResutlReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerBase.w(TAG, "replace result image");

                // Uses the same page-minus-one mapping; the contract decides what replacing the
                // image means.
                mContract.replaceAiDrawingResultImage(mAiDrawingResultViewPagerAdapter.getResultImage(mAiDrawingDataController.getResultPagerCurrentPage() - 1));

                NotesSamsungAnalytics.insertLog("814", "8386");
            }
        });

        mAiDrawingClose = mAiDrawingPopupLayout.findViewById(R.id.ai_drawing_close_btn);
        mAiDrawingClose.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.Q)
            @Override
            public void onClick(View v) {
                LoggerBase.w(TAG, "closeAiDrawingPopup");
                // The listener only asks the contract to release; removing the layout is left to
                // detach or dismiss.
                mContract.releaseAiDrawing();

                // The analytics event logged depends on whether a result had finished when the
                // popup was closed.
                if (isAiDrawingFinishedState()) {
                    NotesSamsungAnalytics.insertLog("814", "8384");
                } else {
                    NotesSamsungAnalytics.insertLog("813", "8381");
                }
            }
        });

        invalidate(InvalidateRequester.SHOW);
    }

    /**
     * Does nothing if show never ran or the layout is already off its parent. Otherwise it resets
     * the requester and removes pending refresh and message callbacks so nothing updates after
     * removal, then removes the layout and runs endAction.
     */
    public void detach(boolean isAnimation, final Runnable endAction) {
        if (mRootView == null || mAiDrawingPopupLayout == null || mAiDrawingPopupLayout.getParent() == null) {
            return;
        }

        mInvalidateRequester = InvalidateRequester.NONE;

        mHandler.removeCallbacks(mInvaildateRunnable);
        mHandler.removeCallbacks(mProcessingMsgRunnable);

        final Runnable delayRunnable = new Runnable() {
            @Override
            public void run() {
                // If removeView throws IllegalStateException the error is logged and endAction is
                // skipped.
                try {
                    mRootView.removeView(mAiDrawingPopupLayout);
                    endAction.run();
                } catch (IllegalStateException e) {
                    LoggerBase.e(TAG, "detach, e: " + e.getMessage());
                }
            }
        };

        if (isAnimation) {
            // ViewPropertyAnimator starts on its own; the layout is removed only when the 500 ms
            // fade to alpha 0 ends.
            mAiDrawingPopupLayout.animate().alpha(0f).setDuration(500).withEndAction(delayRunnable);
        } else {
            // Without animation the removal is still posted rather than run inline, so it happens
            // after the handler's current work.
            mHandler.post(delayRunnable);
        }
    }

    /**
     * Same as detach, with onDismissed reported to the contract once the layout has been removed.
     */
    public void dismiss(boolean isAnimation) {
        detach(isAnimation, new Runnable() {
            @Override
            public void run() {
                mContract.onDismissed();
            }
        });
    }

    /**
     * Always posts, so the layout changes are applied later on the handler's thread, never inside
     * this call.
     */
    public void invalidate(InvalidateRequester invalidateRequester) {
        mInvalidateRequester = invalidateRequester;
        LoggerBase.d(TAG, "invalidate, invalidateRequester: " + invalidateRequester + ", state: " + mAiDrawingDataController.getAiDrawingState());
        mHandler.post(mInvaildateRunnable);
    }

    /**
     * Replaces the target area; the posted refresh resizes the result container, repositions the
     * controllers and then calls onViewRectUpdated.
     */
    public void updateObjectsViewRect(RectF objectsViewRect) {
        mObjectViewRect = objectsViewRect;
        invalidate(InvalidateRequester.VIEW_RECT_UPDATED);
    }

    /**
     * True only while the inflated layout is attached to a parent, so it becomes false once detach
     * has removed it.
     */
    public boolean isShowing() {
        return mAiDrawingPopupLayout != null && mAiDrawingPopupLayout.getParent() != null;
    }

    /**
     * Hide AI Drawing layouts
     */
    public void hideAiDrawingLayout() {
        LoggerBase.d(TAG, "hideAiDrawingLayout");

        if (mAiDrawingResultContainer != null) {
            mAiDrawingResultContainer.setVisibility(View.INVISIBLE);
        }

        if (mAiDrawingController != null) {
            mAiDrawingController.setVisibility(View.INVISIBLE);
        }

        if (mAiDrawingRequestController != null) {
            mAiDrawingRequestController.setVisibility(View.INVISIBLE);
        }

        if (mAiDrawingResultController != null) {
            mAiDrawingResultController.setVisibility(View.INVISIBLE);
        }

        if (mAiDrawingResultIndicatorContainer != null) {
            mAiDrawingResultIndicatorContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns without change if show has not run yet or the input file cannot be decoded.
     */
    public void updateRevealEffectView() {
        if (mRevealEffectView == null) {
            return;
        }

        Bitmap inputImage = BitmapFactory.decodeFile(mAiDrawingDataController.getAiDrawingOriginalFilePath());
        if (inputImage == null) {
            return;
        }

        // sub image filled with the reveal sub color, same size as the input image
        Bitmap subBg = Bitmap.createBitmap(inputImage.getWidth(), inputImage.getHeight(), Bitmap.Config.ARGB_8888);
        subBg.eraseColor(BaseUtils.getApplicationContext().getColor(R.color.ai_drawing_reveal_sub_color));

        // The view is looked up again from the current popup layout, so it belongs to the tree
        // built by the latest show.
        mRevealEffectView = mAiDrawingPopupLayout.findViewById(R.id.ai_drawing_reveal_effect_view);
        mRevealEffectView.getMainImage().setImageBitmap(inputImage);
        mRevealEffectView.getMainImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
        mRevealEffectView.getSubImage().setImageBitmap(subBg);
        mRevealEffectView.getSubImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
        mRevealEffectView.setShape(RevealImageEffectView.Shape.RoundRect);
        // RenderEffect exists only from API 31, so on older devices the main image is shown
        // without the effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RenderEffect blurEffect = RenderEffectHelper.createRenderEffect(Shader.TileMode.MIRROR);
            mRevealEffectView.getMainImageContainer().setRenderEffect(blurEffect);
        }
    }

    /**
     * Posted so that the adapter is changed on the handler's thread, after work already queued
     * there.
     */
    public void loadAiDrawingInputImage() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAiDrawingResultViewPagerAdapter.addInputImage(BitmapFactory.decodeFile(mAiDrawingDataController.getAiDrawingOriginalFilePath()));
            }
        });
    }

    /**
     * The count is stored at once on the calling thread. The two posts run in order, so the
     * adapter has the images before page 1 is selected.
     */
    public void setAiDrawingResultImage(List<Bitmap> resultImages) {
        mAiDrawingDataController.setResultImageCount(resultImages.size());

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAiDrawingResultViewPagerAdapter.setResultImages(resultImages);
            }
        });

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Page 1 is the first result under the page-minus-one mapping, so new results open
                // on result 0 with the result controller.
                mAiDrawingDataController.setResultPagerCurrentPage(1);
                mAiDrawingResultViewPager.setCurrentItem(mAiDrawingDataController.getResultPagerCurrentPage());
            }
        });
    }

    /**
     * Linear search by value. An unknown style returns 0, the first entry, instead of failing.
     */
    private int getImageStyleIndex(String imageStyle) {
        for (int i = 0; i < mImageStyleList.length; i++) {
            if (mImageStyleList[i].equals(imageStyle)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * These wrappers read the state from the data controller on each call; the popup keeps no copy
     * of it.
     */
    private boolean isAiDrawingFinishedState() {
        return mAiDrawingDataController.isAiDrawingFinishedState();
    }

    private boolean isAiDrawingRunningState() {
        return mAiDrawingDataController.isAiDrawingRunningState();
    }

    private boolean isScrollZoomEnabledState() {
        return mAiDrawingDataController.isScrollZoomEnabledState();
    }

    private Constant.State getAiDrawingState() {
        return mAiDrawingDataController.getAiDrawingState();
    }

    /**
     * VIEW_INIT and RUNNING hide the whole controller area. Otherwise the indicator shows only
     * when FINISHED, and the request controller shows when READY or on page 0, the result
     * controller on other pages. Example: FINISHED on page 2 shows indicator and result
     * controller; FINISHED on page 0 shows indicator and request controller.
     */
    private void updateControllerLayoutVisibility(Constant.State aiDrawingState) {
        if (Constant.State.VIEW_INIT.equals(aiDrawingState)
                || Constant.State.RUNNING.equals(aiDrawingState)) {
            mAiDrawingController.setVisibility(View.INVISIBLE);
            return;
        }

        // Layout and position are refreshed before the area becomes visible, though the
        // translations themselves are applied later by a post.
        invalidateController(aiDrawingState);
        mAiDrawingController.setVisibility(View.VISIBLE);

        if (Constant.State.FINISHED.equals(aiDrawingState)) {
            showResultIndicatorContainer();
        } else {
            dismissResultIndicatorContainer();
        }

        if (Constant.State.READY.equals(aiDrawingState) || mAiDrawingDataController.getResultPagerCurrentPage() == 0) {
            showRequestController();
            dismissResultController();
        } else {
            dismissRequestController();
            showResultController();
        }
    }

    /**
     * VIEW_INIT hides everything, the close button included. RUNNING shows the container with the
     * processing effect, message and reveal view. Every other state shows only the container.
     * Every state except VIEW_INIT shows the close button.
     */
    private void updateResultContainerLayoutVisibility(Constant.State aiDrawingState) {
        if (Constant.State.VIEW_INIT.equals(aiDrawingState)) {
            dismissResultContainer();
            dismissProcessingEffectView();
            dismissProcessingMessage();
            dismissRevealEffectView();
            dismissCloseButton();
            return;
        }

        // Show the progress effect views only while running
        if (Constant.State.READY.equals(aiDrawingState)
                || !Constant.State.RUNNING.equals(aiDrawingState)) {
            showResultContainer();
            dismissProcessingEffectView();
            dismissProcessingMessage();
            dismissRevealEffectView();
        } else {
            showResultContainer();
            showProcessingEffectView();
            showProcessingMessage();
            showRevealEffectView();
        }
        showCloseButton();
    }

    /**
     * The state is read once, so the container and controller updates both act on the same value.
     */
    private void updateLayoutVisibility() {
        Constant.State aiDrawingState = getAiDrawingState();
        LoggerBase.d(TAG, "updateLayoutVisibility, aiDrawingState: " + aiDrawingState);
        updateResultContainerLayoutVisibility(aiDrawingState);
        updateControllerLayoutVisibility(aiDrawingState);
    }

    /**
     * Lays out the request controller for the screen width, then waits one layout pass to centre
     * each controller on the object area and place the controller area vertically below it.
     */
    private void invalidateController(Constant.State aiDrawingState) {
        ViewGroup.MarginLayoutParams styleContainerLayoutParams = (ViewGroup.MarginLayoutParams) mAiDrawingStyleContainer.getLayoutParams();
        ViewGroup.MarginLayoutParams generateButtonLayoutParams = (ViewGroup.MarginLayoutParams) mAiDrawingGenerate.getLayoutParams();

        Resources resources = mAiDrawingRequestController.getResources();
        int margin = resources.getDimensionPixelSize(R.dimen.ai_drawing_capsule_item_margin);
        int marginTop = resources.getDimensionPixelSize(R.dimen.ai_drawing_capsule_item_margin_top);
        int marginSpacing = resources.getDimensionPixelSize(R.dimen.ai_drawing_capsule_item_margin_spacing);

        // The width is in dp, so 288 is compared with density-independent units rather than
        // pixels.
        float screenWidth = DisplayUtils.getWidthDp(mAiDrawingRequestController.getContext());
        // Stack the style and generate items vertically on narrow screens
        if (screenWidth < 288) {
            mAiDrawingRequestController.setOrientation(LinearLayout.VERTICAL);

            // In the vertical layout both items get height 0 and spacing between them; in the
            // horizontal layout both fill the height and the spacing sits between left and right.
            styleContainerLayoutParams.height = 0;
            styleContainerLayoutParams.topMargin = marginTop;
            styleContainerLayoutParams.leftMargin = margin;
            styleContainerLayoutParams.rightMargin = margin;
            styleContainerLayoutParams.bottomMargin = marginSpacing;

            generateButtonLayoutParams.height = 0;
            generateButtonLayoutParams.topMargin = marginSpacing;
            generateButtonLayoutParams.leftMargin = margin;
            generateButtonLayoutParams.rightMargin = margin;
            generateButtonLayoutParams.bottomMargin = margin;
        } else {
            mAiDrawingRequestController.setOrientation(LinearLayout.HORIZONTAL);

            styleContainerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            styleContainerLayoutParams.topMargin = marginTop;
            styleContainerLayoutParams.leftMargin = margin;
            styleContainerLayoutParams.rightMargin = marginSpacing;
            styleContainerLayoutParams.bottomMargin = margin;

            generateButtonLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            generateButtonLayoutParams.topMargin = marginTop;
            generateButtonLayoutParams.leftMargin = marginSpacing;
            generateButtonLayoutParams.rightMargin = margin;
            generateButtonLayoutParams.bottomMargin = margin;
        }

        // The params objects are changed in place; setting them again is what makes the layout
        // take the new values.
        mAiDrawingStyleContainer.setLayoutParams(styleContainerLayoutParams);
        mAiDrawingGenerate.setLayoutParams(generateButtonLayoutParams);

        mAiDrawingRequestController.invalidate();
        // Posted so the measured widths used below come from a layout pass with the new params.
        mAiDrawingController.post(new Runnable() {
            @Override
            public void run() {
                Rect aiDrawingPopupLayoutRect = new Rect();
                // The popup's drawing rect in its own coordinates; its right and bottom edges are
                // the limits the controllers are clamped to.
                mAiDrawingPopupLayout.getDrawingRect(aiDrawingPopupLayoutRect);

                float displayWidth = mAiDrawingController.getMeasuredWidth();
                LoggerBase.d(TAG, "invalidateResultController, displayWidth: " + displayWidth);

                float requestControllerWidth = mAiDrawingRequestController.getMeasuredWidth();
                float requestControllerTranslationX = 0;
                // Centres on the object area and clamps at the left edge. Example: centre 1000,
                // width 400, popup right 1080 gives 800; 800 + 400 = 1200 passes the edge, so the
                // value shifts left by 120 to 680. If the controller is at least as wide as the
                // controller area, this first value is kept.
                requestControllerTranslationX = Math.max(requestControllerTranslationX, mObjectViewRect.centerX() - requestControllerWidth / 2);
                if (requestControllerWidth < displayWidth) {
                    requestControllerTranslationX = Math.max(0, mObjectViewRect.centerX() - requestControllerWidth / 2);
                    if (aiDrawingPopupLayoutRect.right <= (requestControllerTranslationX + requestControllerWidth)) {
                        requestControllerTranslationX = Math.max(0, requestControllerTranslationX - ((requestControllerTranslationX + requestControllerWidth) - aiDrawingPopupLayoutRect.right));
                    }
                }

                LoggerBase.d(TAG, "invalidateResultController, requestControllerWidth: " + requestControllerWidth + ", requestControllerTranslationX: " + requestControllerTranslationX);

                float resultControllerWidth = mAiDrawingResultController.getMeasuredWidth();
                float resultControllerTranslationX = 0;

                ViewGroup.MarginLayoutParams resultControllerLayoutParams = (ViewGroup.MarginLayoutParams) mAiDrawingResultController.getLayoutParams();
                if (resultControllerWidth < displayWidth) {
                    // Margins count toward the width here, so the whole result controller with its
                    // margins stays inside the right edge; when it is too wide the translation
                    // stays 0.
                    resultControllerWidth += resultControllerLayoutParams.getMarginStart() + resultControllerLayoutParams.getMarginEnd();
                    resultControllerTranslationX = Math.max(0, mObjectViewRect.centerX() - resultControllerWidth / 2);
                    if (aiDrawingPopupLayoutRect.right <= (resultControllerTranslationX + resultControllerWidth)) {
                        resultControllerTranslationX = Math.max(0, resultControllerTranslationX - ((resultControllerTranslationX + resultControllerWidth) - aiDrawingPopupLayoutRect.right));
                    }
                }

                LoggerBase.d(TAG, "invalidateResultController, resultControllerWidth: " + resultControllerWidth + ", resultControllerTranslationX: " + resultControllerTranslationX);

                float indicatorContainerWidth = mAiDrawingResultIndicatorContainer.getMeasuredWidth();
                float indicatorContainerTranslationX = 0;
                // Same centring and clamping as the request controller; an indicator at least as
                // wide as the area stays at 0.
                if (indicatorContainerWidth < displayWidth) {
                    indicatorContainerTranslationX = Math.max(0, mObjectViewRect.centerX() - indicatorContainerWidth / 2);
                    if (aiDrawingPopupLayoutRect.right <= (indicatorContainerTranslationX + indicatorContainerWidth)) {
                        indicatorContainerTranslationX = Math.max(0, indicatorContainerTranslationX - ((indicatorContainerTranslationX + indicatorContainerWidth) - aiDrawingPopupLayoutRect.right));
                    }
                }

                LoggerBase.d(TAG, "invalidateResultController, indicatorContainerWidth: " + indicatorContainerWidth + ", indicatorContainerTranslationX: " + indicatorContainerTranslationX);

                int displayHeight = mAiDrawingController.getMeasuredHeight();
                // Outside FINISHED the indicator's height is left out of the controller height.
                // Example: measured 300, indicator 60, not finished gives 240.
                float controllerHeight = displayHeight - (Constant.State.FINISHED.equals(aiDrawingState) ? 0 : mAiDrawingResultIndicatorContainer.getMeasuredHeight());
                float controllerTranslationY = 0;
                // Placed at the object's bottom unless that would push it past the popup bottom.
                // Example with bottom 2000 and height 240: object bottom 1500 gives 1500; object
                // bottom 1900 gives 1760 because 2000 <= 2140.
                controllerTranslationY = aiDrawingPopupLayoutRect.bottom <= controllerHeight + mObjectViewRect.bottom
                        ? aiDrawingPopupLayoutRect.bottom - controllerHeight : mObjectViewRect.bottom;
                // Outside FINISHED the result is raised by the indicator height, so 1500 becomes
                // 1440, making up for the hidden indicator row.
                controllerTranslationY -= Constant.State.FINISHED.equals(aiDrawingState) ? 0 : mAiDrawingResultIndicatorContainer.getMeasuredHeight();
                LoggerBase.d(TAG, "invalidateResultController, controllerHeight: " + controllerHeight + ", controllerTranslationY: " + controllerTranslationY
                        + ", aiDrawingPopupLayoutRect: " + aiDrawingPopupLayoutRect);
                // The X translations move each control inside the controller area, which itself
                // moves only vertically.
                mAiDrawingRequestController.setTranslationX(requestControllerTranslationX);
                mAiDrawingResultController.setTranslationX(resultControllerTranslationX);
                mAiDrawingResultIndicatorContainer.setTranslationX(indicatorContainerTranslationX);
                mAiDrawingController.setTranslationY(controllerTranslationY);
            }
        });
    }

    /**
     * Self-scheduling chain: each step shows a message and posts the next step five seconds later.
     * It ends at the first step that finds the message not VISIBLE, and detach cancels the pending
     * step.
     */
    private void updateProcessingMsg(int step) {
        if (mProcessingMessage.getVisibility() != View.VISIBLE) {
            return;
        }

        // The step wraps around the array, so with three messages step 4 shows index 1. The array
        // must not be empty, since the modulo would then divide by zero.
        mProcessingMessage.setText(mProcessingMsgs[step % mProcessingMsgs.length]);
        mProcessingMsgRunnable = new Runnable() {
            @Override
            public void run() {
                updateProcessingMsg(step + 1);
            }
        };
        mHandler.postDelayed(mProcessingMsgRunnable, 5000);
    }

    /**
     * INVISIBLE rather than GONE keeps the container's layout space.
     */
    private void dismissResultContainer() {
        if (mAiDrawingResultContainer.getVisibility() != View.VISIBLE) {
            return;
        }

        mAiDrawingResultContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * The lottie child is hidden and its animation cancelled along with the view, so the animation
     * does not keep running while hidden.
     */
    private void dismissProcessingEffectView() {
        if (mProcessingEffectView.getVisibility() == View.GONE) {
            return;
        }

        mProcessingEffectView.cancelAnimation();
        mProcessingEffectView.getProcessingLottieView().setVisibility(View.GONE);
        mProcessingEffectView.setVisibility(View.GONE);
    }

    private void dismissProcessingMessage() {
        if (mProcessingMessage.getVisibility() == View.GONE) {
            return;
        }

        mProcessingMessage.setVisibility(View.GONE);
    }

    private void dismissRevealEffectView() {
        if (mRevealEffectView.getVisibility() == View.GONE) {
            return;
        }

        mRevealEffectView.setVisibility(View.GONE);
    }

    /**
     * Returns early only when the button is already hidden and no fade-in is tracked. A running
     * fade-in is cancelled first so the two animations do not fight over alpha.
     */
    private void dismissCloseButton() {
        if (mAiDrawingClose.getVisibility() == View.INVISIBLE && mCloseShowAnimatorSet == null) {
            return;
        }

        if (mCloseShowAnimatorSet != null && mCloseShowAnimatorSet.isRunning()) {
            mCloseShowAnimatorSet.cancel();
            mCloseShowAnimatorSet = null;
        }

        // Alpha is reset to 1 so the 200 ms fade always starts fully opaque, even after a fade-in
        // was cut short.
        mAiDrawingClose.setAlpha(1f);

        mCloseDismissAnimator = ObjectAnimator.ofFloat(mAiDrawingClose, View.ALPHA, 0f);
        mCloseDismissAnimator.setDuration(200);
        mCloseDismissAnimator.setInterpolator(new LinearInterpolator());
        mCloseDismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Visibility turns INVISIBLE only when the fade ends, which also happens on
                // cancel, so the button becomes INVISIBLE even when a show cancels this fade.
                mAiDrawingClose.setVisibility(View.INVISIBLE);
                mCloseDismissAnimator = null;
            }
        });
        mCloseDismissAnimator.start();
    }

    /**
     * Same pattern as dismissCloseButton, applied to the request controller and its own animator
     * fields.
     */
    private void dismissRequestController() {
        if (mAiDrawingRequestController.getVisibility() == View.INVISIBLE && mRequestControllerShowAnimatorSet == null) {
            return;
        }

        if (mRequestControllerShowAnimatorSet != null && mRequestControllerShowAnimatorSet.isRunning()) {
            mRequestControllerShowAnimatorSet.cancel();
            mRequestControllerShowAnimatorSet = null;
        }

        mAiDrawingRequestController.setAlpha(1f);

        mRequestControllerDismissAnimator = ObjectAnimator.ofFloat(mAiDrawingRequestController, View.ALPHA, 0f);
        mRequestControllerDismissAnimator.setDuration(200);
        mRequestControllerDismissAnimator.setInterpolator(new LinearInterpolator());
        mRequestControllerDismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAiDrawingRequestController.setVisibility(View.INVISIBLE);
                mRequestControllerDismissAnimator = null;
            }
        });
        mRequestControllerDismissAnimator.start();
    }

    /**
     * Same pattern as dismissCloseButton, applied to the result controller and its own animator
     * fields.
     */
    private void dismissResultController() {
        if (mAiDrawingResultController.getVisibility() == View.INVISIBLE && mResultControllerShowAnimatorSet == null) {
            return;
        }

        if (mResultControllerShowAnimatorSet != null && mResultControllerShowAnimatorSet.isRunning()) {
            mResultControllerShowAnimatorSet.cancel();
            mResultControllerShowAnimatorSet = null;
        }

        mAiDrawingResultController.setAlpha(1f);

        mResultControllerDismissAnimator = ObjectAnimator.ofFloat(mAiDrawingResultController, View.ALPHA, 0f);
        mResultControllerDismissAnimator.setDuration(200);
        mResultControllerDismissAnimator.setInterpolator(new LinearInterpolator());
        mResultControllerDismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAiDrawingResultController.setVisibility(View.INVISIBLE);
                mResultControllerDismissAnimator = null;
            }
        });
        mResultControllerDismissAnimator.start();
    }

    /**
     * The fade-out here is not stored in a field, so the show path cannot cancel it; the early
     * return checks visibility only.
     */
    private void dismissResultIndicatorContainer() {
        if (mAiDrawingResultIndicatorContainer.getVisibility() == View.INVISIBLE) {
            return;
        }

        mAiDrawingResultIndicatorContainer.setAlpha(1f);

        ObjectAnimator resultIndicatorDismissAnimator = ObjectAnimator.ofFloat(mAiDrawingResultIndicatorContainer, View.ALPHA, 0f);
        resultIndicatorDismissAnimator.setDuration(200);
        resultIndicatorDismissAnimator.setInterpolator(new LinearInterpolator());
        resultIndicatorDismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAiDrawingResultIndicatorContainer.setVisibility(View.INVISIBLE);
            }
        });
        resultIndicatorDismissAnimator.start();
    }

    /**
     * The container is resized and repositioned on every call, even when it is already visible;
     * only the fade-in is skipped then.
     */
    private void showResultContainer() {
        invalidateResultContainer();

        if (mAiDrawingResultContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        // The fade-in starts 100 ms later from alpha 0 and runs 200 ms with a linear interpolator.
        mAiDrawingResultContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAiDrawingResultContainer.setAlpha(0f);
                mAiDrawingResultContainer.setVisibility(View.VISIBLE);

                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mAiDrawingResultContainer, View.ALPHA, 1f);
                objectAnimator.setDuration(200);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.start();
            }
        }, 100);
    }

    /**
     * Shows the lottie child and starts the animation, undoing dismissProcessingEffectView.
     */
    private void showProcessingEffectView() {
        if (mProcessingEffectView.getVisibility() == View.VISIBLE) {
            return;
        }

        mProcessingEffectView.startAnimation();
        mProcessingEffectView.getProcessingLottieView().setVisibility(View.VISIBLE);
        mProcessingEffectView.setVisibility(View.VISIBLE);
    }

    private void showProcessingMessage() {
        if (mProcessingMessage.getVisibility() == View.VISIBLE) {
            return;
        }

        // Posted to the lottie view so that its measured height is available when the message
        // offset is computed.
        mProcessingEffectView.getProcessingLottieView().post(new Runnable() {
            @Override
            public void run() {
                // place the message below the lottie animation once it has been measured
                mProcessingMessage.setTranslationY(mProcessingEffectView.getProcessingLottieView().getMeasuredHeight() * 0.7f);
                mProcessingMessage.setVisibility(View.VISIBLE);

                // Starts the message rotation from the first entry each time the message is shown.
                updateProcessingMsg(0);
            }
        });
    }

    private void showRevealEffectView() {
        if (mRevealEffectView.getVisibility() == View.VISIBLE) {
            return;
        }

        // The reveal images are filled only when the main image has no drawable yet, so the input
        // file is decoded once per popup instead of on every run.
        if (mRevealEffectView.getMainImage().getDrawable() == null) {
            updateRevealEffectView();
        }
        mRevealEffectView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns early only when the button is visible and no fade-out is tracked. Otherwise any
     * running fade-out is cancelled and the button grows from 0.9 to 1 scale over 400 ms while
     * alpha rises from 0 over 200 ms.
     */
    private void showCloseButton() {
        if (mAiDrawingClose.getVisibility() == View.VISIBLE && mCloseDismissAnimator == null) {
            return;
        }

        if (mCloseDismissAnimator != null && mCloseDismissAnimator.isRunning()) {
            mCloseDismissAnimator.cancel();
            mCloseDismissAnimator = null;
        }

        mAiDrawingClose.setAlpha(0f);
        mAiDrawingClose.setScaleX(0.9f);
        mAiDrawingClose.setScaleY(0.9f);
        mAiDrawingClose.setVisibility(View.VISIBLE);

        PathInterpolator interpolator = new PathInterpolator(0.22f, 0.25f, 0.5f, 1.0f);
        ObjectAnimator closeScaleX = ObjectAnimator.ofFloat(mAiDrawingClose, View.SCALE_X, new float[] {1f});
        closeScaleX.setDuration(400);
        closeScaleX.setInterpolator(interpolator);

        ObjectAnimator closeScaleY = ObjectAnimator.ofFloat(mAiDrawingClose, View.SCALE_Y, new float[] {1f});
        closeScaleY.setDuration(400);
        closeScaleY.setInterpolator(interpolator);

        ObjectAnimator closeAlpha = ObjectAnimator.ofFloat(mAiDrawingClose, View.ALPHA, 1f);
        closeAlpha.setDuration(200);
        closeAlpha.setInterpolator(new LinearInterpolator());

        // Stored so that dismissCloseButton can cancel it; the listener clears the field when the
        // set ends or is cancelled.
        mCloseShowAnimatorSet = new AnimatorSet();
        mCloseShowAnimatorSet.playTogether(closeScaleY, closeScaleX, closeAlpha);
        mCloseShowAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCloseShowAnimatorSet = null;
            }
        });
        mCloseShowAnimatorSet.start();
    }

    /**
     * Same entrance as the close button: 0.9 to 1 scale over 400 ms and a 200 ms fade-in,
     * cancelling any fade-out still running.
     */
    private void showRequestController() {
        if (mAiDrawingRequestController.getVisibility() == View.VISIBLE && mRequestControllerDismissAnimator == null) {
            return;
        }

        if (mRequestControllerDismissAnimator != null && mRequestControllerDismissAnimator.isRunning()) {
            mRequestControllerDismissAnimator.cancel();
            mRequestControllerDismissAnimator = null;
        }

        mAiDrawingRequestController.setAlpha(0f);
        mAiDrawingRequestController.setScaleX(0.9f);
        mAiDrawingRequestController.setScaleY(0.9f);
        mAiDrawingRequestController.setVisibility(View.VISIBLE);

        PathInterpolator interpolator = new PathInterpolator(0.22f, 0.25f, 0.5f, 1.0f);
        ObjectAnimator requestControllerScaleX = ObjectAnimator.ofFloat(mAiDrawingRequestController, View.SCALE_X, new float[] {1f});
        requestControllerScaleX.setDuration(400);
        requestControllerScaleX.setInterpolator(interpolator);

        ObjectAnimator requestControllerScaleY = ObjectAnimator.ofFloat(mAiDrawingRequestController, View.SCALE_Y, new float[] {1f});
        requestControllerScaleY.setDuration(400);
        requestControllerScaleY.setInterpolator(interpolator);

        ObjectAnimator requestControllerAlpha = ObjectAnimator.ofFloat(mAiDrawingRequestController, View.ALPHA, 1f);
        requestControllerAlpha.setDuration(200);
        requestControllerAlpha.setInterpolator(new LinearInterpolator());

        mRequestControllerShowAnimatorSet = new AnimatorSet();
        mRequestControllerShowAnimatorSet.playTogether(requestControllerScaleY, requestControllerScaleX, requestControllerAlpha);
        mRequestControllerShowAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mRequestControllerShowAnimatorSet = null;
            }
        });
        mRequestControllerShowAnimatorSet.start();
    }

    /**
     * Same entrance and cancellation rules as showRequestController, using the result controller's
     * fields.
     */
    private void showResultController() {
        if (mAiDrawingResultController.getVisibility() == View.VISIBLE && mResultControllerDismissAnimator == null) {
            return;
        }

        if (mResultControllerDismissAnimator != null && mResultControllerDismissAnimator.isRunning()) {
            mResultControllerDismissAnimator.cancel();
            mResultControllerDismissAnimator = null;
        }

        mAiDrawingResultController.setAlpha(0f);
        mAiDrawingResultController.setScaleX(0.9f);
        mAiDrawingResultController.setScaleY(0.9f);
        mAiDrawingResultController.setVisibility(View.VISIBLE);

        PathInterpolator interpolator = new PathInterpolator(0.22f, 0.25f, 0.5f, 1.0f);
        ObjectAnimator resultControllerScaleX = ObjectAnimator.ofFloat(mAiDrawingResultController, View.SCALE_X, new float[] {1f});
        resultControllerScaleX.setDuration(400);
        resultControllerScaleX.setInterpolator(interpolator);

        ObjectAnimator resultControllerScaleY = ObjectAnimator.ofFloat(mAiDrawingResultController, View.SCALE_Y, new float[] {1f});
        resultControllerScaleY.setDuration(400);
        resultControllerScaleY.setInterpolator(interpolator);

        ObjectAnimator resultControllerAlpha = ObjectAnimator.ofFloat(mAiDrawingResultController, View.ALPHA, 1f);
        resultControllerAlpha.setDuration(200);
        resultControllerAlpha.setInterpolator(new LinearInterpolator());

        mResultControllerShowAnimatorSet = new AnimatorSet();
        mResultControllerShowAnimatorSet.playTogether(resultControllerScaleY, resultControllerScaleX, resultControllerAlpha);
        mResultControllerShowAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mResultControllerShowAnimatorSet = null;
            }
        });
        mResultControllerShowAnimatorSet.start();
    }

    /**
     * Unlike the other entrances the indicator starts at half width (scale X 0.5) and widens to
     * full size; the set is not kept, so nothing can cancel it.
     */
    private void showResultIndicatorContainer() {
        if (mAiDrawingResultIndicatorContainer.getVisibility() == View.VISIBLE) {
            return;
        }

        mAiDrawingResultIndicatorContainer.setAlpha(0f);
        mAiDrawingResultIndicatorContainer.setScaleX(0.5f);
        mAiDrawingResultIndicatorContainer.setScaleY(0.9f);
        mAiDrawingResultIndicatorContainer.setVisibility(View.VISIBLE);

        PathInterpolator interpolator = new PathInterpolator(0.22f, 0.25f, 0.5f, 1.0f);
        ObjectAnimator resultIndicatorScaleX = ObjectAnimator.ofFloat(mAiDrawingResultIndicatorContainer, View.SCALE_X, new float[] {1f});
        resultIndicatorScaleX.setDuration(400);
        resultIndicatorScaleX.setInterpolator(interpolator);

        ObjectAnimator resultIndicatorScaleY = ObjectAnimator.ofFloat(mAiDrawingResultIndicatorContainer, View.SCALE_Y, new float[] {1f});
        resultIndicatorScaleY.setDuration(400);
        resultIndicatorScaleY.setInterpolator(interpolator);

        ObjectAnimator resultIndicatorAlpha = ObjectAnimator.ofFloat(mAiDrawingResultIndicatorContainer, View.ALPHA, 1f);
        resultIndicatorAlpha.setDuration(200);
        resultIndicatorAlpha.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(resultIndicatorScaleY, resultIndicatorScaleX, resultIndicatorAlpha);
        animatorSet.start();
    }

    /**
     * Reloads the adapter, restores the pager page, links the tab indicator and sets the dashed
     * frame, then sizes and moves the container onto the object area.
     */
    private void invalidateResultContainer() {
        Constant.State aiDrawingState = getAiDrawingState();
        int resultImageCount = mAiDrawingResultViewPagerAdapter.getResultImagesCount();
        LoggerBase.d(TAG, "invalidateResultContainer, aiDrawingState: " + aiDrawingState + ", resultImageCount: " + resultImageCount + ", objectViewRect: " + mObjectViewRect);
        mAiDrawingResultViewPagerAdapter.notifyDataSetChanged();

        mAiDrawingResultViewPager.setCurrentItem(mAiDrawingDataController.getResultPagerCurrentPage()); // restore the stored pager position
        mAiDrawingResultIndicator.setupWithViewPager(mAiDrawingResultViewPager, false); // link the tab indicator with the viewpager
        // The dashed frame is shown while READY or while no result bitmaps are in the adapter.
        mAiDrawingResultFgFrame.enableDash(aiDrawingState == Constant.State.READY || resultImageCount == 0);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mAiDrawingResultContainer.getLayoutParams();
        // The float size is truncated to int, so a 120.7 px wide area gives a 120 px container;
        // left and top are used as translations without rounding.
        layoutParams.width = (int) mObjectViewRect.width();
        layoutParams.height = (int) mObjectViewRect.height();
        mAiDrawingResultContainer.setLayoutParams(layoutParams);
        mAiDrawingResultContainer.setTranslationX(mObjectViewRect.left);
        mAiDrawingResultContainer.setTranslationY(mObjectViewRect.top);
    }
}
