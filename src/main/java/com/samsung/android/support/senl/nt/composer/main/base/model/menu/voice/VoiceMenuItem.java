/*
 * Holds one voice recording entry for a menu: its name, play time text, creation time and an
 * optional summary, plus two display flags. Each value has a plain getter and setter.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.voice;

public class VoiceMenuItem {
    private long mCreateDate;
    /**
     * Controls whether the delete control is shown for this entry; both constructors start it
     * false.
     */
    private boolean mDeleteVisible;
    /**
     * Controls whether the playing indicator is shown; both constructors start it false.
     */
    private boolean mIsPlayingVisible;
    private String mName;
    private String mPlayTime;
    private String mSumarize;

    /**
     * Leaves the summary null; use the four-argument constructor or setSumarize to give one.
     */
    public VoiceMenuItem(String name, String playTime, long createDate) {
        this.mName = name;
        this.mPlayTime = playTime;
        this.mCreateDate = createDate;
        this.mDeleteVisible = false;
        this.mIsPlayingVisible = false;
    }

    public VoiceMenuItem(String name, String playTime, long createDate, String mSumarize) {
        this.mName = name;
        this.mPlayTime = playTime;
        this.mCreateDate = createDate;
        this.mSumarize = mSumarize;
        this.mDeleteVisible = false;
        this.mIsPlayingVisible = false;
    }

    public long getCreateDate() {
        return this.mCreateDate;
    }

    public boolean getDeleteVisible() {
        return this.mDeleteVisible;
    }

    public String getName() {
        return this.mName;
    }

    public String getPlayTime() {
        return this.mPlayTime;
    }

    public boolean getPlayingVisible() {
        return this.mIsPlayingVisible;
    }

    public String getSumarize() {
        return this.mSumarize;
    }

    public void setCreateDate(long createDate) {
        this.mCreateDate = createDate;
    }

    public void setDeleteVisible(boolean deleteVisible) {
        this.mDeleteVisible = deleteVisible;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPlayTime(String playTime) {
        this.mPlayTime = playTime;
    }

    public void setPlayingVisible(boolean playingVisible) {
        this.mIsPlayingVisible = playingVisible;
    }

    public void setSumarize(String summarize) {
        this.mSumarize = summarize;
    }
}
