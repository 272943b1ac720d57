/*
 * Lets sync drive the legacy memo-format converters without depending on their types. The create
 * methods return converters as plain Object, and each operation casts that Object back to the
 * class it expects. A converter must therefore reach the matching method, or a ClassCastException
 * is thrown. Progress is bridged by wrapping the contract's listener in the library
 * ProgressListener, and a null listener is passed on as null. Most converters are built with the
 * application context from ApplicationManager.
 */
package com.samsung.android.support.senl.nt.app.sync.contractimpl;

import android.content.Context;

import androidx.annotation.NonNull;

import converter.LMemoProgressListener;
import converter.TMemoProgressListener;
import converter.QMemoProgressListener;
import converter.MemoConverterContract;

import com.samsung.android.support.senl.document.data.MemoMetaDataItem;
import com.samsung.android.support.senl.document.memoconverter.JSONConverter;
import com.samsung.android.support.senl.document.memoconverter.LMemoConverter;
import com.samsung.android.support.senl.document.memoconverter.NMemoConverter;
import com.samsung.android.support.senl.document.memoconverter.ProgressListener;
import com.samsung.android.support.senl.document.memoconverter.SNBConverter;
import com.samsung.android.support.senl.document.memoconverter.SPDConverter;
import com.samsung.android.support.senl.document.memoconverter.ScrapBookConverter;
import com.samsung.android.support.senl.document.memoconverter.TMemo1Converter;
import com.samsung.android.support.senl.nt.app.sync.memoconvert.QMemoConverter;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.util.ImageUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoConverterContractImpl implements MemoConverterContract {

  @Override
  public boolean TMemoConvertToSDoc(@NonNull Object converter, @NonNull Context context, @NonNull String itemID, TMemoProgressListener progressListener) throws FileNotFoundException, UnsupportedEncodingException {
    // Goes through the static TMemo1Converter method. The wrapper drops the result list and
    // forwards only progress and max.
    return TMemo1Converter.convertToSDoc(context, itemID, progressListener != null ? new ProgressListener() {
      @Override
      public void onProgress(int progress, int max, ArrayList<String> convertResultList) {
        progressListener.onProgress(progress, max);
      }
    } : null);
  }

  @Override
  public ArrayList<MemoMetaDataItem> TMemoGetMemoMetaDataArray(@NonNull Object converter, @NonNull Context context, @NonNull String path) throws FileNotFoundException, UnsupportedEncodingException {
    TMemo1Converter tMemoConverter = (TMemo1Converter) converter;
    ArrayList<MemoMetaDataItem> memoMetaDataArray = TMemo1Converter.getMemoMetaDataArray(context, path);
    return memoMetaDataArray;
  }

  @Override
  public Object createNMemoConverter(@NonNull String storagePath, @NonNull String itemID) {
    // Unlike the other factories, the NMemo converter is bound to a storage path and item ID when
    // it is created.
    return new NMemoConverter(ApplicationManager.getInstance().getAppContext(), storagePath, itemID);
  }

  @Override
  public Object createLMemoConverter() {
    return new LMemoConverter(ApplicationManager.getInstance().getAppContext());
  }

  @Override
  public Object createSNBConverter() {
    return new SNBConverter(ApplicationManager.getInstance().getAppContext());
  }

  @Override
  public Object createQMemoConverter() {
    return new QMemoConverter(ApplicationManager.getInstance().getAppContext());
  }

  @Override
  public Object createTMemoConverter() {
    // TMemo1Converter is the only converter built without a context.
    return new TMemo1Converter();
  }

  @Override
  public Object createSPDConverter() {
    return new SPDConverter(ApplicationManager.getInstance().getAppContext());
  }

  @Override
  public Object createScrapBookConverter() {
    Context appContext = ApplicationManager.getInstance().getAppContext();
    return new ScrapBookConverter(appContext, ImageUtils.getMaxTextureSize());
  }

  @Override
  public void jsonConverterConvertToSDoc(Context context, String jsonPath, String itemID, String originalItemID) throws FileNotFoundException {
    JSONConverter.convertToSDoc(context, jsonPath, itemID, originalItemID);
  }

  public MemoMetaDataItem scrapBookConverterGetMetaData(Object converter, JSONObject jsonObject, String pathName, String editableDocId) {
      // Expects an object from createScrapBookConverter.
      return ((ScrapBookConverter) converter).getMetaData(jsonObject, pathName, editableDocId);
  }

  @Override
  public String scrapBookConverterConvertToSDoc(Object converter, JSONObject jsonObject, String pathName, String editableDocId) {
    return ((ScrapBookConverter) converter).convertToSDoc(jsonObject, pathName, editableDocId);
  }

  @Override
  public long getSpdLastModifiedTime(Object converter, String itemID) {
    // The SPD methods expect an object from createSPDConverter.
    return ((SPDConverter)converter).getLastModifiedTime(itemID);
  }

  @Override
  public String spdConvertToSDoc(Object converter, String itemID, int mode) {
    // mode is one of the SPD mode values: 0 normal, 1 replace, 2 rename.
    return ((SPDConverter)converter).convertToSDoc(itemID, mode);
  }

  @Override
  public boolean snbConvertToSDoc(Object converter, String itemID, int mode) {
    // mode is one of the SNB mode values: 0 normal, 1 replace, 2 rename.
    return ((SNBConverter)converter).convertToSDoc(itemID, mode);
  }

  @Override
  public boolean isSpdAlreadyConverted(Object converter, String itemID) {
    return ((SPDConverter)converter).isAlreadyConverted(itemID);
  }

  @Override
  public boolean isSnbAlreadyConverted(Object converter, String itemID) {
    return ((SNBConverter)converter).isAlreadyConverted(itemID);
  }

  @Override
  public List<MemoMetaDataItem> NMemoGetMemoMetaData(Object converter) {
    return ((NMemoConverter) converter).getMemoMetaData();
  }

  @Override
  public boolean NMemoConvertToSDoc(Object converter, boolean isInstallnotes, String storagePath, int reason) {
    return ((NMemoConverter) converter).convertToSDoc(isInstallnotes, storagePath, reason);
  }

  @Override
  public int getNMemoValueConvertModeNormal() {
    // Normal mode is 0 for NMemo, SNB and SPD alike.
    return 0;
  }

  @Override
  public int getSnbConvertModeNormal() {
    return 0;
  }

  public int getSnbConvertModeReplace() {
    return 1;
  }

  public int getSnbConvertModeRename() {
    return 2;
  }

  @Override
  public int getSpdConvertModeNormal() {
    return 0;
  }

  public int getSpdConvertModeReplace() {
    return 1;
  }

  public int getSpdConvertModeRename() {
    return 2;
  }

  public MemoMetaDataItem jsonConverterGetMemoMetaData(String jsonPath, String sourceFileDirPath, String itemID) throws FileNotFoundException {
      return JSONConverter.getMemoMetaData(jsonPath, sourceFileDirPath, itemID);
  }

  @Override
  public String NMemoCoreConvertToSDoc(Object converter, boolean isInstallnotes, String storagePath, int reason) {
      // Calls the path-only convertToSDoc overload, which returns a String, unlike the boolean
      // returned by NMemoConvertToSDoc.
      return ((NMemoConverter) converter).convertToSDoc(storagePath);
  }

  @Override
  public boolean LMemoConvertToSDoc(Object converter, @NonNull String itemID, LMemoProgressListener progressListener) throws IOException, JSONException {
    // Unlike the TMemo bridge, this wrapper also forwards the result list.
    if (progressListener != null) {
      return ((LMemoConverter) converter).convertToSDoc(itemID, new ProgressListener() {
        @Override
        public void onProgress(int progress, int max, ArrayList<String> convertResultList) {
          progressListener.onProgress(progress, max, convertResultList);
        }
      });
    } else {
      return ((LMemoConverter) converter).convertToSDoc(itemID, null);
    }
  }

  public int LMemoGetMemoCount(Object converter, String itemID) {
      // The count comes from the static LMemoConverter.getMemoCount, keyed by item ID.
      return LMemoConverter.getMemoCount(itemID);
  }

  @Override
  public boolean QMemoConvertToSDoc(Object converter, @NonNull String itemID, QMemoProgressListener listener) throws IOException, JSONException {
    // Bridges progress the same way as LMemoConvertToSDoc, result list included.
    if (listener != null) {
      return ((QMemoConverter) converter).convertToSDoc(itemID, new ProgressListener() {
        @Override
        public void onProgress(int progress, int max, ArrayList<String> convertResultList) {
          listener.onProgress(progress, max, convertResultList);
        }
      });
    } else {
      return ((QMemoConverter) converter).convertToSDoc(itemID, null);
    }
  }

  public int QMemoGetMemoCount(Object converter, String itemID) {
    // The count comes from the static QMemoConverter.getMemoCount, keyed by item ID.
    return QMemoConverter.getMemoCount(itemID);
  }
}
