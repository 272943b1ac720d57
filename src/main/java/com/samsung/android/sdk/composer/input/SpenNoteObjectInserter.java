package com.samsung.android.sdk.composer.input;

import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;

import java.util.ArrayList;

/**
 * Java front for a native inserter. Every call forwards mNativeHandle, which is set only through
 * setNativeHandle. A handle of 0 means none is set; most methods throw IllegalArgumentException
 * until it is nonzero, and the exception text refers to setDocument.
 */
public class SpenNoteObjectInserter {
    private static final String TAG = "SpenNoteObjectInserter";

    private long mNativeHandle = 0;

    private static native SpenWPage Native_insertObject(long nativeObj , ArrayList<SpenObjectBase> list,float x, float y, boolean scaleToFit, boolean center, boolean fromBody, boolean notifyEvent );
    private static native SpenWPage Native_insertObject(long nativeObj, SpenWPage page, ArrayList<SpenObjectBase> list, boolean scaleToFit, boolean center, boolean fromBody, boolean notifyEvent );
    private static native boolean Native_insertBodyText(long nativeObj, SpenObjectBase object, SpenWPage page, float y, boolean sendToHwr,  boolean forceClear );
    private static native boolean Native_insertTextObject(long nativeObj, SpenObjectBase object, float x, float y, boolean dimBody);
    private static native RectF Native_getInsertObjectRect(long nativeObj, SpenWPage wpage, SpenObjectBase object,boolean sendToHwr, boolean forceClear);
    private static native RectF Native_adjustRectInPage(long nativeObj, SpenWPage page, RectF obj);
    private static native RectF Native_getBodyObjectRect(long nativeObj, SpenObjectBase object, int pageNum, boolean alignPageWidth);
    private static native ArrayList<RectF> Native_getBodyObjectRectList(long nativeObj, ArrayList<SpenObjectBase> objects,int pageNum, boolean alignPageWidth);
    private static native RectF Native_getInsertObjectMaxRect(long nativeObj, SpenWPage page,  boolean alignPageWidth);
    private static native boolean Native_isObjectFitPageWidth(long nativeObj, SpenObjectBase object);
    private static native boolean Native_isObjectValid(long nativeObj, SpenObjectBase object);

    /**
     * adjust whether rect validates in SpenWPage
     * @param page current spenWPage pointer
     * @param in rect to validate
     * @return adjusted rect
     */
    public RectF adjustRectInPage(SpenWPage page, RectF in) {
        // Only the handle is checked. page and in go to the native call unchecked, and the result
        // is whatever rect the native side returns.
        if (mNativeHandle == 0) {
            throw new IllegalArgumentException("Adjust rect should be call after setDocument");
        }
        return Native_adjustRectInPage(mNativeHandle, page, in);
    }

    /**
     * get maximum rect that it is able to insert object in page
     * @param page Content through which object will be added
     * @param alignPageWidth whether need to align rect on page width
     * @return RectF which is maximum limit in Page
     */
    public RectF getInsertObjectMaxRect(SpenWPage page, boolean alignPageWidth) {
        // The handle is checked before the page, so a missing handle is reported even when page is
        // also null.
        if (mNativeHandle == 0) {
            throw new IllegalArgumentException("Insert object should be call after setDocument");
        } else if (page == null) {
            throw new IllegalArgumentException("Invalid WPage");
        }
        return Native_getInsertObjectMaxRect(mNativeHandle, page, alignPageWidth);
    }

    /**
     * get bounding box of the object
     * @param object to get bounding box of the object
     * @param offset vertical offset from (0, 0)
     * @param alignPageWidth whether need to align rect on page width
     * @return bounding box of object
     */
    public RectF getBodyObjectRect(SpenObjectBase object,int offset, boolean alignPageWidth){
            // There is no handle check here. offset is passed in the native pageNum position, and
            // a zero handle goes to the native call unchanged.
            return Native_getBodyObjectRect(mNativeHandle, object, offset, alignPageWidth);
    }

    /**
     * get bounding box of the object
     * @param object to get bounding box of the object
     * @param offset vertical offset from (0, 0)
     * @return bounding box of object
     */
    public RectF getBodyObjectRect(SpenObjectBase object,int offset){
            // Same call with alignPageWidth fixed to false.
            return getBodyObjectRect(object, offset, false);
    }

    /**
     * insert a textbox of the object
     * @param object to insert a textbox (object only group or shape)
     * @param page  Content through which object will be added
     * @param offset  vertical offset from (0, 0)
     * @param recognitionMode If base Page is pending WPage, whether it should do handwriting recognition or not.
     * @param forceClear If base Page is pending WPage, whether it should clear before add or not.
     * @return whether success to create textbox from object
     */
    public boolean insertBodyText(SpenObjectShape object, SpenWPage page, float offset, boolean recognitionMode, boolean forceClear)
    {
        if (mNativeHandle == 0) {
            throw  new IllegalArgumentException("Insert object should be call after setDocument");
        }
        // Neither object nor page is checked here. offset goes to the native y, and
        // recognitionMode goes to the native sendToHwr flag.
        return Native_insertBodyText(mNativeHandle, object, page, offset,  recognitionMode, forceClear );
    }

    /**
     * checks whether shapes can be added in pending WPage.
     * retrieves si and gu of object group. returns null object, if object cannot added in Pending WPage.
     * @param objects single shape object to be added in PendingWPage
     * @param offset  vertical offset from (0, 0)
     * @param alignPageWidth whether need to align rect on page width
     * @return whether object can be added
     */
    public ArrayList<RectF> getBodyObjectRectList(ArrayList<SpenObjectBase> objects,int offset, boolean alignPageWidth){
            // There is no handle check here. offset is passed in the native pageNum position, as
            // in getBodyObjectRect, and the list goes through as given.
            return Native_getBodyObjectRectList(mNativeHandle, objects, offset, alignPageWidth);
    }

    /**
     * checks whether shapes can be added in pending WPage.
     * retrieves si and gu of object group. returns null object, if object cannot added in Pending WPage.
     * @param objects single shape object to be added in PendingWPage
     * @return whether object can be added
     */
    public ArrayList<RectF> getBodyObjectRectList(ArrayList<SpenObjectBase> objects, int offset){
            // Same call with alignPageWidth fixed to false.
            return getBodyObjectRectList(objects, offset, false);
    }

    /**
     * checks whether the object can be added in the pending WPage.
     * retrieves the si and gu of the object. returns null if the object cannot be added in the pending WPage.
     * @param object the single object to be added in the pending WPage
     * @param alignPageWidth  whether the likelihood of adding the object could be decided based on width
     * @return whether object can be added
     */
    public RectF getInsertObjectRect(SpenWPage page, SpenObjectBase object, boolean alignPageWidth){
        // alignPageWidth is forwarded in the forceClear position, and recognitionMode is always
        // false. For example, passing true here means forceClear true.
        return getInsertObjectRect(page, object, false, alignPageWidth);
    }

    /**
     * checks whether the object can be added in the pending WPage.
     * retrieves the si and gu of the object. returns null if the object cannot be added in the pending WPage.
     * @param object the single object to be added in the pending WPage
     * @return whether object can be added
     */
    public RectF getInsertObjectRect(SpenWPage page, SpenObjectBase object){
        // Resolves to recognitionMode false and forceClear true.
        return getInsertObjectRect(page, object, false, true);
    }

    public RectF getInsertObjectRect(SpenWPage page, SpenObjectBase object, boolean recognitionMode, boolean forceClear){
        // The handle is checked first, then page and object. recognitionMode becomes the native
        // sendToHwr flag.
        if (mNativeHandle == 0) {
            throw  new IllegalArgumentException("Insert object should be call after setDocument");
        }
        if (page == null || object == null) {
            throw  new IllegalArgumentException("Invalid WPage or Object");
        }
        return Native_getInsertObjectRect(mNativeHandle, page, object, recognitionMode, forceClear);
    }

    /**
     * checks whether the object is fit in the page width
     * @param object to validate with page width
     * @return whether object fit in maximum page width
     */
    public boolean isObjectFitPageWidth(SpenObjectBase object) {
        // Returns false instead of throwing when no handle is set, so false can also mean the
        // handle is unset. object is passed unchecked.
        return mNativeHandle != 0 && Native_isObjectFitPageWidth(mNativeHandle, object);
    }

    /**
     * checks whether the object is valid bounding box or not
     * @param object to validate for null bounding box
     * @return whether object bounding box is null
     */
    public boolean isObjectValid(SpenObjectBase object) {
        // Returns false without a handle, so false does not by itself describe the object's
        // bounding box.
        return mNativeHandle != 0 && Native_isObjectValid(mNativeHandle, object);
    }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will automatically scale the object to fit maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object The object to be added
     * @param point y-point used to add Object
     * @return newly created page
     */
    public SpenWPage insertObject(SpenObjectBase object , PointF point){
        // Resolves to alignOnPageWidth false, alignAsCenter true, fromBodyView false and
        // notifyEvent true.
        return insertObject(object, point, false, true, false, true);
    }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will not scale the object to fit into maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object to be added in PendingWPage
     * @param point y-point used for adding object
     * @param alignOnPageWidth whether will align and scaling the object or not
     * @return newly created page
     */
    public SpenWPage insertObject(SpenObjectBase object , PointF point , boolean alignOnPageWidth){
        // The third argument is forwarded as alignOnPageWidth. Centering and notifyEvent are always
        // true here.
        return insertObject(object, point, alignOnPageWidth, true, false, true);
    }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will not scale the object to fit into maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object to be added in PendingWPage
     * @param point y-point used for adding object
     * @param alignOnPageWidth whether will align and scaling the object or not
     * @param alignAsCenter whether object alignment in page
     * @return newly created page
     */
    public SpenWPage insertObject(SpenObjectBase object , PointF point , boolean alignOnPageWidth, boolean alignAsCenter){
        // Forwards both flags in place. fromBodyView is always false and notifyEvent is always
        // true.
        return insertObject(object, point, alignOnPageWidth, alignAsCenter, false, true);
    }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will not scale the object to fit into maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object to be added in PendingWPage
     * @param point y-point used for adding object
     * @param alignOnPageWidth whether will align and scaling the object or not
     * @param alignAsCenter whether object alignment in page
     * @param notifyEvent whether it is need to call onContentEdit or not
     * @return newly created page
     */
    public SpenWPage insertObject(SpenObjectBase object , PointF point , boolean alignOnPageWidth, boolean alignAsCenter, boolean notifyEvent){
        // Positional pass-through with fromBodyView fixed to false.
        return insertObject(object, point, alignOnPageWidth, alignAsCenter, false, notifyEvent);
    }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will not scale the object to fit into maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object to be added in PendingWPage
     * @param point y-point used for adding object
     * @param alignOnPageWidth whether will align and scaling the object or not
     * @param alignAsCenter whether object alignment in page
     * @param fromBodyView from which View it is added.
     * @param notifyEvent whether it is need to call onContentEdit or not
     * @return newly created page
     */
    public SpenWPage insertObject(SpenObjectBase object , PointF point , boolean alignOnPageWidth, boolean alignAsCenter, boolean fromBodyView, boolean notifyEvent){
        // The handle is checked before object. point is not checked, and point.x is read below, so
        // point must be non-null.
        if (mNativeHandle == 0) {
            throw  new IllegalArgumentException("Insert object should be call after setDocument");
        } else if (object == null) {
            throw  new IllegalArgumentException("Invalid Object");
        }
        // The native call takes a list, so the single object is wrapped in a one-element list.
        ArrayList<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
        list.add(object);
        return Native_insertObject(mNativeHandle, list, point.x, point.y, alignOnPageWidth, alignAsCenter, fromBodyView, notifyEvent);
    }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will not scale the object to fit into maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object to be added in PendingWPage
     * @param point y-point used for adding object
     * @return newly created page
     */
    public SpenWPage insertObject(ArrayList<SpenObjectBase> object , PointF point){
        // Resolves to alignOnPageWidth false, alignAsCenter true, fromBodyView false and
        // notifyEvent true.
        return insertObject(object, point, false, true, false, true);
    }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will not scale the object to fit into maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object to be added in PendingWPage
     * @param point y-point used for adding object
     * @param alignOnPageWidth whether will align and scaling the object or not
     * @return newly created page
     */
    public SpenWPage insertObject(ArrayList<SpenObjectBase> object , PointF point , boolean alignOnPageWidth){
        // The third argument is forwarded as alignOnPageWidth. Centering and notifyEvent are always
        // true here.
        return insertObject(object, point, alignOnPageWidth, true, false, true);
    }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will not scale the object to fit into maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object to be added in PendingWPage
     * @param point y-point used for adding object
     * @param alignOnPageWidth whether will align and scaling the object or not
     * @param alignAsCenter whether object alignment in page
     * @return newly created page
     */
    public SpenWPage insertObject(ArrayList<SpenObjectBase> object , PointF point , boolean alignOnPageWidth, boolean alignAsCenter){
        // Forwards both flags in place. fromBodyView is always false and notifyEvent is always
        // true.
        return insertObject(object, point, alignOnPageWidth, alignAsCenter, false, true);
    }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will not scale the object to fit into maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object to be added in PendingWPage
     * @param point y-point used for adding object
     * @param alignOnPageWidth whether will align and scaling the object or not
     * @param alignAsCenter whether object alignment in page
     * @param notifyEvent whether it is need to call onContentEdit or not
     * @return newly created page
     */
    public SpenWPage insertObject(ArrayList<SpenObjectBase> object , PointF point , boolean alignOnPageWidth, boolean alignAsCenter, boolean notifyEvent){
        // Positional pass-through with fromBodyView fixed to false.
        return insertObject(object, point, alignOnPageWidth, alignAsCenter, false, notifyEvent);
    }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will not scale the object to fit into maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object to be added in PendingWPage
     * @param point y-point used for adding object
     * @param alignOnPageWidth whether will align and scaling the object or not
     * @param alignAsCenter whether object alignment in page
     * @param fromBodyView where it is invoked from or not
     * @param notifyEvent whether it is need to call onContentEdit or not
     * @return newly created page
     */
    public SpenWPage insertObject(ArrayList<SpenObjectBase> object , PointF point , boolean alignOnPageWidth, boolean alignAsCenter, boolean fromBodyView, boolean notifyEvent){
        // The handle is checked before the list. The caller's list is passed on as is, an empty
        // list is not rejected here, and point must be non-null.
        if (mNativeHandle == 0) {
            throw  new IllegalArgumentException("Insert object should be call after setDocument");
        } else if (object == null) {
            throw  new IllegalArgumentException("Invalid Object");
        }
        return Native_insertObject(mNativeHandle, object, point.x, point.y, alignOnPageWidth, alignAsCenter, fromBodyView, notifyEvent);
    }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will automatically scale the object to fit into maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object to be added in PendingWPage
     * @param page in which object will add
     * @return newly created page
     */
   public SpenWPage insertObject(SpenWPage page, SpenObjectBase object){
       // Resolves to alignOnPageWidth false, alignAsCenter true, fromBodyView false and
       // notifyEvent true. No position is passed on for page inserts.
       return insertObject(page, object, false, true, false, true);
   }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will not scale the object to fit into maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object to be added in PendingWPage
     * @param page in which object will add
      * @param alignOnPageWidth whether will align and scaling the object or not
     * @return newly created page
     */
    public SpenWPage insertObject(SpenWPage page,SpenObjectBase object , boolean alignOnPageWidth){
        // The third argument is forwarded as alignOnPageWidth. Centering and notifyEvent are always
        // true here.
        return insertObject(page, object, alignOnPageWidth, true, false, true);
    }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will not scale the object to fit into maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object to be added in PendingWPage
     * @param page in which object will add
     * @param alignOnPageWidth whether will align and scaling the object or not
     * @param alignAsCenter whether object alignment in page
     * @return newly created page
     */
    public SpenWPage insertObject(SpenWPage page, SpenObjectBase object , boolean alignOnPageWidth, boolean alignAsCenter){
        // Forwards both flags in place. fromBodyView is always false and notifyEvent is always
        // true.
        return insertObject(page, object, alignOnPageWidth, alignAsCenter, false, true);
    }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will not scale the object to fit into maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object to be added in PendingWPage
     * @param page in which object will add
     * @param alignOnPageWidth whether will align and scaling the object or not
     * @param alignAsCenter whether object alignment in page
     * @param notifyEvent whether it is need to call onContentEdit or not
     * @return newly created page
     */
    public SpenWPage insertObject(SpenWPage page, SpenObjectBase object , boolean alignOnPageWidth, boolean alignAsCenter, boolean notifyEvent){
        // Positional pass-through with fromBodyView fixed to false.
        return insertObject(page, object, alignOnPageWidth, alignAsCenter, false, notifyEvent);
    }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will not scale the object to fit into maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object to be added in PendingWPage
     * @param page in which object will add
     * @param alignOnPageWidth whether will align and scaling the object or not
     * @param alignAsCenter whether object alignment in page
     * @param fromBodyView where it is invoked from or not
     * @param notifyEvent whether it is need to call onContentEdit or not
     * @return newly created page
     */
    public SpenWPage insertObject(SpenWPage page, SpenObjectBase object , boolean alignOnPageWidth, boolean alignAsCenter, boolean fromBodyView, boolean notifyEvent){
        // The handle is checked first, then page and object together, so either one being null
        // gives the same error.
        if (mNativeHandle == 0) {
            throw  new IllegalArgumentException("Insert object should be call after setDocument");
        } else if (page == null || object == null) {
            throw  new IllegalArgumentException("Invalid WPage or Object");
        }
        // The native call takes a list, so the single object is wrapped in a one-element list.
        ArrayList<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
        list.add(object);
        return Native_insertObject(mNativeHandle, page, list, alignOnPageWidth,alignAsCenter, fromBodyView, notifyEvent);
    }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will not scale the object to fit into maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object to be added in PendingWPage
     * @param page in which object will add
     * @return newly created page
     */
    public SpenWPage insertObject(SpenWPage page, ArrayList<SpenObjectBase> object){
        // Resolves to alignOnPageWidth false, alignAsCenter true, fromBodyView false and
        // notifyEvent true.
        return insertObject(page, object, false, true, false, true);
    }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will not scale the object to fit into maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object to be added in PendingWPage
     * @param page in which object will add
     * @param alignOnPageWidth whether will align and scaling the object or not
     * @return newly created page
     */
    public SpenWPage insertObject(SpenWPage page,ArrayList<SpenObjectBase> object , boolean alignOnPageWidth){
        // The third argument is forwarded as alignOnPageWidth. Centering and notifyEvent are always
        // true here.
        return insertObject(page, object, alignOnPageWidth, true, false, true);
    }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will not scale the object to fit into maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object to be added in PendingWPage
     * @param page in which object will add
     * @param alignOnPageWidth whether will align and scaling the object or not
     * @param alignAsCenter whether object alignment in page
     * @return newly created page
     */
    public SpenWPage insertObject(SpenWPage page, ArrayList<SpenObjectBase> object , boolean alignOnPageWidth, boolean alignAsCenter){
        // Forwards both flags in place. fromBodyView is always false and notifyEvent is always
        // true.
        return insertObject(page, object, alignOnPageWidth, alignAsCenter, false, true);
    }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will not scale the object to fit into maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object to be added in PendingWPage
     * @param page in which object will add
     * @param alignOnPageWidth whether will align and scaling the object or not
     * @param alignAsCenter whether object alignment in page
     * @param notifyEvent whether it is need to call onContentEdit or not
     * @return newly created page
     */
    public SpenWPage insertObject(SpenWPage page, ArrayList<SpenObjectBase> object , boolean alignOnPageWidth, boolean alignAsCenter, boolean notifyEvent){
        // Positional pass-through with fromBodyView fixed to false.
        return insertObject(page, object, alignOnPageWidth, alignAsCenter, false, notifyEvent);
    }

    /**
     * insert object with validating its position, height, width,
     * It will automatically distribute the object over to the next page if that page has available body space.
     * otherwise It will insert that object into new page. it creates maximum three pages if it has availability.
     * it will not scale the object to fit into maximum page width and will align it in center.
     * if object is too big it will remove Aspect Ratio of object and will re-scale and will add into page.
     * @param object to be added in PendingWPage
     * @param page in which object will add
     * @param alignOnPageWidth whether will align and scaling the object or not
     * @param alignAsCenter whether object alignment in page
     * @param fromBodyView where it is invoked from or not
     * @param notifyEvent whether it is need to call onContentEdit or not
     * @return newly created page
     */
    public SpenWPage insertObject(SpenWPage page, ArrayList<SpenObjectBase> object , boolean alignOnPageWidth, boolean alignAsCenter, boolean fromBodyView, boolean notifyEvent){
        // The handle is checked first, then page and list. The list is passed on as is, and an
        // empty list is not rejected here.
        if (mNativeHandle == 0) {
            throw  new IllegalArgumentException("Insert object should be call after setDocument");
        } else if (page == null || object == null) {
            throw  new IllegalArgumentException("Invalid WPage or Object");
        }
        return Native_insertObject(mNativeHandle, page, object, alignOnPageWidth, alignAsCenter,fromBodyView, notifyEvent);
    }

    /**
     * insert textbox in Essay layout
     * @param box his will be the textbox
     * @param point y-point used for adding object
     * @param recognitionMode If you call this API before recognition is done, it will try recognition on your first.
     * @return whether the textbox is inserted
     */
    public boolean insertTextObject(SpenObjectTextBox box, PointF point, boolean recognitionMode)
    {
        if (mNativeHandle == 0) {
            throw  new IllegalArgumentException("Adjust rect should be call after setDocument");
        }
        // recognitionMode is passed in the native dimBody position. box is not checked, and point
        // must be non-null because point.x is read.
        return Native_insertTextObject(mNativeHandle, box, point.x, point.y, recognitionMode);
    }

    /**
     * No validation is done. Passing 0 returns the inserter to the unset state, where the insert
     * and rect methods throw again.
     */
    public void setNativeHandle(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }
}
