/*
 * Defines the store for a note's collected data: set/get pairs for a title, body text, and string
 * or entity lists, plus dump methods that log the stored data. In the implementation shown, list
 * setters append rather than replace, and getters return the live lists.
 */
package com.samsung.android.support.senl.nt.model.collector.repository;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesStrokeSearchEntity;

import java.util.List;

public interface ICollectRepository {
    void setTitleData(String titleData);
    String getTitleData();
    void setBodyTextData(String bodyTextData);
    String getBodyTextData();
    void setObjectRecognitionSearchData(List<NotesStrokeSearchEntity> objectRecognitionSearchData);
    @NonNull
    List<NotesStrokeSearchEntity> getObjectRecognitionSearchData();
    void setObjectRecognitionActionLinkData(List<NotesStrokeSearchEntity> objectRecognitionActionData);
    @NonNull
    List<NotesStrokeSearchEntity> getObjectRecognitionActionLinkData();
    void setEntireObjectRecognitionData(List<String> objectRecognitionData);
    List<String> getEntireObjectRecognitionData();
    void setPdfRecognitionData(List<NotesStrokeSearchEntity> pdfRecognitionData);
    @NonNull
    List<NotesStrokeSearchEntity> getPdfRecognitionData();
    void setTextBoxSearchData(List<NotesStrokeSearchEntity> textBoxSearchData);
    @NonNull
    List<NotesStrokeSearchEntity> getTextBoxSearchData();
    void setRecommendedTitleData(List<String> recommendedTitleData);
    List<String> getRecommendedTitleData();
    void setTagData(List<String> tagData);
    List<String> getTagData();
    void setAudioData(List<NotesStrokeSearchEntity> audioData);
    @NonNull
    List<NotesStrokeSearchEntity> getAudioData();
    void setVoiceRecordingData(List<NotesStrokeSearchEntity> voiceRecData);
    @NonNull
    List<NotesStrokeSearchEntity> getVoiceRecordingData();

    /**
     * Each dump method logs one stored field. In the implementation, these log only in engineering
     * mode.
     */
    void dumpObjectRecognitionSearchData();
    void dumpObjectRecognitionActionLinkData();
    void dumpEntireObjectRecognitionData();
    void dumpPdfRecognitionData();
    void dumpTextBoxSearchData();
    void dumpTitleData();
    void dumpBodyTextData();
    void dumpRecommendedTitleData();
    void dumpTagData();
    /**
     * The argument is used as a prefix on the logged count summary.
     */
    void dumpCollectResults(String mLogRegionCount);
}
