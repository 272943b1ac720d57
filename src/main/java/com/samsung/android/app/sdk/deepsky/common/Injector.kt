/*
 * Builds the concrete implementation of each common interface from a Context, so callers depend
 * only on the interfaces. Each call returns a new instance, with nothing cached or shared.
 */
package com.samsung.android.app.sdk.deepsky.common

import android.content.Context

internal object Injector {
    internal fun provideServiceCaller(context: Context): ContentProviderCaller {
        return ContentProviderCallerImpl(context)
    }

    internal fun provideShortcutManagerWrapper(context: Context): ShortcutManagerWrapper {
        return ShortcutManagerWrapperImpl(context)
    }

    internal fun shareSystemDatasource(context: Context): SystemDataSource {
        return SystemRepository(context)
    }

    internal fun provideAppSearch(context: Context): AppSearch {
        return AppSearchImpl(context)
    }
}
