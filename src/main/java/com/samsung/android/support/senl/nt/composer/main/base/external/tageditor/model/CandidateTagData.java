/*
 * Holds one tag candidate: its title, a type code and a mutable selected flag. Titles are cleaned
 * on construction by dropping every character that HashTagHelper.isSpecialCharacter flags.
 * Equality compares titles only, ignoring case.
 */
package com.samsung.android.support.senl.nt.composer.main.base.external.tageditor.model;

import android.text.TextUtils;

import com.samsung.android.support.senl.nt.base.winset.app.dialog.HashTagHelper;

public class CandidateTagData {
    private String mTitle;
    private int mType;
    private boolean mSelected;

    public CandidateTagData(String title, int type, boolean isSelected) {
        init(title, type, isSelected);
    }

    public CandidateTagData(String title, boolean isSelected) {
        init(title, Type.USER, isSelected);
    }

    private void init(String title, int type, boolean isSelected) {
        // Null or empty titles become "", so mTitle is never null and equals and hashCode need no
        // null check.
        mTitle = !TextUtils.isEmpty(title) ? removeSymbol(title) : "";
        mType = type;
        mSelected = isSelected;
    }

    private String removeSymbol(String input) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            // Each flagged character is skipped rather than ending the scan, so the remaining text
            // keeps its order.
            if (!HashTagHelper.isSpecialCharacter(input.charAt(i))) {
                builder.append(input.charAt(i));
            }
        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // Type and selection are ignored here: "Work" and "work" are equal even when only one of
        // them is selected.
        if (obj instanceof CandidateTagData &&
                mTitle.equalsIgnoreCase(((CandidateTagData) obj).getTitle())) {
            return true;
        }

        return super.equals(obj);
    }

    public String getTitle() {
        return mTitle;
    }

    public int getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        // Case-folded per character to stay consistent with equalsIgnoreCase in equals().
        int hash = 0;
        for (int i = 0; i < mTitle.length(); i++) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(mTitle.charAt(i)));
        }
        return hash;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public interface Type {
        int USER = 0;
    }
}
