package com.renronor.plugin.util;

import android.os.Environment;

import java.io.File;

/** Folders of the plugin module on external storage. */
public final class FilePaths {
    /** Folder of the downloaded game APKs, ending with a separator so a file name can follow. */
    public static String getApkDir() {
        return new File(Environment.getExternalStorageDirectory(), "plugin/apk").getPath() + File.separator;
    }
}
