package com.bradavan.szyplug.utils;

import android.os.Environment;

import com.bradavan.szyplug.App;

import java.io.File;

public class FileUtil {

    public static boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Creates dir under the SD card, or under the app's files when there is none.
     */
    public static File createFileDir(String dir) {
        File root = existSDCard() ? Environment.getExternalStorageDirectory() : App.getInstance().getFilesDir();
        File file = new File(root, dir);
        file.mkdirs();
        return file;
    }
}
