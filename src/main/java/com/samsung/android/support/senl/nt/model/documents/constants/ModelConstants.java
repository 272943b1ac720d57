/*
 * Holds the name of the subdirectory used for content files.
 */
package com.samsung.android.support.senl.nt.model.documents.constants;

public class ModelConstants {

    public static final String CONTENT_FILE_DIR_NAME = "media";

}
