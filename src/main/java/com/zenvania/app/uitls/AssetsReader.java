/*
 * Reads bundled asset files, either looking up one key in a properties file or loading a whole
 * text file. Both methods fall back to a caller-supplied default whenever the asset cannot be
 * opened or parsed.
 */
package com.zenvania.app.uitls;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class AssetsReader {
    /**
     * Returns Default both when the key is absent and when any exception occurs. The stream is
     * closed in finally, and close failures are ignored.
     */
    public static String getConfig(Context context, String path, String name, String Default) {
        String tmpStr = "";

        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            Properties p = new Properties();
            p.load(is);
            tmpStr = p.getProperty(name, Default);
            return tmpStr;
        } catch (Exception e) {
            return Default;
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception e) {
            }

        }
    }

    public static String getTextFromFile(Context context, String path, String Encoding, String Default) {
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            // An unsupported Encoding name throws here, so the method returns Default.
            BufferedReader br = new BufferedReader(new InputStreamReader(is, Encoding));
            StringBuilder sb = new StringBuilder();

            String line;
            // readLine drops line terminators and nothing re-adds them, so a file holding "a" and
            // "b" on two lines comes back as "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String newstring = sb.toString();
            return newstring;
        } catch (Exception e) {
            return Default;
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception e) {
            }

        }


    }
}
