/*
 * Wraps a native text-recognition library behind the MOCR engine interface and offers one shared
 * instance through getInstance. A caller first calls an init overload with a language id. That
 * builds a language array, has native code load databases from a path, and sets mIsInitSuccess.
 * run or run_ARGB then widens RGB input to RGBA if needed, recognizes the whole image natively,
 * and copies the native ResultPage tree into an MOCRResult.Page with scaled corner points. deinit
 * closes the engine and clears the flag, and every status, native or the wrapper's own -1, is
 * mapped through SecMOCRStatus.cvtStatus.
 */
package com.samsung.ocr;

import android.graphics.Point;
import android.util.Log;

import com.samsung.android.ocr.MOCR;
import com.samsung.android.ocr.MOCRConstants.MOCRPxlFmt;
import com.samsung.android.ocr.MOCRImage;
import com.samsung.android.ocr.MOCROptions;
import com.samsung.android.ocr.MOCRResult;

/**
 * The Java methods that touch native state, and the native methods themselves, are synchronized on
 * the instance, so init, recognition and close from different threads run one at a time.
 */
public class SecMOCR extends MOCR
{
    /**
     * Holds the lazily created shared instance; it is volatile so the unlocked read in getInstance
     * sees a fully constructed object.
     */
    private static volatile SecMOCR mSecMOCR;
    private static final String TAG = SecMOCR.class.getSimpleName();
    /**
     * True only after the latest initialize call got status 0, and cleared by close;
     * recognizeImage will not call native code while it is false.
     */
    private boolean mIsInitSuccess;
    private final String mAarVersion = "1.05";

    /**
     * Engine language ids sent to native init inside the language array; no constant uses 29, and
     * MOCR_LANG_END is one above the highest id.
     */
    public final static int MOCR_LANG_ENG = 0;
    public final static int MOCR_LANG_FRA = 1;
    public final static int MOCR_LANG_ITA = 3;
    public final static int MOCR_LANG_GER = 2;
    public final static int MOCR_LANG_ESP = 4;
    public final static int MOCR_LANG_HANGUL = 5;
    public final static int MOCR_LANG_CHN_MIXED = 6;
    public final static int MOCR_LANG_CHN_SIM = 7;
    public final static int MOCR_LANG_CHN_TRD = 8;
    public final static int MOCR_LANG_JAPANESE = 9;
    public final static int MOCR_LANG_PORTUGUESE = 10;
    public final static int MOCR_LANG_TURKISH = 11;
    public final static int MOCR_LANG_CATALAN = 12;
    public final static int MOCR_LANG_CROATIAN = 13;
    public final static int MOCR_LANG_CZECH = 14;
    public final static int MOCR_LANG_DANISH = 15;
    public final static int MOCR_LANG_NORWEGIAN = 16;
    public final static int MOCR_LANG_DUTCH = 17;
    public final static int MOCR_LANG_ESTONIAN = 18;
    public final static int MOCR_LANG_FINNISH = 19;
    public final static int MOCR_LANG_HUNGARIAN = 20;
    public final static int MOCR_LANG_INDONESIAN = 21;
    public final static int MOCR_LANG_LATVIAN = 22;
    public final static int MOCR_LANG_LITHUANIAN = 23;
    public final static int MOCR_LANG_POLISH = 24;
    public final static int MOCR_LANG_ROMANIAN = 25;
    public final static int MOCR_LANG_SLOVAK = 26;
    public final static int MOCR_LANG_SLOVENIAN = 27;
    public final static int MOCR_LANG_SWEDISH = 28;
    public final static int MOCR_LANG_BASQUE = 30;
    public final static int MOCR_LANG_GALICIAN = 31;
    public final static int MOCR_LANG_ICELANDIC = 32;
    public final static int MOCR_LANG_IRISH = 33;
    public final static int MOCR_LANG_MALAY = 34;
    public final static int MOCR_LANG_RUSSIAN = 35;
    public final static int MOCR_LANG_BULGARIAN = 36;
    public final static int MOCR_LANG_UKRAINIAN = 37;
    public final static int MOCR_LANG_SERBIAN_CYR = 38;
    public final static int MOCR_LANG_UZBEK_LAT = 39;
    public final static int MOCR_LANG_AFRIKAANS = 40;
    public final static int MOCR_LANG_ALBANIAN = 41;
    public final static int MOCR_LANG_MACEDONIAN = 42;
    public final static int MOCR_LANG_END = 43;

    /**
     * The three values recognizeImage accepts; any format below 0 or above 2 is rejected before
     * native code runs.
     */
    public final static int PIXEL_FORMAT_ARGB8888 = 0;
    public final static int PIXEL_FORMAT_NV21 = 1;
    public final static int PIXEL_FORMAT_RGBA8888 = 2;

    // Define which DB you want to use
    private static String mStrDBPath_Preload = "/system/saiv/textrecognition/mocr/ocr_db/";

    static {
        // A load failure is only printed, so the class still loads and the first native call then
        // throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("mOCR.camera.samsung");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Public, so callers can still build instances beside the shared one; each starts with
     * mIsInitSuccess false.
     */
    public SecMOCR() {
        mIsInitSuccess = false;
        Log.i(TAG, "Create new mocr engine instance," + "aar version:" + mAarVersion);
    }

    public static SecMOCR getInstance()
    {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if(mSecMOCR==null) {
            synchronized (SecMOCR.class) {
                if (mSecMOCR == null) {
                    mSecMOCR = new SecMOCR();
                }
            }
        }
        return mSecMOCR;
    }

    @Override
    public void set_options(MOCROptions options) {
    }

    /**
     * Negative lang gives null, which the init overloads turn into -1 without calling native code.
     * English (0) alone gives {0}, and any other id is paired with English first, so 5 gives {0,
     * 5}.
     */
    public int[] generateReqLangArray(int lang){
        if(lang < 0){
            return null;
        }else if(lang == 0){
            return new int[]{lang};
        }else{
            return new int[]{0,lang};
        }
    }

    /**
     * Loads databases from the preset path. For example, cvtToLang(40) returns 5 and init(5) sends
     * {0, 5}. init(-1) skips native code, and its -1 falls to cvtStatus's default unknown-error
     * value.
     */
    @Override
    public int init(int lang)
    {
        int MOCRStatus;
        int[] reqLanArr;
        reqLanArr = generateReqLangArray(lang);
        MOCRStatus = (null != reqLanArr) ? initialize(reqLanArr) : -1;
        MOCRStatus = SecMOCRStatus.cvtStatus(MOCRStatus);
        return MOCRStatus;
    }

    @Override
    public int init(){
        throw new UnsupportedOperationException("Initialize without lang not supported for MOCR engine type");
    }

    /**
     * Same as init(int) but with a caller-chosen database path; a null dbPath falls back to the
     * preset path inside initialize.
     */
    @Override
    public int init(String dbPath, int lang){
        int MOCRStatus;
        int[] reqLanArr;
        reqLanArr = generateReqLangArray(lang);
        MOCRStatus = (null != reqLanArr ) ? initialize(dbPath ,reqLanArr) : -1;
        return SecMOCRStatus.cvtStatus(MOCRStatus);
    }

    @Override
    public int init(String dbPath){
        throw new UnsupportedOperationException("Initialize without lang not supported for MOCR engine type");
    }

    /**
     * After this, run calls return a failure status until an init call succeeds again.
     */
    @Override
    public void deinit()
    {
        close();
    }

    /**
     * Recognizes the whole image with an inclusive rectangle, so a 640x480 image is sent as 0,0 to
     * 639,479. RGB input is widened to four bytes per pixel and sent as RGBA8888; any other format
     * is passed as its own value.
     */
    @Override
    public int run(byte[] imageData,int width,int height,MOCRPxlFmt fmt, MOCRResult.Page result){
        int MOCRStatus;
        ResultPage tResult = new ResultPage();
        byte[] imgData = null;
        if(fmt == MOCRPxlFmt.RGB)
        {
            imgData = cvtRGB2RGBA(imageData,width,height);
            MOCRStatus = recognizeImage(imgData, width , height,0,0,width-1,height-1,MOCRPxlFmt.RGBA8888.getValue(),tResult );
        }
        else
        {
            MOCRStatus = recognizeImage(imageData, width , height,0,0,width-1,height-1,fmt.getValue(),tResult);
        }

        // Scale 1 leaves corners unchanged. This runs even after a failure: a page that
        // recognizeImage never handed to native code keeps blockCount 0, so result gets an empty
        // block array.
        cvtResultPageToMOCRResult(1, tResult, result);
        MOCRStatus = SecMOCRStatus.cvtStatus(MOCRStatus);
        return MOCRStatus;

    }

    /**
     * Same flow as run, but bytes, size and format come from the MOCRImage, and returned corners
     * are multiplied by its scale. With scale 0.5, a corner at (101, 50) becomes (50, 25) after
     * truncation.
     */
    @Override
    public int run_ARGB(MOCRImage inputImage, MOCRResult.Page result){
        int MOCRStatus;
        ResultPage tResult = new ResultPage();
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        int format = inputImage.getImageFormat();

        // Compares the raw int format against the RGB enum's value, since MOCRImage stores the
        // format as an int.
        if(format == MOCRPxlFmt.RGB.getValue())
        {
            MOCRStatus = recognizeImage(cvtRGB2RGBA(inputImage.getByte(),width,height), width , height,0,0,width-1,height-1,MOCRPxlFmt.RGBA8888.getValue(),tResult );
        }
        else {
            MOCRStatus = recognizeImage(inputImage.getByte(), width, height, 0, 0, width - 1, height - 1, format, tResult);
        }

        cvtResultPageToMOCRResult(inputImage.getScale(),tResult,result);
        MOCRStatus = SecMOCRStatus.cvtStatus(MOCRStatus);
        return MOCRStatus;
    }

    /**
     * The detect, detectBlock and recognizeBlock overloads all throw, leaving run and run_ARGB as
     * the recognition entry points.
     */
    @Override
    public boolean detectText(byte[] imageData,int width,int height,MOCRPxlFmt fmt){
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }

    @Override
    public  boolean detectText_ARGB (MOCRImage inputImage){
        throw new UnsupportedOperationException("Use run_ARGB API when using Engine Type MOCR");
    }

    @Override
    public int detectBlock(byte[] imageData,int width,int height,MOCRPxlFmt fmt, Point inputPt, Point[] outputTlbr ){
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }

    @Override
    public int detectBlock_ARGB(MOCRImage inputImage, Point inputPoint, Point[] inoutTLBR )
    {
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }

    @Override
    public int detectBlock(byte[] imageData,int width,int height,MOCRPxlFmt fmt, Point[] inoutTLBR )
    {
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }

    @Override
    public int detectBlock_ARGB(MOCRImage inputImage, Point[] inoutTLBR  ){
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }

    @Override
    public int detect(byte[] imageData,int width,int height, MOCRPxlFmt fmt,MOCRResult.Page result){
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }

    @Override
    public int detect_ARGB(MOCRImage inputImage, MOCRResult.Page result){
        throw new UnsupportedOperationException("Use run_ARGB API when using Engine Type MOCR");
    }

    @Override
    public int recognizeBlock(byte[] imageData,int width,int height,MOCRPxlFmt fmt, Point inBlockTLBRTL, MOCRResult.Page result)
    {
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }

    @Override
    public int recognizeBlock_ARGB( MOCRImage inputImage, Point inBlockTLBRTL, MOCRResult.Page result)
    {
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }

    @Override
    public int recognizeBlock(byte[] imageData,int width,int height,MOCRPxlFmt fmt, MOCRResult.Page result)
    {
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }

    @Override
    public int recognizeBlock_ARGB( MOCRImage inputImage, MOCRResult.Page result)
    {
        throw new UnsupportedOperationException("Use run API when using Engine Type MOCR");
    }


    // Maps the framework's recognition language code to the engine's language id
    @Override
    public int cvtToLang(int RecogLangType){

        // Incoming codes are not in id order, so 2 maps to ALBANIAN (41) and 40 to HANGUL (5). Of
        // the Chinese ids, only CHN_MIXED is reachable; no code maps to CHN_SIM or CHN_TRD.
        int MOCRStatus;

        switch(RecogLangType)
        {
            case 1:
                MOCRStatus = MOCR_LANG_ENG;
                break;
            case 2:
                MOCRStatus = MOCR_LANG_ALBANIAN;
                break;
            case 3:
                MOCRStatus = MOCR_LANG_BASQUE;
                break;
            case 4:
                MOCRStatus = MOCR_LANG_CATALAN;
                break;
            case 5:
                MOCRStatus = MOCR_LANG_CROATIAN;
                break;
            case 6:
                MOCRStatus = MOCR_LANG_CZECH;
                break;
            case 7:
                MOCRStatus = MOCR_LANG_DANISH;
                break;
            case 8:
                MOCRStatus = MOCR_LANG_DUTCH;
                break;
            case 9:
                MOCRStatus = MOCR_LANG_ESTONIAN;
                break;
            case 10:
                MOCRStatus = MOCR_LANG_FINNISH;
                break;
            case 11:
                MOCRStatus = MOCR_LANG_FRA;
                break;
            case 12:
                MOCRStatus = MOCR_LANG_GALICIAN;
                break;
            case 13:
                MOCRStatus = MOCR_LANG_GER;
                break;
            case 14:
                MOCRStatus = MOCR_LANG_HUNGARIAN;
                break;
            case 15:
                MOCRStatus = MOCR_LANG_ICELANDIC;
                break;
            case 16:
                MOCRStatus = MOCR_LANG_INDONESIAN;
                break;
            case 17:
                MOCRStatus = MOCR_LANG_IRISH;
                break;
            case 18:
                MOCRStatus = MOCR_LANG_ITA;
                break;
            case 19:
                MOCRStatus = MOCR_LANG_LATVIAN;
                break;
            case 20:
                MOCRStatus = MOCR_LANG_LITHUANIAN;
                break;
            case 21:
                MOCRStatus = MOCR_LANG_MALAY;
                break;
            case 22:
                MOCRStatus = MOCR_LANG_NORWEGIAN;
                break;
            case 23:
                MOCRStatus = MOCR_LANG_POLISH;
                break;
            case 24:
                MOCRStatus = MOCR_LANG_PORTUGUESE;
                break;
            case 25:
                MOCRStatus = MOCR_LANG_ROMANIAN;
                break;
            case 26:
                MOCRStatus = MOCR_LANG_ESP;
                break;
            case 27:
                MOCRStatus = MOCR_LANG_SLOVAK;
                break;
            case 28:
                MOCRStatus = MOCR_LANG_SLOVENIAN;
                break;
            case 29:
                MOCRStatus = MOCR_LANG_SWEDISH;
                break;
            case 30:
                MOCRStatus = MOCR_LANG_TURKISH;
                break;
            case 31:
                MOCRStatus = MOCR_LANG_UZBEK_LAT;
                break;
            case 32:
                MOCRStatus = MOCR_LANG_AFRIKAANS;
                break;
            case 40:
                MOCRStatus = MOCR_LANG_HANGUL;
                break;
            case 51:
                MOCRStatus = MOCR_LANG_BULGARIAN;
                break;
            case 52:
                MOCRStatus = MOCR_LANG_MACEDONIAN;
                break;
            case 53:
                MOCRStatus = MOCR_LANG_RUSSIAN;
                break;
            case 54:
                MOCRStatus = MOCR_LANG_SERBIAN_CYR;
                break;
            case 55:
                MOCRStatus = MOCR_LANG_UKRAINIAN;
                break;
            case 60:
                MOCRStatus = MOCR_LANG_CHN_MIXED;
                break;
            case 70:
                MOCRStatus = MOCR_LANG_JAPANESE;
                break;
            // Codes without a case, such as 33 to 39 or 41, return -1, which generateReqLangArray
            // turns into null and init into a failure status.
            default:
                MOCRStatus = -1;
                break;
        }
        return MOCRStatus;
    }

    @Override
    public String getVersion(){
        // Goes straight to native code, so it throws if the library failed to load.
        return MOCR_GetVersion();
    }

    @Override
    public String getBuildType(){
        return "Default";
    }

    /**
     * Being synchronized alongside recognizeImage, the engine cannot be closed while a recognition
     * on this instance is still running.
     */
    private synchronized void close()
    {
        MOCR_Close();
        mIsInitSuccess = false;
    }

    /**
     * Returns -1 without touching native code when init has not succeeded or fmt is outside 0 to
     * 2; left, top, right and bot are the inclusive region bounds passed through.
     */
    private synchronized int recognizeImage(byte[] imageData,int width,int height, int left, int top, int right, int bot,int fmt,ResultPage result)
    {
        int MOCRStatus = 0;
        Log.i(TAG, "recognizeImage" + " start_1.05");
        if(!mIsInitSuccess)
        {
            Log.e(TAG, "recognizeImage fail. Not initialize engine!");
            MOCRStatus = -1;
        }else if((fmt < 0) || (fmt >2))
        {
            Log.e(TAG, "recognizeImage fail. Not support Image format:" + fmt);
            MOCRStatus = -1;
        }
        else {
            MOCRStatus = MOCR_RecognizeImage(imageData,width,height,left,top,right,bot,fmt,result);
        }

        return MOCRStatus;
    }


    /**
     * Inserts an opaque alpha byte after every third source byte, so {r,g,b,r,g,b} becomes
     * {r,g,b,A,r,g,b,A}. The output is sized from width and height at four bytes per pixel, so 2x1
     * gives 8 bytes.
     */
    private static byte[] cvtRGB2RGBA(byte[] src,int width,int height)
    {
        byte[] ret = null;
        Log.i(TAG, "cvt format RGB2RGBA ");
        ret = new byte[width*height*4];
        int idx = 0;

        for(int i =0; i<src.length;i++)
        {
            ret[idx]= src[i];
            idx++;
            // True right after each pixel's third byte, at i = 2, 5, 8 and so on.
            if((i+1)%3 == 0)
            {
                ret[idx]= -1; // 0xFF
                idx++;
            }
        }

        return ret;
    }

    /**
     * Always uses the preset database path. Any nonzero status leaves the flag false, so a failed
     * re-init also blocks recognition until a later init succeeds.
     */
    private synchronized int initialize(int[] lanDB)
    {
        int MOCRStatus = MOCR_Init(mStrDBPath_Preload,lanDB);

        if(MOCRStatus == 0)
        {
            mIsInitSuccess = true;
        }else{
            mIsInitSuccess = false;
        }

        return MOCRStatus;
    }

    /**
     * A null path falls back to the preset database path; otherwise the status and flag handling
     * match the single-argument overload.
     */
    private synchronized int initialize(String path, int[] lanDB)
    {
        int MOCRStatus;
        if(path == null){
            MOCRStatus = MOCR_Init(mStrDBPath_Preload,lanDB);
        }
        else{
            MOCRStatus = MOCR_Init(path,lanDB);
        }

        if(MOCRStatus == 0)
        {
            mIsInitSuccess = true;
        }else{
            mIsInitSuccess = false;
        }
        return MOCRStatus;
    }

    /**
     * Native entry points bound from the loaded library; the Java side reads the ResultPage passed
     * to MOCR_RecognizeImage once it returns.
     */
    private synchronized native int MOCR_Init(String strDBPath, int[] lanDB);
    private synchronized native int MOCR_RecognizeImage(byte[] ImageData,int nWidth,int nHeight, int left, int top, int right, int bot,int fmt,ResultPage result);
    private synchronized native void MOCR_Close();
    private synchronized native int MOCR_Recognize_Preview(byte[] ImageData, int nWidth,int nHeight, int left, int top, int Width, int Height,ResultPage result);
    private synchronized native int MOCR_Recognize_Image(int[] ImageData, int nWidth,int nHeight, int left, int top, int Width, int Height,ResultPage result);
    private synchronized native String MOCR_GetVersion();

    /**
     * Copies the tree block, line, word, char, building fresh MOCRResult objects with four-point
     * rectangles. Each corner array holds x,y pairs, so corner j is (c[2j], c[2j+1]) times scale,
     * truncated to int. A null src leaves dst untouched.
     */
    private static void cvtResultPageToMOCRResult(float scale,ResultPage src, MOCRResult.Page dst)
    {
        if(null != src)
        {
            Log.i(TAG,"blockCount: " + src.blockCount );
            int blockCount = src.blockCount;
            dst.blockCount = blockCount;
            dst.blocks = new MOCRResult.Block[blockCount];

            // dst.blocks is already a zero-length array here, so callers get a non-null array even
            // when no text was found.
            if(blockCount==0)
            {
                return;
            }
            for(int i = 0 ; i<src.blockCount;i++)
            {
                Log.i(TAG,"lineCount: " + src.blocks[i].lineCount );
                dst.blocks[i] = new MOCRResult.Block();
                dst.blocks[i].lineCount = src.blocks[i].lineCount;
                dst.blocks[i].lines = new MOCRResult.Line[dst.blocks[i].lineCount];
                dst.blocks[i].bRect = new Point[4];

                for(int j = 0 ; j < 4 ; j++)
                {
                    dst.blocks[i].bRect[j] = new Point((int)(src.blocks[i].blkCorner[2*j]*scale), (int)(src.blocks[i].blkCorner[2*j+1]*scale));
                }

                // Loop bounds come from the count fields, not from array lengths.
                for(int j = 0; j< src.blocks[i].lineCount;j++)
                {
                    dst.blocks[i].lines[j] = new MOCRResult.Line();
                    Log.i(TAG,"wordCount: " + src.blocks[i].lines[j].wordCount );
                    dst.blocks[i].lines[j].wordCount = src.blocks[i].lines[j].wordCount;
                    dst.blocks[i].lines[j].words = new MOCRResult.Word[dst.blocks[i].lines[j].wordCount];
                    dst.blocks[i].lines[j].lRect = new Point[4];
                    for(int k = 0 ; k < 4 ; k++)
                    {
                        dst.blocks[i].lines[j].lRect[k] = new Point((int)(src.blocks[i].lines[j].lCorner[2*k]*scale), (int)(src.blocks[i].lines[j].lCorner[2*k+1]*scale));
                    }

                    for(int k = 0; k < src.blocks[i].lines[j].wordCount ; k++)
                    {
                        dst.blocks[i].lines[j].words[k] = new MOCRResult.Word();
                        dst.blocks[i].lines[j].words[k].charCount = src.blocks[i].lines[j].words[k].charCount;
                        dst.blocks[i].lines[j].words[k].chars = new MOCRResult.Char[dst.blocks[i].lines[j].words[k].charCount];
                        dst.blocks[i].lines[j].words[k].wRect = new Point[4];
                        for(int l =0 ; l<4; l++)
                        {
                            dst.blocks[i].lines[j].words[k].wRect[l] = new Point((int)(src.blocks[i].lines[j].words[k].wCorner[2*l]*scale), (int)(src.blocks[i].lines[j].words[k].wCorner[2*l+1]*scale));
                        }
                        // The word text is its characters' unicode values in order, so chars 'c',
                        // 'a', 't' give "cat".
                        StringBuilder wordText = new StringBuilder();

                        for(int m = 0 ; m < src.blocks[i].lines[j].words[k].charCount ; m++)
                        {
                            wordText.append(src.blocks[i].lines[j].words[k].chars[m].unicode);
                            dst.blocks[i].lines[j].words[k].chars[m] = new MOCRResult.Char();
                            dst.blocks[i].lines[j].words[k].chars[m].unicode = src.blocks[i].lines[j].words[k].chars[m].unicode;
                            dst.blocks[i].lines[j].words[k].chars[m].cRect = new Point[4];

                            for(int l =0 ; l< 4; l++)
                            {
                                dst.blocks[i].lines[j].words[k].chars[m].cRect[l] = new Point((int)(src.blocks[i].lines[j].words[k].chars[m].cCorner[2*l]*scale), (int)(src.blocks[i].lines[j].words[k].chars[m].cCorner[2*l+1]*scale));
                            }
                        }
                        dst.blocks[i].lines[j].words[k].wordText = wordText.toString();
                    }
                }
            }
        }
    }

    /**
     * Result types read after native recognition. Corner arrays hold four x,y pairs; the copy
     * reads only counts, corners, child arrays and unicode, not the rect, style, language or
     * confidence fields.
     */
    public static class ResultBlock
    {
        public int blockID;
        public int[] blkRect = new int[4];
        public int[] blkCorner = new int[8];
        public int lineCount;
        public ResultLine[] lines;
    }

    public static class ResultLine
    {
        public int[] langType = new int[5];
        public int[] lRect = new int[4];
        public int[] lCorner = new int[8];
        public int wordCount;
        public int attrbStyle;
        public ResultWord[] words;
    }

    public static class ResultWord
    {
        public int[] langType = new int[5];
        public int[] wRect = new int[4];
        public int[] wCorner = new int[8];
        public int charCount;
        public int attrbStyle;
        public int hasSpaceSuffix;
        public ResultChar[] chars;
    }

    public static class ResultChar
    {
        public char unicode;
        public int[] cRect = new int[4];
        public int[] cCorner = new int[8];
        public int conf;
        public int confPercentage;
    }

    /**
     * Root of the tree; blockCount, not blocks.length, drives the copy loop, and a fresh page
     * starts with blockCount 0 and blocks null.
     */
    public static class ResultPage
    {
        public int blockCount;
        public int code;
        public int docuType;
        public int rotateAngle;
        public ResultBlock[] blocks;

    }
}
