/*
 * Callbacks through which a recommended-title request reports its outcome: a finished title list,
 * a cancellation, or a failure.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.autotitle;

import java.util.List;

public interface ITitleListUpdateListener {
    void onFinishedRequestRecommendedTitleList(List<String> recommendedTitleList);
    void onCanceledRequestRecommendedTitleList();
    void onFailedRequestRecommendedTitleList();
}
