/*
 * Maps an integer mode index to a BaseMode instance for the notes list view, building every mode
 * from the one ModeParams given at construction. Most indices are served from a per-index field
 * that is filled on the first request and returned on every later request, so the same object
 * comes back each time. Indices 10, 11, 16, 19, 22, 23 and 26 instead get a new instance on every
 * call and are never stored. Any index outside 1 to 26 is logged as an error and yields null, so
 * callers must handle a null result.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.view;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.ModeParams;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.BaseMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.CoeditEditMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.CoeditMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.CoeditSearchEditMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.CoeditSearchMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.CoeditSpaceEditMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.CoeditSpaceMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.EditMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.GcsGroupMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.HashTagDetailMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.HashTagEditMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.HashTagMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.OldCategoryMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.OldEditMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.OldSelectMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.PickEditMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.PickEditSearchMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.PickEditSearchWidgetMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.PickEditWidgetMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.PickMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.RecycleBinEditMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.RecycleBinSelectMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.SearchEditMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.SearchMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.SelectMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.SpaceEditMode;
import com.samsung.android.support.senl.nt.app.main.noteslist.view.mode.SpaceSelectMode;

public class ModeFactory {
    private static final String TAG = "ModeFactory";
    /**
     * Shared by every mode this factory builds: each constructor below receives this same
     * reference, whether the mode is created on the first request or a later one.
     */
    final ModeParams mModeParams;
    /**
     * Cached instances, one per reusable index. Each stays null until getMode first asks for its
     * index, then holds that single instance for the life of the factory. The modes for indices
     * 10, 11, 16, 19, 22, 23 and 26 have no field here.
     */
    SelectMode mSelect;
    EditMode mEdit;
    SearchMode mSearchMode;
    SearchEditMode mSearchEditMode;
    RecycleBinSelectMode mRecycleBinSelect;
    RecycleBinEditMode mRecycleBinEdit;
    PickMode mPickMode;
    PickEditMode mPickEditMode;
    PickEditSearchMode mPickEditSearchMode;
    CoeditMode mCoeditMode;
    CoeditEditMode mCoeditEditMode;
    CoeditSpaceMode mCoeditSpaceMode;
    CoeditSpaceEditMode mCoeditSpaceEditMode;
    HashTagMode mHashTagMode;
    HashTagEditMode mHashTagEditMode;
    OldSelectMode mOldSelectMode;
    OldEditMode mOldEditMode;
    PickEditWidgetMode mPickEditWidgetMode;
    PickEditSearchWidgetMode mPickEditSearchWidgetMode;

    /**
     * Creates no modes up front; all construction waits until getMode is called.
     */
    public ModeFactory(ModeParams modeParams) {
        mModeParams = modeParams;
    }

    /**
     * Returns the mode for nextModeIndex, creating it on demand. For a cached index the field is
     * read first and assigned only when null. So getMode(2) called twice returns the identical
     * EditMode object, while getMode(10) called twice returns two distinct SpaceSelectMode
     * objects. Any state a cached mode keeps therefore carries over between uses, whereas an
     * uncached one starts fresh each time.
     */
    public BaseMode getMode(int nextModeIndex) {
        // Stays null if no case matches, and that null is what the default branch ends up
        // returning.
        BaseMode newMode = null;
        switch (nextModeIndex) {
            case 1:
                newMode = mSelect;
                // The chained assignment stores the new instance in the field and in the local at
                // once, so the next call for index 1 takes the cached path.
                if (newMode == null) {
                    newMode = mSelect = new SelectMode(mModeParams);
                }
                break;
            case 2:
                newMode = mEdit;
                if (newMode == null) {
                    newMode = mEdit = new EditMode(mModeParams);
                }
                break;
            case 3:
                newMode = mSearchMode;
                if (newMode == null) {
                    newMode = mSearchMode = new SearchMode(mModeParams);
                }
                break;
            case 4:
                newMode = mSearchEditMode;
                if (newMode == null) {
                    newMode = mSearchEditMode = new SearchEditMode(mModeParams);
                }
                break;
            case 5:
                newMode = mRecycleBinSelect;
                if (newMode == null) {
                    newMode = mRecycleBinSelect = new RecycleBinSelectMode(mModeParams);
                }
                break;
            case 6:
                newMode = mRecycleBinEdit;
                if (newMode == null) {
                    newMode = mRecycleBinEdit = new RecycleBinEditMode(mModeParams);
                }
                break;
            case 7:
                newMode = mPickMode;
                if (newMode == null) {
                    newMode = mPickMode = new PickMode(mModeParams);
                }
                break;
            case 8:
                newMode = mPickEditMode;
                if (newMode == null) {
                    newMode = mPickEditMode = new PickEditMode(mModeParams);
                }
                break;
            case 9:
                newMode = mPickEditSearchMode;
                if (newMode == null) {
                    newMode = mPickEditSearchMode = new PickEditSearchMode(mModeParams);
                }
                break;
            case 10:
                // Not cached: a new SpaceSelectMode is built on every request for index 10, and
                // the same holds for index 11.
                newMode = new SpaceSelectMode(mModeParams);
                break;
            case 11:
                newMode = new SpaceEditMode(mModeParams);
                break;
            case 12:
                newMode = mCoeditMode;
                if (newMode == null) {
                    newMode = mCoeditMode = new CoeditMode(mModeParams);
                }
                break;
            case 13:
                newMode = mCoeditEditMode;
                if (newMode == null) {
                    newMode = mCoeditEditMode = new CoeditEditMode(mModeParams);
                }
                break;
            case 14:
                newMode = mCoeditSpaceMode;
                if (newMode == null) {
                    newMode = mCoeditSpaceMode = new CoeditSpaceMode(mModeParams);
                }
                break;
            case 15:
                newMode = mCoeditSpaceEditMode;
                if (newMode == null) {
                    newMode = mCoeditSpaceEditMode = new CoeditSpaceEditMode(mModeParams);
                }
                break;
            case 16:
                // Index 16 is rebuilt on every call, even though its neighbours 12 to 15 are
                // cached.
                newMode = new CoeditSearchEditMode(mModeParams);
                break;
            case 17:
                newMode = mHashTagMode;
                if (newMode == null) {
                    newMode = mHashTagMode = new HashTagMode(mModeParams);
                }
                break;
            case 18:
                newMode = mHashTagEditMode;
                if (newMode == null) {
                    newMode = mHashTagEditMode = new HashTagEditMode(mModeParams);
                }
                break;
            case 19:
                // Rebuilt per call, unlike the cached hash tag modes at 17 and 18.
                newMode = new HashTagDetailMode(mModeParams);
                break;
            case 20:
                newMode = mOldSelectMode;
                if (newMode == null) {
                    newMode = mOldSelectMode = new OldSelectMode(mModeParams);
                }
                break;
            case 21:
                newMode = mOldEditMode;
                if (newMode == null) {
                    newMode = mOldEditMode = new OldEditMode(mModeParams);
                }
                break;
            case 22:
                // Indices 22 and 23 are both rebuilt on every call.
                newMode = new OldCategoryMode(mModeParams);
                break;
            case 23:
                newMode = new GcsGroupMode(mModeParams);
                break;
            case 24:
                // Indices 24 and 25 are cached in the same way as the pick modes at 7 to 9.
                newMode = mPickEditWidgetMode;
                if (newMode == null) {
                    newMode = mPickEditWidgetMode = new PickEditWidgetMode(mModeParams);
                }
                break;
            case 25:
                newMode = mPickEditSearchWidgetMode;
                if (newMode == null) {
                    newMode = mPickEditSearchWidgetMode = new PickEditSearchWidgetMode(mModeParams);
                }
                break;
            case 26:
                // The highest valid index; like 16, this search mode is created fresh each time.
                newMode = new CoeditSearchMode(mModeParams);
                break;
            // Covers 0, negatives and anything above 26. The index is logged, newMode stays null
            // and null is returned; for example, getMode(27) logs a message ending in 27 and
            // returns null.
            default:
                StringBuilder builder = new StringBuilder();
                builder.append("unexpected indexMode: ");
                builder.append(nextModeIndex);
                MainLogger.e(TAG, builder.toString());
        }
        return newMode;
    }
}
