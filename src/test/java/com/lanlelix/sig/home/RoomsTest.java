/*
 * Covers rooms from the room manager reached through the Setting tab. A room is added from a
 * template picture and another from an album photo cropped through UCrop. The photo room is
 * renamed and the template room deleted, and a room that holds a light is shown to open straight
 * into editing. Each step is checked against the stored publishers of type 1, the manager's list
 * and the test API server's object for the room address. The main screen stays paused while the
 * manager is open. In the first test, the deletion reaches the server only after the main screen
 * is resumed.
 */
package com.lanlelix.sig.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.bean.HomeRoomBean;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.dialog.ItemsIosStyleDialog;
import com.lanlelix.sig.home.room.RoomManagerActivity;
import com.lanlelix.sig.room.CreateRoomActivity;
import com.lanlelix.sig.widget.TextContentTextLL;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.SigPublisher;
import standin.ble.Devices;
import standin.http.ApiServer;

/** Rooms: listed, added with a template picture or a cropped photo, renamed, deleted. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {
    @After
    public void reset() throws Exception {
        Devices.clear();
        Hosts.resetDatabase();
    }

    /** the Setting tab's room-manager entry */
    static RoomManagerActivity roomManager(MainActivity main) {
        // The wait covers both the entry appearing and the app's location-permission flag being
        // set before the entry is tapped.
        main.findViewById(R.id.navigation_setting).performClick();
        Hosts.waitFor(() -> main.findViewById(R.id.itll_more_room_manager) != null && AppGlobalData.INSTANCE.isLbsPermission(), 10000);
        main.findViewById(R.id.itll_more_room_manager).performClick();
        RoomManagerActivity rooms = Ui.open(main, RoomManagerActivity.class);
        // The main screen is paused and stopped while the manager is in front; the first test
        // resumes it before checking the deletion on the server.
        Hosts.CONTROLLERS.get(main).pause().stop();
        return rooms;
    }

    /**
     * Returns the first room publisher (type 1) of the current network with this exact name, or
     * null, which the rename and delete steps use to check that a name is gone.
     */
    static SigPublisher room(String name) {
        for (SigPublisher p : MeshNetworkDb.getSigPublisherDbTransfer().selectAllByTypeAndNidNoRx(1, AppGlobalData.getCurrentSigNetwork().getNid()))
            if (p.getName().equals(name)) return p;
        return null;
    }

    static String name(Activity create) {
        return ((TextContentTextLL) create.findViewById(R.id.tctll_create_room_select_name)).getContentText();
    }

    /**
     * Gives -1 while the adapter isn't set or no row has the name; otherwise it gives the first
     * matching position.
     */
    static int row(RoomManagerActivity rooms, String name) {
        if (rooms.getAdapter() == null) return -1;
        List<HomeRoomBean> data = rooms.getAdapter().getData();
        for (int i = 0; i < data.size(); i++) if (data.get(i).getSigPublisher().getName().equals(name)) return i;
        return -1;
    }

    /**
     * The position is computed again after the wait because the list can change between polls.
     */
    static void tapRoom(RoomManagerActivity rooms, String name) {
        Hosts.waitFor(() -> row(rooms, name) >= 0, 5000);
        Ui.row(rooms.findViewById(R.id.rv_room_manager), row(rooms, name)).performClick();
    }

    @Test
    public void roomsAreAddedWithPictureOrPhotoRenamedAndDeleted() throws Exception {
        ApiServer api = Hosts.api();
        MainActivity main = Hosts.loggedIn("rooms@example.com");
        int nid = AppGlobalData.getCurrentSigNetwork().getNid();
        RoomManagerActivity rooms = roomManager(main);

        // a template picture names the room; its address comes from the server
        rooms.findViewById(R.id.tv_room_manager_add).performClick();
        CreateRoomActivity create = Ui.open(rooms, CreateRoomActivity.class);
        // The template at index 2 fills in the name field with the office string and gives image
        // type 2.
        Ui.row(create.findViewById(R.id.rv_create_room), 2).performClick();
        String office = create.getString(R.string.HY_officeRoom);
        assertEquals(office, name(create));
        create.findViewById(R.id.tv_create_room_done).performClick();
        Ui.finished(create, rooms);
        SigPublisher room = room(office);
        // The first room gets address 0xC001, so its server key is "6:49153".
        assertEquals(0xC001, room.getPublishAddress());
        assertEquals(2, room.getImageType());
        Hosts.waitFor(() -> api.object(nid, "6:" + 0xC001) != null, 10000);
        Hosts.waitFor(() -> row(rooms, office) >= 0, 5000);

        // a photo from the album, cropped square and uploaded
        rooms.findViewById(R.id.tv_room_manager_add).performClick();
        create = Ui.open(rooms, CreateRoomActivity.class);
        // The template at index 10 is chosen first, then the bar's right icon opens the dialog
        // that offers the album.
        Ui.row(create.findViewById(R.id.rv_create_room), 10).performClick();
        create.findViewById(R.id.tv_bar_right_iv).performClick();
        Ui.pick(create.getString(R.string.HY_ChooseFromAlbum));
        ShadowActivity.IntentForResult album = Ui.started(create, Intent.ACTION_GET_CONTENT);
        File photo = new File(create.getCacheDir(), "photo.jpg");
        try (OutputStream os = new FileOutputStream(photo)) {
            // An 800×600 JPEG written to the cache directory becomes the album's answer to the
            // content request.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        Ui.answer(create, album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The crop screen started for a result is run until it finishes, and its result is passed
        // back to the room editor.
        Ui.runForResult(create, Ui.started(create, UCropActivity.class.getName()));
        create.findViewById(R.id.tctll_create_room_select_name).performClick();
        Ui.type("Garage");
        Ui.pick(create.getString(R.string.text_ok));
        create.findViewById(R.id.tv_create_room_done).performClick();
        Ui.finished(create, rooms);
        room = room("Garage");
        assertNotNull(room);
        assertEquals(0xC003, room.getPublishAddress());
        assertTrue(room.getImage(), room.getImage().startsWith(api.baseUrl + "files/"));
        Bitmap uploaded;
        try (InputStream in = new URL(room.getImage()).openStream()) {
            uploaded = BitmapFactory.decodeStream(in);
        }
        // The 800×600 input comes back from the server as a 500×500 square, which shows that it
        // was cropped before upload.
        assertEquals(500, uploaded.getWidth());
        assertEquals(500, uploaded.getHeight());
        String garageImage = room.getImage();
        // Key "6:49155" must exist on the server and carry the same image URL that was stored
        // locally.
        Hosts.waitFor(() -> api.object(nid, "6:" + 0xC003) != null
                && garageImage.equals(api.object(nid, "6:" + 0xC003).get("image").getAsString()), 10000);

        // renamed: same room, new name, its photo kept, here and on the server
        tapRoom(rooms, "Garage");
        Ui.pick(rooms.getString(R.string.HY_EditRoom));
        create = Ui.open(rooms, CreateRoomActivity.class);
        create.findViewById(R.id.tctll_create_room_select_name).performClick();
        Ui.type("Lobby");
        Ui.pick(create.getString(R.string.text_ok));
        create.findViewById(R.id.tv_create_room_done).performClick();
        Ui.finished(create, rooms);
        // Renaming keeps the room's address 0xC003 and its uploaded image, so only the name
        // changes.
        assertNull(room("Garage"));
        assertEquals(0xC003, room("Lobby").getPublishAddress());
        assertEquals(garageImage, room("Lobby").getImage());
        Hosts.waitFor(() -> "Lobby".equals(api.object(nid, "6:" + 0xC003).get("name").getAsString())
                && garageImage.equals(api.object(nid, "6:" + 0xC003).get("image").getAsString()), 10000);

        // an empty room is deleted, here and on the server
        tapRoom(rooms, office);
        Ui.pick(rooms.getString(R.string.HY_Delete));
        // The local record and the list row disappear first, while the server object is still
        // present at this point.
        Hosts.waitFor(() -> room(office) == null && row(rooms, office) < 0, 5000);
        // the deletion goes up when the user is back on the main screen
        rooms.onBackPressed();
        Hosts.CONTROLLERS.get(main).restart().resume();
        Hosts.waitFor(() -> api.object(nid, "6:" + 0xC001) == null, 10000);
        assertNotNull(room("Lobby"));
    }

    @Test
    public void aRoomWithLightsIsOnlyEdited() throws Exception {
        MainActivity main = Hosts.loggedIn("fullroom@example.com");
        DeviceFixture.add(main, null, Devices.add("light", "C0:00:00:00:00:31", 1, 17));
        RoomManagerActivity rooms = roomManager(main);
        // The room list must be populated before its first row is read for the name to tap.
        Hosts.waitFor(() -> rooms.getAdapter() != null, 5000);
        tapRoom(rooms, rooms.getAdapter().getData().get(0).getSigPublisher().getName());
        Ui.open(rooms, CreateRoomActivity.class);
        // Tapping a room that holds a light opens the editor directly, so the latest dialog must
        // not be the items dialog that offers Delete.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ItemsIosStyleDialog);   // no "delete" offered
    }
}
