/*
 * Static helpers for a notes sync client. They turn server responses and their rcodes into
 * SyncException codes, then into single-bit error flags, then into error and tip-card items for
 * display. Other helpers build URLs and checksums, wrap files in AES streams, read typed values
 * from an XmlPullParser, create document objects and text styles from type tags, and up- or
 * down-sync a settings document. Both settings calls send a ServerRequest; any non-200 response
 * goes to handleCommonResponse2, which either returns or throws, and callers can filter what it
 * throws with handleSyncError. The XML readers expect the parser on a start tag and move it
 * forward before returning. Shared state is the lazily cached applicationId plus several
 * SharedPreferences files written here.
 */
package app.soldanor;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import androidx.room.migration.Migration;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.constants.ShareConstants;
import com.samsung.android.app.notes.sync.contentsharing.sesdb.SesCoeditShareReadResolver;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SesSession;
import com.samsung.android.app.notes.sync.contentsharing.sessession.SessionManager;
import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc.NoteXmlWriter;
import com.samsung.android.app.notes.sync.items.WDoc.PasswordInfo;
import com.samsung.android.app.notes.sync.items.WDoc.ServerErrorParser;
import com.samsung.android.app.notes.sync.migration.common.Type;
import com.samsung.android.app.notes.sync.modelerror.ShareException;
import com.samsung.android.app.notes.sync.network.networkutils.ServerRequest;
import app.soldanor.ServerResponse;
import com.samsung.android.app.notes.sync.synchronization.managers.ServerBlockManager;
import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.auth.AuthApi;
import com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException;
import com.samsung.android.sdk.mobileservice.social.SocialApi;
import com.samsung.android.sdk.mobileservice.social.share.SharedItem;
import com.samsung.android.sdk.pen.base.SpenRectD;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.constructor.JavaInstanceConstructor;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.diagmon.DiagMonLogger;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.log.MSLogger;
import com.samsung.android.support.senl.nt.base.common.util.Base64Utils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import com.samsung.scsp.framework.core.identity.ScspIdentity;

import app.sync.misc.MultiTypeHolder;
import app.sync.util.BackupProgressNotifier;
import account.AccountManager;
import contract.AppContextHolder;
import attachment.AttachmentCache;
import autosync.AutoSyncManager;
import doctipcard.DocTipCardInfo;
import edp.EdpPolicy;
import futures.FutureWaiter;
import util.SyncUtils;
import serverurl.ServerUrlProvider;
import shareerror.ShareError;
import syncdao.AccountDeleteDao;
import syncerror.SyncErrorEmpty;
import syncerror.SyncErrorInfo;
import syncerror.SyncErrorItem;
import syncerror.SyncErrorWithDetail;
import tipcard.TipCardInfo;
import token.AccessTokenHolder;
import wcon.shape.FormulaObject;
import wcon.shape.ImageObject;
import wcon.shape.LineObject;
import wcon.shape.LinkObject;
import wcon.shape.NoteStyle;
import wcon.shape.ObjectBase;
import wcon.shape.ObjectEntry;
import wcon.shape.PaintingObject;
import wcon.shape.ShapeObject;
import wcon.shape.TableObject;
import wcon.shape.VoiceObject;
import wcon.shape.WebObject;

import textstyle.CanvasCacheData;
import textstyle.CanvasCacheVar;
import textstyle.LayerListVar;
import textstyle.ParagraphBulletStyle;
import textstyle.ParagraphNumberStyle;
import textstyle.ParagraphQuoteStyle;
import textstyle.ParagraphStyle;
import textstyle.PdfData;
import textstyle.SpanBoldStyle;
import textstyle.SpanColorStyle;
import textstyle.SpanFontFamilyStyle;
import textstyle.SpanFontStyle;
import textstyle.SpanHighlightStyle;
import textstyle.SpanItalicStyle;
import textstyle.SpanLinkStyle;
import textstyle.SpanStrikeStyle;
import textstyle.SpanStyle;
import textstyle.SpanSubStyle;
import textstyle.SpanSuperStyle;
import textstyle.SpanUnderlineStyle;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds only static members; being abstract, it cannot be instantiated directly, and every helper
 * is called through the class name.
 */
public abstract class SyncServiceUtil {
    /**
     * One shared zero-length array, so callers that need an empty Migration array can pass this
     * instance instead of allocating a new one.
     */
    public static final Migration[] EMPTY_MIGRATIONS = new Migration[0];
    /**
     * Lower-case digits indexed by nibble value 0 to 15, so toHexString, and through it
     * computeFileChecksum and makeChecksum, always produce lower-case hex.
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Filled on the first getApplicationId call that finds a non-null app context, and returned
     * unchanged on every later call.
     */
    public static String applicationId;
    public static ContextWrapper appContextWrapper;
    public static String cachedString;

    /**
     * Only 200, 302 and 409 return normally. Every other status ends in a SyncException: a
     * specific code for 507 and some 400, 401 and 403 rcodes, and 315 from throwUnhandledResponse
     * for the rest. The outer catch passes the exception through sneakyThrow, so the checked
     * SyncException reaches the caller even though this method declares no throws clause.
     */
    public static void handleCommonResponse2(Context context, ServerResponse serverResponse) {
        try {
            Debugger.d("NT$WDocServiceHelper", "handleCommonResponse() status code = " + serverResponse.statusCode);
            int statusCode = serverResponse.statusCode;
            switch (statusCode) {
                case 200:
                    Debugger.d("NT$WDocServiceHelper", "Success");
                    return;
                case 302:
                    Debugger.i("NT$WDocServiceHelper", "URL redirection");
                    return;
                case 409:
                    Debugger.e("NT$WDocServiceHelper", "Conflict");
                    return;
                case 429: {
                    Debugger.e("NT$WDocServiceHelper", "Too Many Requests");
                    // The earliest retry time is the current time plus the response's Retry-After
                    // value, both in whatever unit TimeManager and getRetryAfter share. For
                    // example, 1,000,000 plus 30,000 stores 1,030,000 under "TimeWithRetryAfter".
                    // The request still fails with 315 afterwards.
                    long retryAfter = serverResponse.getRetryAfter();
                    long timeWithRetryAfter = TimeManager.getCurrentTime(context) + retryAfter;
                    SharedPreferences.Editor editor = context.getSharedPreferences("WDocServiceHelper", 0).edit();
                    editor.putLong("TimeWithRetryAfter", timeWithRetryAfter);
                    // apply() queues the write asynchronously, so the exception thrown next does
                    // not wait for the preference to reach disk.
                    editor.apply();
                    throwUnhandledResponse(serverResponse);
                    return;
                }
                case 500: {
                    Debugger.e("NT$WDocServiceHelper", "Internal Server Error");
                    // A server error is reported through DiagMonLogger before failing. A failure
                    // inside reporting is logged and swallowed, so the caller still receives the
                    // 315 from throwUnhandledResponse and never the reporting error.
                    Exception exception = new Exception(DiagMonLogger.getExceptionMsg("SERVER_ERROR", 100, ""));
                    ComposerLogger.logWithExceptionMessage(exception,
                            new StringBuilder("sendOnceDay() : mainErrCode = SERVER_ERROR , "), "SyncErrorDiagmon");
                    try {
                        if (TextUtils.isEmpty(null)) {
                            DiagMonLogger.reportOnceDay(exception, "SERVER_ERROR");
                        } else {
                            DiagMonLogger.reportOnceDay(exception, "SERVER_ERROR", null);
                        }
                    } catch (Exception e) {
                        ComposerLogger.logErrorWithExceptionMessage(e,
                                new StringBuilder("sendOnceDay() : fail to report = "), "SyncErrorDiagmon");
                    }
                    throwUnhandledResponse(serverResponse);
                    return;
                }
                case 507:
                    Debugger.e("NT$WDocServiceHelper", "Storage Insufficient");
                    // Insufficient storage becomes code 311 with the body as message.
                    // mapSyncErrorToFlag turns 311 into flag 1, and createSyncErrorInfo turns flag
                    // 1 into SyncErrorItem(11).
                    throw new SyncException(311, serverResponse.body);
                case 400: {
                    // getRCodeFromServerError2 returns -1 for a blank or unparsable body. That
                    // matches none of the checks below, so such a 400 ends as 315 with status 400,
                    // which handleSyncError logs and ignores.
                    int rCode = getRCodeFromServerError2(serverResponse.body);
                    Debugger.e("NT$WDocServiceHelper", "400 : Bad request, rCode = " + rCode);
                    if (rCode == 128999) {
                        Debugger.e("NT$WDocServiceHelper", "SDK version is not acceptable!");
                        throw new SyncException(505, serverResponse.body);
                    }
                    if (rCode == 19008 || rCode == 19018 || rCode == 102004) {
                        Debugger.e("NT$WDocServiceHelper", "Access token is expired!");
                        // Both the account manager's token and AccessTokenHolder are cleared
                        // before 508 is thrown, so neither cache keeps the token the server just
                        // refused.
                        AccountManager.getInstance().invalidateAccessToken();
                        AccessTokenHolder.reset();
                        throw new SyncException(508, serverResponse.body);
                    }
                    // This rcode gives code 333, which mapSyncErrorToFlag does not list and so
                    // maps to flag 0.
                    if (rCode == 128406) {
                        Debugger.i("NT$WDocServiceHelper", "Invalid Payload!");
                        throw new SyncException(333, serverResponse.body);
                    }
                    throwUnhandledResponse(serverResponse);
                    return;
                }
                case 401: {
                    Debugger.e("NT$WDocServiceHelper", "Unauthenticated For SC");
                    boolean unauthenticatedForSc = false;
                    // Only rcode 101000 is treated as an expired token. That marks the current
                    // identity token expired and throws 509. Any other 401 becomes 315 with status
                    // 401, which handleSyncError rethrows.
                    if (getRCodeFromServerError2(serverResponse.body) == 101000) {
                        Debugger.i("NT$WDocServiceHelper", "isUnauthenticatedForSC() : true");
                        unauthenticatedForSc = true;
                    }
                    if (unauthenticatedForSc) {
                        AccessTokenHolder.markExpired(ScspIdentity.getToken());
                        Debugger.e("NT$WDocServiceHelper", "SC Access token is expired");
                        throw new SyncException(509, serverResponse.body);
                    }
                    throwUnhandledResponse(serverResponse);
                    return;
                }
                case 403: {
                    Debugger.e("NT$WDocServiceHelper", "Forbidden");
                    int rCode = getRCodeFromServerError2(serverResponse.body);
                    // Creates the ServerBlockManager singleton under the class lock if it is
                    // missing, so two responses handled at once cannot create two instances.
                    synchronized (ServerBlockManager.class) {
                        if (ServerBlockManager.instance == null) {
                            ServerBlockManager.instance = new ServerBlockManager();
                        }
                    }
                    long blockCode = rCode;
                    boolean serverBlocked;
                    // The same three rcodes that convertToSyncServiceServerError2 treats as a
                    // blocked server. Here they give 324, which maps to flag 1024 and then to
                    // SyncErrorItem(20).
                    if (blockCode == 101901L || blockCode == 101902L || blockCode == 101903L) {
                        Debugger.i("NT$WDocServiceHelper", "isServerBlocked() : [GDPR] server is blocked!");
                        serverBlocked = true;
                    } else {
                        serverBlocked = false;
                    }
                    if (serverBlocked) {
                        ServerBlockManager.getInstance();
                        throw new SyncException(324, serverResponse.body);
                    }
                    // The rcode is parsed again from the same body, so it equals the value read
                    // above. Only 403222205 gives 600, which maps to flag 268435456 and then to
                    // SyncErrorItem(24).
                    int edpRCode = getRCodeFromServerError2(serverResponse.body);
                    EdpPolicy.getInstance();
                    boolean unsupportedEdpDevice = false;
                    if (edpRCode == 403222205) {
                        Debugger.i("NT$WDocServiceHelper", "isServerBlocked() : [EDP] Unsupported edp device!");
                        unsupportedEdpDevice = true;
                    }
                    if (unsupportedEdpDevice) {
                        EdpPolicy.getInstance();
                        throw new SyncException(600, serverResponse.body);
                    }
                    throwUnhandledResponse(serverResponse);
                    return;
                }
                case 404:
                    Debugger.e("NT$WDocServiceHelper", "Not Found");
                    throwUnhandledResponse(serverResponse);
                    return;
                case 405:
                    Debugger.e("NT$WDocServiceHelper", "Method Not Allowed");
                    throwUnhandledResponse(serverResponse);
                    return;
                case 502:
                    Debugger.e("NT$WDocServiceHelper", "Bad Gateway");
                    throwUnhandledResponse(serverResponse);
                    return;
                case 503: {
                    Debugger.e("NT$WDocServiceHelper", "Service Unavailable");
                    // Same retry bookkeeping as the 429 case, under the same preference file and
                    // key, so a later 503 overwrites the time stored by an earlier 429 and the
                    // reverse.
                    long retryAfter = serverResponse.getRetryAfter();
                    long timeWithRetryAfter = TimeManager.getCurrentTime(context) + retryAfter;
                    SharedPreferences.Editor editor = context.getSharedPreferences("WDocServiceHelper", 0).edit();
                    editor.putLong("TimeWithRetryAfter", timeWithRetryAfter);
                    editor.apply();
                    throwUnhandledResponse(serverResponse);
                    return;
                }
                case 504:
                    Debugger.e("NT$WDocServiceHelper", "Gateway Timeout");
                    throwUnhandledResponse(serverResponse);
                    return;
                default:
                    // The body is logged only for status 300 and above. A 2xx status other than
                    // 200, such as 201 or 204, still reaches throwUnhandledResponse and fails with
                    // 315, just without this log line.
                    if (statusCode >= 300) {
                        Debugger.e("NT$WDocServiceHelper", "Unhandled response : " + serverResponse.body);
                    }
                    throwUnhandledResponse(serverResponse);
                    return;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Declared void but never returns: it always throws SyncException 315 with the body as message
     * and the HTTP status attached. handleSyncError relies on that status to decide which 315
     * errors to ignore. sneakyThrow lets the checked exception leave without a throws clause.
     */
    public static void throwUnhandledResponse(ServerResponse serverResponse) {
        try {
            SyncException syncException = new SyncException(315, serverResponse.body);
            syncException.setStatusCode(serverResponse.statusCode);
            throw syncException;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Maps a SyncException code to a single-bit error flag for createSyncErrorInfo. Several codes
     * share flag 8: 304, 307, 321, 501, 312 and 315. Code 340 maps to Integer.MIN_VALUE, the sign
     * bit 0x80000000. Any code not listed gives 0, and createSyncErrorInfo turns 0 into
     * SyncErrorItem(22).
     */
    public static int mapSyncErrorToFlag(int exceptionCode) {
        if (exceptionCode == 303) {
            return 4;
        }
        if (exceptionCode == 304 || exceptionCode == 307 || exceptionCode == 321) {
            return 8;
        }
        if (exceptionCode == 340) {
            return Integer.MIN_VALUE;
        }
        if (exceptionCode == 501) {
            return 8;
        }
        if (exceptionCode == 505) {
            return 2048;
        }
        if (exceptionCode == 600) {
            return 268435456;
        }
        if (exceptionCode == 311) {
            return 1;
        }
        if (exceptionCode == 312 || exceptionCode == 315) {
            return 8;
        }
        if (exceptionCode == 316) {
            return 1073741824;
        }
        if (exceptionCode == 323) {
            return 64;
        }
        if (exceptionCode == 324) {
            return 1024;
        }
        return 0;
    }

    /**
     * Finds "rcode" in the message, then the first ':' after it, and parses the text up to the
     * next ','. For example, "...rcode:101902,..." yields 101902 and returns 324. The text between
     * the colon and the comma must be a bare integer. A leading space, a missing comma or a null
     * message ends in rCode 0 and therefore 315.
     */
    public static int convertToSyncServiceServerError2(SyncException e) {
        int rCode;
        try {
            String message = e.getMessage();
            int index = message.indexOf(':', message.indexOf("rcode")) + 1;
            rCode = Integer.parseInt(message.substring(index, message.indexOf(',', index)));
        } catch (Exception parseException) {
            Debugger.d("SyncErrorConvertUtil", parseException.getMessage());
            rCode = 0;
        }
        if (rCode != 101901 && rCode != 101902 && rCode != 101903) {
            return 315;
        }
        Debugger.e("SyncErrorConvertUtil", "convertToSyncServiceServerError() : server is blocked");
        return 324;
    }

    /**
     * Decodes the file and re-encodes it as JPEG at quality 50. When the file cannot be opened, or
     * the decoded bitmap is null because the data is not an image, compress throws and is caught.
     * The result is then the initial one-byte array holding a single zero, never null.
     */
    public static byte[] compressImageToBytes(String imagePath) {
        File file = new File(imagePath);
        byte[] imageBytes = new byte[1];
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            MSLogger.d("GraphImageUtil", "getByte exist : " + file.exists());
            Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                imageBytes = byteArrayOutputStream.toByteArray();
                // The bitmap is recycled only after its bytes have been copied out, since a
                // recycled bitmap can no longer be compressed.
                bitmap.recycle();
            } catch (Exception e) {
                Debugger.e("GraphImageUtil", e);
            }
        } catch (FileNotFoundException e) {
            Debugger.e("GraphImageUtil", e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Debugger.e("GraphImageUtil", e);
                }
            }
        }
        return imageBytes;
    }

    /**
     * Streams the file through SHA-256 in 1024-byte blocks and returns 64 lower-case hex
     * characters. An empty file gives the digest of empty input. A missing file throws
     * FileNotFoundException from the constructor before any stream exists, which is why the close
     * in the catch is guarded by a null check.
     */
    public static String computeFileChecksum(File file) throws IOException {
        FileInputStream fileInputStream = null;
        String checksum;
        try {
            fileInputStream = new FileInputStream(file);
            MessageDigest messageDigest;
            try {
                messageDigest = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalArgumentException(e);
            }
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer, 0, 1024);
                // read returns -1 at end of file. Because the requested length is never 0, a
                // result of 0 does not occur mid-file, so stopping on any value of 0 or less ends
                // the loop only at the end.
                if (read <= 0) {
                    break;
                }
                messageDigest.update(buffer, 0, read);
            }
            checksum = toHexString(messageDigest.digest());
        } catch (Throwable th) {
            // On any failure the stream is closed before the original throwable is rethrown. On
            // success it is closed below, so the file handle is released on both paths.
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            throw th;
        }
        fileInputStream.close();
        return checksum;
    }

    /**
     * Returns SHA-256(UTF-8 bytes of accessToken) XOR the bytes hex-decoded from hex, as lowercase hex.
     * hex must have exactly 64 hex digits (32 bytes, the SHA-256 length). An odd length, a non-hex
     * character or any other length throws 332. A null or empty token throws 332 before any
     * hashing.
     */
    public static String makeChecksum(String hex, String accessToken) throws SyncException {
        try {
            if (accessToken == null || accessToken.equals("")) {
                throw new SyncException(332, "failed to make checksum with : invalid accessToken!");
            }
            // Only the token is hashed. hex is checked later, so a null hex throws
            // NullPointerException at toCharArray, not SyncException 332.
            byte[] bytes = accessToken.getBytes("UTF-8");
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalArgumentException(e);
            }
            byte[] digest = messageDigest.digest(bytes);
            char[] charArray = hex.toCharArray();
            int length = charArray.length;
            if ((length & 1) != 0) {
                throw new SyncException(332, "Odd number of characters.");
            }
            // Each pair of characters becomes one byte, high digit first. For example, "a3" gives
            // (10 << 4) | 3 = 0xA3.
            byte[] hexBytes = new byte[length >> 1];
            int i = 0;
            for (int charIndex = 0; charIndex < length; charIndex += 2) {
                hexBytes[i] = (byte) ((hexCharToDigit(charArray[charIndex], charIndex) << 4) | hexCharToDigit(charArray[charIndex + 1], charIndex + 1));
                i++;
            }
            if (hexBytes.length != digest.length) {
                throw new SyncException(332, "Lengths are different.");
            }
            byte[] checksumBytes = new byte[hexBytes.length];
            // Byte-wise XOR with the token digest. For example, 0xA3 ^ 0x5C = 0xFF, written as
            // "ff". XOR is its own inverse, so passing the result back in with the same token
            // returns the original hex.
            for (int j = 0; j < hexBytes.length; j++) {
                checksumBytes[j] = (byte) (hexBytes[j] ^ digest[j]);
            }
            return toHexString(checksumBytes);
        } catch (UnsupportedEncodingException e) {
            throw new SyncException(332, "failed to make checksum : UnsupportedEncodingException");
        }
    }

    /**
     * Character.digit accepts both cases, so "AF" and "af" decode alike. It returns -1 for
     * anything that is not a base-16 digit, and that becomes SyncException 332. index serves only
     * the message.
     */
    public static int hexCharToDigit(char c, int index) throws SyncException {
        int digit = Character.digit(c, 16);
        if (digit != -1) {
            return digit;
        }
        throw new SyncException(332, "Illegal hexadecimal character " + c + " at index " + index);
    }

    /**
     * PBKDF2 with HMAC-SHA1, 1000 iterations and a 256-bit output gives a 32-byte AES key. The
     * same password and salt always produce the same key, so decryption depends on reading back
     * exactly the salt that was written.
     */
    public static SecretKeySpec createPbkdf2Key(String password, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        char[] charArray = password.toCharArray();
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        return new SecretKeySpec(secretKeyFactory.generateSecret(new PBEKeySpec(charArray, salt, 1000, 256)).getEncoded(), "AES");
    }

    /**
     * Writes the IV first (16 bytes, the AES block size), then in mode 1 a 16-byte salt, then
     * ciphertext. Any other mode writes no salt and uses the truncated SHA-256 key.
     * createDecryptingStream must be given the same mode to read the header correctly. The
     * returned stream must be closed so the final padded block is written; closing it also closes
     * fileOutputStream.
     */
    public static CipherOutputStream createEncryptingStream(int mode, FileOutputStream fileOutputStream, String password) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[cipher.getBlockSize()];
        JavaInstanceConstructor.getSecureRandom().nextBytes(iv);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        fileOutputStream.write(iv);
        SecretKeySpec secretKeySpec;
        if (mode == 1) {
            // a random salt follows the IV in the stream
            byte[] salt = new byte[16];
            JavaInstanceConstructor.getSecureRandom().nextBytes(salt);
            fileOutputStream.write(salt);
            secretKeySpec = createPbkdf2Key(password, salt);
        } else {
            secretKeySpec = createSha256Key(password);
        }
        // 1 is Cipher.ENCRYPT_MODE. The IV and salt are already in the file before the cipher
        // produces any output.
        cipher.init(1, secretKeySpec, ivParameterSpec);
        return new CipherOutputStream(fileOutputStream, cipher);
    }

    /**
     * Takes the first 16 of the 32 digest bytes as an AES-128 key. No salt is involved, so a given
     * password always yields the same key.
     */
    public static SecretKeySpec createSha256Key(String password) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        messageDigest.update(password.getBytes("UTF-8"));
        byte[] digest = messageDigest.digest();
        byte[] key = new byte[16];
        System.arraycopy(digest, 0, key, 0, 16);
        return new SecretKeySpec(key, "AES");
    }

    /**
     * Reads the header written by createEncryptingStream: the IV, then the salt in mode 1. It
     * returns null when the stream ends before the IV or the salt can be read. Otherwise the
     * returned stream decrypts the remaining bytes as they are read.
     */
    public static CipherInputStream createDecryptingStream(int mode, BufferedInputStream bufferedInputStream, String password) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[cipher.getBlockSize()];
        if (bufferedInputStream.read(iv) == -1) {
            return null;
        }
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        byte[] salt = new byte[16];
        if (mode == 1 && bufferedInputStream.read(salt) == -1) {
            return null;
        }
        // 2 is Cipher.DECRYPT_MODE. The key is chosen by the same mode test as on the encrypting
        // side.
        cipher.init(2, mode == 1 ? createPbkdf2Key(password, salt) : createSha256Key(password), ivParameterSpec);
        return new CipherInputStream(bufferedInputStream, cipher);
    }

    /**
     * Swallows, after logging, codes 326 and 327, which the settings uploads and downloads below
     * throw on local failures. It also swallows 315 when its status is 400 or 405. Everything else
     * is rethrown; for example, a 404 arrives as 315 with status 404 and is rethrown.
     */
    public static void handleSyncError(SyncException syncException) throws SyncException {
        if (syncException.getExceptionCode() == 327 || syncException.getExceptionCode() == 326) {
            Debugger.e("SyncSettings", "handleSyncError: ", syncException);
        } else if (syncException.getExceptionCode() != 315) {
            throw syncException;
        } else {
            if (syncException.getStatusCode() != 400 && syncException.getStatusCode() != 405) {
                throw syncException;
            }
            Debugger.e("SyncSettings", "Ignore Server error, statusCode = " + syncException.getStatusCode() + ", msg = " + syncException.getMessage());
        }
    }

    /**
     * Any work other than ENTIRE, null included, is reported as instant work. getWorkType produces
     * these values from an intent.
     */
    public static void applyWorkChange(Type.Work work, int state) {
        if (work == Type.Work.ENTIRE) {
            BackupProgressNotifier.notifyEntireWork(state);
        } else {
            BackupProgressNotifier.notifyInstantWork(state);
        }
    }

    /**
     * isFirst marks the first parameter, which is written without a leading '&'. An empty or null value
     * writes "key=". A null key ends up as SyncException 303 through the NullPointerException
     * branch.
     */
    public static void addUrlParameter(StringBuilder sb, String key, String value, boolean isFirst) throws SyncException {
        try {
            if (isFirst) {
                if (TextUtils.isEmpty(value)) {
                    // URLEncoder encodes spaces as '+' and reserved characters as %XX. For
                    // example, key "a b" with value "x&y" as the first parameter appends
                    // "a+b=x%26y".
                    sb.append(URLEncoder.encode(key, "UTF-8"));
                    sb.append('=');
                    return;
                }
                sb.append(URLEncoder.encode(key, "UTF-8"));
            } else if (TextUtils.isEmpty(value)) {
                sb.append('&');
                sb.append(URLEncoder.encode(key, "UTF-8"));
                sb.append('=');
                return;
            } else {
                sb.append('&');
                sb.append(URLEncoder.encode(key, "UTF-8"));
            }
            sb.append('=');
            sb.append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Debugger.s("UriTool", "addUrlParameter - key : " + key + ", value : " + value, e);
            throw new SyncException(303, e);
        } catch (NullPointerException e) {
            Debugger.s("UriTool", "NullPointerException : addUrlParameter - key : " + key + ", value : " + value);
            throw new SyncException(303, e);
        }
    }

    /**
     * A null map returns url untouched. Otherwise '?' is added when the url has none, and isFirst
     * is true only when the url already ends in '&', so no second '&' is written there. Parameters
     * follow the map's iteration order. A key or value that is not a String throws
     * ClassCastException.
     */
    public static String buildUrlWithParams(String url, Map map) throws SyncException {
        if (map == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        if (!url.contains("?")) {
            sb.append('?');
        }
        boolean isFirst = sb.toString().endsWith("&");
        for (Object object : map.entrySet()) {
            Map.Entry entry = (Map.Entry) object;
            addUrlParameter(sb, (String) entry.getKey(), (String) entry.getValue(), isFirst);
            isFirst = false;
        }
        return sb.toString();
    }

    /**
     * Returns false at once when auto sync is off. Otherwise a worker thread runs
     * SesFeatureCheckTask in mode 1, which completes the future, while this thread blocks in
     * FutureWaiter. A timeout, interruption or execution failure leaves set null, and the result
     * is false.
     */
    public static boolean isCoeditSesFeatureAvailable2(Context context) {
        Debugger.d("Mde$SesInfoUtil", "isCoeditSesFeatureAvailable() : start");
        if (!AutoSyncManager.isEnabled(context)) {
            return false;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        ArrayList requiredFeatures = new ArrayList(Arrays.asList("note_coedit", "invitation_link"));
        Debugger.d("Mde$SesInfoUtil", "isCoeditSesFeatureAvailable() : SeMobileService.getSupportedSocialFeatureList()");
        org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls.logWaitForCallback();
        CompletableFuture supportedFeatureFuture = org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls.newFuture();
        new SenlThreadFactory("Mde$SesInfoUtil").newThread(new SesFeatureCheckTask(context, elapsedRealtime, supportedFeatureFuture, 1)).start();
        Set set = null;
        try {
            set = (Set) FutureWaiter.awaitResult(supportedFeatureFuture, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            Debugger.e("Mde$SesInfoUtil", "isCoeditSesFeatureAvailable() : ExecutionException " + e);
        } catch (InterruptedException e) {
            Debugger.e("Mde$SesInfoUtil", "isCoeditSesFeatureAvailable() : InterruptedException " + e);
        } catch (TimeoutException e) {
            Debugger.e("Mde$SesInfoUtil", "isCoeditSesFeatureAvailable() : TimeoutException " + e);
        }
        // True only when the reported set holds both required names; extra features in the set do
        // not matter.
        boolean available = (set == null || set.isEmpty() || !set.containsAll(requiredFeatures)) ? false : true;
        Debugger.d("Mde$SesInfoUtil", "isCoeditSesFeatureAvailable() : " + available + " , et = " + (SystemClock.elapsedRealtime() - elapsedRealtime));
        return available;
    }

    /**
     * Reads the "isSdocConverted" flag from the entry's mdeExtra JSON. A null uuid, a missing
     * entry, an empty mdeExtra, or JSON without that key (a JSONException) all give false.
     * org.json's getBoolean also accepts the strings "true" and "false".
     */
    public static boolean isSdocConverted(Context context, String uuid) {
        MainListEntry mainListEntry;
        if (uuid != null) {
            mainListEntry = ComposerLogger.getMainListEntry(context, uuid);
            ComposerLogger.unbind(context, context);
        } else {
            mainListEntry = null;
        }
        if (mainListEntry != null) {
            String mdeExtra = mainListEntry.getMdeExtra();
            if (mdeExtra.isEmpty()) {
                return false;
            }
            try {
                return new JSONObject(mdeExtra).getBoolean("isSdocConverted");
            } catch (JSONException e) {
                Debugger.e("Mde$SesInfoUtil", "isItemOwnedByMe() : " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * A shared note converted on this device from the old format is read only: its server item
     * keeps the old file, so the local copy is not uploaded over it.
     */
    public static boolean isReadOnly(Context context, String uuid) {
        return isSdocConverted(context, uuid);
    }

    /**
     * Compares the note's stored owner id with the signed-in user id through isOwnedBy. Any
     * exception while reading the repository gives false.
     */
    public static boolean isItemOwnedByMe2(Context context, String uuid) {
        SamsungAccountHelper.getInstance();
        String userId = SamsungAccountHelper.getUserId();
        try {
            return isOwnedBy(NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository().getGcsOwnerId(uuid), userId);
        } catch (Exception e) {
            Debugger.e("Mde$SesInfoUtil", "isItemOwnedByMe() : " + e.getMessage());
            Debugger.e("Mde$SesInfoUtil", "fail to get the owner state!");
            return false;
        }
    }

    /**
     * An empty or null ownerId counts as owned by the caller. Otherwise the ids must match
     * exactly. For example, ("", "u1") is true, ("u2", "u1") is false, and ("u1", null) is false.
     */
    public static boolean isOwnedBy(String ownerId, String userId) {
        if ((userId == null || !userId.equals(ownerId)) && !TextUtils.isEmpty(ownerId)) {
            return false;
        }
        return true;
    }

    /**
     * getAuthApi can throw ShareException undeclared, through sneakyThrow. The Boolean result is
     * unboxed, so a null result throws NullPointerException.
     */
    public static boolean isReadyToUseSharedService2() {
        Debugger.i("SesAuthApi", "isReadyToUseSharedService() start");
        Boolean registered = getAuthApi().isServiceRegistered(32).getResult();
        Debugger.i("SesAuthApi", "isReadyToUseSharedService() finish : " + registered);
        return registered.booleanValue();
    }

    /**
     * On platform versions from 100500 up to, but not including, 120000, this returns true without
     * asking the service. Otherwise it runs the same blocking check as
     * isCoeditSesFeatureAvailable2 with task mode 0, and requires all three group-sharing names.
     */
    public static boolean isSesFeatureAvailable2(Context context) {
        Debugger.d("Mde$SesInfoUtil", "isSesFeatureAvailable() : start");
        if (!AutoSyncManager.isEnabled(context)) {
            return false;
        }
        if (DeviceInfo.getSemPlatformVersionInt(0) >= 100500 && DeviceInfo.getSemPlatformVersionInt(0) < 120000) {
            Debugger.d("Mde$SesInfoUtil", "isSesFeatureAvailable() : return true");
            return true;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        ArrayList requiredFeatures = new ArrayList(Arrays.asList("family_group_sharing", "global_group_sharing", "local_group_sharing"));
        Debugger.d("Mde$SesInfoUtil", "isSesFeatureAvailable() : SeMobileService.getSupportedSocialFeatureList()");
        org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls.logWaitForCallback();
        CompletableFuture supportedFeatureFuture = org.checkerframework.checker.i18nformatter.qual.FutureAndTileCalls.newFuture();
        new SenlThreadFactory("Mde$SesInfoUtil").newThread(new SesFeatureCheckTask(context, elapsedRealtime, supportedFeatureFuture, 0)).start();
        Set set = null;
        try {
            set = (Set) FutureWaiter.awaitResult(supportedFeatureFuture, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            Debugger.e("Mde$SesInfoUtil", "isSesFeatureAvailable() : ExecutionException " + e);
        } catch (InterruptedException e) {
            Debugger.e("Mde$SesInfoUtil", "isSesFeatureAvailable() : InterruptedException " + e);
        } catch (TimeoutException e) {
            Debugger.e("Mde$SesInfoUtil", "isSesFeatureAvailable() : TimeoutException " + e);
        }
        boolean available = (set == null || set.isEmpty() || !set.containsAll(requiredFeatures)) ? false : true;
        Debugger.d("Mde$SesInfoUtil", "isSesFeatureAvailable() : " + available + " , et = " + (SystemClock.elapsedRealtime() - elapsedRealtime));
        return available;
    }

    // Advances until the given number of start, end or end-document events has been passed.
    public static int nextTagEvents(XmlPullParser xmlPullParser, int steps) throws IOException, XmlPullParserException {
        // steps must be positive, because the loop would otherwise return -1 without moving the
        // parser.
        if (steps <= 0) {
            throw new XmlPullParserException("step(" + steps + ") is invalid.");
        }
        int eventType = -1;
        while (steps > 0) {
            eventType = xmlPullParser.next();
            // 2, 3 and 1 are XmlPullParser START_TAG, END_TAG and END_DOCUMENT. Text and other
            // events are passed over without counting. For example, one step from <a> over "x"
            // stops on </a> and returns 3.
            if (eventType != 2 && eventType != 3 && eventType != 1) {
                continue;
            }
            steps--;
        }
        return eventType;
    }

    /**
     * nextTag skips whitespace and throws on other text. The loop then moves past end tags until a
     * start tag or the end of the document, so the result is always 2 or 1.
     */
    public static int nextStartTag(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        int next = xmlPullParser.nextTag();
        while (next != 2 && next != 1) {
            next = xmlPullParser.next();
        }
        return next;
    }

    /**
     * A value with a comma decimal separator is retried with '.', so "1,5" gives 1.5. "1,234.5"
     * becomes "1.234.5" and still throws NumberFormatException, and a null text throws
     * NullPointerException.
     */
    public static double parseDoubleSafe(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.parseDouble(text.replace(',', '.'));
        }
    }

    /**
     * Same comma retry as parseDoubleSafe, for float attributes such as those read by readRectF
     * and readPointF.
     */
    public static float parseFloatSafe(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return Float.parseFloat(text.replace(',', '.'));
        }
    }

    /**
     * The same time is written to two stores, the "Settings" preferences and the
     * "GRAPH_PREFERENCE" file, so both stay equal after every call.
     */
    public static void saveLastSyncTime(long syncTime) {
        SharedPreferencesCompat.getInstance("Settings").putLong("key_last_sync_time", syncTime);
        SyncUtils.saveLongPreference(syncTime, "GRAPH_PREFERENCE", "synced_time");
    }

    public static void saveRequestLoginState(boolean requestLogin) {
        SyncUtils.saveBooleanPreference("GRAPH_PREFERENCE", "key_is_request_login", requestLogin);
    }

    /**
     * Matches the type tag case-sensitively, so "Stroke" is not "stroke". Null and unknown tags
     * return null; only unknown tags are logged. "textBox" and "image" both create NoteStyle, told
     * apart by the first argument 1 or 0.
     */
    public static ObjectBase createWDocObject(String type, AttachmentCache attachmentCache) {
        if (type == null) {
            return null;
        }
        if (type.equals("stroke")) {
            return new ObjectEntry(attachmentCache);
        }
        if (type.equals("textBox")) {
            return new NoteStyle(1, attachmentCache);
        }
        if (type.equals("image")) {
            return new NoteStyle(0, attachmentCache);
        }
        if (type.equals("container")) {
            return new ImageObject(attachmentCache);
        }
        if (type.equals("shape")) {
            return new ShapeObject(attachmentCache);
        }
        if (type.equals("line")) {
            return new LineObject(attachmentCache);
        }
        if (type.equals("voice")) {
            return new VoiceObject(attachmentCache);
        }
        if (type.equals("formula")) {
            return new FormulaObject(attachmentCache);
        }
        if (type.equals("table")) {
            return new TableObject(attachmentCache);
        }
        if (type.equals("web")) {
            return new WebObject(attachmentCache);
        }
        if (type.equals("painting")) {
            return new PaintingObject(attachmentCache);
        }
        if (type.equals("link")) {
            return new LinkObject(attachmentCache);
        }
        Log.e("WDocObjectFactory", "createObject - type = [" + type + "] is invalid type.");
        return null;
    }

    /**
     * Accepts types 2 to 6; for example, 4 creates CanvasCacheVar. Any other type logs and returns
     * null, so callers must check the result.
     */
    public static ParagraphStyle createParagraphStyle(int type) {
        ParagraphStyle paragraphStyle;
        if (type != 2) {
            if (type != 3) {
                if (type != 4) {
                    if (type != 5) {
                        if (type != 6) {
                            Debugger.e("WDocTextStyleFactory", "createObjectParagraph - type [" + type + "] is invalid type");
                            paragraphStyle = null;
                        } else {
                            paragraphStyle = new CanvasCacheData();
                        }
                    } else {
                        paragraphStyle = new ParagraphQuoteStyle();
                    }
                } else {
                    paragraphStyle = new CanvasCacheVar();
                }
            } else {
                paragraphStyle = new ParagraphNumberStyle();
            }
        } else {
            paragraphStyle = new ParagraphBulletStyle();
        }
        return paragraphStyle;
    }

    /**
     * Accepts types 1, 3 to 7, 9 and 15 to 20; for example, 20 creates PdfData. Types such as 2, 8
     * and 10 to 14 log and return null.
     */
    public static SpanStyle createSpanStyle(int type) {
        SpanStyle spanStyle;
        if (type != 1) {
            if (type != 9) {
                if (type != 3) {
                    if (type != 4) {
                        if (type != 5) {
                            if (type != 6) {
                                if (type != 7) {
                                    switch (type) {
                                        case 15:
                                            spanStyle = new SpanSuperStyle();
                                            break;
                                        case 16:
                                            spanStyle = new SpanSubStyle();
                                            break;
                                        case 17:
                                            spanStyle = new SpanHighlightStyle();
                                            break;
                                        case 18:
                                            spanStyle = new SpanLinkStyle();
                                            break;
                                        case 19:
                                            spanStyle = new SpanFontFamilyStyle();
                                            break;
                                        case 20:
                                            spanStyle = new PdfData();
                                            break;
                                        default:
                                            Debugger.e("WDocTextStyleFactory", "createObjectSPan - type [" + type + "] is invalid type");
                                            spanStyle = null;
                                            break;
                                    }
                                } else {
                                    spanStyle = new SpanStrikeStyle();
                                }
                            } else {
                                spanStyle = new LayerListVar();
                            }
                        } else {
                            spanStyle = new SpanUnderlineStyle();
                        }
                    } else {
                        spanStyle = new SpanItalicStyle();
                    }
                } else {
                    spanStyle = new SpanBoldStyle();
                }
            } else {
                spanStyle = new SpanColorStyle();
            }
        } else {
            spanStyle = new SpanFontStyle();
        }
        return spanStyle;
    }

    /**
     * Only nested tags with the same name, compared ignoring case, change depth. The first pass
     * counts the current start tag, making depth 1. The method returns on the end tag that brings
     * depth back to 0 and leaves the parser on it. For <a><a/></a> depth runs 1, 2, 1, 0. When the
     * parser is not on a start tag, it logs and returns without moving.
     */
    public static void skipCurrentTag(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        int eventType = xmlPullParser.getEventType();
        String name = xmlPullParser.getName();
        if (eventType != 2) {
            LoggerBase.e("WDocXmlUtil", "skipCurrentTag - current <" + name + ">, event type = [" + eventType + "] is not start tag.");
            return;
        }
        int depth = 0;
        while (eventType != 1) {
            if (eventType == 3 && name.equalsIgnoreCase(xmlPullParser.getName())) {
                depth--;
            } else if (eventType == 2 && name.equalsIgnoreCase(xmlPullParser.getName())) {
                depth++;
            }
            if (depth == 0) {
                return;
            }
            eventType = xmlPullParser.next();
        }
    }

    /**
     * Returns the first attribute's value whatever its name; a tag with no attributes fails in
     * getAttributeValue. The loop moves at least one event and stops on the first event that is an
     * end tag or has another name, so a self-closing tag leaves the parser on its own end tag.
     */
    public static String readAttributeValue(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        int eventType = xmlPullParser.getEventType();
        String name = xmlPullParser.getName();
        if (eventType == 2) {
            String attributeValue = xmlPullParser.getAttributeValue(0);
            String currentName = name;
            while (eventType != 3 && TextUtils.equals(name, currentName)) {
                eventType = xmlPullParser.next();
                currentName = xmlPullParser.getName();
            }
            return attributeValue;
        }
        throw new XmlPullParserException("current tag is not start tag.");
    }

    /**
     * Same positioning as readAttributeValue, but the first attribute is decoded with Base64Utils.
     * A decode failure is not caught here, unlike in readBase64Text.
     */
    public static String readBase64Attribute(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        int eventType = xmlPullParser.getEventType();
        String name = xmlPullParser.getName();
        if (eventType == 2) {
            String decodeBase64 = Base64Utils.decodeBase64(xmlPullParser.getAttributeValue(0));
            String currentName = name;
            while (eventType != 3 && TextUtils.equals(name, currentName)) {
                eventType = xmlPullParser.next();
                currentName = xmlPullParser.getName();
            }
            return decodeBase64;
        }
        throw new XmlPullParserException("current tag is not start tag.");
    }

    /**
     * For text content, decodes it; if decoding throws, the raw text is returned instead. Either
     * way the parser then moves past the text. An empty element returns "" and stays on its end
     * tag. A child element instead of text throws.
     */
    public static String readBase64Text(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String text;
        int eventType = xmlPullParser.getEventType();
        if (eventType == 2) {
            int next = xmlPullParser.next();
            if (next == 4) {
                try {
                    text = Base64Utils.decodeBase64(xmlPullParser.getText());
                } catch (Exception e) {
                    Debugger.e("WDocXmlUtil", "invalid base64 string!");
                    text = xmlPullParser.getText();
                }
                xmlPullParser.next();
            } else if (next == 3) {
                text = "";
            } else {
                throw new XmlPullParserException("next type is not TEXT.");
            }
            return text;
        }
        throw new XmlPullParserException("current tag is not start tag.");
    }

    public static boolean readBooleanText(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        if (xmlPullParser.getEventType() == 2) {
            if (xmlPullParser.next() == 4) {
                // parseBoolean is true only for "true" in any case; any other text, such as "1" or
                // "yes", gives false. Unlike readText, an empty element throws here because no
                // TEXT event follows.
                boolean parseBoolean = Boolean.parseBoolean(xmlPullParser.getText());
                xmlPullParser.next();
                return parseBoolean;
            }
            throw new XmlPullParserException("next type is not TEXT.");
        }
        throw new XmlPullParserException("current tag is not start tag.");
    }

    public static int readIntText(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        if (xmlPullParser.getEventType() == 2) {
            if (xmlPullParser.next() == 4) {
                String text = xmlPullParser.getText();
                // Only a lower-case "0x" prefix selects hex: "0xFF" gives 255, while "0XFF" throws
                // NumberFormatException. Hex values above 0x7FFFFFFF, such as "0xFFFFFFFF", also
                // throw, because parseInt does not wrap to negative values.
                int parseInt = text.startsWith("0x") ? Integer.parseInt(text.substring(2), 16) : Integer.parseInt(text);
                xmlPullParser.next();
                return parseInt;
            }
            throw new XmlPullParserException("next type is not TEXT.");
        }
        throw new XmlPullParserException("current tag is not start tag.");
    }

    public static long readLongText(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        if (xmlPullParser.getEventType() == 2) {
            if (xmlPullParser.next() == 4) {
                String text = xmlPullParser.getText();
                // Same prefix rule as readIntText, but with a 64-bit range, so "0xFFFFFFFF" gives
                // 4294967295. Anything above 0x7FFFFFFFFFFFFFFF throws.
                long parseLong = text.startsWith("0x") ? Long.parseLong(text.substring(2), 16) : Long.parseLong(text);
                xmlPullParser.next();
                return parseLong;
            }
            throw new XmlPullParserException("next type is not TEXT.");
        }
        throw new XmlPullParserException("current tag is not start tag.");
    }

    /**
     * Reads the attributes l, t, r and b, ignoring case, into an integer Rect. Missing attributes
     * stay 0 and others are ignored. Values go through Integer.parseInt, so "1.5" throws
     * NumberFormatException.
     */
    public static Rect readRect(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        Rect rect = new Rect();
        int eventType = xmlPullParser.getEventType();
        String name = xmlPullParser.getName();
        if (eventType == 2) {
            int attributeCount = xmlPullParser.getAttributeCount();
            for (int i = 0; i < attributeCount; i++) {
                String attributeName = xmlPullParser.getAttributeName(i);
                if (attributeName.equalsIgnoreCase("l")) {
                    rect.left = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                } else {
                    if (attributeName.equalsIgnoreCase("t")) {
                        rect.top = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                    } else if (attributeName.equalsIgnoreCase("r")) {
                        rect.right = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                    } else if (attributeName.equalsIgnoreCase("b")) {
                        rect.bottom = Integer.parseInt(xmlPullParser.getAttributeValue(i));
                    }
                }
            }
            String currentName = name;
            while (eventType != 3 && TextUtils.equals(name, currentName)) {
                eventType = xmlPullParser.next();
                currentName = xmlPullParser.getName();
            }
            return rect;
        }
        throw new XmlPullParserException("current tag is not start tag.");
    }

    /**
     * Same attribute names as readRect, parsed with parseFloatSafe, so "1,5" is read as 1.5. The
     * parser ends positioned as described for readAttributeValue.
     */
    public static RectF readRectF(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        RectF rectF = new RectF();
        int eventType = xmlPullParser.getEventType();
        String name = xmlPullParser.getName();
        if (eventType == 2) {
            int attributeCount = xmlPullParser.getAttributeCount();
            for (int i = 0; i < attributeCount; i++) {
                String attributeName = xmlPullParser.getAttributeName(i);
                if (attributeName.equalsIgnoreCase("l")) {
                    rectF.left = parseFloatSafe(xmlPullParser.getAttributeValue(i));
                } else {
                    if (attributeName.equalsIgnoreCase("t")) {
                        rectF.top = parseFloatSafe(xmlPullParser.getAttributeValue(i));
                    } else if (attributeName.equalsIgnoreCase("r")) {
                        rectF.right = parseFloatSafe(xmlPullParser.getAttributeValue(i));
                    } else if (attributeName.equalsIgnoreCase("b")) {
                        rectF.bottom = parseFloatSafe(xmlPullParser.getAttributeValue(i));
                    }
                }
            }
            String currentName = name;
            while (eventType != 3 && TextUtils.equals(name, currentName)) {
                eventType = xmlPullParser.next();
                currentName = xmlPullParser.getName();
            }
            return rectF;
        }
        throw new XmlPullParserException("current tag is not start tag.");
    }

    /**
     * Reads only x and y, ignoring case. A missing coordinate stays 0.
     */
    public static PointF readPointF(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        PointF pointF = new PointF();
        int eventType = xmlPullParser.getEventType();
        String name = xmlPullParser.getName();
        if (eventType == 2) {
            int attributeCount = xmlPullParser.getAttributeCount();
            for (int i = 0; i < attributeCount; i++) {
                String attributeName = xmlPullParser.getAttributeName(i);
                if (attributeName.equalsIgnoreCase("x")) {
                    pointF.x = parseFloatSafe(xmlPullParser.getAttributeValue(i));
                } else if (attributeName.equalsIgnoreCase("y")) {
                    pointF.y = parseFloatSafe(xmlPullParser.getAttributeValue(i));
                }
            }
            String currentName = name;
            while (eventType != 3 && TextUtils.equals(name, currentName)) {
                eventType = xmlPullParser.next();
                currentName = xmlPullParser.getName();
            }
            return pointF;
        }
        throw new XmlPullParserException("current tag is not start tag.");
    }

    /**
     * Double-precision variant of readRectF for SpenRectD, using parseDoubleSafe for each edge.
     */
    public static SpenRectD readSpenRectD(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        SpenRectD spenRectD = new SpenRectD();
        int eventType = xmlPullParser.getEventType();
        String name = xmlPullParser.getName();
        if (eventType == 2) {
            int attributeCount = xmlPullParser.getAttributeCount();
            for (int i = 0; i < attributeCount; i++) {
                String attributeName = xmlPullParser.getAttributeName(i);
                if (attributeName.equalsIgnoreCase("l")) {
                    spenRectD.left = parseDoubleSafe(xmlPullParser.getAttributeValue(i));
                } else {
                    if (attributeName.equalsIgnoreCase("t")) {
                        spenRectD.top = parseDoubleSafe(xmlPullParser.getAttributeValue(i));
                    } else if (attributeName.equalsIgnoreCase("r")) {
                        spenRectD.right = parseDoubleSafe(xmlPullParser.getAttributeValue(i));
                    } else if (attributeName.equalsIgnoreCase("b")) {
                        spenRectD.bottom = parseDoubleSafe(xmlPullParser.getAttributeValue(i));
                    }
                }
            }
            String currentName = name;
            while (eventType != 3 && TextUtils.equals(name, currentName)) {
                eventType = xmlPullParser.next();
                currentName = xmlPullParser.getName();
            }
            return spenRectD;
        }
        throw new XmlPullParserException("current tag is not start tag.");
    }

    /**
     * Returns the element's text and leaves the parser past it. An empty element returns "" and
     * leaves the parser on its end tag. A child element instead of text throws.
     */
    public static String readText(XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String text;
        if (xmlPullParser.getEventType() == 2) {
            int next = xmlPullParser.next();
            if (next == 4) {
                text = xmlPullParser.getText();
                xmlPullParser.next();
            } else if (next == 3) {
                text = "";
            } else {
                throw new XmlPullParserException("next type is not TEXT.");
            }
            return text;
        }
        throw new XmlPullParserException("current tag is not start tag.");
    }

    /**
     * Splits list into consecutive chunks of size chunkSize, the last one shorter. For example 10 items
     * with chunkSize = 4 gives chunks of 4, 4 and 2. An empty list gives an empty result, and chunkSize = 0 throws
     * ArithmeticException. The chunks are subList views, so they follow later changes to the
     * source list.
     */
    public static ArrayList partitionList(int chunkSize, List list) {
        ArrayList arrayList = new ArrayList();
        int size = list.size();
        // Ceiling division: for 10 items and chunkSize 4, 10 / 4 = 2 and 10 % 4 = 2, which is not
        // 0, so count is 3.
        int count = size / chunkSize + (size % chunkSize == 0 ? 0 : 1);
        for (int chunk = 0; chunk < count; chunk++) {
            int start = chunk * chunkSize;
            arrayList.add(list.subList(start, Math.min(start + chunkSize, list.size())));
        }
        return arrayList;
    }

    public static String toHexString(byte[] bytes) {
        char[] digits = HEX_DIGITS;
        int length = bytes.length;
        char[] hex = new char[length << 1];
        int pos = 0;
        for (int index = 0; index < length; index++) {
            int nextPos = pos + 1;
            byte value = bytes[index];
            // Masking with 240 (0xF0) removes the sign extension of the byte before shifting. For
            // example, byte -1 (0xFF) gives 0xF0 >>> 4 = 15, so 'f', and the low nibble also gives
            // 'f'. An empty array returns "".
            hex[pos] = digits[(value & 240) >>> 4];
            pos = nextPos + 1;
            hex[nextPos] = digits[value & 15];
        }
        return new String(hex);
    }

    public static String getAccountId() {
        // Returns "" when no account id has been saved.
        return SyncUtils.getStringPreference("GRAPH_PREFERENCE", "account_id", "");
    }

    /**
     * SDK exceptions from creating the API become ShareException with a matching result code, and
     * anything else becomes FAIL_UNKNOWN_EXCEPTION. sneakyThrow lets the ShareException escape
     * although nothing is declared. A failure inside getSession is outside the inner try and
     * propagates unmapped.
     */
    public static AuthApi getAuthApi() {
        try {
            SeMobileServiceSession session = SesSession.getInstance().getSession();
            try {
                return new AuthApi(session);
            } catch (NotConnectedException e) {
                String message = "NotConnectedException : " + e.getMessage();
                Debugger.e("SesAuthApi", message);
                throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, message);
            } catch (NotAuthorizedException e) {
                String message = "NotAuthorizedException : " + e.getMessage();
                Debugger.e("SesAuthApi", message);
                throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_AUTHORIZED_EXCEPTION, message);
            } catch (NotSupportedApiException e) {
                String message = "NotSupportedApiException : " + e.getMessage();
                Debugger.e("SesAuthApi", message);
                throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_SUPPORTED_API_EXCEPTION, message);
            } catch (Exception e) {
                throw new ShareException(ShareConstants.ResultCode.FAIL_UNKNOWN_EXCEPTION, "Exception : " + e.toString());
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Same exception mapping as getAuthApi, but the session comes from SessionManager rather than
     * SesSession. ShareException is declared here, and a failure in getSession propagates
     * unmapped.
     */
    public static SocialApi getSocialApi() throws ShareException {
        SeMobileServiceSession session = SessionManager.getInstance().getSession();
        try {
            return new SocialApi(session);
        } catch (NotConnectedException e) {
            String message = "NotConnectedException : " + e.getMessage();
            Debugger.e("SesSocialApi", message);
            throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_SESSION_CONNECTED_EXCEPTION, message);
        } catch (NotAuthorizedException e) {
            String message = "NotAuthorizedException : " + e.getMessage();
            Debugger.e("SesSocialApi", message);
            throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_AUTHORIZED_EXCEPTION, message);
        } catch (NotSupportedApiException e) {
            String message = "NotSupportedApiException : " + e.getMessage();
            Debugger.e("SesSocialApi", message);
            throw new ShareException(ShareConstants.ResultCode.FAIL_NOT_SUPPORTED_API_EXCEPTION, message);
        } catch (Exception e) {
            throw new ShareException(ShareConstants.ResultCode.FAIL_UNKNOWN_EXCEPTION, "Exception : " + e.toString());
        }
    }

    // Builds the folder path of a Drive file by walking up its first parent.
    public static String getDriveFilePath(String fileId, ArrayList files) {
        if (files == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (Object object : files) {
            com.google.api.services.drive.model.File file = (com.google.api.services.drive.model.File) object;
            if (!fileId.equals(file.getId())) {
                continue;
            }
            stringBuffer.append(file.getTitle());
            // The path is built by recursion on the first parent. A parent id not present in files
            // returns "", so no prefix is added and the walk ends there. For a root "R", a folder
            // "F" under it and a file "x" in F, the result is "R/F/x".
            String driveFilePath = file.getParents().isEmpty() ? null : getDriveFilePath(file.getParents().get(0).getId(), files);
            if (driveFilePath != null && !driveFilePath.isEmpty()) {
                stringBuffer.insert(0, '/').insert(0, driveFilePath);
            }
            break;
        }
        // An id not found in files returns "", not null; only a null list returns null.
        return stringBuffer.toString();
    }

    /**
     * A null app context logs and returns "" without caching, so a later call can still fill
     * applicationId.
     */
    public static String getApplicationId() {
        Context appContext = AppContextHolder.getInstance().appInfoContract.getAppContext();
        if (appContext == null) {
            Debugger.e("AppUtil", "getApplicationID() : appContext is null!");
            return "";
        }
        if (applicationId == null) {
            applicationId = appContext.getPackageName();
        }
        return applicationId;
    }

    /**
     * Returns null when the entry has no group id, before anything is set. When a snapshot update
     * is required and firstOpenedAt differs from the stored first-open time, this changes the caller's
     * mainListEntry by resetting that time to 0.
     */
    public static CoeditMainListEntry toCoeditEntry(Context context, MainListEntry mainListEntry, SyncNoteDataRepository syncNoteDataRepository, long firstOpenedAt, int groupCount) {
        SharedItem sharedItem;
        CoeditMainListEntry coeditMainListEntry = new CoeditMainListEntry();
        if (TextUtils.isEmpty(mainListEntry.getMdeGroupId())) {
            return null;
        }
        coeditMainListEntry.setMainListEntry(mainListEntry, groupCount);
        coeditMainListEntry.setType(0);
        coeditMainListEntry.setAuthority("r/w");
        // The social server change point is set only when the entry has an item id and the shared
        // item is found. Otherwise it keeps CoeditMainListEntry's default.
        if (!TextUtils.isEmpty(mainListEntry.getMdeItemId()) && (sharedItem = SesCoeditShareReadResolver.getInstance().getSharedItemByItemId(context, mainListEntry.getMdeSpaceId(), mainListEntry.getMdeItemId())) != null) {
            coeditMainListEntry.setSocialServerChangePoint(CoeditNoteHelper.parseMemo(sharedItem.getMemo()));
        }
        coeditMainListEntry.setClientSavedChangePoint(syncNoteDataRepository.getCheckpoint(mainListEntry.getUuid()));
        if (coeditMainListEntry.isSnapShotUpdateRequired() && firstOpenedAt != mainListEntry.getFirstOpendAt()) {
            mainListEntry.setFirstOpendAt(0L);
        }
        return coeditMainListEntry;
    }

    public static int getRCodeFromServerError2(String body) {
        int rCode = -1;
        // Blank bodies return -1. A body starting with '{' is read as JSON and anything else goes
        // to ServerErrorParser, so leading whitespace before '{' sends a JSON body to the XML
        // parser. Any parse failure leaves -1. For example, {"rcode":19008} gives 19008.
        if (StringUtil.isBlank(body)) {
            Debugger.e("NT$WDocServiceHelper", "getRCodeFromServerError() : empty errMessage!");
            return -1;
        }
        if (body.charAt(0) == '{') {
            try {
                rCode = new JSONObject(body).getInt("rcode");
            } catch (Exception e) {
                Debugger.e("NT$WDocServiceHelper", e.getMessage());
            }
            return rCode;
        }
        try {
            ServerErrorParser serverErrorParser = new ServerErrorParser();
            serverErrorParser.parse(body);
            rCode = serverErrorParser.rcode;
        } catch (Exception e) {
            Debugger.e("NT$WDocServiceHelper", e.getMessage());
        }
        return rCode;
    }

    /**
     * selection is inserted into the WHERE clause as it stands, so it must already be a complete SQL
     * condition. Null or empty means no WHERE clause.
     */
    public static String buildHashtagGroupQuery(String selection) {
        // Produces one row per sdocUUID with the highest isDirty, the latest serverTimestamp and
        // the number of hashtag rows. For example, selection "isDirty = 1" adds " WHERE (isDirty =
        // 1) ". The parentheses keep an OR inside selection from reaching past the WHERE clause.
        return " SELECT hashtagContent.sdocUUID AS sdocUUID, MAX(hashtagContent.isDirty) AS isDirtyMax , MAX(hashtagContent.serverTimestamp) AS serverTimestampMax , COUNT(hashtagContent.sdocUUID) AS sdocCount   FROM hashtagContent "
                + (TextUtils.isEmpty(selection) ? "" : " WHERE (" + selection + ") ")
                + "  GROUP BY hashtagContent.sdocUUID "
                + (!TextUtils.isEmpty("") ? " ORDER BY " : "");
    }

    public static String getStringExtraOrEmpty(Intent intent, String name) {
        // When the extra exists but holds a non-String value or null, getStringExtra returns null,
        // so the result is "" only when the extra is absent.
        return intent.hasExtra(name) ? intent.getStringExtra(name) : "";
    }

    /**
     * flag must be a single flag value. Any unmatched value, 0 included, gives SyncErrorItem(22), so
     * the result is never null. Only flags 32 and 4194304 carry the detail value.
     */
    public static SyncErrorInfo createSyncErrorInfo(int flag, int detail) {
        SyncErrorInfo syncErrorInfo;
        switch (flag) {
            case 0:
                syncErrorInfo = new SyncErrorItem(22);
                break;
            case 1:
                syncErrorInfo = new SyncErrorItem(11);
                break;
            case 2:
                syncErrorInfo = new SyncErrorItem(15);
                break;
            case 4:
                syncErrorInfo = new SyncErrorItem(7);
                break;
            case 8:
                syncErrorInfo = new SyncErrorItem(21);
                break;
            case 16:
                syncErrorInfo = new SyncErrorItem(16);
                break;
            case 32:
                syncErrorInfo = new SyncErrorWithDetail(detail, 1);
                break;
            case 64:
                syncErrorInfo = new SyncErrorItem(13);
                break;
            case 128:
                syncErrorInfo = new SyncErrorItem(10);
                break;
            case 256:
                syncErrorInfo = new SyncErrorItem(19);
                break;
            case 512:
                syncErrorInfo = new SyncErrorItem(14);
                break;
            case 1024:
                syncErrorInfo = new SyncErrorItem(20);
                break;
            case 2048:
                syncErrorInfo = new SyncErrorItem(0);
                break;
            case 4096:
                syncErrorInfo = new SyncErrorItem(6);
                break;
            case 8192:
                syncErrorInfo = new SyncErrorItem(23);
                break;
            case 16384:
                syncErrorInfo = new SyncErrorItem(18);
                break;
            case 32768:
                syncErrorInfo = new SyncErrorItem(5);
                break;
            case 131072:
                syncErrorInfo = new SyncErrorItem(17);
                break;
            case 262144:
                // The only flag answered with SyncErrorEmpty rather than an item carrying a code.
                syncErrorInfo = new SyncErrorEmpty();
                break;
            case 524288:
                syncErrorInfo = new SyncErrorItem(4);
                break;
            case 1048576:
                syncErrorInfo = new SyncErrorItem(1);
                break;
            case 2097152:
                syncErrorInfo = new SyncErrorItem(3);
                break;
            case 4194304:
                syncErrorInfo = new SyncErrorWithDetail(detail, 0);
                break;
            case 8388608:
                syncErrorInfo = new SyncErrorItem(8);
                break;
            case 16777216:
                syncErrorInfo = new SyncErrorItem(9);
                break;
            case 33554432:
                syncErrorInfo = new SyncErrorItem(2);
                break;
            case 268435456:
                syncErrorInfo = new SyncErrorItem(24);
                break;
            default:
                Debugger.e("SyncErrorManager", "No matched Sync error : " + flag);
                syncErrorInfo = new SyncErrorItem(22);
                break;
        }
        return syncErrorInfo;
    }

    /**
     * Flags 2, 4 and 8 give document tip cards for the given document type with codes 2, 1 and 0.
     * Flags 16 to 2048 give SyncErrorItem instances. Any other flag logs and returns null, unlike
     * createSyncErrorInfo, so callers must check for null.
     */
    public static TipCardInfo createTipCardInfo(DocTypeConstants docTypeConstants, int flag) {
        TipCardInfo tipCardInfo;
        switch (flag) {
            case 2:
                tipCardInfo = new DocTipCardInfo(docTypeConstants, 2);
                break;
            case 4:
                tipCardInfo = new DocTipCardInfo(docTypeConstants, 1);
                break;
            case 8:
                tipCardInfo = new DocTipCardInfo(docTypeConstants, 0);
                break;
            case 16:
                tipCardInfo = new SyncErrorItem(11);
                break;
            case 32:
                tipCardInfo = new SyncErrorItem(21);
                break;
            case 64:
                tipCardInfo = new SyncErrorItem(7);
                break;
            case 128:
                tipCardInfo = new SyncErrorItem(13);
                break;
            case 256:
                tipCardInfo = new SyncErrorItem(20);
                break;
            case 512:
                tipCardInfo = new SyncErrorItem(15);
                break;
            case 1024:
                tipCardInfo = new SyncErrorItem(16);
                break;
            case 2048:
                tipCardInfo = new SyncErrorItem(12);
                break;
            default:
                Debugger.e("SyncErrorManager", "No matched TipCard error : " + flag);
                tipCardInfo = null;
                break;
        }
        return tipCardInfo;
    }

    public static String getIntentAction(Intent intent) {
        // A null or empty action becomes "", so getWorkType and other callers never see null. A
        // null intent throws NullPointerException.
        String action = intent.getAction();
        return TextUtils.isEmpty(action) ? "" : action;
    }

    /**
     * Downloads the settings document. A 200 body is walked as XML: "passcode" is handed to
     * multiTypeHolder, while "Settings" and "sorting" are accepted without action. Any parse
     * failure becomes 327, which handleSyncError swallows. Other statuses go to
     * handleCommonResponse2, which returns for 302 and 409, so the method then finishes normally.
     */
    public static void downsyncSettings2(AccountDeleteDao accountDeleteDao, Context context, MultiTypeHolder multiTypeHolder) throws SyncException {
        Debugger.d("NT$WDocServiceHelper", "downsyncSettings() start");
        accountDeleteDao.setSyncType("SD");
        ServerRequest serverRequest = new ServerRequest(accountDeleteDao, context);
        serverRequest.apiName = "downsyncSettings";
        serverRequest.url = ServerUrlProvider.getInstance().buildUrl("/samsungnotes/v1/settings");
        serverRequest.init();
        ServerResponse response = serverRequest.sendRequest();
        // currentCall is cleared as soon as the response is in hand, before it is handled, so it
        // no longer refers to the finished call even when handleCommonResponse2 throws.
        accountDeleteDao.currentCall = null;
        if (response.statusCode == 200) {
            String body = response.body;
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(body));
                int eventType = parser.getEventType();
                do {
                    // 0 is START_DOCUMENT and is passed over. END_TAG and TEXT are expected and
                    // not logged; any other event type is logged.
                    if (eventType != 0) {
                        if (eventType != 2) {
                            if (eventType != 3 && eventType != 4) {
                                Debugger.i("DownSyncSettingsItem", "fromXMLString - invalid eventType = [" + eventType + "]");
                            }
                        } else {
                            String name = parser.getName();
                            if (!name.equalsIgnoreCase("Settings")) {
                                if (name.equalsIgnoreCase("passcode")) {
                                    multiTypeHolder.parsePasscode(parser);
                                } else if (!name.equalsIgnoreCase("sorting")) {
                                    Debugger.e("DownSyncSettingsItem", "fromXMLString - invalid name = [" + name + "]");
                                }
                            }
                        }
                    }
                    // Moves one tag event at a time, skipping text, and continues from wherever
                    // parsePasscode left the parser. The loop ends at </Settings> or at the end of
                    // the document.
                    eventType = nextTagEvents(parser, 1);
                } while ((eventType != 3 || parser.getName() == null || !parser.getName().equals("Settings"))
                        && eventType != 1);
            } catch (Exception e) {
                Debugger.e("DownSyncSettingsItem", "fromXMLString : " + e.getMessage());
                throw new SyncException(327, e.getMessage(), e);
            }
        } else {
            handleCommonResponse2(context, response);
        }
        Debugger.d("NT$WDocServiceHelper", "downsyncSettings() finish");
    }

    public static void upsyncSettings2(AccountDeleteDao accountDeleteDao, Context context, NoteXmlWriter noteXmlWriter) throws SyncException {
        String body;
        Debugger.d("NT$WDocServiceHelper", "upsyncSettings() start");
        // The request is tagged "SU", matching "SD" for the download, before the ServerRequest is
        // built from the same dao.
        accountDeleteDao.setSyncType("SU");
        ServerRequest serverRequest = new ServerRequest(accountDeleteDao, context);
        serverRequest.apiName = "upsyncSettings";
        serverRequest.url = ServerUrlProvider.getInstance().buildUrl("/samsungnotes/v1/settings");
        ((PasswordInfo) ((MultiTypeHolder) noteXmlWriter.holder).value).passcode = AppContextHolder.getInstance().lockUtilsContract.getPasswordHash((Context) noteXmlWriter.context);
        ((PasswordInfo) ((MultiTypeHolder) noteXmlWriter.holder).value).passcodeHint = AppContextHolder.getInstance().lockUtilsContract.getPasswordSalt((Context) noteXmlWriter.context);
        ((PasswordInfo) ((MultiTypeHolder) noteXmlWriter.holder).value).syncModifiedTime = SyncUtils.getLongPreference("serverPassword", "serverPasswordKey");
        // passcodeHint was just filled from getPasswordSalt, so that field carries the salt. The
        // hash and the salt must both be non-empty; otherwise 326 is thrown before any request is
        // sent.
        if (TextUtils.isEmpty(((PasswordInfo) ((MultiTypeHolder) noteXmlWriter.holder).value).passcode)
                || TextUtils.isEmpty(((PasswordInfo) ((MultiTypeHolder) noteXmlWriter.holder).value).passcodeHint)) {
            Debugger.e("UpSyncSettingsItem", "fillPassInfo() : invalid PasswordInfo!");
            throw new SyncException(326, "invalid PasswordInfo!");
        }
        try {
            XmlSerializer serializer = Xml.newSerializer();
            NoteXmlWriter noteXmlWriter2 = new NoteXmlWriter(serializer);
            noteXmlWriter2.startTag("Settings");
            serializer.startTag("", "passcode");
            serializer.attribute("", "syncModifiedTime", Long.toString(((PasswordInfo) ((MultiTypeHolder) noteXmlWriter.holder).value).syncModifiedTime));
            // The body is <Settings><passcode syncModifiedTime="..."> with hash and salt joined by
            // a comma. For example, hash "h", salt "s" and time 5 give syncModifiedTime="5" and
            // the text "h,s".
            serializer.text(((PasswordInfo) ((MultiTypeHolder) noteXmlWriter.holder).value).passcode + ","
                    + ((PasswordInfo) ((MultiTypeHolder) noteXmlWriter.holder).value).passcodeHint);
            serializer.endTag("", "passcode");
            noteXmlWriter2.endTag("Settings");
            // The document is finished before its text is taken, so the body holds the complete
            // XML.
            noteXmlWriter2.endDocument();
            body = noteXmlWriter2.toString();
        } catch (Exception e) {
            Debugger.e("UpSyncSettingsItem", "toXml : " + e.getMessage());
            throw new SyncException(326, e);
        }
        // Body and method are assigned before prepare() is called, so the prepared request carries
        // the PATCH and its XML.
        serverRequest.body = body;
        serverRequest.method = "PATCH";
        ServerResponse response = serverRequest.prepare().sendPrepared();
        accountDeleteDao.currentCall = null;
        if (response.statusCode != 200) {
            handleCommonResponse2(context, response);
        }
        Debugger.d("NT$WDocServiceHelper", "upsyncSettings() finish");
    }

    /**
     * Synchronized so two callers in this process cannot both read the old set and lose one
     * addition. The stored set is copied before being changed, because the set returned by
     * getStringSet must not be modified. Each entry is spaceId followed by itemId, and adding an entry
     * twice keeps one copy.
     */
    public static synchronized void addSkipItemFileName(Context context, String itemId, String spaceId) {
        // Entries are stored as one string set under a single key in "SesSkipItemManagerPref".
        SharedPreferences sharedPreferences = context.getSharedPreferences("SesSkipItemManagerPref", 0);
        if (sharedPreferences != null) {
            HashSet<String> hashSet = new HashSet<>(sharedPreferences.getStringSet("SesSkipItemManagerPref_Key_FileNames", new HashSet<>()));
            hashSet.add(spaceId + itemId);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                edit.putStringSet("SesSkipItemManagerPref_Key_FileNames", hashSet);
                edit.apply();
            }
        }
    }

    public static void setLastShareCompleted(Context context, boolean completed) {
        if (context == null) {
            Debugger.e("SDocShareData", "setLastShareCompleted() : context is null!");
            return;
        }
        // Stored in the "ShareService" file, the same file setNeededToShare writes.
        SharedPreferences.Editor edit = context.getSharedPreferences("ShareService", 0).edit();
        edit.putBoolean("ShareCompletedStatus", completed);
        edit.apply();
    }

    /**
     * needed must not be null, because putBoolean unboxes it.
     */
    public static void setNeededToShare(Context context, Boolean needed) {
        if (context == null) {
            Debugger.e("SDocShareData", "setNeededToShare() : context is null!");
            return;
        }
        SharedPreferences.Editor edit = context.getSharedPreferences("ShareService", 0).edit();
        edit.putBoolean("NeedToShare", needed);
        edit.apply();
        Debugger.d("SDocShareData", "save as NeedToShare = " + Boolean.toString(needed.booleanValue()));
    }

    public static Type.Work getWorkType(Intent intent) {
        Type.Work work;
        String intentAction = getIntentAction(intent);
        // An action containing "INSTANT" anywhere, matched case-sensitively, gives INSTANT.
        // Anything else, including an intent with no action, gives ENTIRE. applyWorkChange uses
        // this value to pick the notifier.
        if (!TextUtils.isEmpty(intentAction) && intentAction.contains("INSTANT")) {
            work = Type.Work.INSTANT;
        } else {
            work = Type.Work.ENTIRE;
        }
        return work;
    }

    public static ArrayList getShareErrorList(ShareConstants.ResultCode resultCode) {
        ArrayList arrayList = new ArrayList();
        int errorType;
        // Result codes are first reduced to a flag, and the flag then picks a ShareError type and
        // message. For example, FAIL_SERVER_EXCEPTION gives flag 8, which gives ShareError(6,
        // "Server Error!"). Codes not listed get 2048, which ends in ShareError(8, "Unknown share
        // error!").
        switch (resultCode) {
            case FAIL_NOT_SESSION_CONNECTED_EXCEPTION:
                errorType = 128;
                break;
            case FAIL_NOT_AUTHORIZED_EXCEPTION:
                errorType = 64;
                break;
            case FAIL_NOT_SUPPORTED_API_EXCEPTION:
                errorType = 256;
                break;
            case FAIL_NOT_SUCCEEDED_API_EXCEPTION:
                errorType = 512;
                break;
            case FAIL_NOT_ENOUGH_CLOUD_STORAGE_EXCEPTION:
                errorType = 1;
                break;
            case FAIL_DEVICE_STORAGE_FULL_EXCEPTION:
                errorType = 16;
                break;
            case FAIL_NETWORK_EXCEPTION:
                errorType = 4;
                break;
            case FAIL_SERVER_EXCEPTION:
                errorType = 8;
                break;
            case FAIL_WIFI_ONLY_EXCEPTION:
                errorType = 4096;
                break;
            default:
                errorType = 2048;
                break;
        }
        ShareError shareError;
        if (errorType == 1) {
            shareError = new ShareError(4, "Not Enough Cloud Storage!");
        } else if (errorType == 4) {
            shareError = new ShareError(2, "Network Error!");
        } else if (errorType == 8) {
            shareError = new ShareError(6, "Server Error!");
        } else if (errorType == 16) {
            shareError = new ShareError(0, "Device storage is full!");
        } else if (errorType == 64) {
            shareError = new ShareError(3, "Auth Error!");
        } else if (errorType == 128) {
            shareError = new ShareError(7, "Session error!");
        } else if (errorType == 256 || errorType == 512) {
            shareError = new ShareError(1, "Fail to share!");
        } else if (errorType == 1024) {
            shareError = new ShareError(1, "Fail to share!");
        } else if (errorType == 4096) {
            shareError = new ShareError(9, "Wifi Only Error!");
        } else {
            shareError = new ShareError(8, "Unknown share error!");
        }
        // The list always holds exactly one ShareError.
        arrayList.add(shareError);
        return arrayList;
    }

    /** Marks a share logic's state; true once the share has ended. */
    public static void updateState(java.util.concurrent.atomic.AtomicBoolean state, boolean value) {
        state.set(value);
    }

    /** When notes were last deleted from the Microsoft Graph server, kept beside the sync time. */
    public static void saveDeleteTime(long deleteTime) {
        SyncUtils.saveLongPreference(deleteTime, "GRAPH_PREFERENCE", "deleted_time");
    }

    /** Where a backup or restore for the given requester keeps its files. */
    public static String getPrimaryPath(String source) {
        // A null source is passed to joinPath as "" rather than null.
        return app.sync.util.SyncUtils.joinPath(app.sync.util.BackupProgressNotifier.basePath, source == null ? "" : source);
    }

    /** Where a backup or restore for the given requester keeps its work files. */
    public static String getSecondaryPath(String source) {
        return app.sync.util.SyncUtils.joinPath(app.sync.util.BackupProgressNotifier.tempPath, source == null ? "" : source);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never throws ClassCastException. Because
        // the method is declared to return RuntimeException, callers can write "throw
        // sneakyThrow(th)", which tells the compiler that path ends.
        throw (T) thrown;
    }
}
