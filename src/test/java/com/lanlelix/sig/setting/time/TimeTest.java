/*
 * Checks the time manager of the Setting tab against test lights: the device clock shown and
 * synced, and the sunrise and sunset table sent to each light for a simulated GPS position. Each
 * test runs with the default time zone set to UTC and the cached sun table emptied, and the
 * previous zone is restored afterwards. clock() moves a device's clock by writing two of its
 * private fields, and u16 reads the table's little-endian values.
 */
package com.lanlelix.sig.setting.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.scene.Screens;
import com.lanlelix.sig.util.TimeStringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import standin.ble.Device;
import standin.ble.Devices;

/** The devices' clocks and their sunrise/sunset tables, from the time manager of the Setting tab. */
@RunWith(RobolectricTestRunner.class)
public class TimeTest {
    /**
     * The default zone from before the test, put back in reset so later tests in the same JVM keep
     * it.
     */
    private TimeZone zone;

    @Before
    public void hosts() throws Exception {
        Hosts.api();
        zone = TimeZone.getDefault();
        // UTC makes the shown device time, today's date and the expected sun minutes independent
        // of the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // a fresh start of the app: no sunrise/sunset table computed yet
        java.lang.reflect.Field f = TimeStringUtil.class.getDeclaredField("listSun");
        // listSun is static, so without this a table computed by an earlier test in the same JVM
        // would be reused.
        f.setAccessible(true);
        ((List<?>) f.get(null)).clear();
    }

    @After
    public void reset() throws Exception {
        Devices.clear();
        Hosts.resetDatabase();
        TimeZone.setDefault(zone);
    }

    /**
     * Setting tab, then the time manager row; returns the started time manager screen.
     */
    static Activity timeManager(MainActivity main) {
        DeviceFixture.tab(main, R.id.navigation_setting);
        main.findViewById(R.id.itll_more_time_manager).performClick();
        return Screens.open(main).activity;
    }

    /** the device's clock runs from this local time on */
    static void clock(Device d, LocalDateTime local) throws Exception {
        // timeBase gets the local time read as UTC epoch seconds and timeAt the current uptime in
        // ms; 2021-03-04T05:06:07 gives 1614834367.
        for (String[] f : new String[][]{{"timeBase", String.valueOf(local.toEpochSecond(ZoneOffset.UTC))}, {"timeAt", String.valueOf(SystemClock.uptimeMillis())}}) {
            java.lang.reflect.Field x = Device.class.getDeclaredField(f[0]);
            x.setAccessible(true);
            x.setLong(d, Long.parseLong(f[1]));
        }
    }

    /**
     * Unsigned little-endian 16-bit value at index i: bytes 0xD6, 0x01 give 0x01D6 = 470.
     */
    static int u16(byte[] b, int i) {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8;
    }

    @Test
    public void theDevicesTimeIsReadAndSet() throws Exception {
        MainActivity main = Hosts.loggedIn("clock@example.com");
        Device d = Devices.add("cct", "C0:00:00:00:08:01", 0, 1);
        DeviceFixture.add(main, null, d);
        // once connected, the app sets the clocks itself
        Hosts.waitFor(() -> d.element(0).last.containsKey("e4"), 10000);
        clock(d, LocalDateTime.of(2021, 3, 4, 5, 6, 7));

        Activity time = timeManager(main);
        TextView shown = time.findViewById(R.id.tv_time_manager_device_time);
        // Seconds are left out because the device clock keeps running on from 05:06:07.
        Hosts.waitFor(() -> shown.getText().toString().contains("2021-03-04 05:06:"), 10000);

        time.findViewById(R.id.tv_time_manager_sync_time).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // After the sync, the shown time carries today's date.
        Hosts.waitFor(() -> shown.getText().toString().contains(today), 10000);
        // The first four bytes of the last e4 message, read little-endian and made unsigned by the
        // mask.
        long sent = ByteBuffer.wrap(d.element(0).last.get("e4")).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xFFFFFFFFL;
        // The sent value must lie within 10 seconds of the app's own time with the zone offset
        // added.
        assertTrue(Math.abs(sent - TimeStringUtil.getTimeAddTimeZone()) < 10);
        assertEquals(2, d.element(0).last.get("e4")[4]);
    }

    @Test
    public void sunriseAndSunsetOfTheLocationGoToEachLight() throws Exception {
        // A fix at Greenwich's latitude on the prime meridian, supplied through the shadow
        // LocationManager with GPS enabled.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.4779);
        here.setLongitude(0.0);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(lm).simulateLocation(here);

        MainActivity main = Hosts.loggedIn("sun@example.com");
        Device d1 = Devices.add("cct", "C0:00:00:00:08:11", 0, 1), d2 = Devices.add("cct", "C0:00:00:00:08:12", 0, 1);
        DeviceFixture.add(main, null, d1, d2);
        Activity time = timeManager(main);
        time.findViewById(R.id.tv_time_manager_sync_sun).performClick();
        Activity sun = Screens.open(time).activity;
        // The sun list shows three rows before sync all is tapped.
        Hosts.waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) sun.findViewById(R.id.rv_sunrise_sunset_manager)).getChildCount() == 3, 5000);
        sun.findViewById(R.id.tv_sunrise_sunset_manager_sync_all).performClick();
        // The screen closes itself once the table has been sent to the lights.
        Hosts.waitFor(sun::isFinishing, 20000);

        for (Device d : new Device[]{d1, d2}) {
            byte[] table = d.element(0).last.get("e0");
            // The 48 bytes are 24 little-endian 16-bit values; by these checks, the January pair
            // starts at byte 0 and the June pair at byte 20.
            assertEquals(48, table.length);
            // Greenwich, in minutes of the day (UTC): 22 January about 07:50 to 16:33, 22 June about 03:43 to 20:21
            assertEquals(470, u16(table, 0), 5);
            assertEquals(993, u16(table, 2), 5);
            assertEquals(223, u16(table, 20), 5);
            assertEquals(1221, u16(table, 22), 5);
        }
    }
}
