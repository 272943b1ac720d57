/*
 * Parses an ASN.1 sequence of context-tagged key authorization entries into typed fields and a
 * printable summary. The constructor reads the sequence one element at a time, switches on each
 * element's tag number, converts the value through Asn1Utils (or the RootOfTrust and
 * AttestationApplicationId types), and stores it. Each handled entry is also passed through
 * printTag and printValue and appended to a shared StringBuilder by an addTagInfo overload, so the
 * summary lists entries in the order they were read. Parsing happens only in the constructor;
 * afterwards the getters just return what was stored. Any parsing failure leaves the constructor
 * as the original exception, rethrown through sneakyThrow.
 */
package com.samsung.android.kmxservice.sdk.util;

import android.util.Log;

import com.samsung.android.kmxservice.sdk.e2ee.data.LogTag;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateParsingException;
import java.util.Date;
import java.util.Set;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.ASN1TaggedObject;

public class AuthorizationList {
    private static final String TAG = LogTag.getTag(AuthorizationList.class.getSimpleName());

    /**
     * Origin codes, the only public constants. printValue turns them into labels; other origin
     * numbers are shown as plain digits.
     */
    public static final int KM_ORIGIN_GENERATED = 0;
    public static final int KM_ORIGIN_IMPORTED = 2;
    public static final int KM_ORIGIN_UNKNOWN = 3;

    /**
     * Algorithm codes that printValue can name. Any other algorithm number is kept as is and shown
     * as its decimal value.
     */
    private static final int KM_ALGORITHM_RSA = 1;
    private static final int KM_ALGORITHM_EC = 3;

    /**
     * Digest codes that the set form of printValue turns into labels such as "4 (SHA-256)".
     */
    private static final int KM_DIGEST_NONE = 0;
    private static final int KM_DIGEST_MD5 = 1;
    private static final int KM_DIGEST_SHA1 = 2;
    private static final int KM_DIGEST_SHA_2_224 = 3;
    private static final int KM_DIGEST_SHA_2_256 = 4;
    private static final int KM_DIGEST_SHA_2_384 = 5;
    private static final int KM_DIGEST_SHA_2_512 = 6;

    /**
     * Purpose codes that the set form of printValue names. Any other purpose value is printed as
     * the bare number.
     */
    private static final int KM_PURPOSE_ENCRYPT = 0;
    private static final int KM_PURPOSE_DECRYPT = 1;
    private static final int KM_PURPOSE_SIGN = 2;
    private static final int KM_PURPOSE_VERIFY = 3;
    private static final int KM_PURPOSE_WRAP = 5;

    /**
     * Padding codes that the set form of printValue names. The values are not contiguous: PKCS7 is
     * 64.
     */
    private static final int KM_PAD_NONE = 1;
    private static final int KM_PAD_RSA_OAEP = 2;
    private static final int KM_PAD_RSA_PSS = 3;
    private static final int KM_PAD_RSA_PKCS1_1_5_ENCRYPT = 4;
    private static final int KM_PAD_RSA_PKCS1_1_5_SIGN = 5;
    private static final int KM_PAD_PKCS7 = 64;

    /**
     * Clears the top four bits, which hold the type code, and keeps the 28-bit tag number. For
     * example, KM_TAG_KEY_SIZE = 0x30000003 masks to 3, which is the number the switches compare
     * against.
     */
    private static final int KEYMASTER_TAG_TYPE_MASK = 0x0FFFFFFF;

    /**
     * Type codes sit in bits 28 to 31. KM_BYTES = 9 << 28 = 0x90000000 overflows to a negative
     * int, but masking still removes it cleanly, so KM_TAG_APPLICATION_ID masks to 601.
     */
    private static final int KM_UINT = (3 << 28);
    private static final int KM_BOOL = (7 << 28);
    private static final int KM_ULONG = (5 << 28);
    private static final int KM_DATE = (6 << 28);
    private static final int KM_BYTES = (9 << 28);
    private static final int KM_ENUM = (1 << 28);
    private static final int KM_ENUM_REP = (2 << 28);

    /**
     * Each full tag is type code OR tag number. Every use in this class masks the type bits off,
     * so only the low number (1 here, 200 for the RSA exponent) affects matching.
     */
    private static final int KM_TAG_PURPOSE = (KM_ENUM_REP | 1);  // Set<PurposeValues>
    private static final int KM_TAG_ALGORITHM = (KM_ENUM | 2); // Integer : AlgorithmValues
    private static final int KM_TAG_KEY_SIZE = (KM_UINT | 3);
    private static final int KM_TAG_DIGEST = (KM_ENUM_REP | 5);   // Set<DigestValue>
    private static final int KM_TAG_PADDING = (KM_ENUM_REP | 6);  // Set<PaddingModeValue>
    private static final int KM_TAG_EC_CURVE = (KM_ENUM | 10); // Integer : EcCurveValue
    private static final int KM_TAG_RSA_PUBLIC_EXPONENT = (KM_ULONG | 200);
    private static final int KM_TAG_ALL_APPLICATIONS = (KM_BOOL | 600);
    private static final int KM_TAG_APPLICATION_ID = (KM_BYTES | 601);
    private static final int KM_TAG_ACTIVE_DATETIME = (KM_DATE | 400);
    private static final int KM_TAG_ORIGINATION_EXPIRE_DATETIME = (KM_DATE | 401);
    private static final int KM_TAG_USAGE_EXPIRE_DATETIME = (KM_DATE | 402);
    private static final int KM_TAG_NO_AUTH_REQUIRED = (KM_BOOL | 503);
    private static final int KM_TAG_USER_AUTH_TYPE = (KM_ENUM | 504);
    private static final int KM_TAG_AUTH_TIMEOUT = (KM_UINT | 505);
    private static final int KM_TAG_ALLOW_WHILE_ON_BODY = (KM_BOOL | 506);
    private static final int KM_TAG_CREATION_DATETIME = (KM_DATE | 701);
    private static final int KM_TAG_ORIGIN = (KM_ENUM | 702);
    private static final int KM_TAG_ROLLBACK_RESISTANT = (KM_BOOL | 703);
    private static final int KM_TAG_ROOT_OF_TRUST = (KM_BYTES | 704);
    private static final int KM_TAG_OS_VERSION = (KM_UINT | 705);
    private static final int KM_TAG_OS_PATCHLEVEL = (KM_UINT | 706);
    private static final int KM_TAG_ATTESTATION_APPLICATION_ID = (KM_BYTES | 709);
    private static final int KM_TAG_ATTESTATION_ID_BRAND = (KM_BYTES | 710);
    private static final int KM_TAG_ATTESTATION_ID_DEVICE = (KM_BYTES | 711);
    private static final int KM_TAG_ATTESTATION_ID_PRODUCT = (KM_BYTES | 712);
    private static final int KM_TAG_ATTESTATION_ID_SERIAL = (KM_BYTES | 713);
    private static final int KM_TAG_ATTESTATION_ID_IMEI = (KM_BYTES | 714);
    private static final int KM_TAG_ATTESTATION_ID_MEID = (KM_BYTES | 715);
    private static final int KM_TAG_ATTESTATION_ID_MANUFACTURER = (KM_BYTES | 716);
    private static final int KM_TAG_ATTESTATION_ID_MODEL = (KM_BYTES | 717);
    private static final int KM_TAG_VENDOR_PATCHLEVEL = (KM_UINT | 718);
    private static final int KM_TAG_BOOT_PATCHLEVEL = (KM_UINT | 719);

    /**
     * Object-typed fields stay null when their tag never appears in the sequence, so callers must
     * null-check the getter results.
     */
    private Integer mAlgorithm;
    private Integer mKeySize;
    private Set<Integer> mDigest;
    private Set<Integer> mPurpose;
    private Set<Integer> mPaddingMode;
    private Integer mEcCurve;
    private Long mRsaPublicExponent;
    /**
     * Presence flags default to false and become true only when their tag appears.
     */
    private boolean mAllApplications;
    private byte[] mApplicationId;
    private Date mActiveDateTime;
    private Date mOriginationExpireDateTime;
    private Date mUsageExpireDateTime;
    private boolean mNoAuthRequired;
    private Integer mUserAuthType;
    private Integer mAuthTimeout;
    private boolean mAllowWhileOnBody;
    private Date mCreationDateTime;
    private Integer mOrigin;
    private boolean mRollbackResistant;
    private RootOfTrust mRootOfTrust;
    private Integer mOsVersion;
    private Integer mOsPatchLevel;
    private AttestationApplicationId mAttestationApplicationId;
    private String mBrand;
    // SAK에서는 serial, imei, meid를 지원 하지 않기 때문에 serial, imei, meid를 사용하지 않도록 해야한다.
    private String mDevice;
    private String mProduct;
    private String mManufacturer;
    private String mModel;
    private Integer mVendorPatchLevel;
    private Integer mBootPatchLevel;
    /**
     * Human-readable summary built during construction, one entry per handled tag in the order
     * read. getAuthorizationList exposes it.
     */
    private StringBuilder mSb = new StringBuilder();

    /**
     * Expects an ASN1Sequence whose every element is a tagged object. An empty sequence leaves all
     * fields null or false and the summary empty. If a tag appears twice, the later value
     * overwrites the field, but both entries stay in the summary.
     */
    public AuthorizationList(ASN1Encodable asn1Encodable) {
        try {
            // Any other ASN.1 type is rejected with a CertificateParsingException before any
            // element is read.
            if (!(asn1Encodable instanceof ASN1Sequence)) {
                throw new CertificateParsingException("Expected sequence for authorization list, found "
                        + asn1Encodable.getClass().getName());
            }
            // A streaming parser over the sequence is consumed element by element, so it must not
            // be restarted mid-loop.
            ASN1SequenceParser asn1SequenceParser = ((ASN1Sequence) asn1Encodable).parser();
            // parseAsn1TaggedObject returns null once the sequence is exhausted, and that null
            // ends the loop.
            for (ASN1TaggedObject taggedObject = parseAsn1TaggedObject(asn1SequenceParser);
                 taggedObject != null; taggedObject = parseAsn1TaggedObject(asn1SequenceParser)) {
                int tag = taggedObject.getTagNo();
                // The tagged object's inner value is handed unchanged to whichever converter the
                // tag selects.
                ASN1Primitive value = taggedObject.getObject();
                Log.i(TAG, "Parsing tag: [" + tag + "]");
                // Tag numbers in the record carry no type bits, so they are matched against the masked values.
                switch (tag) {
                    // The algorithm is stored as the raw integer, while the summary shows its
                    // label, for example 1 becomes "RSA".
                    case KM_TAG_ALGORITHM & KEYMASTER_TAG_TYPE_MASK:
                        mAlgorithm = Asn1Utils.getIntegerFromAsn1(value);
                        addTagInfo(printTag(tag), printValue(tag, mAlgorithm));
                        break;
                    case KM_TAG_KEY_SIZE & KEYMASTER_TAG_TYPE_MASK:
                        mKeySize = Asn1Utils.getIntegerFromAsn1(value);
                        addTagInfo(printTag(tag), mKeySize);
                        break;
                    // Repeated-enum tags hold a set of integers, and the summary joins them with "
                    // / " through the set form of printValue.
                    case KM_TAG_DIGEST & KEYMASTER_TAG_TYPE_MASK:
                        mDigest = Asn1Utils.getIntegersFromAsn1Set(value);
                        addTagInfo(printTag(tag), printValue(tag, mDigest));
                        break;
                    case KM_TAG_PADDING & KEYMASTER_TAG_TYPE_MASK:
                        mPaddingMode = Asn1Utils.getIntegersFromAsn1Set(value);
                        addTagInfo(printTag(tag), printValue(tag, mPaddingMode));
                        break;
                    case KM_TAG_EC_CURVE & KEYMASTER_TAG_TYPE_MASK:
                        mEcCurve = Asn1Utils.getIntegerFromAsn1(value);
                        addTagInfo(printTag(tag), mEcCurve);
                        break;
                    // Origin is summarised by the Integer form of printValue, so 0 appears as "0
                    // (Generated)".
                    case KM_TAG_ORIGIN & KEYMASTER_TAG_TYPE_MASK:
                        mOrigin = Asn1Utils.getIntegerFromAsn1(value);
                        addTagInfo(printTag(tag), printValue(tag, mOrigin));
                        break;
                    case KM_TAG_PURPOSE & KEYMASTER_TAG_TYPE_MASK:
                        mPurpose = Asn1Utils.getIntegersFromAsn1Set(value);
                        addTagInfo(printTag(tag), printValue(tag, mPurpose));
                        break;
                    // The exponent is read as a long and logged through the Long overload of
                    // addTagInfo.
                    case KM_TAG_RSA_PUBLIC_EXPONENT & KEYMASTER_TAG_TYPE_MASK:
                        mRsaPublicExponent = Asn1Utils.getLongFromAsn1(value);
                        addTagInfo(printTag(tag), mRsaPublicExponent);
                        break;
                    // Only the tag's presence counts: the tagged value is never read and the flag
                    // is simply set to true.
                    case KM_TAG_ALL_APPLICATIONS & KEYMASTER_TAG_TYPE_MASK:
                        mAllApplications = true;
                        addTagInfo(printTag(tag), mAllApplications);
                        break;
                    case KM_TAG_APPLICATION_ID & KEYMASTER_TAG_TYPE_MASK:
                        mApplicationId = Asn1Utils.getByteArrayFromAsn1(value);
                        // The field keeps the raw bytes, and only the summary decodes them as
                        // UTF-8. The String constructor replaces malformed sequences rather than
                        // throwing.
                        addTagInfo(printTag(tag), new String(mApplicationId, StandardCharsets.UTF_8));
                        break;
                    case KM_TAG_ACTIVE_DATETIME & KEYMASTER_TAG_TYPE_MASK:
                        // Dates appear in the summary in Date.toString form, which uses the
                        // default time zone.
                        mActiveDateTime = Asn1Utils.getDateFromAsn1(value);
                        addTagInfo(printTag(tag), mActiveDateTime.toString());
                        break;
                    case KM_TAG_ORIGINATION_EXPIRE_DATETIME & KEYMASTER_TAG_TYPE_MASK:
                        mOriginationExpireDateTime = Asn1Utils.getDateFromAsn1(value);
                        addTagInfo(printTag(tag), mOriginationExpireDateTime.toString());
                        break;
                    case KM_TAG_USAGE_EXPIRE_DATETIME & KEYMASTER_TAG_TYPE_MASK:
                        mUsageExpireDateTime = Asn1Utils.getDateFromAsn1(value);
                        addTagInfo(printTag(tag), mUsageExpireDateTime.toString());
                        break;
                    case KM_TAG_CREATION_DATETIME & KEYMASTER_TAG_TYPE_MASK:
                        mCreationDateTime = Asn1Utils.getDateFromAsn1(value);
                        addTagInfo(printTag(tag), mCreationDateTime.toString());
                        break;
                    case KM_TAG_USER_AUTH_TYPE & KEYMASTER_TAG_TYPE_MASK:
                        mUserAuthType = Asn1Utils.getIntegerFromAsn1(value);
                        addTagInfo(printTag(tag), mUserAuthType);
                        break;
                    case KM_TAG_AUTH_TIMEOUT & KEYMASTER_TAG_TYPE_MASK:
                        mAuthTimeout = Asn1Utils.getIntegerFromAsn1(value);
                        addTagInfo(printTag(tag), mAuthTimeout);
                        break;
                    // Like the other presence flags, the value inside the tag is ignored and only
                    // its appearance sets the field.
                    case KM_TAG_NO_AUTH_REQUIRED & KEYMASTER_TAG_TYPE_MASK:
                        mNoAuthRequired = true;
                        addTagInfo(printTag(tag), mNoAuthRequired);
                        break;
                    case KM_TAG_ALLOW_WHILE_ON_BODY & KEYMASTER_TAG_TYPE_MASK:
                        mAllowWhileOnBody = true;
                        addTagInfo(printTag(tag), mAllowWhileOnBody);
                        break;
                    case KM_TAG_ROLLBACK_RESISTANT & KEYMASTER_TAG_TYPE_MASK:
                        mRollbackResistant = true;
                        addTagInfo(printTag(tag), mRollbackResistant);
                        break;
                    case KM_TAG_ROOT_OF_TRUST & KEYMASTER_TAG_TYPE_MASK:
                        // RootOfTrust parses the inner value itself, and its toString supplies the
                        // summary text.
                        mRootOfTrust = new RootOfTrust(value);
                        addTagInfo(printTag(tag), mRootOfTrust.toString());
                        break;
                    case KM_TAG_OS_VERSION & KEYMASTER_TAG_TYPE_MASK:
                        mOsVersion = Asn1Utils.getIntegerFromAsn1(value);
                        addTagInfo(printTag(tag), mOsVersion);
                        break;
                    case KM_TAG_OS_PATCHLEVEL & KEYMASTER_TAG_TYPE_MASK:
                        mOsPatchLevel = Asn1Utils.getIntegerFromAsn1(value);
                        addTagInfo(printTag(tag), mOsPatchLevel);
                        break;
                    case KM_TAG_ATTESTATION_APPLICATION_ID & KEYMASTER_TAG_TYPE_MASK:
                        // This value is an octet string whose contents are a further DER encoding.
                        // The bytes are parsed a second time into an ASN1Encodable before
                        // AttestationApplicationId is built from it.
                        byte[] bytes = Asn1Utils.getByteArrayFromAsn1(value);
                        ASN1Encodable attestation_id_sequence = Asn1Utils.getAsn1EncodableFromBytes(bytes);
                        mAttestationApplicationId = new AttestationApplicationId(attestation_id_sequence);
                        addTagInfo(printTag(tag), mAttestationApplicationId.toString());
                        break;
                    // Identifier strings go through getStringFromAsn1Value, so a decoding failure
                    // surfaces as CertificateParsingException.
                    case KM_TAG_ATTESTATION_ID_BRAND & KEYMASTER_TAG_TYPE_MASK:
                        mBrand = getStringFromAsn1Value(value);
                        addTagInfo(printTag(tag), mBrand);
                        break;
                    case KM_TAG_ATTESTATION_ID_DEVICE & KEYMASTER_TAG_TYPE_MASK:
                        mDevice = getStringFromAsn1Value(value);
                        addTagInfo(printTag(tag), mDevice);
                        break;
                    case KM_TAG_ATTESTATION_ID_PRODUCT & KEYMASTER_TAG_TYPE_MASK:
                        mProduct = getStringFromAsn1Value(value);
                        addTagInfo(printTag(tag), mProduct);
                        break;
                    case KM_TAG_ATTESTATION_ID_MANUFACTURER & KEYMASTER_TAG_TYPE_MASK:
                        mManufacturer = getStringFromAsn1Value(value);
                        addTagInfo(printTag(tag), mManufacturer);
                        break;
                    case KM_TAG_ATTESTATION_ID_MODEL & KEYMASTER_TAG_TYPE_MASK:
                        mModel = getStringFromAsn1Value(value);
                        addTagInfo(printTag(tag), mModel);
                        break;
                    case KM_TAG_VENDOR_PATCHLEVEL & KEYMASTER_TAG_TYPE_MASK:
                        mVendorPatchLevel = Asn1Utils.getIntegerFromAsn1(value);
                        addTagInfo(printTag(tag), mVendorPatchLevel);
                        break;
                    case KM_TAG_BOOT_PATCHLEVEL & KEYMASTER_TAG_TYPE_MASK:
                        mBootPatchLevel = Asn1Utils.getIntegerFromAsn1(value);
                        addTagInfo(printTag(tag), mBootPatchLevel);
                        break;
                    // These three tags are recognised but only logged. No field holds them and
                    // they never reach the summary.
                    case KM_TAG_ATTESTATION_ID_MEID & KEYMASTER_TAG_TYPE_MASK:
                    case KM_TAG_ATTESTATION_ID_SERIAL & KEYMASTER_TAG_TYPE_MASK:
                    case KM_TAG_ATTESTATION_ID_IMEI & KEYMASTER_TAG_TYPE_MASK:
                        Log.i(TAG,"Not support tag in SAK : " + tag);
                        break;
                    default:
                        // Unrecognised tags do not stop parsing. They are logged and left out of
                        // both the fields and the summary.
                        Log.i(TAG,"Skip unkown tag [" + tag + "]");
                        break;
                }
            }
        } catch (Throwable e) {
            // Parsing errors are passed on unchanged without being declared
            throw sneakyThrow(e);
        }
    }

    /**
     * Maps a masked tag number to a display label. The constructor calls it only inside cases it
     * already matched, and every one of those has a label here. The default text is therefore
     * reached only if a case is added to the constructor without a matching label.
     */
    private String printTag(int tag) {
        switch(tag) {
            case KM_TAG_PURPOSE & KEYMASTER_TAG_TYPE_MASK:
                return "Purpose";
            case KM_TAG_ALGORITHM & KEYMASTER_TAG_TYPE_MASK:
                return "Algorithm";
            case KM_TAG_KEY_SIZE & KEYMASTER_TAG_TYPE_MASK:
                return "KeySize";
            case KM_TAG_DIGEST & KEYMASTER_TAG_TYPE_MASK:
                return "Digest";
            case KM_TAG_PADDING & KEYMASTER_TAG_TYPE_MASK:
                return "Padding";
            case KM_TAG_EC_CURVE & KEYMASTER_TAG_TYPE_MASK:
                return "EC Curve";
            case KM_TAG_ORIGIN & KEYMASTER_TAG_TYPE_MASK:
                return "Origin";
            case KM_TAG_RSA_PUBLIC_EXPONENT & KEYMASTER_TAG_TYPE_MASK:
                return "Rsa Public Exponent";
            case KM_TAG_ALL_APPLICATIONS & KEYMASTER_TAG_TYPE_MASK:
                return "All Applications";
            case KM_TAG_APPLICATION_ID & KEYMASTER_TAG_TYPE_MASK:
                return "Application ID";
            case KM_TAG_ACTIVE_DATETIME & KEYMASTER_TAG_TYPE_MASK:
                return "Active Date Time";
            case KM_TAG_ORIGINATION_EXPIRE_DATETIME & KEYMASTER_TAG_TYPE_MASK:
                return "Origination Expire Date Time";
            case KM_TAG_USAGE_EXPIRE_DATETIME & KEYMASTER_TAG_TYPE_MASK:
                return "Usage Expire Date Time";
            case KM_TAG_USER_AUTH_TYPE & KEYMASTER_TAG_TYPE_MASK:
                return "User Auth Type";
            case KM_TAG_AUTH_TIMEOUT & KEYMASTER_TAG_TYPE_MASK:
                return "Auth Timeout";
            case KM_TAG_NO_AUTH_REQUIRED & KEYMASTER_TAG_TYPE_MASK:
                return "No auth Required";
            case KM_TAG_ALLOW_WHILE_ON_BODY & KEYMASTER_TAG_TYPE_MASK:
                return "Allow While On Body";
            case KM_TAG_CREATION_DATETIME & KEYMASTER_TAG_TYPE_MASK:
                return "Creation Date Time";
            case KM_TAG_ROLLBACK_RESISTANT & KEYMASTER_TAG_TYPE_MASK:
                return "Rollback Resistant";
            case KM_TAG_ROOT_OF_TRUST & KEYMASTER_TAG_TYPE_MASK:
                return "Root of Trust";
            case KM_TAG_OS_VERSION & KEYMASTER_TAG_TYPE_MASK:
                return "OS Version";
            case KM_TAG_OS_PATCHLEVEL & KEYMASTER_TAG_TYPE_MASK:
                return "OS Patch Level";
            case KM_TAG_ATTESTATION_APPLICATION_ID & KEYMASTER_TAG_TYPE_MASK:
                return "Attestation Application ID";
            case KM_TAG_ATTESTATION_ID_BRAND & KEYMASTER_TAG_TYPE_MASK:
                return "Attestation ID Brand";
            case KM_TAG_ATTESTATION_ID_DEVICE & KEYMASTER_TAG_TYPE_MASK:
                return "Attestation ID Device";
            case KM_TAG_ATTESTATION_ID_PRODUCT & KEYMASTER_TAG_TYPE_MASK:
                return "Attestation ID Product";
            case KM_TAG_ATTESTATION_ID_MANUFACTURER & KEYMASTER_TAG_TYPE_MASK:
                return "Attestation ID Manufacturer";
            case KM_TAG_ATTESTATION_ID_MODEL & KEYMASTER_TAG_TYPE_MASK:
                return "Attestation ID Model";
            case KM_TAG_VENDOR_PATCHLEVEL & KEYMASTER_TAG_TYPE_MASK:
                return "Vendor Patch Level";
            case KM_TAG_BOOT_PATCHLEVEL & KEYMASTER_TAG_TYPE_MASK:
                return "Boot Patch Level";
            default: {
                Log.i(TAG, "printTag() : Unknowm tag : " + tag);
                return "Unknown tag : " + tag;
            }
        }
    }

    public Date getActiveDateTime() {
        return mActiveDateTime;
    }

    public Integer getAlgorithm() {
        return mAlgorithm;
    }

    public boolean getAllApplications() {
        return mAllApplications;
    }

    public boolean getAllowWhileOnBody() {
        return mAllowWhileOnBody;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it are visible through this
     * object.
     */
    public byte[] getApplicationId() {
        return mApplicationId;
    }

    public AttestationApplicationId getAttestationAppId() {
        return mAttestationApplicationId;
    }

    public Integer getAuthTimeout() {
        return mAuthTimeout;
    }

    /**
     * Entries are separated by newlines, with each value on its own line indented by three spaces.
     * For example, an algorithm entry followed by a key size gives "Algorithm\n   RSA\nKeySize\n
     * 2048".
     */
    public String getAuthorizationList() {
        return mSb.toString();
    }

    public Integer getBootPacthLevel() {
        return mBootPatchLevel;
    }

    public String getBrand() {
        return mBrand;
    }

    public Date getCreationDateTime() {
        return mCreationDateTime;
    }

    public String getDevice() {
        return mDevice;
    }

    public Set<Integer> getDigest() {
        return mDigest;
    }

    public Integer getEcCurve() {
        return mEcCurve;
    }

    public Integer getKeySize() {
        return mKeySize;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public String getModel() {
        return mModel;
    }

    public boolean getNoAuthRequired() {
        return mNoAuthRequired;
    }

    public Integer getOrigin() {
        return mOrigin;
    }

    public Date getOriginationExpireDateTime() {
        return mOriginationExpireDateTime;
    }

    public Integer getOsPatchLevel() {
        return mOsPatchLevel;
    }

    public Integer getOsVersion() {
        return mOsVersion;
    }

    public Set<Integer> getPaddingMode() {
        return mPaddingMode;
    }

    public String getProduct() {
        return mProduct;
    }

    public Set<Integer> getPurpose() {
        return mPurpose;
    }

    public boolean getRollBackResistant() {
        return mRollbackResistant;
    }

    public RootOfTrust getRootOfTrust() {
        return mRootOfTrust;
    }

    public Long getRsaPublicExponent() {
        return mRsaPublicExponent;
    }

    public Date getUsageExpireDateTime() {
        return mUsageExpireDateTime;
    }

    public Integer getUserAuthType() {
        return mUserAuthType;
    }

    public Integer getVendorPacthLevel() {
        return mVendorPatchLevel;
    }

    /**
     * Narrows the decoding failure to CertificateParsingException, which the constructor then
     * rethrows unchanged.
     */
    private String getStringFromAsn1Value(ASN1Primitive value) throws CertificateParsingException {
        try {
            return Asn1Utils.getStringFromAsn1OctetStreamAssumingUTF8(value);
        } catch (UnsupportedEncodingException e) {
            throw new CertificateParsingException("Error parsing ASN.1 value", e);
        }
    }

    /**
     * readObject returns the next element, or null at the end of the sequence. An IOException from
     * malformed input becomes CertificateParsingException.
     */
    private static ASN1Encodable parseAsn1Encodable(ASN1SequenceParser sequence)
            throws CertificateParsingException {
        try {
            return sequence.readObject();
        } catch (IOException e) {
            throw new CertificateParsingException("Failed to parse ASN1 sequence", e);
        }
    }

    /**
     * Passes the end-of-sequence null through so the constructor's loop can stop.
     */
    private static ASN1TaggedObject parseAsn1TaggedObject(ASN1SequenceParser sequence)
            throws CertificateParsingException {
        ASN1Encodable asn1Encodable = parseAsn1Encodable(sequence);
        // Checking the type before the cast gives a descriptive parsing error instead of a
        // ClassCastException. A null skips the check because casting null always succeeds.
        if ((asn1Encodable != null) && !(asn1Encodable instanceof ASN1TaggedObject)) {
            throw new CertificateParsingException(
                    "Expected tagged object, found " + asn1Encodable.getClass().getName());
        }
        return (ASN1TaggedObject) (asn1Encodable);
    }

    /**
     * The four addTagInfo overloads share one body and differ only in value type, so the summary
     * format stays the same. A newline is written before every entry except the first, so the text
     * has no leading or trailing blank line.
     */
    private void addTagInfo(String tagName, boolean value) {
        Log.i(TAG,"Found [" + tagName + "] = " + value);
        if(mSb.length() > 0) {
            mSb.append("\n");
        }
        mSb.append(tagName);
        mSb.append("\n");
        mSb.append("   ");
        mSb.append(value);
    }

    private void addTagInfo(String tagName, String value) {
        Log.i(TAG,"Found [" + tagName + "] = " + value);
        if(mSb.length() > 0) {
            mSb.append("\n");
        }
        mSb.append(tagName);
        mSb.append("\n");
        mSb.append("   ");
        mSb.append(value);
    }

    /**
     * Builds "value / value / ..." in the set's iteration order, then cuts the trailing
     * three-character separator. For example, purposes {2, 3} give "2 (Sign) / 3 (Verify) / " and
     * are trimmed to "2 (Sign) / 3 (Verify)".
     */
    private String printValue(int tag, Set<Integer> values) {
        StringBuilder valueBuffer = new StringBuilder();
        switch(tag) {
            // For purposes the number is appended first and the label after it, so an unrecognised
            // value still shows as its bare number.
            case KM_TAG_PURPOSE & KEYMASTER_TAG_TYPE_MASK: {
                for (Integer value : values) {
                    valueBuffer.append(value);
                    switch (value) {
                        case KM_PURPOSE_ENCRYPT:
                            valueBuffer.append(" (Encrypt)");
                            break;
                        case KM_PURPOSE_DECRYPT:
                            valueBuffer.append(" (Decrypt)");
                            break;
                        case KM_PURPOSE_SIGN:
                            valueBuffer.append(" (Sign)");
                            break;
                        case KM_PURPOSE_VERIFY:
                            valueBuffer.append(" (Verify)");
                            break;
                        case KM_PURPOSE_WRAP:
                            valueBuffer.append(" (WrapKey)");
                            break;
                        default:
                            Log.w(TAG, "[printValue] Unknown Purpose Value : " + value);
                            break;
                    }
                    valueBuffer.append(" / ");
                }
                break;
            }
            // The digest and padding labels already contain the number, for example "6 (SHA-512)",
            // so nothing is appended before the switch.
            case KM_TAG_DIGEST & KEYMASTER_TAG_TYPE_MASK: {
                for (Integer value : values) {
                    switch (value) {
                        case KM_DIGEST_NONE:
                            valueBuffer.append("0 (NONE)");
                            break;
                        case KM_DIGEST_MD5:
                            valueBuffer.append("1 (MD5)");
                            break;
                        case KM_DIGEST_SHA1:
                            valueBuffer.append("2 (SHA-1)");
                            break;
                        case KM_DIGEST_SHA_2_224:
                            valueBuffer.append("3 (SHA-224)");
                            break;
                        case KM_DIGEST_SHA_2_256:
                            valueBuffer.append("4 (SHA-256)");
                            break;
                        case KM_DIGEST_SHA_2_384:
                            valueBuffer.append("5 (SHA-384)");
                            break;
                        case KM_DIGEST_SHA_2_512:
                            valueBuffer.append("6 (SHA-512)");
                            break;
                        default:
                            Log.w(TAG, "[printValue] Unknown Digest Value : " + value);
                            break;
                    }
                    valueBuffer.append(" / ");
                }
                break;
            }
            case KM_TAG_PADDING & KEYMASTER_TAG_TYPE_MASK: {
                for (Integer value : values) {
                    switch (value) {
                        case KM_PAD_NONE:
                            valueBuffer.append("1 (NONE)");
                            break;
                        case KM_PAD_RSA_OAEP:
                            valueBuffer.append("2 (RSA_OAEP)");
                            break;
                        case KM_PAD_RSA_PSS:
                            valueBuffer.append("3 (RSA_PSS)");
                            break;
                        case KM_PAD_RSA_PKCS1_1_5_ENCRYPT:
                            valueBuffer.append("4 (PKCS1_1_5_ENCRYPT)");
                            break;
                        case KM_PAD_RSA_PKCS1_1_5_SIGN:
                            valueBuffer.append("5 (PKCS1_1_5_SIGN)");
                            break;
                        case KM_PAD_PKCS7:
                            valueBuffer.append("64 (PKCS7)");
                            break;
                        default:
                            Log.w(TAG, "[printValue] Unknown Padding Value : " + value);
                            break;
                    }
                    valueBuffer.append(" / ");
                }
                break;
            }
            // A tag without a value table leaves the buffer empty, so the method returns an empty
            // string.
            default :{
                Log.w(TAG, "[printValue] Unknown Padding Tag : " + tag);
                break;
            }
        }
        // The length check avoids substring(0, -3) on an empty buffer. An empty set or an
        // unhandled tag returns "" instead.
        if(valueBuffer.length() > 0) {
            return valueBuffer.substring(0, valueBuffer.length() - 3);
        }
        return valueBuffer.toString();
    }

    /**
     * Returns a label for known algorithm and origin values and the decimal text otherwise. For
     * example, origin 2 gives "2 (Imported)", algorithm 3 gives "EC", and algorithm 4 falls
     * through with a warning to "4".
     */
    private String printValue(int tag, Integer value) {
        switch(tag) {
            case KM_TAG_ALGORITHM & KEYMASTER_TAG_TYPE_MASK: {
                // Switching on the Integer unboxes it, so the value must be non-null here.
                switch (value) {
                    case KM_ALGORITHM_RSA:
                        return "RSA";
                    case KM_ALGORITHM_EC:
                        return "EC";
                    default:
                        Log.w(TAG, "[printValue] Unknown Algorithm value : " + value);
                        break;
                }
                break;
            }
            case KM_TAG_ORIGIN & KEYMASTER_TAG_TYPE_MASK: {
                switch (value) {
                    case KM_ORIGIN_GENERATED:
                        return "0 (Generated)";
                    case KM_ORIGIN_IMPORTED:
                        return "2 (Imported)";
                    case KM_ORIGIN_UNKNOWN:
                        return "3 (Unknown)";
                    default:
                        Log.w(TAG, "[printValue] Unknown Origin value : " + value);
                        break;
                }
                break;
            }
            default: {
                Log.w(TAG, "[printValue] Unknown Tag : " + tag);
                break;
            }
        }

        // Reached by every unlabeled value and by every tag other than algorithm and origin.
        return value.toString();
    }

    private void addTagInfo(String tagName, Integer value) {
        Log.i(TAG,"Found [" + tagName + "] = " + value);
        if(mSb.length() > 0) {
            mSb.append("\n");
        }
        mSb.append(tagName);
        mSb.append("\n");
        mSb.append("   ");
        mSb.append(value);
    }

    /**
     * Used only for the RSA public exponent, the one long-valued tag.
     */
    private void addTagInfo(String tagName, Long value) {
        Log.i(TAG,"Found [" + tagName + "] = " + value);
        if(mSb.length() > 0) {
            mSb.append("\n");
        }
        mSb.append(tagName);
        mSb.append("\n");
        mSb.append("   ");
        mSb.append(value);
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is not checked at run time, so the original throwable
        // is thrown as is. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)". The method never returns.
        throw (T) thrown;
    }
}
