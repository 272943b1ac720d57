/*
 * Carries one file record as public strings (owning memo UUID, own UUID, size, name, MIME type,
 * data, full path, orientation), plus a bind id and a file type.
 */
package com.samsung.android.support.senl.document.data;

public class ConverterFileDataAdapter {
    public String memoUUID;
    public String uuid;
    public String size;
    public String display_name;
    public String mime_type;
    public String data;
    public String curFullPath;
    public String orientation;
    /**
     * Starts at -1, so 0 and above can be told apart from an unset record.
     */
    public int bindId = -1;
    /**
     * Starts as an empty string rather than null, unlike the other String fields.
     */
    public String fileType = "";
}
