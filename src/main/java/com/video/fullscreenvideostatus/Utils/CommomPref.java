/*
 * Stores and restores a VideoData list in the default SharedPreferences as one Gson JSON string
 * under a fixed key. The setter serializes and writes with apply, so the write completes in the
 * background, and the getter reads the same key back.
 */
package com.video.fullscreenvideostatus.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.video.fullscreenvideostatus.Model.VideoData;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CommomPref {
    private static String SortVideoArrayList = "sortvideoArrayList";
    private static String LikeVideoArrayList = "likevideoArrayList";

    public static void setSortVideoArrayList(ArrayList<VideoData> arrayList, Context context) {
        // Any failure while serializing or saving is silently ignored, so the caller gets no sign
        // that nothing was stored.
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            Gson gson = new Gson();
            String json = gson.toJson(arrayList);
            editor.putString(SortVideoArrayList, json);
            editor.apply();
        } catch (Exception e) {
        }
    }

    public static ArrayList<VideoData> getSortVideoArrayList(Context context) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            Gson gson = new Gson();
            String json = pref.getString(SortVideoArrayList, null);
            // The TypeToken keeps the generic element type, so entries come back as VideoData
            // objects rather than generic maps.
            Type type = new TypeToken<ArrayList<VideoData>>() {
            }.getType();
            // When nothing was ever saved, json is null and Gson returns null, so callers receive
            // null here; an empty list comes back only when parsing throws.
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
