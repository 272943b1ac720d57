/*
 * Host side of the presenter: it supplies a context and receives the adapter's item count after
 * each load.
 */
package com.samsung.android.support.senl.nt.app.settings.detail.hwlanguage.presenter;

import android.content.Context;

public interface PresenterContract {
    void onDataLoadFinished(int languageCount);

    Context getContext();
}
