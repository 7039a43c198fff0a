/*
 * Two Robolectric shadows that report what the app does over Bluetooth LE to Air and then let the
 * platform call go on: Advertiser passes each advertisement's data and scan response, and Server
 * passes the server on each added service and each notified characteristic. Air is always called
 * first, so it hears the event even when the call that follows throws.
 */
package com.lanlelix.sig;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGattServer;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import standin.ble.Air;

/** Robolectric's advertiser and GATT server, also handing what the app advertises, serves and notifies to the air (standin.ble.Air). */
public final class AirShadows {
    /**
     * Holder for the nested shadows only; never instantiated.
     */
    private AirShadows() {
    }

    @Implements(BluetoothLeAdvertiser.class)
    public static class Advertiser extends ShadowBluetoothLeAdvertiser {
        @RealObject BluetoothLeAdvertiser real;

        @Implementation
        protected void startAdvertising(AdvertiseSettings settings, AdvertiseData data, AdvertiseData response, AdvertiseCallback callback) {
            Air.advertised(data, response);
            // @Direct reaches the framework's own startAdvertising, skipping shadows, so this
            // method is not entered again.
            reflector(Original.class, real).startAdvertising(settings, data, response, callback);
        }

        /**
         * Reflector view of the real advertiser, used only to reach the unshadowed method.
         */
        @ForType(BluetoothLeAdvertiser.class)
        interface Original {
            @Direct
            void startAdvertising(AdvertiseSettings settings, AdvertiseData data, AdvertiseData response, AdvertiseCallback callback);
        }
    }

    @Implements(BluetoothGattServer.class)
    public static class Server extends ShadowBluetoothGattServer {
        @RealObject BluetoothGattServer real;

        @Implementation
        @Override
        protected boolean addService(BluetoothGattService service) {
            // Runs on every addService, so a server given three services is handed to Air three
            // times.
            Air.serve(real);
            // The parent shadow's addService runs next and its result is returned unchanged.
            return super.addService(service);
        }

        @Implementation
        protected boolean notifyCharacteristicChanged(BluetoothDevice device, BluetoothGattCharacteristic c, boolean confirm) {
            Air.notified(c);
            // As in Advertiser, @Direct calls the unshadowed platform method, and its result goes
            // back to the app.
            return reflector(Original.class, real).notifyCharacteristicChanged(device, c, confirm);
        }

        @ForType(BluetoothGattServer.class)
        interface Original {
            @Direct
            boolean notifyCharacteristicChanged(BluetoothDevice device, BluetoothGattCharacteristic c, boolean confirm);
        }
    }
}
