/*
 * Wraps one mode value fixed at construction and answers which of the four modes it holds, with
 * one boolean check per mode.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer;

public class ComposerType {

    private Type mType;

    public enum Type {
        COMPOSER, SCREENON, SCREENOFF, RECYCLEBIN
    }

    /**
     * A null type makes every check return false.
     */
    public ComposerType(Type type) {
        mType = type;
    }

    public boolean isComposer() {
        return mType == Type.COMPOSER;
    }

    public boolean isScreenOn() {
        return mType == Type.SCREENON;
    }

    public boolean isScreenOFF() {
        return mType == Type.SCREENOFF;
    }

    public boolean isRecyclebin() {
        return mType == Type.RECYCLEBIN;
    }
}
