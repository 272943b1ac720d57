/*
 * Builds a WHERE-clause fragment for a Bixby note search from a category name, a favorite flag and
 * a lock flag. createSelection appends the category, favorite and lock conditions to one shared
 * builder in that order, and the later two read that builder to decide whether they need a leading
 * AND. The builder is a field that is never cleared, so calling createSelection again appends to
 * the text from the earlier call.
 */
package com.samsung.android.support.senl.nt.data.database.core.query.search;

import android.text.TextUtils;

import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.core.query.param.BixbyRequestParam;

import java.util.List;

public class BixbySearchQuery {
    private final StringBuilder mSelectionBuilder = new StringBuilder();
    private final List<String> mCategoryUuids;
    private final BixbyRequestParam mBixbyParam;

    private String createCategoryCondition(String uuid) {
        return "categoryUUID = '" + uuid + "' ";
    }

    public BixbySearchQuery(List<String> categoryUuids, BixbyRequestParam param) {
        mCategoryUuids = categoryUuids;
        mBixbyParam = param;
    }

    private String getCategoryCondition() {
        String bixbyCategory = mBixbyParam.getCategory().toLowerCase();
        // An empty category gives no condition, so the selection may begin directly with the
        // favorite or lock term.
        if (TextUtils.isEmpty(bixbyCategory)) {
            return "";
        }

        final StringBuilder builder = new StringBuilder();
        // The two predefined categories are matched by display name, ignoring case, and map to
        // their fixed UUIDs; any other name uses every UUID in mCategoryUuids.
        if (bixbyCategory.equals(PredefinedCategory.UNCATEGORIZED.getDisplayName().toLowerCase())) {
            builder.append(createCategoryCondition(PredefinedCategory.UNCATEGORIZED.getUuid()));
        } else if (bixbyCategory.equals(PredefinedCategory.SCREEN_OFF_MEMO.getDisplayName().toLowerCase())) {
            builder.append(createCategoryCondition(PredefinedCategory.SCREEN_OFF_MEMO.getUuid()));
        } else {
            final int size = mCategoryUuids.size();
            for (int i = 0; i < size; i++) {
                // OR goes only between terms, e.g. UUIDs a and b give "categoryUUID = 'a'  OR
                // categoryUUID = 'b' " before the parentheses are added.
                final boolean isLast = (i == size - 1);
                final String condition = createCategoryCondition(mCategoryUuids.get(i));
                builder.append(condition)
                        .append((isLast) ? "" : " OR ");
            }
        }

        return "(" + builder.toString() + ")";
    }

    private String getFavoriteCondition() {
        if (!mBixbyParam.getIsFavorite()) {
            return "";
        }

        String statement = "";
        // Checks what the earlier steps already appended, so AND is added only when some term
        // comes before this one.
        if (!mSelectionBuilder.toString().isEmpty()) {
            statement += " AND ";
        }

        statement += "isFavorite = 1";
        return statement;
    }

    private String getLockCondition() {
        if (!mBixbyParam.getIsLocked()) {
            return "";
        }

        String statement = "";
        if (!mSelectionBuilder.toString().isEmpty()) {
            statement += " AND ";
        }

        // Lock values 0 and -1 count as unlocked, the inverse of the test in ExternalDataQuery.
        statement += "(sdoc.isLock != 0 AND sdoc.isLock != -1)";
        return statement;
    }

    public String createSelection() {
        mSelectionBuilder
                .append(getCategoryCondition())
                .append(getFavoriteCondition())
                .append(getLockCondition());
        return mSelectionBuilder.toString();
    }
}
