package com.garbenor.rwxchina.aichediandian.Utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Saves and reads a text file in the app's private files directory.
 */
public class FileService {

    private Context context;

    public FileService(Context context) {
        this.context = context;
    }

    /**
     * Writes content to fileName as UTF-8, replacing what the file held.
     */
    public void save(String fileName, String content) throws Exception {
        FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * The whole content of fileName as UTF-8; throws when the file does not exist.
     */
    public String read(String fileName) throws Exception {
        FileInputStream in = context.openFileInput(fileName);
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
