/*
 * Keeps one device identifier both in shared preferences and in a uuid.txt file in an Ezreal
 * folder on external storage, so either copy can restore the other. getUUID trusts preferences
 * first and rewrites the file when the two differ. With empty preferences it reads the file, and
 * that read copies a non-empty value back into preferences. get32UUID only creates a value;
 * saveUUID stores it in both places.
 */
package com.bralevo.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class IOUtils {

    public static String path = Environment.getExternalStorageDirectory() + "/Ezreal";

    public static String uuidfile = path + "/uuid.txt";

    private IOUtils() {
    }

    private static File getUUIDFile()
    {
        File file = new File(path);
        // Failures here are only printed, so the returned File may not exist; the callers' streams
        // then fail into their own catch blocks.
        if (!file.exists())
            file.mkdir();
        file = new File(uuidfile);
        if (!file.exists())
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        return file;
    }

    public static String getUUID(Context context)
    {
        String prefs = PreferencesUtils.getUUID(context);
        System.out.println("<UUID> prefs:" + prefs);

        if (TextUtils.isEmpty(prefs)) {
            return getUUIDFormFile(context);
        } else if (!prefs.equals(getUUIDFormFile(context))) {
            saveUUID(context, prefs);
        }
        return prefs;
    }

    public static String getUUIDFormFile(Context context)
    {
        String out = null;
        try (FileInputStream fis = new FileInputStream(getUUIDFile())) {
            StringBuilder builder = new StringBuilder();
            byte[] b = new byte[32];
            int len = 0;
            while ((len = fis.read(b)) != -1) {
                builder.append(new String(b, 0, len));
            }
            out = builder.toString();
            System.out.println("<UUID> file:" + out);
            if (!TextUtils.isEmpty(out)) {
                PreferencesUtils.putUUID(context, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means the file could not be opened or read; an empty string means it exists but
        // holds nothing.
        return out;
    }

    public static void saveUUID(Context context, String value)
    {
        System.out.println("<UUID> 将新生成的UUID保存:" + value);
        PreferencesUtils.putUUID(context, value);
        try (FileOutputStream fos = new FileOutputStream(getUUIDFile())) {
            fos.write(value.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String get32UUID()
    {
        // A random UUID has 36 characters; removing its four hyphens leaves 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

}
