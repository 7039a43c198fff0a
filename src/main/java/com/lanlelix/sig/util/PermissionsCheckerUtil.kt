package com.lanlelix.sig.util

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.lanlelix.sig.MyApplication

object PermissionsCheckerUtil {
    /**
     * True when the app holds the fine location permission (BLE scans need it).
     */
    fun isHasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            MyApplication.getInstance(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }
}
