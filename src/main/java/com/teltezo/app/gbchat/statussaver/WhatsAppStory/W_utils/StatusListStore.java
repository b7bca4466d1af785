/*
 * Persists item lists as JSON strings in the private SharedPreferences file MyPref. Each method
 * serialises the whole list with Gson and writes it under a fixed key, replacing whatever was
 * stored there. SavedItem lists go under listvideo and MediaItem lists under list. The Copy
 * variants write the same keys as their plain counterparts, so whichever call runs last decides
 * the stored value.
 */
package com.teltezo.app.gbchat.statussaver.WhatsAppStory.W_utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;

import app.model.MediaItem;
import app.model.SavedItem;

public class StatusListStore {

    public static void saveVideoList(Context con, ArrayList<SavedItem> list) {
        SharedPreferences prefs = con.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        try
        {
            Gson gson = new Gson();
            // If Gson throws, the key is left unchanged and the stack trace is printed. commit
            // still runs, so the editor is flushed either way.
            String json = gson.toJson(list);
            edit.putString("listvideo", json);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // commit writes synchronously on the calling thread, and its success result is ignored.
        edit.commit();
    }

    public static void saveVideoListCopy(Context con, ArrayList<SavedItem> list) {
        SharedPreferences prefs = con.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        try
        {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            edit.putString("listvideo", json);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        edit.commit();
    }



    public static void saveImageList(Context con, ArrayList<MediaItem> list) {
        SharedPreferences prefs = con.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        try
        {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            // The image list lives under the key list, so a reader must use the same key and the
            // MediaItem element type to restore it.
            edit.putString("list", json);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        edit.commit();

    }


    public static void saveImageListCopy(Context con, ArrayList<MediaItem> list) {
        SharedPreferences prefs = con.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        try
        {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            edit.putString("list", json);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        edit.commit();

    }
}
