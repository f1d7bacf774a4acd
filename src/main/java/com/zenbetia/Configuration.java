package com.zenbetia;

import android.os.Environment;

import java.io.File;

public class Configuration {
	/** Folder that holds the download database; it ends with a separator so a file name can follow. */
	public static final String DATABASE_ROOT_PATH = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "zenbetia" + File.separator + "database" + File.separator;
}
