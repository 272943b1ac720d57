/*
 * Builds the body of an ORDER BY clause from a SortParam, without the ORDER BY keyword. Subclasses
 * supply the table name and the column for each sort type. createQuery joins the primary order
 * from createFirstOrder with an optional secondary time order from createSecondaryOrder. Every
 * column reference is qualified as table.column.
 */
package com.samsung.android.support.senl.nt.data.database.core.query.common;

import com.samsung.android.support.senl.cm.base.framework.provider.QueryCollatorNaturalCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.SortType;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;

public abstract class SortQuery {
    private static final String TAG = DataLogger.createTag("SortQuery");

    public abstract String getTitleColumn();

    public abstract String getLastModifiedTimeColumn();

    public abstract String getCreatedTimeColumn();

    public abstract String getLastOpenedTimeColumn();

    public abstract String getImportedTimeColumn();

    public abstract String getRecycleBinMovedTimeColumn();

    public abstract String getTableName();

    /**
     * Rows with a non-empty title come first. Rows whose title is '' are ordered among themselves
     * by created time when lastSortTimeType is 1, otherwise by last modified time, in the
     * lastIsDesc direction. The middle CASE yields NULL for titled rows, so they tie there and
     * fall through to the collated title order in the isDesc direction. A NULL title fails IS ''
     * and is grouped with titled rows.
     */
    private String createTitleOrder(SortParam param) {
        String sortColumn;
        // 1: created time
        if (param.getLastSortTimeType() == 1) {
            sortColumn = getCreatedTimeColumn();
        } else {
            sortColumn = getLastModifiedTimeColumn();
        }
        String timeOrder = getTableName() + "." + sortColumn;
        String titleOrder = getTableName() + "." + getTitleColumn();

        String collate = new QueryCollatorNaturalCompat().getSqlCollatorString();

        return " ( case when "
                + titleOrder
                + " is '' then 0 else 1 end ) desc, "
                + "case when "
                + titleOrder
                + " is '' then "
                + timeOrder
                + " end "
                + getSortLevel(param.getLastIsDesc()) + ", "
                + titleOrder
                + " COLLATE "
                + collate
                + " "
                + getSortLevel(param.getIsDesc());
    }

    private String createFirstOrder(SortParam param) {
        // 0: title
        if (param.getSortType() == 0) {
            return createTitleOrder(param);
        } else {
            return createOrderByQuery(param.getSortType(), param.getIsDesc());
        }
    }

    /**
     * Skipped when the primary type equals the last time type, so the same key is not repeated.
     * For example, sortType 2 descending with lastSortTimeType 1 ascending gives "t.<modified>
     * DESC, t.<created> ASC".
     */
    private String createSecondaryOrder(SortParam param) {
        if (param.getSortType() == param.getLastSortTimeType()) {
            return "";
        } else {
            return ", " + getSortColumn(param.getLastSortTimeType()) +
                    " " + getSortLevel(param.getLastIsDesc());
        }
    }

    private String getSortLevel(boolean isDesc) {
        String sortLevel = "ASC";
        if (isDesc) {
            sortLevel = "DESC";
        }
        return sortLevel;
    }

    /**
     * Sort types outside 0 to 5 fall back to the last modified column.
     */
    private String getSortColumn(@SortType int sortType) {
        String column = getLastModifiedTimeColumn();
        switch (sortType) {
            case 0: // title
                column = getTitleColumn();
                break;
            case 1: // created time
                column = getCreatedTimeColumn();
                break;
            case 2: // last modified time
                column = getLastModifiedTimeColumn();
                break;
            case 3: // recycle bin moved time
                column = getRecycleBinMovedTimeColumn();
                break;
            case 4: // last opened time
                column = getLastOpenedTimeColumn();
                break;
            case 5: // imported time
                column = getImportedTimeColumn();
                break;
            default:
                break;
        }
        LoggerBase.d(TAG, "getSortColumn, column : " + column + ", sortType : " + sortType);
        return getTableName() + "." + column;
    }

    public String createOrderByQuery(@SortType int sortType, boolean isDesc) {
        return getSortColumn(sortType) + " " + getSortLevel(isDesc);
    }

    public String createQuery(SortParam param) {
        return createFirstOrder(param) + createSecondaryOrder(param);
    }
}
