package com.samsung.android.sdk.scs.ai.suggestion;

/**
 * A suggested keyword with its tag type.
 */
public class Keyword {
    private String queryString;
    private String tagType;

    /**
     * Create Keyword object
     * @param queryString search query.
     * @param tagType the keyword type.
     */
    public Keyword(String queryString, String tagType) {
        // Both values are stored as given without checks, so either getter may return null.
        this.queryString = queryString;
        this.tagType = tagType;
    }

    /**
     * Get queryString
     * @return queryString
     */
    public String getQueryString() {
        return queryString;
    }

    /**
     * Get tag type
     * @return tag type
     */
    public String getTagType() {
        return tagType;
    }


}
