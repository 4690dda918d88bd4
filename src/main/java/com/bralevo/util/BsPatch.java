/*
 * Rebuilds a file from an old file and a bsdiff patch. Both inputs are read fully into memory, the
 * jbsdiff library writes the result to the new path, and any exception is printed and reported as
 * return code 1.
 */
package com.bralevo.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.sigpipe.jbsdiff.Patch;

/**
 * 合并 bsdiff 差分包：旧 apk + 差分包 = 新 apk，成功返回 0
 */
public class BsPatch {

    public static int patch(String oldApk, String newApk, String patchPath) {
        // The output file is created or truncated before either input is read, so a failed patch
        // can leave it empty or partial.
        try (OutputStream out = new FileOutputStream(newApk)) {
            Patch.patch(read(oldApk), read(patchPath), out);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    private static byte[] read(String path) throws IOException {
        try (InputStream in = new FileInputStream(new File(path))) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
