/*
 * Metadata for a predefined shape: a key string and a VPredefinedBase object that owns the element
 * list. Element access is handed on to that object, so getElements, makeAndGetElements and
 * setElements all need mObject to be set first by setDefaultMember, setObject or setAll. toString
 * prints the key and the object's own text.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements.VElementInfo;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedBase;

import java.util.ArrayList;

/**
 * Shape를 정의하고 있는 메타데이터 정보
 * 
 *
 */
public class VMetaDataPredefinedShape extends VMetaDataBase {
    // Basic Shape
    public static final String LINE = "line"; //$NON-NLS-1$
    public static final String POLYLINE = "polyline"; //$NON-NLS-1$
    public static final String RECT = "rect"; //$NON-NLS-1$
    public static final String ROUNDRECT = "roundrect"; //$NON-NLS-1$
    public static final String OVAL = "oval"; //$NON-NLS-1$
    public static final String ARC = "arc"; //$NON-NLS-1$
    public static final String CURVE = "curve"; //$NON-NLS-1$
    public static final String IMAGE = "image"; //$NON-NLS-1$

    private String mKey;
    private VPredefinedBase mObject;

    public ArrayList<VElementInfo> getElements() {
        return mObject.getElements();
    }
    
    public String getKey() {
        return mKey;
    }

    public VPredefinedBase getObject() {
        return mObject;
    }
    
    /**
     * Gives the predefined object a new empty list and returns that same list, so elements the
     * caller adds land in the object; any earlier list is dropped.
     */
    public ArrayList<VElementInfo> makeAndGetElements() {
        mObject.setElements(new ArrayList<VElementInfo>());
        return mObject.getElements();
    }

    /**
     * Sets key and object in one call; neither is checked for null.
     */
    public void setAll(String key, VPredefinedBase object) {
        mKey = key;
        mObject = object;
    }

    @Override
    public void setDefaultMember() {
        // Installs an empty VPredefinedBase and leaves mKey as it was.
        mObject = new VPredefinedBase();
    }

    public void setElements(ArrayList<VElementInfo> elements) {
        mObject.setElements(elements);
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setObject(VPredefinedBase object) {
        mObject = object;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("VPredefinedShape [mKey="); //$NON-NLS-1$
        builder.append(mKey);
        builder.append(", mObject="); //$NON-NLS-1$
        builder.append(mObject);
        builder.append("]"); //$NON-NLS-1$

        return builder.toString();
    }
}
