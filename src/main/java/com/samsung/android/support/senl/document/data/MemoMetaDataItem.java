/*
 * Plain bean describing one memo for other code: title, content, category, flags, an attached
 * image record, times, media paths and scrapbook details. Each getter returns the stored field
 * exactly and each setter stores its argument with no check, so null passes straight through.
 * Time, runtime and UUID values start as "0" or an empty string, and the remaining object fields
 * start as null. An instance is handed to DocumentContract.makeWebCardData together with a
 * SpenContentWeb.
 */
package com.samsung.android.support.senl.document.data;

/**
 * Memo Data Item
 */
public class MemoMetaDataItem {
    /**
     * Scrapbook type codes run from 1 to 5, and 0 is used by none of them.
     */
    public static final int SCRAP_BOOK_TYPE_TEXT = 5;
    public static final int SCRAP_BOOK_TYPE_WEB = 4;
    public static final int SCRAP_BOOK_TYPE_YOUTUBE = 3;
    public static final int SCRAP_BOOK_TYPE_MUSIC = 2;
    public static final int SCRAP_BOOK_TYPE_IMAGE = 1;
    private static final String TAG = "MemoMetaDataItem";
    private String mTitle = null;
    private String mContent = null;
    private String mCategoryName = null;
    private String mCategoryOrder = null;
    private boolean mHasVoice = false;
    private boolean mHasImage = false;
    private boolean mIsFavorite = false;
    /**
     * The ConverterFileDataAdapter is kept by reference, so changes made to the object returned by
     * getImageFile show up through this item.
     */
    private ConverterFileDataAdapter mImageFile = null;
    /**
     * Times are kept as strings and default to "0" rather than null, so getLastModifiedAt and
     * getCreatedAt return "0" until a value is set.
     */
    private String mLastModifiedAt = "0";
    private String mCreatedAt = "0";
    /**
     * The voice runtime is also a String with a default of "0", not a numeric value.
     */
    private String mVoiceRuntime = "0";
    /**
     * Defaults to an empty string, so getUuid returns "" rather than null before setUuid is
     * called.
     */
    private String mUuid = "";
    private String mVideoPath = null;
    private String mURL = null;
    private String mAudioPath = null;
    /**
     * Stays 0 until setTypeForScrapBook is called, and 0 matches none of the SCRAP_BOOK_TYPE
     * constants.
     */
    private int mScrapBookType = 0;
    private String mScrapBookBodyText = null;
    private String mScrapBookHTMLPath = null;
    private String mScrapBookOriImagePath = null;
    private String mScrapBookDrawingMemoPath = null;


    public void setScrapBookBodyText(String bodyText) {
        mScrapBookBodyText = bodyText;
    }

    public void setScrapBookHTMLPath(String htmlPath) {
        mScrapBookHTMLPath = htmlPath;
    }

    public void setScrapBookOriImagePath(String oriImagePath) {
        mScrapBookOriImagePath = oriImagePath;
    }

    public void setScrapBookDrawingMemoPath(String path) {
        mScrapBookDrawingMemoPath = path;
    }

    /**
     * The int is stored as given with no range check, so values outside 1 to 5 are kept as well.
     */
    public void setTypeForScrapBook(int type) {
        mScrapBookType = type;
    }

    public String getScrapBookBodyText() {
        return mScrapBookBodyText;
    }

    public String getScrapBookHTMLPath() {
        return mScrapBookHTMLPath;
    }

    public String getScrapbookOriImagePath() {
        return mScrapBookOriImagePath;
    }

    public String getScrapbookDrawingMemoPath() {
        return mScrapBookDrawingMemoPath;
    }

    public int getTypeForScrapBook() {
        return mScrapBookType;
    }

    public boolean getIsFavorite() {
        return mIsFavorite;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public String getCategoryOrder() {
        return mCategoryOrder;
    }

    public boolean getHasVoice() {
        return mHasVoice;
    }

    public boolean getHasImage() {
        return mHasImage;
    }

    public ConverterFileDataAdapter getImageFile() {
        return mImageFile;
    }

    public String getLastModifiedAt() {
        return mLastModifiedAt;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public String getVoiceRuntime() {
        return mVoiceRuntime;
    }

    public String getUuid() {
        return mUuid;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public String getURL() {
        return mURL;
    }

    public String getAudioPath() {
        return mAudioPath;
    }

    /**
     * The flag is a primitive, so it is always false or true, never unset.
     */
    public void setIsFavorite(boolean isFavorite) {
        mIsFavorite = isFavorite;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public void setCategoryOrder(String categoryOrder) {
        mCategoryOrder = categoryOrder;
    }

    public void setHasVoice(boolean hasVoice) {
        mHasVoice = hasVoice;
    }

    public void setHasImage(boolean hasImage) {
        mHasImage = hasImage;
    }

    /**
     * Stores the reference itself, and null clears it.
     */
    public void setImageFile(ConverterFileDataAdapter imageFile) {
        mImageFile = imageFile;
    }

    public void setLastModifiedAt(String lastModifiedAt) {
        mLastModifiedAt = lastModifiedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public void setVoiceRuntime(String voiceRuntime) {
        mVoiceRuntime = voiceRuntime;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }

    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
    }

    public void setURL(String url) {
        mURL = url;
    }

    public void setAudioPath(String audioPath) {
        mAudioPath = audioPath;
    }
}
