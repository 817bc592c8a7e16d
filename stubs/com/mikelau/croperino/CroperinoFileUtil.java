// Stand-in for Croperino's CroperinoFileUtil: the one image file (camera shot, gallery copy and crop result) in the app's files folder.
package com.mikelau.croperino;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CroperinoFileUtil {
    private static File folder;

    public static void setupDirectory(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        folder = new File(base, CroperinoConfig.directory);
        folder.mkdirs();
    }

    public static File getTempFile() {
        return new File(folder, CroperinoConfig.imageName);
    }

    public static File newCameraFile() {
        return getTempFile();
    }

    public static void newGalleryFile(Intent data, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(getTempFile())) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
