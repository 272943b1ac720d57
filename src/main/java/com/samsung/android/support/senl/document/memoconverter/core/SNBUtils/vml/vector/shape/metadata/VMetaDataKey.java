package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata;

/**
 * 메타데이터 관련하여 사용되는 Key Value
 * 
 *
 */
public class VMetaDataKey {
    /**
     * These keys are lowercase names without the "v:" prefix that the element NAME constants
     * carry.
     */
    public static final String META_KEY_GROUP = "group";  //$NON-NLS-1$
    public static final String META_KEY_SHAPE = "shape";  //$NON-NLS-1$
    public static final String META_KEY_SHAPETYPE = "shapetype";  //$NON-NLS-1$
    public static final String META_KEY_PREDEFINEDSHAPE = "predefinedshape"; //$NON-NLS-1$
}
