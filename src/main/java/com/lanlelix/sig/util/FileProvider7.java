package com.lanlelix.sig.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.lanlelix.sig.BuildConfig;

import java.io.File;

/**
 * File uris to hand to other apps: a content uri of the manifest's FileProvider from Android 7 on.
 */
public class FileProvider7 {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, BuildConfig.AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
