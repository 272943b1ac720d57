/*
 * Applies the device's button-shape setting to views in two ways. It calls
 * semSetButtonShapeEnabled by reflection, which only works where the view's runtime class declares
 * it. It also swaps background drawables and text colors based on
 * ButtonBackgroundUtils.isShowButtonShapeEnabled and whether the SDK is at least P.
 * updateContainedButtonLayout posts its work to the container so it runs after the container has
 * been measured. It measures each button and gives all of them one width, clamped between
 * fractions of the container's measured width.
 */
package com.samsung.android.support.senl.nt.base.winset.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.util.ButtonBackgroundUtils;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * this class provide the utility methods related to Button shape feature for WinSet
 * use java Reflection to call the button shape API
 *
 */
public class ButtonShapeUtil {
    private static final String TAG = "ButtonShapeUtil";

    /**
     * Uses getMethod, which only finds public methods with a single boolean parameter. When the
     * view's class lacks it, the exception is logged and the view stays unchanged.
     */
    public static void setButtonShapeEnabled(View view) {
        Class cls = view.getClass();
        try {
            Method m1 = cls.getMethod("semSetButtonShapeEnabled", new Class[]{boolean.class});
            m1.invoke(view, new Object[]{true});
        } catch (NoSuchMethodException | SecurityException e) {
            LoggerBase.e(TAG, "setButtonShapeEnabled# getMethod Exception:" + e.getMessage());
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            LoggerBase.e(TAG, "setButtonShapeEnabled# invoke Exception:" + e.getMessage());
        }
    }

    /**
     * Same reflective call, but on the (boolean, int) overload; the color is autoboxed into the
     * argument array.
     */
    public static void setButtonShapeEnabledWithTextColor(View view, int color) {
        Class cls = view.getClass();
        try {
            Method m = cls.getMethod("semSetButtonShapeEnabled", new Class[]{boolean.class, int.class});
            m.invoke(view, new Object[]{true, color});
        } catch (NoSuchMethodException | SecurityException e) {
            LoggerBase.e(TAG, "setButtonShapeEnabledWithTextColor# getMethod Exception:" + e.getMessage());
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            LoggerBase.e(TAG, "setButtonShapeEnabledWithTextColor# invoke Exception:" + e.getMessage());
        }
    }

    /**
     * Triggers a fresh measure pass on the view, so its measured size changes as a side effect; a
     * null view gives 0.
     */
    public static int measureButtonWidth(View btn) {
        return getViewWidth(btn);
    }

    /**
     * Casts to TextView; the callers only reach it after their instanceof check has passed.
     */
    private static void changeButtonTextColor(View view) {
        boolean isButtonShapeEnabled = ButtonBackgroundUtils.isShowButtonShapeEnabled(view.getContext());
        // button_text_color is used only when both P+ and the shape setting hold; every other case
        // falls back to primary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isButtonShapeEnabled) {
            ((TextView) view).setTextColor(view.getResources().getColor(R.color.button_text_color, null));
        } else {
            ((TextView) view).setTextColor(view.getResources().getColor(R.color.primary, null));
        }
    }

    /**
     * Picks one of three drawables: shape-on with P+ uses shapeBackgroundDrawableID, shape-on
     * below P uses commonBackgroundDrawableID, and shape-off uses backgroundDrawableID. The text
     * color is then updated to match.
     */
    public static void changeCustomButtonBackground(View btn, int shapeBackgroundDrawableID, int commonBackgroundDrawableID, int backgroundDrawableID) {
        if (!(btn instanceof Button) && !(btn instanceof TextView)) {
            LoggerBase.e(TAG, "Can not apply button shape. ");
            return;
        }

        if (ButtonBackgroundUtils.isShowButtonShapeEnabled(btn.getContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                btn.setBackgroundResource(shapeBackgroundDrawableID);
            } else {
                btn.setBackgroundResource(commonBackgroundDrawableID);
            }
        } else {
            btn.setBackgroundResource(backgroundDrawableID);
        }
        changeButtonTextColor(btn);
    }

    /**
     * Changes the background only while the shape setting is on. With it off, the existing
     * background is left as is, and the text color is never touched.
     */
    public static void changeCustomButtonBackgroundUnchangedTextColor(View btn, int shapeBackgroundDrawableID, int commonBackgroundDrawableID) {
        if (!(btn instanceof Button) && !(btn instanceof TextView)) {
            LoggerBase.e(TAG, "Can not apply button shape. ");
            return;
        }

        if (ButtonBackgroundUtils.isShowButtonShapeEnabled(btn.getContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                btn.setBackgroundResource(shapeBackgroundDrawableID);
            } else {
                btn.setBackgroundResource(commonBackgroundDrawableID);
            }
        }
    }

    private static int getViewWidth(View view) {
        if (view == null) {
            return 0;
        }
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view.getMeasuredWidth();
    }
    /**
     * 컨테이너의 측정이 끝난 뒤, 버튼들의 너비를 하나의 목표 너비로 맞추고 컨테이너의 상하 패딩을 설정합니다.
     *
     * @param context 리소스와 화면 방향을 조회할 Context
     * @param containerLayout 강제로 설정할 버튼들을 포함한 ViewGroup
     * @param mButtons 멤버로 자식으로서 포함되어 있어야합니다.
     */
    public static void updateContainedButtonLayout(final Context context, final View containerLayout, final View... mButtons) {
        final int buttonCount = mButtons.length;

        // Null context or container, or an empty button array, returns without posting anything.
        if (context == null || containerLayout == null || buttonCount <= 0) {
            return;
        }

            // Posting defers the work until after the current layout pass, so the container's
            // getMeasuredWidth and getMeasuredHeight hold real values.
            containerLayout.post(new Runnable() {
                public void run() {
                    // Each non-null button's params are captured first; null buttons leave null
                    // slots, which the final loop skips.
                    ViewGroup.LayoutParams[] originalParams = new ViewGroup.LayoutParams[mButtons.length];
                    for (int i = 0; i < buttonCount; i++) {
                        View eachBtn = mButtons[i];
                        if (eachBtn != null) {
                            originalParams[i] = eachBtn.getLayoutParams();
                        }
                    }
                    int maxWidth = 0;

                    int minMeasuredWidth;
                    int maxMeasuredWidth;
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // In landscape, min and max are the same, so every button ends up exactly
                        // 60% wide: for example, 600 px in a 1000 px container, whatever its text
                        // length.
                        minMeasuredWidth = (int) ((double) containerLayout.getMeasuredWidth() * 0.6);
                        maxMeasuredWidth = minMeasuredWidth;
                        //상하 패딩을 0으로 설정합니다.
                        containerLayout.setPaddingRelative(containerLayout.getPaddingStart(),0, containerLayout.getPaddingEnd(), 0);
                    } else {
                        minMeasuredWidth = (int) ((double) containerLayout.getMeasuredWidth() * 0.6); //최소치 60%
                        // In portrait on a 1000 px container, a phone allows 600–750 px and a
                        // tablet allows exactly 600 px.
                        maxMeasuredWidth = (int) ((double) containerLayout.getMeasuredWidth() * (ResourceUtils.isTabletLayout(context) ? 0.6 : 0.75)); //최대치 폰 75%, 태블릿 60%
                        containerLayout.setPaddingRelative(containerLayout.getPaddingStart(),
                                (int) ((double) containerLayout.getMeasuredHeight() * 0.05),
                                containerLayout.getPaddingEnd(),
                                (int) ((double) containerLayout.getMeasuredHeight() * 0.05));
                        //상하 패딩은 컨테이너 높이의 5%입니다.
                    }

                    //버튼길이에 따른 목표 Width를 구합니다.
                    for (View eachBtn : mButtons) {
                        // Null entries measure as 0, so they never raise the maximum.
                        int btnWidth = ButtonShapeUtil.measureButtonWidth(eachBtn);
                        maxWidth = Math.max(maxWidth, btnWidth);
                    }
                    // Example for a portrait phone with a 1000 px container: the widest button at
                    // 820 gives min(max(820,600),750) = 750, and at 300 it gives 600.
                    int targetWidth = Math.min(Math.max(maxWidth, minMeasuredWidth), maxMeasuredWidth);
                    for (int i = 0; i < buttonCount; i++) {
                        View eachBtn = mButtons[i];
                        if (eachBtn != null) {
                            ViewGroup.LayoutParams currentLayoutParams = originalParams[i];
                            //기존 방식에 따라 계산하기때문에 같은 LayoutParams을 두개 이상의 버튼에 할당하지 마세요.
                            currentLayoutParams.width = targetWidth;
                            // Setting the params again, even the same mutated object, requests a
                            // new layout with the new width.
                            eachBtn.setLayoutParams(currentLayoutParams);
                        }
                    }
                }
            });
        }
    }
