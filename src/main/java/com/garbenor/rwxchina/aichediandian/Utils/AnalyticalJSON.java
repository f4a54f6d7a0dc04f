package com.garbenor.rwxchina.aichediandian.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Turns server JSON into string maps and lists. Every value comes back as text: strings as they
 * are, numbers and booleans as their text ("1", "2.5", "true"), JSON null as "null", and nested
 * objects and arrays as their JSON text, for the caller to decode again. Missing keys are absent.
 */
public class AnalyticalJSON {

    /**
     * One entry per key of a JSON object; null when json is null or not a JSON object.
     */
    public static HashMap<String, String> getHashMap(String json) {
        if (json == null) {
            return null;
        }
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * One map per element of a JSON array of objects; null when json is null, not a JSON array,
     * or holds an element that is not an object. "[]" gives an empty list.
     */
    public static ArrayList<HashMap<String, String>> getList_zj(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toMap(array.getJSONObject(i)));
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The elements of a JSON array as text, in order. Input that is null or not a JSON array gives
     * an empty list (a post without pictures), since the feed reads size() before testing null.
     */
    public static ArrayList<String> getList_string(String json) {
        ArrayList<String> list = new ArrayList<String>();
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(text(array.get(i)));
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }

    private static HashMap<String, String> toMap(JSONObject object) throws JSONException {
        HashMap<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, text(object.get(key)));
        }
        return map;
    }

    private static String text(Object value) {
        return value == JSONObject.NULL ? "null" : value.toString();
    }
}
