/*
 * Builds a converter for a type code, holding the Android context only through a weak reference.
 * createDocumentConverter never returns null. When the context has been collected, or for a code
 * it does not handle, it returns an EmptyConverterWrapper, whose getStatus reports an unsupported
 * file type. SNB and SPD sources each get a new SPD-to-SDocX engine, so no engine state is shared
 * between converters.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.external;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.IConverterFactory;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.model.IDocumentConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdoc.JsonConverterWrapper;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdoc.LMemoConverterWrapper;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdoc.NMemoConverterWrapper;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdoc.ScrapbookConverterWrapper;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdoc.TMemoConverterWrapper;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdocx.SNBToSDocXConverterWrapper;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.sdocx.SPDToSDocXConverterWrapper;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.SPDToSDocXConverter;

import java.lang.ref.WeakReference;

public class ConverterWrapperFactory implements IConverterFactory {
    /**
     * Weak, so the factory does not keep the context alive. Each converter it builds receives the
     * strong context taken from this reference at creation time.
     */
    private WeakReference<Context> mContextRef;

    public ConverterWrapperFactory(@NonNull Context context) {
        mContextRef = new WeakReference<>(context);
    }

    @NonNull
    @Override
    public IDocumentConverter<?> createDocumentConverter(int type) {
        Context context = mContextRef.get();
        // The context has been collected. Returning an empty wrapper instead of null lets callers
        // carry on and read INVALID_STATUS_UNSUPPORTED_FILE_TYPE from getStatus.
        if (context == null) {
            LoggerBase.w("ConverterWrapperFactory", "null context!");
            return new EmptyConverterWrapper();
        }

        // The codes come from IConverterFactory. TYPE_NONE and any other value fall to default, so
        // an .sdoc path classified by ConvertUtils as TYPE_SDOC (8) gets the empty wrapper.
        switch (type) {
            case TYPE_SNB:
                // SNB sources also go through an SPD-to-SDocX engine, wrapped by the SNB-specific
                // wrapper.
                return new SNBToSDocXConverterWrapper(context, new SPDToSDocXConverter());
            case TYPE_SPD:
                return new SPDToSDocXConverterWrapper(context, new SPDToSDocXConverter());
            case TYPE_SCRAP_BOOK:
                return new ScrapbookConverterWrapper(context);
            case TYPE_T_MEMO:
                return new TMemoConverterWrapper(context);
            case TYPE_JSON_MEMO:
                return new JsonConverterWrapper(context);
            case TYPE_L_MEMO:
                return new LMemoConverterWrapper(context);
            case TYPE_N_MEMO:
                return new NMemoConverterWrapper(context, "", "");
            default:
                return new EmptyConverterWrapper();
        }
    }

    /**
     * Clears and then nulls the reference. After this, createDocumentConverter dereferences a null
     * field, so call release only when no more converters will be requested.
     */
    public void release() {
        mContextRef.clear();
        mContextRef = null;
    }
}
