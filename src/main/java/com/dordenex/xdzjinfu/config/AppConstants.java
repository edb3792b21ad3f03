package com.dordenex.xdzjinfu.config;

import android.os.Environment;

import java.io.File;

public class AppConstants {
    /** Folder for photos taken and cropped by the app; ends with a separator. */
    public static final String IMAGE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator;
}
