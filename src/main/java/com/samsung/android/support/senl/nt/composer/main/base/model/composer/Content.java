/*
 * Models pieces of content to be inserted into a note (text, images, audio, web cards, link cards
 * and web clips), each tagged with a type constant and able to turn itself into a pen SDK object.
 * A caller passes a ConvertContract to convertToSpenObject. Text is pushed back through the
 * contract's appendText and yields no object, audio asks the contract for a fresh voice name, and
 * the card types copy their fields into a new web or link object. A null return means there is
 * nothing to insert, which happens for text, web clips, and audio that fails validation.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer;

import android.net.Uri;

import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectLink;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.document.SpenObjectWeb;

public class Content {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_WEB = 3;
    public static final int TYPE_LINK_CARD = 4;
    public static final int TYPE_WEB_CLIP = 5;

    /**
     * Holds the type tag, which each subclass constructor sets, and an error bit set that only
     * grows.
     */
    public static abstract class Base {
        protected int mType;
        protected int mError = 0;

        public int getType() {
            return mType;
        }

        /**
         * Errors accumulate by bitwise OR, so flags are never cleared: setError(1) then
         * setError(2) leaves getError() at 3.
         */
        public void setError(int error) {
            mError = mError | error;
        }

        public int getError() {
            return mError;
        }

        /**
         * The default returns null; WebClip keeps this default, so converting a clip produces
         * nothing.
         */
        public SpenObjectBase convertToSpenObject(ConvertContract convertContract) {
            return null;
        }
    }

    public static class Text extends Base {
        CharSequence mText;

        public Text(CharSequence text) {
            mType = TYPE_TEXT;
            mText = text;
        }

        public CharSequence getText() {
            return mText;
        }

        public String getString() {
            return mText.toString();
        }

        public void setText(CharSequence text) {
            mText = text;
        }

        @Override
        public SpenObjectBase convertToSpenObject(ConvertContract convertContract) {
            convertContract.appendText(getText());
            return null;
        }
    }

    /**
     * Base for content backed by a source Uri and a local file path; the no-argument constructor,
     * used by the web card types, leaves both null until setPath is called.
     */
    public static abstract class DownloadAble extends Base {
        protected String mMimeType;
        protected Uri mUri;
        protected String mPath;

        public DownloadAble(Uri uri, String path) {
            mUri = uri;
            mPath = path;
        }

        public DownloadAble() {
        }

        public Uri getUri() {
            return mUri;
        }

        public String getPath() {
            return mPath;
        }

        public String getMimeType() {
            return mMimeType;
        }

        public void setPath(String path) {
            mPath = path;
        }

        public void setMimeType(String mimeType) {
            mMimeType = mimeType;
        }
    }

    public static class Image extends DownloadAble {
        public Image(Uri uri, String path) {
            super(uri, path);
            mType = TYPE_IMAGE;
        }

        @Override
        public SpenObjectBase convertToSpenObject(ConvertContract convertContract) {
            SpenObjectImage object = new SpenObjectImage();
            // Image data is taken from the local path, not the Uri, so the path must be filled in
            // before converting.
            object.setImage(getPath());
            return object;
        }
    }

    public static class Audio extends DownloadAble {
        String mTitle;

        public Audio(Uri uri, String path) {
            super(uri, path);
            mType = TYPE_AUDIO;
        }

        public String getTitle() {
            return mTitle;
        }

        @Override
        public SpenObjectBase convertToSpenObject(ConvertContract convertContract) {
            SpenObjectVoice object = new SpenObjectVoice();
            String path = getPath();
            // The stored title is passed through the contract, which supplies the name actually
            // set on the voice object.
            String title = convertContract.getNewVoiceName(getTitle());
            object.setTitle(title);
            object.setState(4);
            object.attachFile(path);
            // Returns null when VoiceManager rejects the built object, so callers must handle a
            // failed audio insertion.
            if (VoiceManager.isAddingValidated(object)) {
                return object;
            } else {
                return null;
            }
        }

        public void setTitle(String title) {
            mTitle = title;
        }
    }

    public static class WebCard extends DownloadAble {

        int mImageTypeId;
        String mUrl;
        String mTitle;
        String mDescription;

        /**
         * Sets the type after the implicit super() call so subclasses can overwrite it; the Uri
         * and path start out null.
         */
        public WebCard(String title, String url) {
            mTitle = title;
            mUrl = url;
            mType = TYPE_WEB;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public int getImageTypeId() {
            return mImageTypeId;
        }

        public void setImageTypeId(int imageTypeId) {
            mImageTypeId = imageTypeId;
        }

        public String getDescription() {
            return mDescription;
        }

        public void setDescription(String description) {
            mDescription = description;
        }

        @Override
        public SpenObjectBase convertToSpenObject(ConvertContract convertContract) {
            SpenObjectWeb object = new SpenObjectWeb();
            object.setUri(getUrl());
            object.setTitle(getTitle());
            object.setBody(getDescription());
            object.setThumbnailPath(getPath());
            object.setImageTypeId(getImageTypeId());
            object.setVersion(2);
            return object;
        }
    }

    public static class LinkCard extends WebCard {

        private final String mPackage;
        private int mIconType;
        private String mAction;

        public LinkCard(String title, String url, String packageName, String launchAction) {
            super(title, url);
            mPackage = packageName;
            mAction = launchAction;
            // Overwrites the TYPE_WEB value set by the WebCard constructor, so it must come after
            // super.
            mType = TYPE_LINK_CARD;
            mIconType = 0;
        }

        public String getAction() {
            return mAction;
        }

        public void setAction(String action) {
            mAction = action;
        }

        @Override
        public SpenObjectBase convertToSpenObject(ConvertContract convertContract) {
            SpenObjectLink object = new SpenObjectLink();

            object.setPackageName(mPackage);
            object.setTitle(getTitle());
            // Unlike WebCard, a missing description becomes an empty body here rather than null.
            object.setBody(getDescription() == null ? "" : getDescription());
            // The URL is stored as the link's option, not through setUri as in WebCard.
            object.setOption(getUrl());
            object.setThumbnailPath(getPath());
            object.setIconType(mIconType);
            object.setViewType(0);
            object.setVersion(2);
            object.setAction(mAction);
            return object;
        }

        /**
         * Switches the icon type from the default 0 to 1; nothing here sets it back to 0.
         */
        public void setLinkIconType() {
            mIconType = 1;
        }
    }

    public static class WebClip extends Base {
        public final String mUrl;

        public WebClip(String url) {
            mUrl = url;
            mType = TYPE_WEB_CLIP;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    /**
     * Supplied by the caller of convertToSpenObject; Text uses appendText and Audio uses
     * getNewVoiceName.
     */
    public interface ConvertContract {
        String getNewVoiceName(String title);

        void appendText(CharSequence text);
    }
}
