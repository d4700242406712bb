/*
 * Reads an asset file whole into a byte array, decodes it as UTF-8 and parses it as a JSONObject.
 * On any IO or JSON error it prints the stack trace and returns null.
 */
package com.dortazo.muscleatlas;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads JSON files from the app's assets.
 */
public class UtilsJSON {

    /**
     * Returns the asset at path parsed as a JSON object, or null when it can't be read or parsed.
     */
    public static JSONObject loadJSONFromAsset(Context ctx, String path) {
        JSONObject retVal = null;
        try {
            InputStream is = ctx.getAssets().open(path);
            // The buffer is sized from available(), and the loop keeps reading until that many
            // bytes are in it.
            byte[] buffer = new byte[is.available()];
            int read = 0;
            while (read < buffer.length) {
                read += is.read(buffer, read, buffer.length - read);
            }
            is.close();
            retVal = new JSONObject(new String(buffer, "UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return retVal;
    }
}
