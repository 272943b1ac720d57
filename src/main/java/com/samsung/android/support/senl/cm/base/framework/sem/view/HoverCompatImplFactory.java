/*
 * Supplies hover-popup helpers behind IHoverCompatImpl, chosen by an integer version type. Type 2
 * selects an implementation that calls the SEM View and AbsListView methods directly, type 3
 * selects one that finds matching methods by reflection, and any other value goes to the parent
 * factory. Both implementations set a popup type, fill the view's hover popup with text, a custom
 * view or a thumbnail view, and show or dismiss it. In free-form windows the thumbnail path places
 * the popup left or right depending on where the view sits. Failures from missing classes or
 * methods are logged, not thrown.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.widget.SemHoverPopupWindow;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HoverCompatImplFactory extends AbsHoverCompatImplFactory {
    @Override
    public AbsHoverCompatImplFactory.IHoverCompatImpl create(int versionType) {
        if (versionType == 2) {
            return new HoverCompatSemImpl();
        } else if (versionType == 3) {
            return new HoverCompatSdlImpl();
        } else {
            return super.create(versionType);
        }
    }

    /**
     * Calls the SEM methods directly. Every method catches NoSuchMethodError and most also catch
     * NoClassDefFoundError, so a platform without these methods logs an error instead of crashing.
     */
    public static class HoverCompatSemImpl implements AbsHoverCompatImplFactory.IHoverCompatImpl {
        private HoverCompatSemImpl() {
        }

        @Override
        public void setText(final View v, final CharSequence text) {
            final String tag = "HoverDelegateSemImpl";
            try {
                // setText fetches the popup and then sets type 2, while setCustomView sets type 3
                // before fetching it. In both, content is set only when a popup comes back.
                final SemHoverPopupWindow hp = v.semGetHoverPopup(true);
                v.semSetHoverPopupType(2);
                if (hp != null) {
                    hp.setContent(text);
                }
            } catch (NoClassDefFoundError e ) {
                SepVersionLogger.logErrorWithBuilder(e, new StringBuilder("setText: NoClassDefFoundError] "), tag);
            } catch (NoSuchMethodError e) {
                SepVersionLogger.logErrorWithBuilder(e, new StringBuilder("setText: NoSuchMethodError] "), tag);
            }
        }

        @Override
        public void setCustomView(final View v, final View view) {
            final String tag = "HoverDelegateSemImpl";
            try {
                v.semSetHoverPopupType(3);
                final SemHoverPopupWindow hp = v.semGetHoverPopup(true);
                if (hp != null) {
                    // A fixed raw gravity value, the same one HoverCompatSdlImpl.setCustomView
                    // passes.
                    hp.setGravity(12849);
                    hp.setContent(view);
                }
            }  catch (NoClassDefFoundError e ) {
                SepVersionLogger.logErrorWithBuilder(e, new StringBuilder("dismiss: NoClassDefFoundError] "), tag);
            } catch (NoSuchMethodError e) {
                SepVersionLogger.logErrorWithBuilder(e, new StringBuilder("dismiss: NoSuchMethodError] "), tag);
            }
        }

        @Override
        public Object getHoverPopup(final View v) {
            final String tag = "HoverDelegateSemImpl";
            Object result = null;
            try {
                // Stays null when the method is missing, so callers must handle a null popup.
                result = v.semGetHoverPopup(true);
            } catch (NoSuchMethodError e) {
                kotlin.collections.unsigned.JavaLoggingUtils.logError(e, new StringBuilder("dismiss: NoSuchMethodError] "), tag);
            }
            return result;
        }

        @Override
        public void dismiss(final View view) {
            final String tag = "HoverDelegateSemImpl";
            try {
                // dismiss and show fetch with false where the setters pass true, and a null result
                // makes the call a no-op.
                final SemHoverPopupWindow hp = view.semGetHoverPopup(false);
                if (hp != null) {
                    hp.dismiss();
                }
            } catch (NoClassDefFoundError e) {
                SepVersionLogger.logErrorWithBuilder(e, new StringBuilder("dismiss: NoClassDefFoundError] "), tag);
            } catch (NoSuchMethodError e) {
                SepVersionLogger.logErrorWithBuilder(e, new StringBuilder("dismiss: NoSuchMethodError] "), tag);
            }
        }

        @Override
        public void show(final View v, final int popupType) {
            final String tag = "HoverDelegateSemImpl";
            try {
                final SemHoverPopupWindow hp = v.semGetHoverPopup(false);
                if (hp != null) {
                    // The type is applied only when a popup exists, just before showing it, and
                    // goes through setPopupType.
                    setPopupType(v, popupType);
                    hp.show();
                }
            } catch (NoClassDefFoundError e) {
                SepVersionLogger.logErrorWithBuilder(e, new StringBuilder("show: NoClassDefFoundError] "), tag);
            } catch (NoSuchMethodError e) {
                SepVersionLogger.logErrorWithBuilder(e, new StringBuilder("show: NoSuchMethodError] "), tag);
            }
        }

        @Override
        public void setPopupType(final View v, final int popupType) {
            // known types map to the same SEM type; other values are passed through
            int tempType = popupType;
            switch (popupType) {
                case 0:
                    tempType = 0;
                    break;
                case 1:
                    tempType = 1;
                    break;
                case 2:
                    tempType = 2;
                    break;
                case 3:
                    tempType = 3;
                    break;
                default:
                    break;
            }
            try {
                v.semSetHoverPopupType(tempType);
            } catch (NoSuchMethodError e) {
                kotlin.collections.unsigned.JavaLoggingUtils.logError(e, new StringBuilder("dismiss: NoSuchMethodError] "), "HoverDelegateSemImpl");
            }
        }

        @Override
        public void setHoverScrollEnabled(final AbsListView listView, final boolean status) {
            try {
                // Errors here are logged under the tag ViewCompat instead of this class's tag.
                listView.semSetHoverScrollEnabled(status);
            } catch (NoSuchMethodError e) {
                kotlin.collections.unsigned.JavaLoggingUtils.logError(e, new StringBuilder("disableHoverScroll: NoSuchMethodError] "), "ViewCompat");
            }
        }

        @Override
        public void setThumb(final View view, final View thumb) {
            final String TAG = "HoverDelegateSemImpl";
            try {
                view.semSetHoverPopupType(3);
                final SemHoverPopupWindow hp = view.semGetHoverPopup(true);
                if (hp != null) {
                    // Only an Activity context can be asked whether its window is free-form. Other
                    // contexts, and windows that are not free-form, get CENTER.
                    if (view.getContext() instanceof Activity
                            && WindowManagerCompat.getInstance().isFreeFormWindow((Activity) view.getContext())) {
                        int[] location = new int[2];
                        view.getLocationInWindow(location);

                        DisplayMetrics dm = new DisplayMetrics();
                        ((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);

                        // Compares the view's horizontal centre with half the display width. For a
                        // view at x=100 with width 200 on a 1080-px display, 100+100=200 < 540, so
                        // the popup goes CENTER_VERTICAL|LEFT.
                        if ((location[0] + view.getWidth() / 2) < dm.widthPixels / 2) {
                            hp.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        } else {
                            hp.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        }
                    } else {
                        hp.setGravity(Gravity.CENTER);
                    }
                    hp.setContent(thumb);
                }
            } catch (NoClassDefFoundError e) {
                LoggerBase.e(TAG, "setThumb: NoClassDefFoundError] " + e.getMessage());
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "setThumb: NoSuchMethodError] " + e.getMessage());
            } catch (NullPointerException e) {
                LoggerBase.e(TAG, "setThumb: NullPointerException " + e.getMessage());
            }
        }
    }

    /**
     * Mirrors the SEM implementation through reflection. Most methods look up methods by name on
     * the runtime class of the view or popup. Each reflective call logs NoSuchMethodException,
     * IllegalAccessException and InvocationTargetException, so a missing method leaves the popup
     * unchanged.
     */
    public static class HoverCompatSdlImpl implements AbsHoverCompatImplFactory.IHoverCompatImpl {
        private static final String TAG = "HoverDelegateSdlImpl";

        private HoverCompatSdlImpl() {
        }

        @Override
        public void dismiss(final View view) {
            try {
                Method method1 = view.getClass().getMethod("getHoverPopup");
                Object hp = null;
                // getMethod throws NoSuchMethodException for a missing method, so that case ends
                // in the catch below.
                if (method1 != null) {
                    hp = method1.invoke(view);
                }
                if (hp != null) {
                    Method method2 = hp.getClass().getMethod("dismiss");
                    if (method2 != null) {
                        method2.invoke(hp);
                    }
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                LoggerBase.e(TAG, "dismiss() ", e);
            }
        }

        @Override
        public Object getHoverPopup(final View v) {
            Object result = null;
            try {
                // Looks up getHoverPopupWindow, a different name from the getHoverPopup that
                // dismiss, show and setGravity use. If lookup fails, null is returned.
                Method method1 = v.getClass().getMethod("getHoverPopupWindow");
                if (method1 != null) {
                    result = method1.invoke(v);
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                LoggerBase.e(TAG, "sepGetHoverPopup() ", e);
            }
            return result;
        }

        @Override
        public void setCustomView(final View v, final View view) {
            // Type first, then gravity. setGravity returns the popup it fetched, so content goes
            // onto that same object, and nothing is set when it is null.
            setPopupType(v, 3);
            Object hp = setGravity(v, 12849);
            if (hp != null) {
                setContent(hp, view);
            }
        }

        @Override
        public void setHoverScrollEnabled(final AbsListView listView, final boolean status) {
            try {
                // Looks the method up on AbsListView itself with getDeclaredMethod and calls
                // setAccessible, so a method that is not public can still be invoked.
                Method method = AbsListView.class.getDeclaredMethod("setHoverScrollMode", boolean.class);
                method.setAccessible(true);
                method.invoke(listView, status);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                LoggerBase.e("ViewCompat", e.getMessage(), e);
            }
        }

        @Override
        public void setPopupType(final View v, final int popupType) {
            try {
                Method method1 = v.getClass().getMethod("setHoverPopupType", int.class);
                if (method1 != null) {
                    // popupType is passed as given, without the switch the SEM implementation
                    // runs.
                    method1.invoke(v, popupType);
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                LoggerBase.e(TAG, "sdlSetHoverPopupType() ", e);
            }
        }

        @Override
        public void setText(final View v, final CharSequence text) {
            // The popup is fetched before the type is set, the same order as the SEM setText.
            final Object hp = getHoverPopup(v);
            setPopupType(v, 2);
            if (null != hp) {
                setContent(hp, text);
            }
        }

        @Override
        public void setThumb(final View view, final View thumb) {
            setPopupType(view, 3);
            // Gravity stays CENTER unless the context is an Activity in a free-form window, which
            // gets the same left/right split as the SEM setThumb.
            int gravity = Gravity.CENTER;
            if (view.getContext() instanceof Activity
                    && WindowManagerCompat.getInstance().isFreeFormWindow((Activity) view.getContext())) {
                int[] location = new int[2];
                view.getLocationInWindow(location);

                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);

                // Example: a view at x=700 with width 200 on a 1080-px display has centre 800,
                // which is not below 540, so gravity becomes CENTER_VERTICAL|RIGHT.
                if ((location[0] + view.getWidth() / 2) < dm.widthPixels / 2) {
                    gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                } else {
                    gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                }
            }

            Object hp = setGravity(view, gravity);
            if (hp != null) {
                setContent(hp, thumb);
            }
        }

        @Override
        public void show(final View v, final int popupType) {
            try {
                Method method1 = v.getClass().getMethod("getHoverPopup");
                Object hp = null;
                if (method1 != null) {
                    hp = method1.invoke(v);
                }
                if (hp != null) {
                    // Here the popup type is passed to the popup's own show(int). The SEM path
                    // sets it on the view instead.
                    Method method2 = hp.getClass().getMethod("show", int.class);
                    if (method2 != null) {
                        method2.invoke(hp, popupType);
                    }
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                LoggerBase.e(TAG, "show() ", e);
            }
        }

        /**
         * Fetches the view's popup, applies gravity when a popup exists, and returns that popup or
         * null so callers can set content without a second lookup. IllegalArgumentException from
         * invoke is also caught here.
         */
        private Object setGravity(final View v, final int gravity) {
            Object object = null;
            try {
                Method method1 = v.getClass().getMethod("getHoverPopup");
                if (method1 != null) {
                    object = method1.invoke(v);
                }
                if (object != null) {
                    Method method2 = object.getClass().getMethod("setPopupGravity", int.class);
                    if (method2 != null) {
                        method2.invoke(object, gravity);
                    }
                }
            } catch (IllegalArgumentException | NoSuchMethodException | InvocationTargetException
                    | IllegalAccessException e) {
                LoggerBase.e(TAG, "sdlSetGravity : ", e);
            }
            return object;
        }

        /**
         * Picks setContent(View) by the exact parameter class. The object must be non-null, and
         * each caller checks this before calling.
         */
        private void setContent(final Object object, final View view) {
            try {
                Method method = object.getClass().getMethod("setContent", View.class);
                if (method != null) {
                    method.invoke(object, view);
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                LoggerBase.e(TAG, "sepSetContent() ", e);
            }
        }

        /**
         * The CharSequence overload, used by setText. The target popup must likewise be non-null.
         */
        private void setContent(final Object object, final CharSequence charSequence) {
            try {
                Method method = object.getClass().getMethod("setContent", CharSequence.class);
                if (method != null) {
                    method.invoke(object, charSequence);
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                LoggerBase.e(TAG, "sepSetContent() ", e);
            }
        }
    }
}
