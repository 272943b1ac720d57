/*
 * Parses an X.509 attestation certificate into typed fields and can render them as a text report.
 * The constructor does all the parsing, in this order. It reads the required key description
 * extension as a sequence by fixed positions, building two AuthorizationList objects from it. It
 * takes an optional integrity status from a second extension, then pulls a UID segment from the
 * issuer name. The getters then hand back these stored results, mostly delegating to the
 * TEE-enforced list. printExtData formats everything for logging.
 */
package com.samsung.android.kmxservice.sdk.util;

import android.util.Log;

import com.samsung.android.kmxservice.sdk.e2ee.data.LogTag;

import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;

import lombok.SneakyThrows;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;

public class AttestatedCertParser {
    private static final String TAG = LogTag.getTag("AttestatedCertParser");

    /**
     * The extension under this OID is required; if it is absent or empty, the constructor fails.
     */
    private static final String KEY_DESCRIPTION_OID = "1.3.6.1.4.1.11129.2.1.17";
    private static final String KNOX_EXTENSION_OID = "1.3.6.1.4.1.236.11.3.23.7";

    /**
     * These are positions in the key description sequence, read in the constructor. The sequence
     * size is not checked here, so fewer than eight elements makes getObjectAt fail during
     * construction.
     */
    private static final int ATTESTATION_VERSION_INDEX = 0;
    private static final int ATTESTATION_SECURITY_LEVEL_INDEX = 1;
    private static final int KEYMASTER_VERSION_INDEX = 2;
    private static final int KEYMASTER_SECURITY_LEVEL_INDEX = 3;
    private static final int ATTESTATION_CHALLENGE_INDEX = 4;
    private static final int UNIQUE_ID_INDEX = 5;
    private static final int SW_ENFORCED_INDEX = 6;
    private static final int TEE_ENFORCED_INDEX = 7;
    /**
     * This is an ASN.1 tag number matched against tagged objects in the extension under
     * KNOX_EXTENSION_OID, not a position in the key description sequence. It equals
     * UNIQUE_ID_INDEX only by value.
     */
    private static final int KNOX_TEE_PROPERTIES_INTEGRITY_STATUS = 5;

    private static final String DOUBLE_LINE = "\n\n";
    private static final String LINE_BREAK = "\n";
    private static final String LINE_BREAK_4SPACE = "\n    ";


    private final int mAttestationVersion;
    private final int mAttestationSecurityLevel;
    private final int mKeymasterVersion;
    private final int mKeymasterSecurityLevel;
    private final byte[] mAttestationChallenge;
    private final byte[] mUniqueId;
    private final AuthorizationList mSoftwareEnforced;
    private final AuthorizationList mTeeEnforced;
    /**
     * This is never null after construction, because parseSakUID returns either a matched issuer
     * segment or an empty string.
     */
    private String mSakUID;

    /**
     * This stays null when the optional extension is missing or has no tagged object with the
     * integrity tag.
     */
    private IntegrityStatus mIntegrityStatus;

    /**
     * The required extension is parsed first, so a certificate without it throws before the
     * optional extension or the issuer are read.
     */
    public AttestatedCertParser(X509Certificate cert) {
        ASN1Sequence asn1Seq = getAttestationSequence(cert);

        mAttestationVersion = Asn1Utils.getIntegerFromAsn1(asn1Seq.getObjectAt(ATTESTATION_VERSION_INDEX));
        mAttestationSecurityLevel = Asn1Utils.getIntegerFromAsn1(asn1Seq.getObjectAt(ATTESTATION_SECURITY_LEVEL_INDEX));
        mKeymasterVersion = Asn1Utils.getIntegerFromAsn1(asn1Seq.getObjectAt(KEYMASTER_VERSION_INDEX));
        mKeymasterSecurityLevel = Asn1Utils.getIntegerFromAsn1(asn1Seq.getObjectAt(KEYMASTER_SECURITY_LEVEL_INDEX));
        mAttestationChallenge = Asn1Utils.getByteArrayFromAsn1(asn1Seq.getObjectAt(ATTESTATION_CHALLENGE_INDEX));
        mUniqueId = Asn1Utils.getByteArrayFromAsn1(asn1Seq.getObjectAt(UNIQUE_ID_INDEX));
        mSoftwareEnforced = new AuthorizationList(asn1Seq.getObjectAt(SW_ENFORCED_INDEX));
        mTeeEnforced = new AuthorizationList(asn1Seq.getObjectAt(TEE_ENFORCED_INDEX));

        mIntegrityStatus = parseIntegrityStatus(getKnoxExtensionSequence(cert));
        mSakUID = parseSakUID(cert.getIssuerDN());
    }

    /**
     * SneakyThrows lets the checked CertificateParsingException escape without a throws clause, so
     * callers of the constructor receive it undeclared.
     */
    @SneakyThrows
    private ASN1Sequence getAttestationSequence(X509Certificate cert) {
        byte[] attestionSeqBytes = cert.getExtensionValue(KEY_DESCRIPTION_OID);
        if(attestionSeqBytes == null || attestionSeqBytes.length == 0) {
            throw new CertificateParsingException("Did not find extension with OID " + KEY_DESCRIPTION_OID);
        }
        return Asn1Utils.getAsn1SequenceFromBytes(attestionSeqBytes);
    }

    /**
     * A missing extension is only logged and yields null, which parseIntegrityStatus then turns
     * into a null status.
     */
    private ASN1Sequence getKnoxExtensionSequence(X509Certificate cert) {
        byte[] extensionSeqBytes = cert.getExtensionValue(KNOX_EXTENSION_OID);
        if(extensionSeqBytes == null || extensionSeqBytes.length == 0) {
            Log.w(TAG, "Not include extension with OID " + KNOX_EXTENSION_OID);
            return null;
        }
        return Asn1Utils.getAsn1SequenceFromBytes(extensionSeqBytes);
    }

    private IntegrityStatus parseIntegrityStatus(ASN1Sequence knoxExtSeq) {
        if (knoxExtSeq == null) {
            Log.w(TAG, "parseIntegrityStatus : knoxExtSeq is null");
            return null;
        }

        // Untagged elements are skipped, and the first tagged object with the integrity tag number
        // wins. Any later duplicates are ignored.
        for (int i = 0; i < knoxExtSeq.size(); i++) {
            ASN1Encodable obj = knoxExtSeq.getObjectAt(i);
            if (obj instanceof ASN1TaggedObject) {
                ASN1TaggedObject tagObj = (ASN1TaggedObject)obj;
                if (tagObj.getTagNo() == KNOX_TEE_PROPERTIES_INTEGRITY_STATUS) {
                    return new IntegrityStatus(tagObj.getObject());
                }
            }
        }
        Log.w(TAG, "parseIntegrityStatus : Not include integrity status in knox extension");
        return null;
    }

    /**
     * The issuer string is split on commas, and the first piece containing "UID" is kept whole.
     * For example, "CN=a, UID=x1" yields " UID=x1", with its leading space and key prefix. The
     * match is a case-sensitive substring test, and no match gives an empty string.
     */
    private String parseSakUID(Principal p) {
        if (p == null) {
            Log.w(TAG, "parseSakUID : issuer is null");
            return "";
        }
        String issuer = p.toString();
        String[] split = issuer.split(",");

        String result = "";
        for (String s : split) {
            if (s.contains("UID")) {
                result = s;
                break;
            }
        }
        Log.d(TAG, "parseSakUID : result = " + result);
        return result;
    }

    /**
     * Only the two security-level positions get named output. Any other index logs a warning and
     * falls back to the plain decimal value.
     */
    private String printValue(int index, int value) {
        switch(index) {
            case ATTESTATION_SECURITY_LEVEL_INDEX:
            case KEYMASTER_SECURITY_LEVEL_INDEX:
                return printSecurityLevel(index, value);
            default:
                Log.w(TAG, "[printValue] Unknown Tag : " + index);
                return Integer.toString(value);
        }
    }

    /**
     * For example, 2 becomes "2 (StrongBox)". An unknown level such as 7 logs warnings and returns
     * just "7".
     */
    private String printSecurityLevel(int index, int securityLevel) {
        switch (securityLevel) {
            case 0:
                return "0 (Software)";
            case 1:
                return "1 (TrustedEnvironment)";
            case 2:
                return "2 (StrongBox)";
            default:
                Log.w(TAG, "[printValue] Unknown Attestation Security Level : " + securityLevel);
                Log.w(TAG, "[printValue] Unknown Tag : " + index);
                return Integer.toString(securityLevel);
        }
    }

    /**
     * The application id comes from the software-enforced list, while the patch levels, origin and
     * root of trust below come from the TEE-enforced list.
     */
    public AttestationApplicationId getAttestAppId() {
        return mSoftwareEnforced.getAttestationAppId();
    }

    public int getBootPatchLevel() {
        return mTeeEnforced.getBootPacthLevel();
    }

    /**
     * This returns the stored array itself, so changes made by a caller are seen by this object.
     */
    public byte[] getChallenge() {
        return mAttestationChallenge;
    }

    public IntegrityStatus getIngetrityStatus() {
        return mIntegrityStatus;
    }

    public int getOrigin() {
        return mTeeEnforced.getOrigin();
    }

    public int getOsPatchLevel() {
        return mTeeEnforced.getOsPatchLevel();
    }

    public RootOfTrust getRootOfTrust() {
        return mTeeEnforced.getRootOfTrust();
    }

    public String getSakUID() {
        return mSakUID;
    }

    /**
     * This returns the keymaster security level, not the attestation security level.
     */
    public int getSecurityLevel() {
        return mKeymasterSecurityLevel;
    }

    public int getVendorPatchLevel() {
        return mTeeEnforced.getVendorPacthLevel();
    }


    /**
     * The challenge and unique id bytes are decoded as UTF-8, so binary values can show as
     * replacement characters.
     */
    public String printExtData() {
        StringBuilder sb = new StringBuilder();
        sb.append("*****************  Key Description  *****************").append(DOUBLE_LINE)
                .append("Attestaion Version").append(LINE_BREAK_4SPACE).append(mAttestationVersion).append(LINE_BREAK)
                .append("Attestaion Security Level").append(LINE_BREAK_4SPACE).append(printValue(ATTESTATION_SECURITY_LEVEL_INDEX, mAttestationSecurityLevel)).append(LINE_BREAK)
                .append("Keymaster Version").append(LINE_BREAK_4SPACE).append(mKeymasterVersion).append(LINE_BREAK)
                .append("Keymaster Security Level").append(LINE_BREAK_4SPACE).append(printValue(KEYMASTER_SECURITY_LEVEL_INDEX, mKeymasterSecurityLevel)).append(LINE_BREAK)
                .append("Attestation Challenge").append(LINE_BREAK_4SPACE).append(new String(mAttestationChallenge, StandardCharsets.UTF_8)).append(LINE_BREAK)
                .append("Unique ID").append(LINE_BREAK_4SPACE);
        // A null or empty unique id is shown as a placeholder text instead of an empty line.
        if (mUniqueId != null && mUniqueId.length > 0) {
            sb.append(new String(mUniqueId, StandardCharsets.UTF_8));
        } else {
            sb.append("Only used by system apps");
        }
        // A null integrity status is appended by StringBuilder as the text "null".
        sb.append(DOUBLE_LINE)
                .append("****************  AuthorizationList  ****************").append(DOUBLE_LINE).append(mSoftwareEnforced.getAuthorizationList()).append(DOUBLE_LINE)
                .append(mTeeEnforced.getAuthorizationList()).append(DOUBLE_LINE)
                .append("****************  Knox Extension  ****************").append(DOUBLE_LINE)
                .append(mIntegrityStatus);
        return sb.toString();
    }
}
