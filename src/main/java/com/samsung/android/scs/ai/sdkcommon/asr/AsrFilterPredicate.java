/*
 * One class implements Predicate and picks its check by kind. Kinds 0 and 1 compare the captured
 * BTCLocaleInfo with a TtsPackageInfo through matchesTtsPackage, each using the classes from its
 * own package. Kind 2 tests a Map.Entry with PreferenceItem.matchesEntry, and any other kind tests
 * a Map.Entry against a captured Throwable with ErrorSupplier.matchesErrorEntry.
 */
package com.samsung.android.scs.ai.sdkcommon.asr;

import com.samsung.android.scs.ai.sdkcommon.tts.TtsPackageInfo;
import com.samsung.scsp.common.PreferenceItem;
import com.samsung.scsp.error.ErrorSupplier;

import java.util.Map;
import java.util.function.Predicate;

/**
 * Shared predicate whose behaviour is selected by {@code kind}; {@code operand} is the captured value.
 */
public final class AsrFilterPredicate implements Predicate {
    public final int kind;
    public final Object operand;

    /**
     * The constructor takes the operand first and the kind second. Nothing is checked here, so a
     * wrong operand type only shows up as a ClassCastException when test runs.
     */
    public AsrFilterPredicate(Object obj, int type) {
        this.kind = type;
        this.operand = obj;
    }

    @Override
    public final boolean test(Object obj) {
        switch (kind) {
            case 0:
                return BTCLocaleInfo.matchesTtsPackage((BTCLocaleInfo) operand, (TtsPackageInfo) obj);
            case 1:
                return com.samsung.android.sivs.ai.sdkcommon.asr.BTCLocaleInfo.matchesTtsPackage((com.samsung.android.sivs.ai.sdkcommon.asr.BTCLocaleInfo) operand,
                        (com.samsung.android.sivs.ai.sdkcommon.tts.TtsPackageInfo) obj);
            case 2:
                return PreferenceItem.matchesEntry(operand, (Map.Entry) obj);
            // Any kind other than 0, 1 or 2, negatives included, lands here and needs a Throwable
            // operand.
            default:
                return ErrorSupplier.matchesErrorEntry((Throwable) operand, (Map.Entry) obj);
        }
    }
}
