/*
 * Adds a Play item to the context menu and, when exactly one selected object is a video, a YouTube
 * link or a voice memo, starts playing it. canShow sorts the sole selected object by its integer
 * "Type" extra data. For voice memos it also uses a bookmark identifier, which findVoiceObject
 * matches against sound objects on every page of the note. executeMenu repeats the same tests in
 * the order video, YouTube, voice, then clears the selection unless video playback failed. Voice
 * playback stores a start offset in mStartTime, which a one-shot prepared listener reads to seek
 * once the player is ready.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;

import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.SpenObjectConstructor;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.VoiceRecordingController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.voice.VoiceRecordMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.IntentUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.common.utils.VoiceTimeDataUtils;

import java.io.File;
import java.util.ArrayList;

import static com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu.ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_PLAY;

public class ContextMenuPlay extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuPlay");

    // extra data info
    // video, youtube
    private static final String EXTRA_DATA_KEY_TYPE = "Type";
    /**
     * Values of the "Type" extra for video, video frame and YouTube objects; isVideoObject accepts
     * either of the first two, isYoutubeObject the third.
     */
    private static final int EXTRA_DATA_INFO_VIDEO = 12;
    private static final int EXTRA_DATA_INFO_VIDEOFRAME = 13;
    private static final int EXTRA_DATA_INFO_YOUTUBE = 14;

    // extra data key
    // voice
    private static final String KEY_VOICE_BOOKMARK_IDENTIFIER = "NOTES_APP_BOOKMARK_VOICE_IDENTIFIER";
    /**
     * Type value for a voice memo; such an object must also carry the bookmark identifier extra,
     * whose string findVoiceObject matches against a sound object's attached file or title.
     */
    private static final int EXTRA_DATA_INFO_VOICE = 23;

    // extra data key
    // voice start time
    private static final String EXTRA_DATA_KEY_TIME = "time";

    // youtube
    private static final String EXTRA_DATA_KEY_YOUTUBEID = "YoutubeID";
    private ObjectManager mObjectManager;
    private DialogPresenterManager mDialogPresenterManager;

    private VoiceRecordingController mVoiceRecordingController;

    /**
     * Start offset for voice playback, read from the "time" extra. It is reset to 0 when the
     * played object lacks that extra.
     */
    private int mStartTime = 0;

    /**
     * One-shot listener: registered just before VoiceManager.play, it seeks to mStartTime when
     * playback is prepared and then unregisters itself, so it acts on that single play only.
     */
    private VoiceRecordingController.VoicePlayPreparedListener mVoicePlayPreparedListener =
            new VoiceRecordingController.VoicePlayPreparedListener() {
                @Override
                public void onPlayPrepared(SpenObjectVoice spenObjectVoice, int index) {
                    LoggerBase.d(TAG, "onPlayPrepared, spenObjectVoice: " + spenObjectVoice + ", index:" + index + ", mStartTime:" + mStartTime);
                    VoiceManager.seekTo(mStartTime);
                    mVoiceRecordingController.setVoicePlayPreparedListener(null);
                }
            };

    private VoiceRecordMenuPresenter mVoiceRecordMenuPresenter;
    /**
     * constructor
     *
     * @param presenter               ComposerViewPresenter
     * @param dialogPresenterManager  DialogPresenterManager
     * @param voiceRecordingController VoiceRecordingController
     * @param voiceRecordMenuPresenter VoiceRecordMenuPresenter
     */
    public ContextMenuPlay(ComposerViewPresenter presenter, DialogPresenterManager dialogPresenterManager,
                           VoiceRecordingController voiceRecordingController, VoiceRecordMenuPresenter voiceRecordMenuPresenter) {
        mObjectManager = presenter.getObjectManager();
        mDialogPresenterManager = dialogPresenterManager;
        mVoiceRecordingController = voiceRecordingController;
        mVoiceRecordMenuPresenter = voiceRecordMenuPresenter;
    }

    @Override
    public void addMenu(Menu menu) {
        // The item is always added; canShow only decides whether it is enabled, and the menu id is
        // also used as its order.
        menu.add(Menu.NONE, CONTEXT_MENU_ID_PLAY.getId(), CONTEXT_MENU_ID_PLAY.getId(),
                R.string.composer_ctx_menu_play).setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        // Exactly one selected object is required; a null list, an empty list or a multi-object
        // selection all disable Play.
        if (mObjectManager.getSelectedObjectList() == null
                || mObjectManager.getSelectedObjectList().size() != 1) {
            return false;
        }

        SpenObjectBase selectObject = mObjectManager.getSelectedObjectList().get(0);

        // For an object that passes the voice extra checks, this test runs findVoiceObject, which
        // scans every page of the note each time the menu is built.
        if ((!isVideoObject(selectObject) && !isYoutubeObject(selectObject)
                && !isVoiceMemoObject(selectObject))) {
            return false;
        }
        return true;
    }

    @Override
    public void executeMenu() {
        LoggerBase.d(TAG, "executePlayMenu#");

        // Relies on canShow having held, so the selection has exactly one object.
        SpenObjectBase spenObjectBase = mObjectManager.getSelectedObjectList().get(0);

        boolean isPlayVideo = false;
        if (isVideoObject(spenObjectBase)) {
            isPlayVideo = playVideo(spenObjectBase);
            // When video playback fails, an error dialog is shown and the method returns before
            // the selection is cleared, so the object stays selected.
            if (!isPlayVideo) {
                mDialogPresenterManager.showVideoErrDialog();
                return;
            }
        } else if (isYoutubeObject(spenObjectBase)) {
            String youtubeID = getYoutubeID(spenObjectBase);
            // The app intent is tried first; if starting it throws ActivityNotFoundException, the
            // same ID is opened as a web URL in the browser instead, and any other exception is
            // only logged.
            try {
                Intent intentToPlayOnYouTubeApp = getIntentToPlayOnYouTubeApp(youtubeID);
                IntentUtil.startActivity(mActivity, intentToPlayOnYouTubeApp);
                LoggerBase.d(TAG, "onYouTubePlay() : YouTube App");
            } catch (ActivityNotFoundException notFoundException) {
                Intent intentToPlayOnYouTubeHttp = getIntentToPlayOnYouTubeHttp(youtubeID);
                IntentUtil.startActivity(mActivity, intentToPlayOnYouTubeHttp);
                LoggerBase.d(TAG, "onYouTubePlay() : Browser");
            } catch (Exception e) {
                LoggerBase.d(TAG, "Failed to play YouTube video");
            }
        } else if (isVoiceMemoObject(spenObjectBase)) {
            playVoice(spenObjectBase);
        }

        // Reached after every branch except a failed video start.
        mObjectManager.clearSelectObject();
    }

    /**
     * To start YouTube media on device's YouTube app.
     *
     * @param id YoutubeID
     * @return Intent
     */
    private Intent getIntentToPlayOnYouTubeApp(String id) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
    }

    /**
     * To start YouTube media on device's Browser.
     *
     * @param id YoutubeID
     * @return Intent
     */
    private Intent getIntentToPlayOnYouTubeHttp(String id) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
    }

    private String getYoutubeID(SpenObjectBase spenObjectBase) {
        // Uses the same getSorDataString accessor that isYoutubeObject checks, so an object that
        // enabled Play has a non-empty ID here.
        return spenObjectBase.getSorDataString(EXTRA_DATA_KEY_YOUTUBEID);
    }

    /**
     * voice 관련한 element 인지 확인
     * <p>
     * extra data == EXTRA_DATA_INFO_VOICE
     * has voice bookmark identifier
     * a matching voice object exists, or object type is sound
     * </p>
     *
     * @param spenObjectBase SpenObjectBase
     * @return true : voice / false not
     */
    private boolean isVoiceMemoObject(SpenObjectBase spenObjectBase) {
        boolean result = true;
        // Missing either the voice Type value or the identifier string returns false before any
        // page scan.
        if (spenObjectBase.getExtraDataInt(EXTRA_DATA_KEY_TYPE) != EXTRA_DATA_INFO_VOICE
                || !spenObjectBase.hasExtraDataString(KEY_VOICE_BOOKMARK_IDENTIFIER)) {
            return false;
        }
        String voiceName = spenObjectBase.getExtraDataString(KEY_VOICE_BOOKMARK_IDENTIFIER);
        SpenObjectVoice voice = findVoiceObject(voiceName);
        // With no matching sound object in the note, the object still counts as a voice memo when
        // it is itself a container; playVoice then plays its own attached file.
        if (voice == null) {
            // sound object type
            return (spenObjectBase.getType() == SpenObjectBase.TYPE_CONTAINER
                    && spenObjectBase.getExtraDataInt(EXTRA_DATA_KEY_TYPE) == EXTRA_DATA_INFO_VOICE);
        }
        return result;

    }

    /**
     * selected object find by title or file path
     *
     * @param voiceName voice name
     * @return SpenObjectVoice null or voice
     */
    private SpenObjectVoice findVoiceObject(String voiceName) {
        // Pages are scanned in order and the first match is returned, so when several sound
        // objects fit one name, the earliest in page and list order wins; null means no page had a
        // match.
        for (SpenWPage page : mObjectManager.getNote().getPageList()) {
            // sound objects only
            ArrayList<SpenObjectBase> allItems = page.getObjectList(512);
            if (allItems == null || allItems.isEmpty()) {
                continue;
            }
            for (SpenObjectBase item : allItems) {
                String attachedFile = item.getAttachedFile();
                String title = ((SpenObjectVoice) item).getTitle();
                // The attached file is checked before the title. For example, "rec01.m4a" matches
                // a file "/x/rec01.m4a", or a title "rec01" or "rec01.m4a", but not "rec"; a title
                // cut at 50 characters matches the name it begins.
                if (!TextUtils.isEmpty(attachedFile) && attachedFile.endsWith(voiceName)) {
                    return (SpenObjectVoice) item;
                } else if (!TextUtils.isEmpty(title) && voiceName.startsWith(title) && (voiceName.length() == title.length()
                        || voiceName.charAt(title.length()) == '.' || title.length() >= 50)) {
                    return (SpenObjectVoice) item;
                }
            }
        }
        return null;
    }

    /**
     * video 관련한 element 인지 확인
     * <p>
     * extra data == EXTRA_DATA_INFO_VIDEO or EXTRA_DATA_INFO_VIDEOFRAME
     * </p>
     *
     * @param spenObjectBase SpenObjectBase
     * @return true : video / false not
     */
    private boolean isVideoObject(SpenObjectBase spenObjectBase) {
        boolean result = false;
        // Only the Type extra is read here; whether the video can actually play is known only from
        // playVideo's result.
        int type = spenObjectBase.getExtraDataInt(EXTRA_DATA_KEY_TYPE);
        LoggerBase.d(TAG, "isVideoObject : type = " + type);

        if (type == EXTRA_DATA_INFO_VIDEO
                || type == EXTRA_DATA_INFO_VIDEOFRAME) {
            result = true;
        }
        return result;
    }

    /**
     * 유튜브 관련한 element 인지 확인
     * <p>
     * extra data object type == EXTRA_DATA_INFO_YOUTUBE
     * extra data youtube id not null
     * extra data youtube id not empty
     * </p>
     *
     * @param spenObjectBase SpenObjectBase
     * @return true : youtube / false not
     */
    private boolean isYoutubeObject(SpenObjectBase spenObjectBase) {
        boolean result = false;
        if (spenObjectBase.getExtraDataInt(EXTRA_DATA_KEY_TYPE) == EXTRA_DATA_INFO_YOUTUBE) {
            String youtubeId = spenObjectBase.getSorDataString(EXTRA_DATA_KEY_YOUTUBEID);
            if (youtubeId != null && !youtubeId.isEmpty()) {
                result = true;
                LoggerBase.d(TAG, "isYoutubeObject() : videoId = " + youtubeId);
            }
        }
        return result;
    }

    /**
     * play video
     *
     * @param spenObjectBase SpenObjectBase
     * @return true : success play, false not
     */
    private boolean playVideo(SpenObjectBase spenObjectBase) {
        // A false result makes executeMenu show the video error dialog and keep the selection.
        return mObjectManager.playVideo(spenObjectBase);
    }


    /**
     * play voice
     *
     * @param spenObjectBase SpenObjectBase
     */
    private void playVoice(SpenObjectBase spenObjectBase) {
        // Clears any earlier tag path first; only the container branch below sets a new one.
        mVoiceRecordMenuPresenter.setSPDVoiceTagPath("");
        String voiceName = spenObjectBase.getExtraDataString(KEY_VOICE_BOOKMARK_IDENTIFIER);
        // A missing "time" extra resets the offset to 0, so a value left from an earlier play is
        // not reused by the prepared listener.
        mStartTime = spenObjectBase.hasExtraDataInt(EXTRA_DATA_KEY_TIME)
                ? spenObjectBase.getExtraDataInt(EXTRA_DATA_KEY_TIME) : 0;
        LoggerBase.d(TAG, "playVoice( " + voiceName + " / " + mStartTime + " ) ");
        SpenObjectBase spenObjectVoice = findVoiceObject(voiceName);
        // A sound object already in the note is played directly, with the listener set before play
        // so the seek can run when playback is prepared.
        if (spenObjectVoice != null) {
            LoggerBase.i(TAG, "playVoice# play start");
            mVoiceRecordingController.setVoicePlayPreparedListener(mVoicePlayPreparedListener);
            VoiceManager.play((SpenObjectVoice) spenObjectVoice);
        } else if (spenObjectBase.getType() == SpenObjectBase.TYPE_CONTAINER
                && spenObjectBase.getExtraDataInt(EXTRA_DATA_KEY_TYPE) == EXTRA_DATA_INFO_VOICE) { // Play the single voice object.
            // Builds a temporary voice object around the container's own attached file; a null
            // path or a file that does not exist logs a warning and returns without playing.
            SpenObjectVoice spenObjectVoiceNew = SpenObjectConstructor.makeObjectVoice();
            File attachedFile = null;
            boolean play = false;
            String filePath = spenObjectBase.getAttachedFile();
            if (filePath == null) {
                LoggerBase.w(TAG, "getAttachedFile null");
                return;
            }

            spenObjectVoiceNew.attachFile(filePath);
            attachedFile = new File(filePath);
            if (!attachedFile.exists()) {
                LoggerBase.w(TAG, "attachedFile invalid");
                return;
            }
            // The length from getPlayTime is integer-divided by 1000 before formatting, so 65500
            // becomes 65.
            int time = VoiceTimeDataUtils.getPlayTime(filePath) / 1000;
            String playTime = VoiceTimeDataUtils.createTimeString(time, false);
            spenObjectVoiceNew.setPlayTime(playTime);
            spenObjectVoiceNew.setRect(new RectF(0, 0, 0, 0), true);
            spenObjectVoiceNew.setTitle("title");
            // The identifier is the bare file name, for example "/x/rec01.m4a" gives "rec01.m4a",
            // the form findVoiceObject's suffix match on attached files accepts.
            String identifier = attachedFile.getName();
            spenObjectVoiceNew.setExtraDataString(KEY_VOICE_BOOKMARK_IDENTIFIER, identifier);
            mVoiceRecordingController.setVoicePlayPreparedListener(mVoicePlayPreparedListener);
            // The playing flag and tag path are set before play; if play returns false, the
            // listener and playing flag are rolled back.
            mVoiceRecordMenuPresenter.setPlayingAudio(true);
            mVoiceRecordMenuPresenter.setSPDVoiceTagPath(filePath);
            play = VoiceManager.play(spenObjectVoiceNew);
            if (!play) {
                mVoiceRecordingController.setVoicePlayPreparedListener(null);
                mVoiceRecordMenuPresenter.setPlayingAudio(false);
            }
            LoggerBase.d(TAG, "playVoice - filePath: " + filePath);
            LoggerBase.d(TAG, "playVoice - play : " + play);
        }
    }
}
