package com.solvino.craft.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Singleton that reads asset files. It keeps the application context so it doesn't hold on to an
 * Activity.
 */
public class CacheManager {

    private static CacheManager instance;
    Context context;


    protected CacheManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Created on the first call; the context passed to later calls is ignored.
     */
    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    /**
     * Reads the given asset file into a string, or returns an empty string if it can't be read
     */
    public String getOriginalFile(String fileName){
        AssetManager am = context.getAssets();
        try (InputStream is = am.open(fileName)) {
            return DataManager.convertStreamToString(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
