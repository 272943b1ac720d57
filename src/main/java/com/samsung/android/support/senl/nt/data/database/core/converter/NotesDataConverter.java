/*
 * Room type converters pairing byte arrays with UTF-8 strings, Dates with epoch-millisecond Longs,
 * and string lists with JSON text. Null and empty inputs are normalised, so a null byte array or
 * an empty list does not come back as it went in.
 */
package com.samsung.android.support.senl.nt.data.database.core.converter;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

public class NotesDataConverter {

    public NotesDataConverter() {

    }

    @TypeConverter
    public static String byteToString(byte[] data) {
        return data == null || data.length == 0 ? "" : new String(data, StandardCharsets.UTF_8);
    }

    @TypeConverter
    public static byte[] stringToByteArray(String str) {
        // Null maps to an empty array; together with byteToString, a null byte array comes back as
        // zero bytes, never null.
        if (str == null) {
            str = "";
        }
        return str.getBytes(StandardCharsets.UTF_8);
    }

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static List<String> fromJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the List<String> element type for Gson.
        Type listType = new TypeToken<List<String>>() {}.getType();
        return gson.fromJson(jsonString, listType);
    }

    @TypeConverter
    public static String stringListToJson(List<String> stringList) {
        // An empty list is stored as null and reads back as null.
        if(stringList == null || stringList.isEmpty()){
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(stringList);
    }
}
