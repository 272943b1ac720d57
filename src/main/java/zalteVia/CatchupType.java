/*
 * Maps the numbers 0, 1 and 2 to catch-up kinds for protobuf-lite. forNumber does the lookup, and
 * the value map, the verifier and the deprecated valueOf all delegate to it. UNRECOGNIZED carries
 * -1, which no lookup returns and getNumber refuses to give out.
 */
package zalteVia;

import com.google.protobuf.Internal;

public enum CatchupType implements Internal.EnumLite {
    NORMAL_NEW_MEMBER(0),
    ABNORMAL_SUBMIT_ACK_LOST(1),
    ABNORMAL_NOTIFY_LOST(2),
    UNRECOGNIZED(-1);

    public static final int ABNORMAL_NOTIFY_LOST_VALUE = 2;
    public static final int ABNORMAL_SUBMIT_ACK_LOST_VALUE = 1;
    public static final int NORMAL_NEW_MEMBER_VALUE = 0;
    private static final Internal.EnumLiteMap<CatchupType> internalValueMap = new Internal.EnumLiteMap<CatchupType>() {
        @Override // com.google.protobuf.Internal.EnumLiteMap
        public CatchupType findValueByNumber(int i) {
            return CatchupType.forNumber(i);
        }
    };
    private final int value;

    public static final class CatchupTypeVerifier implements Internal.EnumVerifier {

        static final Internal.EnumVerifier INSTANCE = new CatchupTypeVerifier();

        private CatchupTypeVerifier() {
        }

        @Override // com.google.protobuf.Internal.EnumVerifier
        public boolean isInRange(int i) {
            // A number is in range exactly when forNumber finds a constant, so 0..2 pass and -1,
            // UNRECOGNIZED's value, fails.
            return CatchupType.forNumber(i) != null;
        }
    }

    @Deprecated
    public static CatchupType valueOf(int i) {
        return forNumber(i);
    }

    private CatchupType(int i) {
        this.value = i;
    }

    /**
     * Returns null, never UNRECOGNIZED, for numbers outside 0..2; for example, forNumber(3) and
     * forNumber(-1) both give null.
     */
    public static CatchupType forNumber(int i) {
        if (i == 0) {
            return NORMAL_NEW_MEMBER;
        }
        if (i == 1) {
            return ABNORMAL_SUBMIT_ACK_LOST;
        }
        if (i != 2) {
            return null;
        }
        return ABNORMAL_NOTIFY_LOST;
    }

    public static Internal.EnumLiteMap<CatchupType> internalGetValueMap() {
        return internalValueMap;
    }

    @Override
    public final int getNumber() {
        // UNRECOGNIZED's -1 is never handed out; asking for it throws instead.
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return CatchupTypeVerifier.INSTANCE;
    }
}
