package com.samsung.android.support.senl.nt.base.common;

import android.os.SystemClock;

import java.util.EnumMap;
import java.util.Map;

/**
 * Drops user input that comes too soon after an earlier one: a handler sets a holding time for its
 * tags, and until it ends isValidEvent of those tags is false. Single actions (such as starting a
 * recording) are held apart from other events.
 */
public final class UserInputSkipper {
    public enum Tag {
        Default, Menu, MemoList, ComposerActivity, VoiceRecorder, DocumentScan, Drawer, OpenActivity,
        ShareViaChooser, SettingsMain, SettingsDetail, ManageCategory, Coedit, SharedNoteBooks, Folder,
        ContextMenu
    }

    private static final long DEFAULT_HOLDING_TIME = 500L;
    private static final Map<Tag, Long> sHoldingEnd = new EnumMap<>(Tag.class);
    private static final Map<Tag, Long> sSingleActionHoldingEnd = new EnumMap<>(Tag.class);

    private UserInputSkipper() {
    }

    public static synchronized boolean isValidEvent(Tag... tags) {
        return isFree(sHoldingEnd, tags);
    }

    public static synchronized void setHoldingEventTime(long holdingTime, Tag... tags) {
        hold(sHoldingEnd, holdingTime, tags);
    }

    /** Holds the tags, or Default when none is given, for the default time. */
    public static void setHoldingEventTime(Tag... tags) {
        setHoldingEventTime(DEFAULT_HOLDING_TIME, tags.length == 0 ? new Tag[]{Tag.Default} : tags);
    }

    public static synchronized void releaseHoldingEventTimeByTag(Tag tag) {
        sHoldingEnd.remove(tag);
    }

    /** False while Default is held; else true, and with hold the default time starts. */
    public static synchronized boolean setDefaultSkipEventTime(boolean hold) {
        if (!isValidEvent(Tag.Default)) {
            return false;
        }
        if (hold) {
            setHoldingEventTime(DEFAULT_HOLDING_TIME, Tag.Default);
        }
        return true;
    }

    /** False while the single action of tag is held; else true, and with hold the default time starts. */
    public static synchronized boolean isValidSingleActionEvent(boolean hold, Tag tag) {
        if (!isFree(sSingleActionHoldingEnd, tag)) {
            return false;
        }
        if (hold) {
            setHoldingSingleActionEventTime(DEFAULT_HOLDING_TIME, tag);
        }
        return true;
    }

    public static synchronized void setHoldingSingleActionEventTime(long holdingTime, Tag tag) {
        hold(sSingleActionHoldingEnd, holdingTime, tag);
    }

    public static synchronized void releaseHoldingSingleActionEventTimeByTag(Tag tag) {
        sSingleActionHoldingEnd.remove(tag);
    }

    private static boolean isFree(Map<Tag, Long> holdingEnd, Tag... tags) {
        long now = SystemClock.uptimeMillis();
        for (Tag tag : tags) {
            Long end = holdingEnd.get(tag);
            if (end != null && now < end) {
                return false;
            }
        }
        return true;
    }

    private static void hold(Map<Tag, Long> holdingEnd, long holdingTime, Tag... tags) {
        long end = SystemClock.uptimeMillis() + holdingTime;
        for (Tag tag : tags) {
            holdingEnd.put(tag, end);
        }
    }
}
