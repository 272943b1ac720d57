// Stand-in for the on-device AI service SDK (SCS): one entity found in a text, by its span.
package com.samsung.android.sdk.scs.ai.text.entity;

import java.util.Date;

public class BasicEntity {
    private final BasicEntityExtractor.EntityType mType;
    private final int mStartIndex;
    private final int mEndIndex;
    private final Date mStartDateTime;
    private final Date mEndDateTime;

    public BasicEntity(BasicEntityExtractor.EntityType type, int startIndex, int endIndex, Date startDateTime, Date endDateTime) {
        mType = type;
        mStartIndex = startIndex;
        mEndIndex = endIndex;
        mStartDateTime = startDateTime;
        mEndDateTime = endDateTime;
    }

    public BasicEntityExtractor.EntityType getType() {
        return mType;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public int getEndIndex() {
        return mEndIndex;
    }

    public Date getStartDateTime() {
        return mStartDateTime;
    }

    public Date getEndDateTime() {
        return mEndDateTime;
    }

    /** Whether a map can show the entity: only addresses, and this stand-in finds none. */
    public boolean isMappable() {
        return mType == BasicEntityExtractor.EntityType.MAP_ADDRESS || mType == BasicEntityExtractor.EntityType.MAP_ADDRESS_POI;
    }
}
