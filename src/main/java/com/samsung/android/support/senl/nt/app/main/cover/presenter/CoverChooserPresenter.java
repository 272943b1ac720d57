/*
 * Shows a grid of cover candidates for one or more notes and generates cover data for each note
 * (title, summary, category and a random template and color). When the user taps done, it writes
 * the chosen covers to the cover repository. The constructor fills an insertion-ordered map keyed
 * by grid position 0..n-1 and builds the views; the adapter reads and toggles entries through
 * getResultInfo and setCheck. requestCreateCover runs on the executor, starts one generation per
 * note and waits on a latch for the finish callbacks, which update the shared map and post adapter
 * refreshes through the main-thread handler. applyCover saves or discards each result and then
 * calls onFinish, while cancelCover and onDestroy stop generation, and cancelCover also deletes
 * the preview images.
 */
package com.samsung.android.support.senl.nt.app.main.cover.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.CommonUtil;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.cover.model.CoverResultInfo;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessHandler;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.cover.AiCoverDataCreator;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.cover.AiCoverSrcExtractor;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorUtils;
import com.samsung.android.support.senl.nt.composer.main.cover.view.ItemDecoration;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentCoverEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.cover.NotesDocumentCoverRepository;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.domain.cover.UpdateDocumentCoverUseCase;
import com.samsung.android.support.senl.nt.model.helper.DocumentUpdateHelper;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public class CoverChooserPresenter implements CoverChooserAdapter.AdapterContract {

    private static final String TAG = "CoverChooserPresenter";

    /**
     * pos of non generated item
     */
    private static final int POS_NONE = -1;

    /**
     * action values
     */
    private static final int ACTION_DONE = 1;

    /**
     * Bound to the main looper, because executor threads and generation callbacks must post every
     * view and adapter change here rather than touching views directly.
     */
    private final Handler mHandler;
    private final Contract mContract;
    /**
     * Shared by requestCreateCover and applyCover. cancelCoverInternal calls shutdownNow on it,
     * and a shut-down ExecutorService rejects any later execute call from this presenter.
     */
    private final ExecutorService mExecutorService = ComposerLogger.createExecutor(TAG);

    /**
     * key : index
     * value : entry and result object
     */
    private final Map<Integer, CoverResultInfo> mCoverResultList;

    /**
     * Running creators keyed by note uuid. An entry is added when AI generation starts for a note
     * and removed in both creator callbacks, so the map holds the work cancelCoverInternal still
     * has to cancel.
     */
    private final Map<String, AiCoverDataCreator> mCoverCreatorMap;
    /**
     * Created in initView; its isGenerating state gates the generation loop, cancellation and
     * isCoverGenerating.
     */
    private CoverGeneratingProgress mCoverGeneratingProgress;
    private BottomNavigationView mBottomNavigationView;
    private CoverChooserAdapter mAdapter;

    /**
     * Every element of objects must be of one type: the first element decides whether all are cast
     * to CoverResultInfo or to MainListEntry. An empty list takes the first branch, and its loop
     * adds nothing.
     */
    public CoverChooserPresenter(View rootView, List<?> objects, Contract contract) {
        mContract = contract;
        mHandler = new Handler(Looper.getMainLooper());

        // Insertion order equals key order 0, 1, 2…, so values() in applyCover, cancelCover and
        // updateBottomNaviView walks results in grid order.
        mCoverResultList = new LinkedHashMap<>();
        mCoverCreatorMap = new HashMap<>();

        if (objects.isEmpty() || !(objects.get(0) instanceof MainListEntry)) {
            for (int i = 0; i < objects.size(); i++) {
                MainLogger.d(TAG, "Constructor# CoverResultInfo index : " + i + ", uuid : " + ((CoverResultInfo) objects.get(i)).getEntry().getUuid());
                mCoverResultList.put(i, (CoverResultInfo) objects.get(i));
            }
        } else {
            for (int i = 0; i < objects.size(); i++) {
                MainLogger.d(TAG, "Constructor# MainListEntry index : " + i + ", uuid : " + ((MainListEntry) objects.get(i)).getUuid());
                mCoverResultList.put(i, new CoverResultInfo(((MainListEntry) objects.get(i))));
            }
        }

        // Runs after the map is filled, because the span count, header text and bottom menu state
        // all depend on the map's size and contents.
        initView(rootView);
    }

    /**
     * Writes generated data into the stored result for the note and marks it applied and
     * completed, so the grid shows it as chosen. Returns the grid position used for the adapter
     * refresh, or POS_NONE when no result is stored at the looked-up position.
     */
    private int createCoverResultInfo(MainListEntry mainListEntry, String title, String summary, String category, String templateUuid, String colorUuid) {
        int index = getCoverBindPosition(mainListEntry.getUuid());
        CoverResultInfo coverResultInfo = mCoverResultList.get(index);
        if (coverResultInfo == null) {
            return POS_NONE;
        }

        MainLogger.d(TAG, "createCoverResultInfo# index : " + index + ", uuid : " + mainListEntry.getUuid());
        coverResultInfo.setTitle(title);
        coverResultInfo.setSummary(summary);
        coverResultInfo.setCategory(category);
        coverResultInfo.setTemplate(templateUuid);
        coverResultInfo.setColorId(colorUuid);
        coverResultInfo.setApply(true);
        coverResultInfo.setCompleted(true);
        return index;
    }

    /**
     * Stores only the safety filter code and the completed flag; apply is left as it was, and a
     * non-empty code makes setCheck show the filter dialog instead of toggling the item.
     */
    private int createCoverSafetyBlocked(MainListEntry mainListEntry, String safetyFilterResult) {
        int index = getCoverBindPosition(mainListEntry.getUuid());
        CoverResultInfo coverResultInfo = mCoverResultList.get(index);
        if (coverResultInfo == null) {
            return POS_NONE;
        }

        MainLogger.d(TAG, "createCoverSafetyBlocked# index : " + index + ", uuid : " + mainListEntry.getUuid());
        coverResultInfo.setCompleted(true);
        coverResultInfo.setSafetyFilterCode(safetyFilterResult);
        return index;
    }

    /**
     * Does nothing unless generation is in progress. Otherwise it stops the executor, interrupting
     * a thread blocked in requestCreateCover's await, posts the progress stop, and cancels every
     * creator still in the map.
     */
    private void cancelCoverInternal() {
        if (mCoverGeneratingProgress.isGenerating()) {
            mExecutorService.shutdownNow();
            stopProgress();

            // Prevent ConcurrentModificationException
            ArrayList<AiCoverDataCreator> list = new ArrayList<>();
            for (Map.Entry<String, AiCoverDataCreator> entry : mCoverCreatorMap.entrySet()) {
                list.add(entry.getValue());
            }
            for (AiCoverDataCreator aiCoverGenerator : list) {
                aiCoverGenerator.cancel();
            }
        }
    }

    /**
     * Extracts the note's text from its file and chooses a path by length. Text under 100
     * characters is handled by executeDefaultCreateCover; for example, a 60-character note never
     * reaches the AI creator, while a 100-character note does. Each callback branch ends with
     * creatorCallback.finish, which requestCreateCover needs to count its latch down.
     */
    private void executeCreateCover(MainListEntry mainListEntry, CreatorCallback creatorCallback) {
        String filePath = mainListEntry.getFilePath();
        String source = new AiCoverSrcExtractor().extractText(BaseUtils.getApplicationContext(), NotesUtils.getSpenWNote(BaseUtils.getApplicationContext(), filePath, false), filePath);
        if (source.length() < 100) {
            executeDefaultCreateCover(mainListEntry, source, creatorCallback);
            return;
        }

        MainLogger.d(TAG, "executeCreateCover#");
        // A creator already registered for this uuid is reused, so there is at most one map entry
        // per note.
        AiCoverDataCreator generator = mCoverCreatorMap.get(mainListEntry.getUuid());
        if (generator == null) {
            generator = new AiCoverDataCreator();
            MainLogger.d(TAG, "CoverCreatorMap put : " + mainListEntry.getUuid());
            mCoverCreatorMap.put(mainListEntry.getUuid(), generator);
        }
        generator.createCoverData(source, new AiCoverDataCreator.Callback() {
            @Override
            public void onCompleted(@NonNull String title, @NonNull String summary, String category) {
                String uuid = mainListEntry.getUuid();
                MainLogger.d(TAG, "executeCreateCover#onCompleted# uuid : " + uuid);
                // random style
                String randomTemplate = CoverEditorUtils.getRandomTemplate();
                String randomColor = CoverEditorUtils.getRandomColor();
                // make result
                int resultPos = createCoverResultInfo(mainListEntry, title, summary, category, randomTemplate, randomColor);
                // jpg generate
                savePreviewJpg(summary, uuid, category, randomTemplate, randomColor);
                // Removed only after the result and preview are stored, so a cancel issued before
                // this line still reaches the creator.
                mCoverCreatorMap.remove(uuid);
                creatorCallback.finish(resultPos);
            }

            @Override
            public void onFailed(String result) {
                String uuid = mainListEntry.getUuid();
                MainLogger.d(TAG, "executeCreateCover#onFailed# uuid : " + uuid);
                int resultPos = POS_NONE;
                // An unsupported language does not block the note: the raw extracted text becomes
                // the summary, the title stays empty and the default category is used.
                if ("SAFE_FILTER_ERROR_UNSUPPORTED_LANGUAGE".equals(result)) {
                    // Default cover data for unsupported language and previewJpg for grid
                    String category = CoverEditorUtils.getDefaultCategory();
                    // random style
                    String randomTemplate = CoverEditorUtils.getRandomTemplate();
                    String randomColor = CoverEditorUtils.getRandomColor();
                    // make result
                    resultPos = createCoverResultInfo(mainListEntry, "", source, category, randomTemplate, randomColor);
                    // jpg generate for grid
                    savePreviewJpg(source, uuid, category, randomTemplate, randomColor);
                }

                // An unsupported-language result keeps its filled default cover and gets no
                // safety code, so setCheck can still toggle it. Empty results and user cancel
                // leave resultPos at POS_NONE.
                if (!TextUtils.isEmpty(result) && !"USER_CANCEL_ERROR".equals(result)
                        && !"SAFE_FILTER_ERROR_UNSUPPORTED_LANGUAGE".equals(result)) {
                    // mark as blocked by safety filter
                    resultPos = createCoverSafetyBlocked(mainListEntry, result);
                }
                mCoverCreatorMap.remove(uuid);
                creatorCallback.finish(resultPos);
            }
        });
    }

    /**
     * Builds a cover from the text itself, without AI, and calls finish synchronously on the
     * calling thread. For the input "Shop\n\nMilk", the summary becomes "Shop\nMilk" (9
     * characters) and the title becomes "Shop Milk".
     */
    private void executeDefaultCreateCover(MainListEntry mainListEntry, String source, CreatorCallback creatorCallback) {
        String summary = preProcessingDefaultSummary(source);
        String templateUuid = CoverEditorUtils.getRandomTemplate();
        String colorUuid = CoverEditorUtils.getRandomColor();
        // Replacing "\n" with " " keeps the length, so using the summary's length bounds the title
        // correctly: a 70-character summary yields a 50-character title, while a 9-character one
        // is kept whole.
        String title = preProcessingDefaultTitle(summary).substring(0, Math.min(summary.length(), 50));
        MainLogger.d(TAG, "executeDefaultCreateCover#");
        int resultPos = createCoverResultInfo(mainListEntry, title, summary, CoverEditorUtils.getDefaultCategory(), templateUuid, colorUuid);
        // Writes the preview through CoverEditorUtils directly, with the same arguments that the
        // savePreviewJpg helper passes.
        CoverEditorUtils.savePreviewJpg(mContract.getContext(), summary, CoverEditorUtils.getDefaultCategory(), templateUuid, colorUuid, mainListEntry.getUuid());
        creatorCallback.finish(resultPos);
    }

    /**
     * Scans keys 0..size-1 for the first result whose entry has this uuid. When none matches, the
     * returned index stays 0.
     */
    private int getCoverBindPosition(String uuid) {
        int index = 0;
        for (int i = 0; i < mCoverResultList.size(); i++) {
            CoverResultInfo coverResultinfo = mCoverResultList.get(i);
            if (coverResultinfo != null && coverResultinfo.getEntry().getUuid().equals(uuid)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Called from the constructor and again from onConfigurationChanged with a new root view. It
     * replaces the progress object, navigation view and adapter, while the result map, and with it
     * every generated result and check state, is kept.
     */
    private void initView(View rootView) {
        mCoverGeneratingProgress = new CoverGeneratingProgress(rootView);
        mBottomNavigationView = rootView.findViewById(R.id.cover_bottom_navi_view);

        setAdapter(rootView.findViewById(R.id.cover_chooser_recycler_view));
        setBottomNaviView();
        setDescription(rootView);
    }

    private String preProcessingDefaultSummary(String source) {
        // replaceAll takes a regex, but "\n\n" has no special characters. Pairs are replaced left
        // to right without overlap, so "a\n\n\nb" becomes "a\n\nb".
        return source.replaceAll("\n\n", "\n");
    }

    private String preProcessingDefaultTitle(String source) {
        return source.replaceAll("\n", " ");
    }


    /**
     * Loads the note's cover entity, or creates one with its uuid and creation time. The title
     * prefers the note's own title, then the generated one; if both are empty, a loaded entity
     * keeps its stored title. When the update use case returns false, the captured preview image
     * is deleted. The widget broadcast for the uuid is sent either way.
     */
    private void saveCoverEntity(CoverResultInfo coverResultInfo) {
        // A single timestamp serves both createdAt and lastModifiedAt, so a new entity gets equal
        // values for them.
        long now = System.currentTimeMillis();
        NotesDocumentCoverRepository coverRepository = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentCoverRepository();
        NotesDocumentCoverEntity coverEntity = coverRepository.getEntity(coverResultInfo.getEntry().getUuid());
        if (coverEntity == null) {
            coverEntity = new NotesDocumentCoverEntity();
            coverEntity.setDocUuid(coverResultInfo.getEntry().getUuid());
            coverEntity.setCreatedAt(now);
        }

        if (!TextUtils.isEmpty(coverResultInfo.getEntry().getTitle())) {
            coverEntity.setTitle(coverResultInfo.getEntry().getTitle());
        } else if (!TextUtils.isEmpty(coverResultInfo.getTitle())) {
            coverEntity.setTitle(coverResultInfo.getTitle());
        }

        coverEntity.setSummary(coverResultInfo.getSummary());
        coverEntity.setCategoryUuid(coverResultInfo.getCategory());
        coverEntity.setBackgroundColor(coverResultInfo.getColorId());
        coverEntity.setTemplateUuid(coverResultInfo.getTemplate());
        coverEntity.setLastModifiedAt(now);
        coverEntity.setEnabled(true);

        boolean result = new UpdateDocumentCoverUseCase(coverRepository).invoke(coverEntity, ACTION_DONE, "list - onCompleted");

        if (!result) {
            CoverEditorUtils.deleteCapturedImage(BaseUtils.getApplicationContext(), coverResultInfo.getEntry().getUuid());
        }
        WidgetAccessHandler.getWidgetAccessContract().sendUpdateUUIDWidgetBroadcast(BaseUtils.getApplicationContext(), coverResultInfo.getEntry().getUuid());
    }

    private void savePreviewJpg(String summary, String uuid, String category, String template, String color) {
        CoverEditorUtils.savePreviewJpg(mContract.getContext(), summary, category, template, color, uuid);
    }

    /**
     * Opens the note through DocumentUpdateHelper, writes the generated title into both the
     * document and its entity in onOpen, and saves the cover entity only from onSave. onFailed is
     * empty, so a failed update stores no cover entity.
     */
    private void saveTitle(CoverResultInfo coverResultInfo) {
        MainLogger.d(TAG, "saveTitle# noteUuid : " + coverResultInfo.getEntry().getUuid());
        new DocumentUpdateHelper(BaseUtils.getApplicationContext())
                .setUuid(coverResultInfo.getEntry().getUuid())
                .setListener(new DocumentUpdateHelper.Listener() {
                    @Override
                    public void onOpen(@NonNull NotesDocument<ISpenDocument> notesDocument, @NonNull String filePath) {
                        notesDocument.setDirty(true);
                        notesDocument.getDoc().insertTitle(coverResultInfo.getTitle());
                        notesDocument.getDocumentRepository().getDocumentEntity().getEntity().setTitle(coverResultInfo.getTitle());
                    }

                    @Override
                    public void onSave(@NonNull NotesDocument<ISpenDocument> notesDocument, @NonNull String s) {
                        saveCoverEntity(coverResultInfo);
                    }

                    @Override
                    public void onFailed(@NonNull String s) {

                    }
                })
                .execute();
    }

    /**
     * The span count is the number of results capped at 3: one note gives one column, two give
     * two, and five give three. At least one result is needed, because GridLayoutManager rejects a
     * span count below 1.
     */
    private void setAdapter(RecyclerView recyclerView) {
        mAdapter = new CoverChooserAdapter(mCoverResultList, this);
        int spanCount = Math.min(mCoverResultList.size(), 3);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
        recyclerView.setAdapter(mAdapter);
        setRecyclerView(recyclerView, spanCount);
    }

    /**
     * Taps that UserInputSkipper reports as invalid return false; an accepted tap sets a 500 ms
     * hold on the Menu tag. Cancel calls onFinish right after cancelCover, while done relies on
     * applyCover to call onFinish once its loop ends.
     */
    private void setBottomNaviView() {
        mBottomNavigationView.inflateMenu(R.menu.cover_bottom_menu);
        mBottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
                    return false;
                }
                UserInputSkipper.setHoldingEventTime(500, UserInputSkipper.Tag.Menu);
                MainLogger.d(TAG, "onNavigationItemSelected# onClick : " + menuItem.getTitle());
                int id = menuItem.getItemId();
                if (id == R.id.action_done) {
                    applyCover();
                } else if (id == R.id.action_cancel) {
                    cancelCover();
                    mContract.onFinish();
                }
                return true;
            }
        });
        // Sets the starting enabled state of the menu item from the current apply flags.
        updateBottomNaviView();
    }

    /**
     * Zero or one result selects the singular header and description; two or more select the
     * plural strings.
     */
    private void setDescription(View rootView) {
        TextView headerTextView = rootView.findViewById(R.id.cover_chooser_header);
        TextView descTextView = rootView.findViewById(R.id.cover_chooser_description);

        int descRes;
        if (mCoverResultList.size() <= 1) {
            headerTextView.setText(R.string.cover_chooser_header_one);
            descRes = R.string.cover_chooser_description_one;
        } else {
            headerTextView.setText(R.string.cover_chooser_header_many);
            descRes = R.string.cover_chooser_description;
        }
        descTextView.setText(descRes);
    }

    /**
     * Called from generation callbacks off the main thread, so the refresh is posted. action is
     * handed to the adapter as the payload: ACTION_DONE here, while setCheck passes 2.
     */
    public void notifyItemChanged(int index, int action) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MainLogger.d(TAG, "notifyItemChanged# position : " + index + ", payload : " + action);
                mAdapter.notifyItemChanged(index, action);
            }
        });
    }

    /**
     * Derives the list padding and the item spacing from the screen width. For example, a 1080 px
     * display with a width percent of 0.8 gives coverWidth 864; a padding percent of 0.05 gives
     * padding 43; the inner width is 864 - 86 = 778, which with 3 spans is 259 per item; an item
     * percent of 0.1 then gives an itemPadding of 25.
     */
    private void setRecyclerView(RecyclerView recyclerView, int spanCount) {
        Resources resources = recyclerView.getResources();
        // Each getValue call overwrites this one TypedValue, so every getFloat reads the resource
        // loaded just before it.
        TypedValue percentValue = new TypedValue();
        resources.getValue(R.dimen.cover_chooser_width_percent, percentValue, true);
        float displayWidth = resources.getDisplayMetrics().widthPixels;
        float coverWidth = percentValue.getFloat() * displayWidth;
        int paddingResId = R.dimen.cover_chooser_recyclerview_padding_percent_span_1;

        if (spanCount == 1) {
            paddingResId = R.dimen.cover_chooser_recyclerview_padding_percent_span_1;
            resources.getValue(paddingResId, percentValue, true);
        } else if (spanCount == 2) {
            paddingResId = R.dimen.cover_chooser_recyclerview_padding_percent_span_2;
            resources.getValue(paddingResId, percentValue, true);
        } else if (spanCount == 3) {
            paddingResId = R.dimen.cover_chooser_recyclerview_padding_percent_span_3;
            resources.getValue(paddingResId, percentValue, true);
        }
        int padding = (int) (coverWidth * percentValue.getFloat());
        recyclerView.setPadding(padding, 0, padding, 0);

        // The int casts truncate, so the padding and item widths round down to whole pixels.
        int adjustCoverWidth = (int) (coverWidth - padding * 2);
        int itemPaddingResId = R.dimen.cover_chooser_recyclerview_item_padding_percent_span_1;
        if (spanCount == 1) {
            itemPaddingResId = R.dimen.cover_chooser_recyclerview_item_padding_percent_span_1;
            resources.getValue(itemPaddingResId, percentValue, true);
        } else if (spanCount == 2) {
            itemPaddingResId = R.dimen.cover_chooser_recyclerview_item_padding_percent_span_2;
            resources.getValue(itemPaddingResId, percentValue, true);
            adjustCoverWidth = adjustCoverWidth / 2;
        } else if (spanCount == 3) {
            itemPaddingResId = R.dimen.cover_chooser_recyclerview_item_padding_percent_span_3;
            resources.getValue(itemPaddingResId, percentValue, true);
            adjustCoverWidth = adjustCoverWidth / 3;
        }
        int itemPadding = (int) (adjustCoverWidth * percentValue.getFloat());
        recyclerView.addItemDecoration(new ItemDecoration(itemPadding));
    }

    /**
     * Returns without a dialog when CommonUtil reports the activity as unavailable. The message
     * comes from AiCoverDataCreator.getErrorMessage for the code, and since the dialog can't be
     * cancelled, only the got-it button closes it.
     */
    private void showSafetyFilterDialog(String result) {
        if (CommonUtil.isNotAvailableActivity(mContract.getActivity())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContract.getActivity());
        builder.setMessage(AiCoverDataCreator.getErrorMessage(result));
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ai_result_dialog_got_it, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                MainLogger.d(TAG, "onClick# got it");
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The progress object is started on the calling thread, before the loop in requestCreateCover
     * reads isGenerating; only the view disabling is posted to the main thread. showText is true
     * when more than one note is being generated.
     */
    private void startProgress(boolean showText) {
        mCoverGeneratingProgress.startProgress(showText);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateAvailableView(false);
            }
        });
    }

    private void startProgressWithoutText() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCoverGeneratingProgress.startProgressWithoutText();
            }
        });
    }

    /**
     * Views are re-enabled before the progress stops, both inside one posted task on the main
     * thread.
     */
    private void stopProgress() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateAvailableView(true);
                mCoverGeneratingProgress.stopProgress();
            }
        });
    }

    /**
     * When unavailable, the disclaimer image gets an opaque progress-color overlay and is
     * disabled; when available, color 0 is fully transparent, so SRC_OVER leaves the image as
     * drawn. The menu item at index 1 follows the same flag.
     */
    private void updateAvailableView(boolean available) {
        ImageView disclaimer = mContract.getActivity().findViewById(R.id.chooser_disclaimer);
        disclaimer.setColorFilter(available ? 0 : mContract.getActivity().getResources().getColor(R.color.cover_chooser_progress_bg_color, null), PorterDuff.Mode.SRC_OVER);
        disclaimer.setEnabled(available);

        mBottomNavigationView.getMenu().getItem(1).setEnabled(available);
    }

    /**
     * The menu item at index 1 is enabled if at least one result has apply set; an empty map
     * leaves it disabled.
     */
    private void updateBottomNaviView() {
        boolean enabled = false;
        for (CoverResultInfo coverResultInfo : mCoverResultList.values()) {
            if (coverResultInfo.getApply()) {
                enabled = true;
                break;
            }
        }
        mBottomNavigationView.getMenu().getItem(1).setEnabled(enabled);
    }

    /**
     * Runs on the executor and walks results in grid order. Unapplied results lose their captured
     * preview. Applied results with an empty note title and a non-empty generated title go through
     * saveTitle, whose onSave stores the cover; all other applied results are saved directly.
     * onFinish is called on the executor thread after the loop.
     */
    public void applyCover() {
        MainLogger.d(TAG, "applyCover");
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                startProgressWithoutText();
                for (CoverResultInfo coverResultInfo : mCoverResultList.values()) {
                    // Do apply cover
                    if (!coverResultInfo.getApply()) {
                        CoverEditorUtils.deleteCapturedImage(mContract.getContext(), coverResultInfo.getEntry().getUuid());
                    } else if (TextUtils.isEmpty(coverResultInfo.getEntry().getTitle()) && !TextUtils.isEmpty(coverResultInfo.getTitle())) {
                        // When document title is empty,
                        // save cover data after save title
                        saveTitle(coverResultInfo);
                    } else {
                        saveCoverEntity(coverResultInfo);
                    }
                }
                mContract.onFinish();
            }
        });
    }

    /**
     * Shows the untitled progress only while generation runs, cancels any in-flight work, and then
     * deletes the preview image of every result, whether or not it was applied.
     */
    public void cancelCover() {
        MainLogger.d(TAG, "cancelCover");
        if (mCoverGeneratingProgress.isGenerating()) {
            startProgressWithoutText();
        }
        cancelCoverInternal();
        for (CoverResultInfo coverResultInfo : mCoverResultList.values()) {
            CoverEditorUtils.deleteCapturedImage(mContract.getContext(), coverResultInfo.getEntry().getUuid());
        }
    }

    /**
     * Adds values by key 0..size-1, so index i of the returned list holds the result at grid
     * position i.
     */
    public ArrayList<CoverResultInfo> getCoverResultInfoList() {
        ArrayList<CoverResultInfo> arrayList = new ArrayList<>();
        for (int i = 0; i < mCoverResultList.size(); i++) {
            arrayList.add(i, mCoverResultList.get(i));
        }
        return arrayList;
    }

    @Override
    public CoverResultInfo getResultInfo(int position) {
        return mCoverResultList.get(position);
    }

    /**
     * Returns false before the progress object exists.
     */
    public boolean isCoverGenerating() {
        return mCoverGeneratingProgress == null ? false : mCoverGeneratingProgress.isGenerating();
    }

    /**
     * Rebuilds the views on the new root, optionally restarts the titled progress, and rebinds
     * every item from the kept result map.
     */
    public void onConfigurationChanged(View rootView, boolean reStartProgressBar) {
        initView(rootView);
        if (reStartProgressBar) {
            startProgress(true);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Stops running generation but, unlike cancelCover, leaves the preview images in place.
     */
    public void onDestroy() {
        cancelCoverInternal();
    }

    /**
     * Runs on the executor. The latch starts at the number of entries, and each finish callback
     * counts it down once; after await returns, the progress is stopped. If the progress reports
     * no generation before an entry starts, the task returns early and skips the await and the
     * stop, while cancelCoverInternal posts its own stopProgress.
     */
    public void requestCreateCover(ArrayList<MainListEntry> entryList) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                final CountDownLatch countDownLatch = new CountDownLatch(entryList.size());
                MainLogger.d(TAG, "requestCreateCover# list size : " + entryList.size());
                startProgress(entryList.size() > 1);

                for (int i = 0; i < entryList.size(); i++) {
                    if (!mCoverGeneratingProgress.isGenerating()) {
                        MainLogger.d(TAG, "requestCreateCover# generating is false");
                        return;
                    }

                    executeCreateCover(entryList.get(i), new CreatorCallback() {
                        @Override
                        public void finish(int resultPos) {
                            // Locking on the latch keeps finish callbacks arriving from different
                            // threads from interleaving their map reads, dialogs and countdowns.
                            synchronized (countDownLatch) {
                                CoverResultInfo coverResultInfo = mCoverResultList.get(resultPos);
                                // The safety dialog is shown right away only for a single note;
                                // with several notes, tapping a blocked item later shows it
                                // through setCheck. POS_NONE finds no map entry, so no dialog is
                                // shown.
                                if (entryList.size() == 1 && coverResultInfo != null && !TextUtils.isEmpty(coverResultInfo.getSafetyFilterCode())) {
                                    showSafetyFilterDialog(coverResultInfo.getSafetyFilterCode());
                                }
                                notifyItemChanged(resultPos, ACTION_DONE);
                                countDownLatch.countDown();
                                MainLogger.d(TAG, "requestCreateCover# countDown : " + countDownLatch.getCount());
                            }
                        }
                    });
                }
                try {
                    // Blocks until every entry has finished. shutdownNow interrupts the wait, and
                    // the interruption is only logged before stopProgress runs.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    MainLogger.e(TAG, "requestCreateCover# " + e.getMessage());
                }
                stopProgress();
            }
        });
    }

    /**
     * Called by the adapter when an item is toggled. A result with a safety code shows the dialog
     * and keeps its state; any other result stores the new apply flag, refreshes its item with
     * payload 2 and recomputes the bottom menu item.
     */
    @Override
    public void setCheck(int index, boolean apply) {
        CoverResultInfo coverResultInfo = mCoverResultList.get(index);
        if (coverResultInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(coverResultInfo.getSafetyFilterCode())) {
            MainLogger.d(TAG, "setCheck# is safety filter blocked");
            showSafetyFilterDialog(coverResultInfo.getSafetyFilterCode());
        } else {
            coverResultInfo.setApply(apply);
            mAdapter.notifyItemChanged(index, 2);
            updateBottomNaviView();
        }
    }

    /**
     * Supplied by the host screen: the context for previews and image deletion, the activity for
     * dialogs and views, and onFinish to close the chooser.
     */
    public interface Contract {
        Context getContext();

        Activity getActivity();

        void onFinish();
    }

    /**
     * Receives the grid position of a finished note, or POS_NONE when no stored result was
     * updated.
     */
    public interface CreatorCallback {
        void finish(int resultPosition);
    }
}
