package com.sec.android.diagmonagent.dma.aperf;

/** A key and value that an operation's report carries. */
public class Tag {
    private final String key;
    private final String value;

    public Tag(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }
}
