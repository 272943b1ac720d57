/*
 * Wraps a native element object that is reached through a long handle. Each accessor for the name,
 * the end flag and the string attributes forwards to a matching native method. The handle is set
 * once, either by creating a new native object or by adopting an existing handle, and finalize
 * passes it to the native finalize call.
 */
package com.samsung.android.support.senl.ntnl.coedit.common.raw;

import java.util.ArrayList;
import java.util.List;

public class Element {

    /**
     * The field is final and never changes after construction. Every native call receives it, so
     * all wrapper methods act on the same native object.
     */
    private final long mHandle;

    public Element() {
        mHandle = Element_construct();
    }

    /**
     * Adopts a handle produced elsewhere. finalize passes this handle to Element_finalize as well,
     * so the wrapper takes over that native object.
     */
    public Element(long handle) {
        mHandle = handle;
    }

    private native void Element_addAttribute(long handle, String key, String value);
    private native long Element_construct();
    private native void Element_finalize(long handle);
    private native String Element_getAttribute(long handle, String key);    
    private native int Element_getAttributeCount(long handle);
    private native ArrayList<String> Element_getAttributeKeys(long handle);    
    private native String Element_getName(long handle);
    private native boolean Element_hasAttributeKey(long handle, String key);
    private native boolean Element_isEnd(long handle);
    private native void Element_setEnd(long handle, boolean end);
    private native void Element_setName(long handle, String name);
    private native String Element_toString(long handle);	

    public void addAttribute(String key, String value) {
        Element_addAttribute(mHandle, key, value);
    }

    /**
     * Runs only when the garbage collector finalizes this object, so the native call happens at an
     * unpredictable time, or possibly not at all.
     */
    @Override
    public void finalize() {
        Element_finalize(mHandle);
    }

    public String getAttribute(String key) {
        return Element_getAttribute(mHandle, key);
    }

    public int getAttributeCount() {
        return Element_getAttributeCount(mHandle);
    }

    /**
     * Returns the list produced by the native method directly, exposed through the List type.
     */
    public List<String> getAttributeKeys() {
        return Element_getAttributeKeys(mHandle);
    }

    public long getHandle() {
        return mHandle;
    }

    public String getName() {
        return Element_getName(mHandle);
    }

    public boolean hasAttributeKey(String key) {
        return Element_hasAttributeKey(mHandle, key);
    }

    public boolean isEnd() {
        return Element_isEnd(mHandle);
    }

    public void setEnd(boolean isEnd) {
        Element_setEnd(mHandle, isEnd);
    }

    public void setName(String name) {
        Element_setName(mHandle, name);
    }

    @Override
    public String toString() {
        return Element_toString(mHandle);
    }

}
