/*
 * Runs keyword searches through a pluggable SearchContract. A caller builds a SearchModel, then
 * passes it to searchComposer with a direction, and the contract's hit count is written back into
 * the model when it differs. setSearchContract must have been called before cancel.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.controller.search;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SearchEngine {

    private static final String TAG = Logger.createTag("SearchEngine");
    private SearchContract mSearchContract;

    public void cancel(boolean isHightLightClear) {
        mSearchContract.cancelSearch(isHightLightClear);
    }

    public SearchModel createSearchModel(String keyword, boolean isIncludeSearchData) {
        return new SearchModel(keyword, isIncludeSearchData);
    }

    /**
     * With no contract the model is returned untouched; otherwise, if the model holds 0 and the
     * contract returns 3, a warning is logged and the count becomes 3.
     */
    public SearchModel searchComposer(SearchModel search, boolean next) {
        String keyword = search.getKeyword();
        int count = 0;
        if (mSearchContract != null) {
            count = mSearchContract.search(keyword, next);

            if (search.getCount() != count) {
                LoggerBase.w(TAG, "The result of searchComposer is different : " + search.getCount() + " / " + count);
                search.setCount(count);
            }
        }
        return search;
    }

    public void setSearchContract(SearchContract searchContract) {
        this.mSearchContract = searchContract;
    }


    public interface SearchContract {
        /**
         * Receives the keyword and the direction flag exactly as searchComposer got them, and
         * returns the number of matches.
         */
        int search(String keyword, boolean next);

        void cancelSearch(boolean isHightLightClear);
    }
}
