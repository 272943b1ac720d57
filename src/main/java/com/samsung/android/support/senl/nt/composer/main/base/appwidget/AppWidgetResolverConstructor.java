/*
 * Builds an IAppWidgetResolver by reflection from the class that WidgetAccessHandler exposes. If
 * that class is not yet registered, it runs PostLaunchManager's base logic once to register it,
 * and returns null if it is still missing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.appwidget;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessHandler;

import java.lang.reflect.InvocationTargetException;

public class AppWidgetResolverConstructor {
    public static IAppWidgetResolver getAppWidgetResolver() throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        if (null == WidgetAccessHandler.getWidgetResolverClass()) {
            // Runs the deferred base logic with argument 1, which is expected to register the
            // resolver class so the second check can succeed.
            PostLaunchManager.getInstance().executeBaseLogic(1);
            if (null == WidgetAccessHandler.getWidgetResolverClass()) {
                return null;
            }
        }
        // Needs a public or accessible no-argument constructor; reflection failures propagate as
        // the declared checked exceptions.
        return (IAppWidgetResolver) WidgetAccessHandler.getWidgetResolverClass().getDeclaredConstructor().newInstance();
    }
}
