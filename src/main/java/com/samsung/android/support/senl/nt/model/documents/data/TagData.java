/*
 * Abstract Parcelable tag with a name and a color int, whose setters each return a TagData.
 */
package com.samsung.android.support.senl.nt.model.documents.data;

import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public abstract class TagData implements Parcelable, Cloneable {

    public abstract String getName();

    public abstract TagData setName(String name);

    @ColorInt
    public abstract int getColor();

    public abstract TagData setColor(@ColorInt int color);

    @NonNull
    @Override
    public TagData clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow field copy; because TagData implements Cloneable, the
        // superclass call succeeds.
        return (TagData) super.clone();
    }
}
