/*
 * Reads the asset "config.xml" through the given Context's AssetManager and returns its whole text
 * as one string. Any error ends the read quietly, and the reader is closed in the finally block.
 */
package com.drabefen.fastmeeting.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetsUtil {

    public static String getAssertFile(Context context, String url) {
        BufferedReader in = null;
        StringBuilder inputStrBuilder = new StringBuilder();
        try {
            in = new BufferedReader(new InputStreamReader(context.getAssets().open("config.xml")));
            String line;
            // readLine drops line terminators and the builder appends no separator, so a file
            // "<a>\n<b>" comes back as "<a><b>".
            while ((line = in.readLine()) != null) {
                inputStrBuilder.append(line);
            }
            in.close();
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        // Never returns null: if opening or reading throws, the result is whatever was read before
        // the failure, and can be empty.
        return inputStrBuilder.toString();
    }
}
