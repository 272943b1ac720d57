/*
 * Stand-in for the vendor framework's extended image format writer, which stock Android lacks: it
 * appends tagged data after an image's own bytes. Each record here is the data, its key, the data
 * and key types and the two lengths, appended to the file; the answer is the data type written.
 */
package com.samsung.android.media;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class SemExtendedFormat {
    public static int addData(File file, String keyName, byte[] data, int dataType, int keyType) throws IOException {
        byte[] key = keyName.getBytes(StandardCharsets.UTF_8);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file, true))) {
            out.write(data);
            out.write(key);
            out.writeInt(dataType);
            out.writeInt(keyType);
            out.writeInt(key.length);
            out.writeInt(data.length);
        }
        return dataType;
    }
}
