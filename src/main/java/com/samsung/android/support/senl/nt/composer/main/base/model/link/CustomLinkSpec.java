package com.samsung.android.support.senl.nt.composer.main.base.model.link;

/**
 * A link found in text: its type (1 e-mail, 2 phone number, 3 URL, 5 map address, 6 date and time,
 * 0 none) and its range [start, end).
 */
public class CustomLinkSpec {
    int type;
    int start;
    int end;

    public CustomLinkSpec(int type, int start, int end) {
        this.type = type;
        this.start = start;
        this.end = end;
    }

    public int getType() {
        return type;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
