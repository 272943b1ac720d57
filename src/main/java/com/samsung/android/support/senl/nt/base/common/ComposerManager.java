/*
 * Tracks open composer fragments in one shared registry and answers questions about them, such as
 * which note is open, which task holds it and which one was used last. Fragments enter through
 * onAttach or onCreate, and then lifecycle callbacks stamp their start and stop times. They leave
 * through onDetach or ON_DESTROY. Per-composer questions and close requests go through the
 * IComposerResolver that each fragment supplies. When the registry empties, a listener stored by
 * closeAllComposer fires once. A separate map keeps per-note boolean results for co-edit member
 * handling.
 */
package com.samsung.android.support.senl.nt.base.common;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.android.support.senl.cm.base.framework.os.AppTaskCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registered as a lifecycle observer on every tracked fragment, so ON_START, ON_STOP and
 * ON_DESTROY of each composer reach onStateChanged.
 */
public class ComposerManager implements LifecycleEventObserver {
    public interface ComposerScreen {
        /**
         * getCurrentScreen returns this value when no valid composer is registered.
         */
        int AI_RESULT_SCREEN_NONE = 9000;
        int AI_RESULT_SCREEN_AUTO_FORMAT = 9001;
        int AI_RESULT_SCREEN_SUMMARIZE = 9002;
        int AI_RESULT_SCREEN_CORRECT_SPELLING = 9003;
        int AI_RESULT_SCREEN_TRANSLATION = 9004;
        int AI_RESULT_SCREEN_STT_FAST_CONVERT = 9005;
    }

    public interface IClosedListener {
        boolean onClosedAllComposer();
    }

    public interface IComponentFinalizer {
        void finalizeAll();
    }

    public interface IComposer {
        IComposerResolver getComposerResolver();
    }

    public interface IComposerResolver {
        boolean close(String callerActivityName, Runnable onBackPressed);
        void closeCoeditComposer(Runnable onError);
        int getCurrentScreen();
        String getFolderId();
        String getUuid();
        boolean hasNotification();
        boolean isCoeditMode();
        boolean isCoeditNote();
        boolean isEditMode();
        boolean isEditable();
        void requestViewMode();
    }

    /**
     * Returning true from isMatched excludes the entry from the latest-composer searches, so the
     * predicates below list the reasons to skip.
     */
    public interface IfStatement {
        boolean isMatched(ComposerInfo info);
    }

    private static final String TAG = "ComposerManager";
    /**
     * Compared against the number of other composers that accepted a close request in
     * closeComposer; five or more triggers the oldest-first pass.
     */
    private static final int MAX_COMPOSER_COUNT = 5;
    /**
     * 86,400,000 ms still fits in an int, and the subtraction in closeComposerOverMaintenanceTime
     * promotes it to long.
     */
    private static final int TIME_ONE_DAY = 86400 * 1000; // 1 day(24 hour)
    private static ComposerManager mInstance = null;

    /**
     * Keys come from getMapKey, and values hold only weak references to the fragments.
     */
    private final HashMap<String, ComposerInfo> mInfoMap = new HashMap<>();
    /**
     * Keyed by note id; a missing entry reads as false.
     */
    private final HashMap<String, Boolean> mCoeditMemberManagerResultMap = new HashMap<>();

    /**
     * Set only by closeAllComposer and cleared after its single call in doClosedListener.
     */
    private IClosedListener mClosedListener;

    private ComposerManager() {
    }

    public static synchronized ComposerManager getInstance() {
        if (mInstance == null) {
            mInstance = new ComposerManager();
        }
        return mInstance;
    }

    /**
     * Asks the first valid composer hosted by the caller activity to close. If no registered
     * composer belongs to it, the activity is finished directly instead.
     */
    public void closeComposer(@NonNull Activity caller) {
        for (ComposerInfo info : mInfoMap.values()) {
            if (isInvalid(info)) {
                continue;
            }

            if (info.getFragment().getActivity().equals(caller)) {
                ComposerInfo.resolverOf(info).close(null, null);
                return;
            }
        }

        LoggerBase.e(TAG, "closeComposer# not found activity");
        caller.finish();
    }

    public String getLatestComposerUuid() {
        // Skips entries that are invalid, not the top activity of their task, not resumed, not
        // editable, not in edit mode, or a co-edit note.
        return getLatestComposerUuid(new IfStatement() {
            @Override
            public boolean isMatched(ComposerInfo info) {
                if (isInvalid(info)) {
                    return true;
                }

                Fragment composer = info.getFragment();
                FragmentActivity caller = composer.getActivity();
                if (!AppTaskCompat.getInstance().isEqualTopActivity(caller.getApplicationContext(), caller.getTaskId(), caller.getClass().getName())) {
                    return true;
                }

                IComposerResolver resolver = ComposerInfo.resolverOf(info);
                return !composer.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) || !resolver.isEditable() || !resolver.isEditMode() || resolver.isCoeditNote();
            }
        });
    }

    public boolean isRunningComposer() {
        return isRunningComposer(null);
    }

    /**
     * Every other valid composer is asked to close with the caller's arguments. The first refusal
     * stops the loop and returns false, and earlier composers have already been asked. When all
     * accept, the accepted list feeds the count and age passes, which call close again with null
     * arguments.
     */
    public boolean closeComposer(@NonNull final Fragment callerComposer, String callerActivityName, Runnable onBackPressed) {
        ArrayList<ComposerInfo> list = new ArrayList<>();
        for (ComposerInfo info : mInfoMap.values()) {
            if (isInvalid(info)) {
                continue;
            }

            Fragment composer = info.getFragment();
            if (composer.equals(callerComposer)) {
                continue;
            }

            if (!ComposerInfo.resolverOf(info).close(callerActivityName, onBackPressed)) {
                LoggerBase.d(TAG, "closeComposer# false : prev(" + info.getTaskId() + ")/curr(" + callerComposer.getActivity().getTaskId() + ")");
                return false;
            }

            list.add(info);
        }

        closeComposerOverCount(list);
        closeComposerOverMaintenanceTime(list);

        return true;
    }

    /**
     * Picks the entry with the largest stop time among those not excluded. Because the test is >=,
     * ties go to whichever comes later in HashMap order, and a never-stopped entry (time 0) still
     * wins when nothing else qualifies. Example: A stopped at 100 and B never stopped gives A's
     * uuid. If every entry is excluded, the result is the empty string.
     */
    public String getLatestComposerUuid(IfStatement ifStatement) {
        long lastStoppedTime = 0;
        String uuid = "";

        for (ComposerInfo info : mInfoMap.values()) {
            if (ifStatement.isMatched(info)) {
                continue;
            }

            if (info.getLastStoppedTime() >= lastStoppedTime) {
                lastStoppedTime = info.getLastStoppedTime();
                uuid = ComposerInfo.resolverOf(info).getUuid();
            }
        }

        return uuid;
    }

    /**
     * Returns true as soon as any valid composer other than the excepted one is found; a null
     * argument excludes nothing.
     */
    public boolean isRunningComposer(@Nullable Fragment exceptedComposer) {
        for (ComposerInfo info : mInfoMap.values()) {
            if (isInvalid(info)) {
                continue;
            }

            Fragment composer = info.getFragment();
            if (exceptedComposer != null && exceptedComposer.equals(composer)) {
                continue;
            }
            return true;
        }

        return false;
    }

    /**
     * onAttach and onCreate both land here, and the key check makes the second call a no-op. The
     * observer is therefore added only once per fragment.
     */
    private void addInfo(Fragment composer) {
        if (!mInfoMap.containsKey(getMapKey(composer))) {
            composer.getLifecycle().addObserver(this);
            mInfoMap.put(getMapKey(composer), new ComposerInfo(composer));
            printInfoMap();
        }
    }

    private void closeComposerOverCount(List<ComposerInfo> list) {
        // Example: with four accepted composers nothing more happens; with five, all are asked
        // again starting from the oldest.
        if (list.size() < MAX_COMPOSER_COUNT) {
            return;
        }

        Collections.sort(list, new Comparator<ComposerInfo>() {
            @Override
            public int compare(ComposerInfo o1, ComposerInfo o2) {
                // The long difference is reduced to its sign rather than cast to int, which could
                // overflow for timestamps far apart.
                long diff = o1.getCreatedTime() - o2.getCreatedTime();
                if (diff > 0) {
                    return 1;
                } else if (diff < 0) {
                    return -1;
                }
                return 0;
            }
        });

        // Sorted ascending by creation time, so the oldest composer is asked first, and the first
        // refusal stops the pass.
        for (ComposerInfo info : list) {
            if (!ComposerInfo.resolverOf(info).close(null, null)) {
                LoggerBase.i(TAG, "closeComposerOverCount# ");
                break;
            }
        }
    }

    private void closeComposerOverMaintenanceTime(List<ComposerInfo> list) {
        long nowTime = System.currentTimeMillis();
        // Example: with now at 100,000,000, the cutoff is 13,600,000. A composer stopped at
        // 10,000,000 is asked to close, while one stopped at 20,000,000 stays.
        long maintenanceTime = nowTime - TIME_ONE_DAY;

        for (ComposerInfo info : list) {
            // A stop time of 0 means the composer has never stopped since registration, so it is
            // never aged out.
            if (info.getLastStoppedTime() == 0 || info.getLastStoppedTime() > maintenanceTime) {
                continue;
            }

            if (!ComposerInfo.resolverOf(info).close(null, null)) {
                LoggerBase.i(TAG, "closeComposerOverMaintenanceTime# ");
            }
        }
    }

    private void doClosedListener() {
        // Fires only once the registry is empty, so callers of remove may run this on every
        // removal.
        if (!mInfoMap.isEmpty()) {
            return;
        }

        if (mClosedListener != null) {
            mClosedListener.onClosedAllComposer();
            // Cleared after the call so a later removal, such as onDetach after ON_DESTROY, cannot
            // fire it twice.
            mClosedListener = null;
            LoggerBase.i(TAG, "onClosedAllComposer");
        }
    }

    /**
     * Uses the later of each entry's start and stop times, compared against a running maximum.
     * Example: A started at 100 and stopped at 150, B started at 200 and never stopped. After A
     * the maximum is 150; B's start of 200 beats it, so B's activity is returned.
     */
    private Activity getLatestComposer(IfStatement ifStatement) {
        long lastTime = 0;
        Activity activity = null;

        for (ComposerInfo info : mInfoMap.values()) {
            if (ifStatement.isMatched(info)) {
                continue;
            }

            if (info.getLastStartedTime() >= lastTime) {
                lastTime = info.getLastStartedTime();
                activity = info.getFragment().getActivity();
            }

            if (info.getLastStoppedTime() >= lastTime) {
                lastTime = info.getLastStoppedTime();
                activity = info.getFragment().getActivity();
            }
        }

        if (activity != null) {
            LoggerBase.d(TAG, "getLatestComposer# lastActivity: " + activity.getClass().getSimpleName());
        }
        return activity;
    }

    private String getMapKey(Fragment composer) {
        // Example: an instance of class NoteFragment with hash code 1234 maps to
        // "NoteFragment$1234". Repeated calls for the same instance give the same key.
        return composer.getClass().getSimpleName() + "$" + composer.hashCode();
    }

    private boolean isInvalid(ComposerInfo info) {
        return info == null || info.isInvalid();
    }

    /**
     * ON_DESTROY removes the entry. Only the composer whose removal empties the registry runs
     * finalizeAll, and only if it implements IComponentFinalizer.
     */
    private void onDestroyComposer(@NonNull final LifecycleOwner composer) {
        remove((Fragment) composer);

        if (mInfoMap.isEmpty() && composer instanceof IComponentFinalizer) {
            ((IComponentFinalizer) composer).finalizeAll();
        }
    }

    private void onStartComposer(@NonNull LifecycleOwner composer) {
        LoggerBase.d(TAG, "onStartComposer# " + composer.hashCode());
        // Events from a fragment that is not registered are ignored.
        ComposerInfo info = mInfoMap.get(this.getMapKey(((Fragment) composer)));
        if (info == null) {
            return;
        }
        info.setLastStartedTime();
    }

    private void onStopComposer(@NonNull LifecycleOwner composer) {
        LoggerBase.d(TAG, "onStopComposer# " + composer.hashCode());
        ComposerInfo info = mInfoMap.get(this.getMapKey(((Fragment) composer)));
        if (info == null) {
            return;
        }
        // This timestamp drives getLatestComposerUuid and the one-day age check.
        info.setLastStoppedTime();
    }

    private void printInfoMap() {
        if (mInfoMap.isEmpty()) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (ComposerInfo info : mInfoMap.values()) {
            stringBuilder.append(info.toString());
            stringBuilder.append("\t");
        }

        LoggerBase.d(TAG, stringBuilder.toString());
    }

    /**
     * Both onDetach and ON_DESTROY reach here, so this must tolerate an already-removed key. The
     * observer removal is unconditional, and the map removal only logs when an entry existed.
     * doClosedListener runs last so the listener sees the updated map.
     */
    private void remove(Fragment composer) {
        composer.getLifecycle().removeObserver(this);
        if (mInfoMap.remove(getMapKey(composer)) != null) {
            LoggerBase.d(TAG, "remove# " + composer.hashCode());
        }
        printInfoMap();
        doClosedListener();
    }

    public void clearCoeditMemberManagerLeaveResult(String noteId) {
        mCoeditMemberManagerResultMap.remove(noteId);
    }

    /**
     * With nothing registered, the listener runs at once and its result is returned. Otherwise it
     * is stored and each composer is asked to close. The listener then fires later, from remove,
     * when the last entry goes away, and true is returned now.
     */
    public boolean closeAllComposer(IClosedListener listener) {
        if (mInfoMap.isEmpty()) {
            return listener.onClosedAllComposer();
        }

        mClosedListener = listener;

        for (ComposerInfo info : mInfoMap.values()) {
            ComposerInfo.resolverOf(info).close(null, null);
        }

        return true;
    }

    /**
     * Forwards the callback to every valid composer except the caller; nothing is returned or
     * collected.
     */
    public void closeCoeditComposer(@NonNull Fragment callerComposer, Runnable onBackPressed) {
        for (ComposerInfo info : mInfoMap.values()) {
            if (isInvalid(info)) {
                continue;
            }

            Fragment composer = info.getFragment();
            if (composer.equals(callerComposer)) {
                continue;
            }

            ComposerInfo.resolverOf(info).closeCoeditComposer(onBackPressed);
        }
    }

    /**
     * Returns the task id of the first valid composer, in map order, whose resolver reports a
     * notification, or -1 if none does.
     */
    public int findTaskIdByNotification() {
        for (ComposerInfo info : mInfoMap.values()) {
            if (isInvalid(info)) {
                continue;
            }

            if (ComposerInfo.resolverOf(info).hasNotification()) {
                return info.getTaskId();
            }
        }

        return -1;
    }

    public boolean getCoeditMemberManagerLeaveResult(String noteId) {
        Boolean aBoolean = mCoeditMemberManagerResultMap.get(noteId);
        return aBoolean == null ? false : aBoolean;
    }

    /**
     * Returns the activity of the first valid composer showing this note, or null if none does.
     */
    public Activity getComposerActivity(@NonNull String uuid) {
        for (ComposerInfo info : mInfoMap.values()) {
            if (isInvalid(info)) {
                continue;
            }

            if (uuid.equals(ComposerInfo.resolverOf(info).getUuid())) {
                return info.getFragment().getActivity();
            }
        }

        return null;
    }

    public Activity getComposerForActionSend() {
        // Uses the same exclusion rules as getLatestComposerUuid, but ranks entries by the later
        // of start and stop time and returns the activity.
        return getLatestComposer(new IfStatement() {
            @Override
            public boolean isMatched(ComposerInfo info) {
                if (isInvalid(info)) {
                    return true;
                }

                Fragment composer = info.getFragment();
                FragmentActivity caller = composer.getActivity();
                if (!AppTaskCompat.getInstance().isEqualTopActivity(caller.getApplicationContext(), caller.getTaskId(), caller.getClass().getName())) {
                    return true;
                }

                IComposerResolver resolver = ComposerInfo.resolverOf(info);
                return !composer.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) || !resolver.isEditable() || !resolver.isEditMode() || resolver.isCoeditNote();
            }
        });
    }

    public Activity getComposerToAddContent(int callerTaskId) {
        return getLatestComposer(new IfStatement() {
            @Override
            public boolean isMatched(ComposerInfo info) {
                if (isInvalid(info)) {
                    return true;
                }

                Fragment composer = info.getFragment();
                FragmentActivity caller = composer.getActivity();
                // An entry is kept when it is in the caller's task or is the top activity of its
                // own task. Unlike getComposerForActionSend, this does not require the composer to
                // be resumed or in edit mode.
                if (caller.getTaskId() != callerTaskId && !AppTaskCompat.getInstance().isEqualTopActivity(caller.getApplicationContext(), caller.getTaskId(), caller.getClass().getName())) {
                    return true;
                }
                IComposerResolver resolver = ComposerInfo.resolverOf(info);
                return !resolver.isEditable() || resolver.isCoeditNote();
            }
        });
    }

    public int getCurrentScreen() {
        // Only the first valid entry in HashMap order is consulted, so with several composers the
        // answer depends on iteration order.
        for (ComposerInfo info : mInfoMap.values()) {
            if (isInvalid(info)) {
                continue;
            }

            return ComposerInfo.resolverOf(info).getCurrentScreen();
        }

        return ComposerScreen.AI_RESULT_SCREEN_NONE;
    }

    /**
     * A set, so composers in the same folder contribute one id.
     */
    public Set<String> getFolderIdsInUse() {
        HashSet<String> result = new HashSet<>();
        for (ComposerInfo info : mInfoMap.values()) {
            if (isInvalid(info)) {
                continue;
            }

            result.add(ComposerInfo.resolverOf(info).getFolderId());
        }

        return result;
    }

    /**
     * An empty or null uuid returns false without scanning. Otherwise a match needs the same task
     * id as the caller and the same note uuid.
     */
    public boolean hasComposerInSameTask(@NonNull Activity caller, String targetUuid) {
        if (TextUtils.isEmpty(targetUuid)) {
            LoggerBase.d(TAG, "hasComposerInSameTask - uuid is empty ");
            return false;
        }

        for (ComposerInfo info : mInfoMap.values()) {
            if (isInvalid(info)) {
                continue;
            }

            if (info.getTaskId() != caller.getTaskId()) {
                continue;
            }

            if (targetUuid.equals(ComposerInfo.resolverOf(info).getUuid())) {
                LoggerBase.d(TAG, "hasComposerInSameTask - same task ");
                return true;
            }
        }

        return false;
    }

    /**
     * Matches on the activity's fully qualified class name, so the argument must use that form.
     */
    public boolean isActivityResumed(String callerActivityName) {
        for (ComposerInfo info : mInfoMap.values()) {
            if (isInvalid(info)) {
                continue;
            }

            if (!info.getFragment().getActivity().getClass().getName().equals(callerActivityName)) {
                continue;
            }

            if (info.getFragment().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                return true;
            }
        }

        return false;
    }

    public boolean isFocusOnComposer() {
        for (ComposerInfo info : mInfoMap.values()) {
            if (isInvalid(info)) {
                continue;
            }

            if (info.getFragment().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                LoggerBase.d(TAG, "isFocusOnComposer# activity: " + info.getFragment().getActivity().getClass().getName());
                return true;
            }
        }

        return false;
    }

    /**
     * Because equals against a null argument is false, passing no excepted composer skips nothing.
     */
    public boolean isOpen(final String uuid, final Fragment exceptedComposer) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }

        for (ComposerInfo info : mInfoMap.values()) {
            if (isInvalid(info)) {
                continue;
            }

            if (info.getFragment().equals(exceptedComposer)) {
                continue;
            }

            if (uuid.equals(ComposerInfo.resolverOf(info).getUuid())) {
                return true;
            }
        }

        return false;
    }

    public boolean isRunningOnCoeditMode() {
        for (ComposerInfo info : mInfoMap.values()) {
            if (isInvalid(info)) {
                continue;
            }

            IComposerResolver prev = ComposerInfo.resolverOf(info);
            if (prev.isCoeditMode()) {
                return true;
            }
        }

        return false;
    }

    public boolean isRunningOnEditMode() {
        for (ComposerInfo info : mInfoMap.values()) {
            if (isInvalid(info)) {
                continue;
            }

            IComposerResolver prev = ComposerInfo.resolverOf(info);
            if (prev.isEditMode()) {
                return true;
            }
        }

        return false;
    }

    public void onAttach(Fragment composer) {
        LoggerBase.d(TAG, "onAttached# " + composer.hashCode());
        addInfo(composer);
    }

    public void onCreate(Fragment composer) {
        LoggerBase.d(TAG, "onCreate# " + composer.hashCode());
        addInfo(composer);
    }

    public void onDetach(Fragment composer) {
        remove(composer);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (Lifecycle.Event.ON_START.equals(event)) {
            onStartComposer(source);
        } else if (Lifecycle.Event.ON_STOP.equals(event)) {
            onStopComposer(source);
        } else if (Lifecycle.Event.ON_DESTROY.equals(event)) {
            onDestroyComposer(source);
        }
    }

    /**
     * Only the first composer showing this uuid is switched; the loop stops there.
     */
    public void requestViewMode(@NonNull String uuid) {
        for (ComposerInfo info : mInfoMap.values()) {
            if (isInvalid(info)) {
                continue;
            }

            if (uuid.equals(ComposerInfo.resolverOf(info).getUuid())) {
                ComposerInfo.resolverOf(info).requestViewMode();
                break;
            }
        }
    }

    /**
     * Stored until clearCoeditMemberManagerLeaveResult removes it; a second put for the same note
     * overwrites the first.
     */
    public void setCoeditMemberManagerLeaveResult(String noteId, boolean result) {
        mCoeditMemberManagerResultMap.put(noteId, result);
    }

    /**
     * Bookkeeping for one tracked fragment. The weak reference lets the fragment be collected
     * while still in the map, which isInvalid then reports.
     */
    public static class ComposerInfo {
        private final WeakReference<Fragment> mFragmentWeakReference;
        private final long mCreatedTime;
        private long mLastStartedTime;
        private long mLastStoppedTime;

        @Override
        @NonNull
        public String toString() {
            return "ComposerInfo {" +
                    (mFragmentWeakReference.get() == null ? "null" : mFragmentWeakReference.get().hashCode()) +
                    ", createdTime: " + mCreatedTime +
                    ", lastStoppedTime: " + mLastStoppedTime +
                    "}";
        }

        /**
         * The start time is stamped at creation, so a new entry already ranks in
         * getLatestComposer. The stop time stays 0 until the first ON_STOP.
         */
        public ComposerInfo(Fragment composer) {
            mFragmentWeakReference = new WeakReference<>(composer);
            mCreatedTime = System.currentTimeMillis();
            setLastStartedTime();
        }

        public static IComposerResolver resolverOf(ComposerInfo info) {
            return info.getResolver();
        }

        /**
         * Casts the fragment to IComposer, so every registered fragment must implement it or a
         * ClassCastException follows.
         */
        private IComposerResolver getResolver() {
            return ((IComposer) mFragmentWeakReference.get()).getComposerResolver();
        }

        public long getCreatedTime() {
            return mCreatedTime;
        }

        public Fragment getFragment() {
            return mFragmentWeakReference.get();
        }

        public long getLastStartedTime() {
            return mLastStartedTime;
        }

        public long getLastStoppedTime() {
            return mLastStoppedTime;
        }

        /**
         * Reads the task id through the fragment's current activity.
         */
        public int getTaskId() {
            return getFragment().getActivity().getTaskId();
        }

        /**
         * An entry is invalid when its fragment has been collected, is being removed, or has
         * reached the destroyed state.
         */
        public boolean isInvalid() {
            Fragment composer = getFragment();
            if (composer == null) {
                return true;
            }

            if (composer.isRemoving()) {
                return true;
            }

            return composer.getLifecycle().getCurrentState().equals(Lifecycle.State.DESTROYED);
        }

        public void setLastStartedTime() {
            mLastStartedTime = System.currentTimeMillis();
        }

        public void setLastStoppedTime() {
            mLastStoppedTime = System.currentTimeMillis();
        }
    }
}
