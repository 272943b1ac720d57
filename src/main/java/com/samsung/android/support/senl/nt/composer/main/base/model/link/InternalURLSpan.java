/*
 * A clickable, parcelable span that holds a description, a time string and an all-day flag.
 * Clicking it does nothing, drawing uses the ClickableSpan default, and because nothing is written
 * to a parcel, these fields are not carried across parcelling.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.link;

import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class InternalURLSpan extends ClickableSpan implements ParcelableSpan {
    private String mDesc;
    private String mTime;
    private boolean mIsAllDay;

    public InternalURLSpan() {}

    /**
     * Stores the time string despite the parameter name desc.
     */
    public void setTimeString(String desc) {
        mTime = desc;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDescription(String desc) {
        mDesc = desc;
    }

    public String getTime() {
        // Prefixes the stored value with "time:", so it yields "time:null" if setTimeString was
        // never called.
        return "time:" + mTime;
    }

    public boolean getAllDay() {
        return mIsAllDay;
    }

    public void setAllDay(boolean isAllDay) {
        mIsAllDay = isAllDay;
    }

    @Override
    public void onClick(View widget) {
        // Intentionally does nothing.
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
    }

    @Override
    public int getSpanTypeId() {
        // Both span type ids are 0.
        return 0;
    }

    @Override
    public int getSpanTypeIdInternal() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing is written to the parcel.
    }

    @Override
    public void writeToParcelInternal(Parcel dest, int flags) {
        writeToParcel(dest, flags);
    }
}
