package com.lanlelix.sig.mesh.utils;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;

import java.util.UUID;

/**
 * Scan record helpers for the mesh services.
 */
public class Utils {

    /**
     * The service data advertised under serviceUuid, or null when the record has none.
     */
    public static byte[] getServiceData(final ScanResult result, final UUID serviceUuid) {
        final ScanRecord scanRecord = result.getScanRecord();
        return scanRecord == null ? null : scanRecord.getServiceData(new ParcelUuid(serviceUuid));
    }
}
