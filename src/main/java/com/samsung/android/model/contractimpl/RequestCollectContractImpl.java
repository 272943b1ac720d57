/*
 * Turns note save and control requests into collector tasks and posts them to the collect
 * controller singleton. Starting a collect marks the note ready in the resolver, then builds a
 * start parameter with the uuid, time, changed pages, source and priority, and posts it. Cancel,
 * resume-PDF and pause-PDF each post a parameter that carries only the action type. getSourceType
 * maps the search source codes 0 to 3 onto collector source types.
 */
package com.samsung.android.model.contractimpl;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.SearchConstants;
import com.samsung.android.support.senl.nt.data.contract.RequestCollectContract;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.collector.CollectController;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.CollectResolver;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;

import java.util.List;

public class RequestCollectContractImpl implements RequestCollectContract {
    private static final String TAG = "RequestCollectContractImpl";

    @Override
    public void startCollect(String uuid, String entryUuid, long lastUpdatedTime,
                             List<String> pageIds, int collectSource, boolean isNewNote) {
        // Kept separate from collectSource because the source may be overridden below, while the
        // priority still uses the caller's original value.
        int sourceType = collectSource;

        // A document retry version below 1 is read as search data never having been collected for
        // this note. The run is then tagged with the OTHERS source instead of the caller's.
        if (NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext())
                .createDocumentRetryRepository().getVersion(uuid) < 1) {
            sourceType = ICollectParam.SourceType.OTHERS.getValue();
            LoggerBase.i(TAG, "startCollect, recover missing search data");
        }

        // The resolver is marked ready with the same uuid and time before posting, which matches
        // the inReadyState flag set on the parameter.
        CollectResolver.setReadyState(uuid, lastUpdatedTime, 1);
        CollectParam.CollectParamBuilder builder = new CollectParam.CollectParamBuilder();
        // Priority follows the original collectSource: a COMPOSER source gets FOREGROUND and
        // anything else gets BACKGROUND, even when sourceType was switched to OTHERS above.
        builder.setUuid(uuid)
                .setLastModifiedAt(lastUpdatedTime)
                .setInReadyState(true)
                .setTriggerType(ICollectParam.TriggerType.SAVE.getValue())
                .setActionType(ICollectParam.ActionType.START.getValue())
                .setSourceType(sourceType)
                .setPriority(collectSource == ICollectParam.SourceType.COMPOSER.getValue() ?
                        ICollectParam.Priority.FOREGROUND.getValue() : ICollectParam.Priority.BACKGROUND.getValue())
                .setIsNewNote(isNewNote)
                .setLinkWith(ICollectParam.LinkWith.DEFAULT.getValue())
                .setChangedPageIdList(pageIds);

        CollectController.getInstance().postCollectorTask(builder.build());
    }

    @Override
    public void cancelCollect() {
        // Only the action type is set, so the task names no note.
        CollectController.getInstance().postCollectorTask(new CollectParam.CollectParamBuilder()
                .setActionType(ICollectParam.ActionType.CANCEL.getValue()).build());
    }

    @Override
    public void resumePdfCollect() {
        CollectController.getInstance().postCollectorTask(new CollectParam.CollectParamBuilder()
                .setActionType(ICollectParam.ActionType.RESUME_PDF.getValue()).build());
    }

    @Override
    public void pausePdfCollect() {
        CollectController.getInstance().postCollectorTask(new CollectParam.CollectParamBuilder()
                .setActionType(ICollectParam.ActionType.PAUSE_PDF.getValue()).build());
    }

    @Override
    public int getSourceType(@SearchConstants.Source int collectSource) {
        ICollectParam.SourceType sourceType;
        // Worked example: 2 maps to SYNC and returns that enum's value, while any code outside 0
        // to 3, such as 7 or -1, falls through to OTHERS.
        switch (collectSource) {
            case 0:
                sourceType = ICollectParam.SourceType.COMPOSER;
                break;
            case 1:
                sourceType = ICollectParam.SourceType.IMPORT;
                break;
            case 2:
                sourceType = ICollectParam.SourceType.SYNC;
                break;
            case 3:
                sourceType = ICollectParam.SourceType.SMART_SWITCH;
                break;
            default:
                sourceType = ICollectParam.SourceType.OTHERS;
                break;
        }
        return sourceType.getValue();
    }
}
