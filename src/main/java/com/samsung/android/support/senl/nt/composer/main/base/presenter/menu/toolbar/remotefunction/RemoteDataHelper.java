/*
 * Converts remote calls to JSON text and back. On the sending side parseToString turns each
 * argument into a pair of type name and text: lists become a JSON array of element texts, and pen,
 * remover, selection and change-style settings are flattened by their own converters.
 * createJsonByMultiParam then stores the class key, the method key and the type and value lists,
 * each list as JSON text inside a string value. On the receiving side getKeyClass, getKeyMethod
 * and getParameterValues read those keys back, and parseToObject rebuilds each argument from its
 * type name, so every type handled in parseToString needs a matching branch in parseToObject.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction;

import static com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteConstant.DIVIDE;
import static com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteConstant.KEY_ACTION;
import static com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteConstant.KEY_CLASS;
import static com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteConstant.KEY_MESSAGE;
import static com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteConstant.KEY_METHOD;
import static com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteConstant.KEY_PARAM_TYPE;
import static com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteConstant.KEY_PARAM_VALUE;
import static com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.remotefunction.RemoteConstant.KEY_TYPE;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingUIChangeStyleInfo;
import com.samsung.android.sdk.pen.SpenSettingUIPenInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingChangeStyleData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingRemoverInfoData;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting.data.SettingSelectionInfoData;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RemoteDataHelper {
    public static final String TAG = Logger.createTag("RemoteDataHelper");

    public RemoteDataHelper() {
    }

    /**
     * Writes ten fields, each followed by ':'. For color -16777216, isCurvable true, name pen,
     * size 10.5, sizeLevel 3, hsv {0,0,0}, colorUIInfo 0 and isFixedWidth false the result is
     * "-16777216:true:pen:10.5:3:0.0:0.0:0.0:0:false:". convertStringToPenInfo reads the fields
     * back by position, so both orders must stay the same. The trailing ':' does no harm because
     * String.split drops trailing empty parts. info.hsv must hold at least three entries.
     */
    public String convertPenInfoToString(SpenSettingUIPenInfo info) {
        StringBuilder infoString = new StringBuilder();
        infoString.append(info.color).append(DIVIDE);
        infoString.append(info.isCurvable).append(DIVIDE);
        infoString.append(info.name).append(DIVIDE);
        infoString.append(info.size).append(DIVIDE);
        infoString.append(info.sizeLevel).append(DIVIDE);
        infoString.append(info.hsv[0]).append(DIVIDE);
        infoString.append(info.hsv[1]).append(DIVIDE);
        infoString.append(info.hsv[2]).append(DIVIDE);
        infoString.append(info.colorUIInfo).append(DIVIDE);
        infoString.append(info.isFixedWidth).append(DIVIDE);
        return infoString.toString();
    }

    /**
     * Rebuilds a list written by convertListToString, with typeString as the element type name
     * parseToObject understands. Null input gives null. Malformed JSON or a non-string element is
     * logged, and the elements parsed before it are returned, so a failure yields a shorter list.
     * Exceptions thrown by parseToObject itself, such as NumberFormatException, are not caught
     * here.
     */
    @Nullable
    public List<Object> convertStringToList(String typeString, String jsonString) {
        if (jsonString == null) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                String valueString = (String) jsonArray.get(i);
                list.add(parseToObject(typeString, valueString));
            }
        } catch (JSONException | ClassCastException e) {
            LoggerBase.e(TAG, "convertStringToList" + e.getMessage());
        }
        return list;
    }

    /**
     * Copies JSON array elements without converting them. The cast to T is unchecked under
     * erasure, so a wrong element type surfaces only where the caller reads the element. The empty
     * string that getJSONObject returns for a missing key fails to parse and yields an empty list.
     */
    @Nullable
    public <T> List<T> convertStringToPrimitiveTypeList(String jsonString) {
        if (jsonString == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add((T) jsonArray.get(i));
            }
        } catch (JSONException | ClassCastException e) {
            LoggerBase.e(TAG, "convertStringToPrimitiveTypeList" + e.getMessage());
        }
        return list;
    }

    /**
     * Returns null both when the key is missing and when the call was sent with no arguments (type
     * list "[]"). RemoteExecutor then invokes with null args, which reflection accepts for a
     * method without parameters. For arguments 3 and true the lists are ["int","boolean"] and
     * ["3","true"], giving {Integer 3, Boolean true}.
     */
    public Object[] getParameterValues(String jsonObject) throws JSONException {
        List<String> typeList = convertStringToPrimitiveTypeList(getParamType(jsonObject));
        List<String> valueList = convertStringToPrimitiveTypeList(getParamValue(jsonObject));
        if (typeList == null || typeList.isEmpty() || valueList == null) {
            return null;
        }
        int typeSize = typeList.size();
        int valueSize = valueList.size();
        // InvalidParameterException is an IllegalArgumentException, so the presenter's
        // receiveMessage catches and logs it.
        if (typeSize != valueSize) {
            throw new InvalidParameterException(new StringBuilder("size mismatched,")
                    .append(" param type : ").append(typeSize)
                    .append(" param value : ").append(valueSize)
                    .toString());
        }
        Object[] valueArray = new Object[typeSize];
        for (int i = 0; i < typeSize; i++) {
            String type = typeList.get(i);
            String value = valueList.get(i);
            valueArray[i] = parseToObject(type, value);
        }
        return valueArray;
    }

    /**
     * Lists are tested first and named "java.util.List:" plus their element type, so [1, 2]
     * becomes ("java.util.List:int", "[\"1\",\"2\"]"), and an empty list becomes
     * "java.util.List:null". Integer and Boolean report the primitive names int and boolean. Any
     * other type, and null, yields ("", ""), which parseToObject turns back into null.
     */
    public Pair<String, String> parseToString(Object value) {
        String className = "";
        String classValue = "";
        if (value instanceof List<?>) {
            className = List.class.getName();
            Pair<String, String> values = convertListToString((List<?>) value);
            className = className + ":" + values.first;
            classValue = values.second;
        } else if (value instanceof SpenSettingUIPenInfo) {
            className = SpenSettingUIPenInfo.class.getName();
            classValue = convertPenInfoToString((SpenSettingUIPenInfo) value);
        } else if (value instanceof SpenSettingRemoverInfo) {
            className = SpenSettingRemoverInfo.class.getName();
            classValue = convertRemoverInfoToString((SpenSettingRemoverInfo) value);
        } else if (value instanceof SpenSettingSelectionInfo) {
            className = SpenSettingSelectionInfo.class.getName();
            classValue = convertSelectionInfoToString((SpenSettingSelectionInfo) value);
        } else if (value instanceof SpenSettingUIChangeStyleInfo) {
            className = SpenSettingUIChangeStyleInfo.class.getName();
            classValue = convertChangeStyleToString((SpenSettingUIChangeStyleInfo) value);
        } else if (value instanceof RemoteQuickColorInfo) {
            className = RemoteQuickColorInfo.class.getName();
            classValue = ((RemoteQuickColorInfo) value).getString();
        } else if (value instanceof Integer) {
            className = int.class.getName();
            classValue = value.toString();
        } else if (value instanceof Boolean) {
            className = boolean.class.getName();
            classValue = value.toString();
        } else if (value instanceof String) {
            className = String.class.getName();
            classValue = (String) value;
        }
        return new Pair<>(className, classValue);
    }

    /**
     * Picks the branch by type name. For a list the "java.util.List:" prefix is stripped and the
     * rest is the element type, so "java.util.List:null" from an empty list still yields an empty
     * list. Non-numeric int text throws NumberFormatException, boolean text other than "true" in
     * any case gives false, and an unknown name gives null.
     */
    public Object parseToObject(String className, String value) {
        if (className.startsWith(List.class.getName())) {
            String listType = className.replace(List.class.getName() + ":", "");
            return convertStringToList(listType, value);
        } else if (SpenSettingUIPenInfo.class.getName().equals(className)) {
            return convertStringToPenInfo(value);
        } else if (SpenSettingRemoverInfo.class.getName().equals(className)) {
            return convertStringToRemoverInfo(value);
        } else if (SpenSettingSelectionInfo.class.getName().equals(className)) {
            return convertStringToSelectionInfo(value);
        } else if (SpenSettingUIChangeStyleInfo.class.getName().equals(className)) {
            return convertStringToChangeStyleInfo(value);
        } else if (RemoteQuickColorInfo.class.getName().equals(className)) {
            return new RemoteQuickColorInfo(value);
        } else if (int.class.getName().equals(className)) {
            return Integer.parseInt(value);
        } else if (boolean.class.getName().equals(className)) {
            return Boolean.parseBoolean(value);
        } else if (String.class.getName().equals(className)) {
            return value;
        }
        return null;
    }

    /**
     * The primitive keywords and void map to their primitive classes, so "int" matches a parameter
     * declared int, not Integer. An empty name gives null, and a list name such as
     * "java.util.List:int" resolves to the List interface. Any other name must be a loadable
     * class, or ClassNotFoundException is thrown.
     */
    private Class<?> parseType(String type) throws ClassNotFoundException {
        switch (type) {
            case "double":
                return double.class;
            case "int":
                return int.class;
            case "float":
                return float.class;
            case "long":
                return long.class;
            case "short":
                return short.class;
            case "byte":
                return byte.class;
            case "char":
                return char.class;
            case "boolean":
                return boolean.class;
            case "void":
                return void.class;
            default: {
                if (type.isEmpty()) {
                    return null;
                }
                if (type.contains(":")) {
                    String listName = type.split(":")[0];
                    return Class.forName(listName);
                }
                return Class.forName(type);
            }
        }
    }

    /**
     * Change-style, remover and selection settings are flattened by their setting-data classes,
     * and each ...ToString here is paired with the convertStringTo... below that uses the same
     * class, so the text formats match.
     */
    public String convertChangeStyleToString(SpenSettingUIChangeStyleInfo info) {
        return SettingChangeStyleData.convertToString(info);
    }

    /**
     * Only the text of each element goes into the array. The type comes from the first element
     * alone, so all elements are expected to share it. An empty list returns a null type and "[]".
     */
    public Pair<String, String> convertListToString(List<?> list) {
        String typeString = null;
        Iterator<?> it = list.iterator();
        JSONArray jsonArray = new JSONArray();
        while (it.hasNext()) {
            Object element = it.next();
            Pair<String, String> values = parseToString(element);
            jsonArray.put(values.second);
            if (typeString == null) {
                typeString = parseToString(element).first;
            }
        }
        return new Pair<>(typeString, jsonArray.toString());
    }

    public String convertRemoverInfoToString(SpenSettingRemoverInfo info) {
        return SettingRemoverInfoData.convertToString(info);
    }

    public String convertSelectionInfoToString(SpenSettingSelectionInfo info) {
        return SettingSelectionInfoData.convertToString(info);
    }

    public SpenSettingUIChangeStyleInfo convertStringToChangeStyleInfo(String infoString) {
        SpenSettingUIChangeStyleInfo info = new SpenSettingUIChangeStyleInfo();
        SettingChangeStyleData.convertToSpenSettingChangeStyleInfo(info, infoString);
        return info;
    }

    /**
     * Fewer than ten fields throws ArrayIndexOutOfBoundsException and a bad number throws
     * NumberFormatException. Neither is caught here; receiveMessage in the presenter catches both.
     */
    public SpenSettingUIPenInfo convertStringToPenInfo(String infoString) {
        String[] values = infoString.split(DIVIDE);
        int index = 0;
        SpenSettingUIPenInfo info = new SpenSettingUIPenInfo();
        info.color = Integer.parseInt(values[index++]);
        info.isCurvable = Boolean.parseBoolean(values[index++]);
        info.name = values[index++];
        info.size = Float.parseFloat(values[index++]);
        info.sizeLevel = Integer.parseInt(values[index++]);
        info.hsv[0] = Float.parseFloat(values[index++]);
        info.hsv[1] = Float.parseFloat(values[index++]);
        info.hsv[2] = Float.parseFloat(values[index++]);
        info.colorUIInfo = Integer.parseInt(values[index++]);
        info.isFixedWidth = Boolean.parseBoolean(values[index++]);
        return info;
    }

    public SpenSettingRemoverInfo convertStringToRemoverInfo(String infoString) {
        SpenSettingRemoverInfo info = new SpenSettingRemoverInfo();
        SettingRemoverInfoData.convertToSpenSettingRemoverInfo(info, infoString);
        return info;
    }

    public SpenSettingSelectionInfo convertStringToSelectionInfo(String infoString) {
        SpenSettingSelectionInfo info = new SpenSettingSelectionInfo();
        SettingSelectionInfoData.convertToSpenSettingSelectionInfo(info, infoString);
        return info;
    }

    /**
     * For keyClass "Target", keyMethod "apply" and arguments 3 and true, the message holds
     * key_param_type "[\"int\",\"boolean\"]" and key_param_value "[\"3\",\"true\"]". These are
     * JSON text stored as strings, which is why the reader parses them a second time. With no
     * arguments both lists are "[]", and a null array leaves both keys out.
     */
    public String createJsonByMultiParam(String keyClass, String keyMethod, Object... paramObjects) throws JSONException {
        JSONObject root = new JSONObject();
        root.put(KEY_CLASS, keyClass);
        root.put(KEY_METHOD, keyMethod);
        if (paramObjects != null) {
            List<String> typeList = new ArrayList<>();
            List<String> valueList = new ArrayList<>();
            for (Object param : paramObjects) {
                Pair<String, String> result = parseToString(param);
                typeList.add(result.first);
                valueList.add(result.second);
            }
            String typeString = convertListToString(typeList).second;
            String valueString = convertListToString(valueList).second;
            root.put(KEY_PARAM_TYPE, typeString);
            root.put(KEY_PARAM_VALUE, valueString);
        }
        return root.toString();
    }

    /**
     * Builds a differently shaped message with key_action, key_type and key_message for a single
     * value. It carries no class or method key, so getKeyClass on it yields an empty string.
     */
    public String createJsonBySingleParam(String actionName, Object param) throws JSONException {
        JSONObject root = new JSONObject();
        root.put(KEY_ACTION, actionName);
        Pair<String, String> result = parseToString(param);
        root.put(KEY_TYPE, result.first);
        root.put(KEY_MESSAGE, result.second);
        return root.toString();
    }

    /**
     * optString returns "" for a missing key, so callers get an empty string rather than an
     * exception; only text that is not a JSON object throws JSONException.
     */
    public String getJSONObject(String jsonString, String key) throws JSONException {
        return new JSONObject(jsonString).optString(key);
    }

    public String getKeyClass(String jsonObject) throws JSONException {
        return getJSONObject(jsonObject, RemoteConstant.KEY_CLASS);
    }

    public String getKeyMethod(String jsonObject) throws JSONException {
        return getJSONObject(jsonObject, RemoteConstant.KEY_METHOD);
    }

    public String getParamType(String jsonObject) throws JSONException {
        return getJSONObject(jsonObject, RemoteConstant.KEY_PARAM_TYPE);
    }

    public String getParamValue(String jsonObject) throws JSONException {
        return getJSONObject(jsonObject, RemoteConstant.KEY_PARAM_VALUE);
    }

    /**
     * Reads the same list as getParameterValues but resolves each name through parseType, so
     * ["int","java.util.List:int"] gives {int.class, List.class}. Returns null when there are no
     * types.
     */
    public Class<?>[] getParameterTypes(String jsonObject) throws ClassNotFoundException, JSONException {
        List<String> typeList = convertStringToPrimitiveTypeList(getParamType(jsonObject));
        if (typeList == null || typeList.isEmpty()) {
            return null;
        }
        int typeSize = typeList.size();
        Class<?>[] typeArray = new Class<?>[typeSize];
        for (int i = 0; i < typeSize; i++) {
            String type = typeList.get(i);
            typeArray[i] = parseType(type);
        }
        return typeArray;
    }

    /**
     * These two methods wrap a single parseType or parseToObject result in a one-element array,
     * the shape reflection takes for parameter types and arguments.
     */
    public Class<?>[] getParseType(String type) throws ClassNotFoundException {
        return new Class<?>[]{parseType(type)};
    }

    public Object[] getParseValue(String type, String value) {
        return new Object[]{parseToObject(type, value)};
    }
}
