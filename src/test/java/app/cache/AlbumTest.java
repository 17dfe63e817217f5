package app.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.WifiConnector;
import app.settings.AlbumHomeFragment;
import app.settings.AlbumListFragment;

import com.quavitec.bluetooth.event.ReceiveMessageEvent;
import com.quavitec.kaedear.R;
import com.quavitec.kaedear.service.BleCommService;
import com.quavitec.kaedear.view.MainFunctionActivity;
import com.quavitec.kaedear.view.SettingItemActivity;

import host.StartApp;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

/** The HUD's Wi-Fi album: the HUD's FTP card is listed on the album screen and a photo is downloaded. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    @Rule
    public final TemporaryFolder card = new TemporaryFolder();

    private byte[] put(String path, int size) throws Exception {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        File file = new File(card.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return bytes;
    }

    /** The HUD's FTP server: anonymous, its home the card folder, on 127.0.0.1 and a free port. */
    private FtpServer startHud(FtpServerFactory factory, int bytesPerSecond) throws Exception {
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser anonymous = new BaseUser();
        anonymous.setName("anonymous");
        anonymous.setHomeDirectory(card.getRoot().getAbsolutePath());
        anonymous.setAuthorities(java.util.List.of(new TransferRatePermission(bytesPerSecond, 0)));
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(anonymous);
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out: " + what, StartApp.until(20000, Duration.ZERO, done));
    }

    private static <T> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of an album home row: its label and its count. */
    private static String row(View layout) {
        StringBuilder text = new StringBuilder();
        ViewGroup group = (ViewGroup) layout;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                text.append(text.length() > 0 ? " " : "").append(((TextView) group.getChildAt(i)).getText());
            }
        }
        return text.toString();
    }

    /** The HUD's reply 2006 over BLE: its hotspot and the FTP server's address. */
    private static void hudReply(FtpServerFactory factory) {
        ReceiveMessageEvent reply = new ReceiveMessageEvent();
        reply.data = "{\"type\":2006,\"content\":{\"wlanIP\":\"127.0.0.1\",\"wlanName\":\"HUD-AP\",\"wlanPassword\":\"12345678\",\"wlanPort\":\""
                + factory.getListener("default").getPort() + "\"}}";
        Robolectric.buildService(BleCommService.class).get().onReceiveMessageEvent(reply);
    }

    @Test
    public void albumListsTheHudCardAndDownloadsAPhoto() throws Exception {
        // The card as the HUD serves it: the scan takes the root entry that is not emulated/ or self/.
        new File(card.getRoot(), "emulated").mkdirs();
        new File(card.getRoot(), "self").mkdirs();
        byte[] photo = put("card1/Camera/IMG_0001.jpg", 100_000);
        byte[] photoThumb = put("card1/Camera/videoThumb/IMG_0001.jpg", 3_000);
        put("card1/Camera/VID_0001.mp4", 5_000);
        put("card1/Camera/videoThumb/VID_0001.jpeg", 2_000);
        put("card1/TripRec/TRIP_0001.mp4", 4_000);
        put("card1/TripRec/videoThumb/TRIP_0001.jpeg", 1_000);
        FtpServerFactory factory = new FtpServerFactory();
        FtpServer hud = startHud(factory, 0);
        try {
            // The HUD's reply 2006 over BLE gives its hotspot and FTP address; the phone joins that hotspot.
            hudReply(factory);
            WifiInfo wifi = ShadowWifiInfo.newInstance();
            shadowOf(wifi).setSSID("HUD-AP");
            shadowOf((WifiManager) WifiConnector.getInstance(RuntimeEnvironment.getApplication()).manager).setConnectionInfo(wifi);

            // The album page (as AlbumStartActivity opens it) scans the card on opening.
            Intent open = new Intent(RuntimeEnvironment.getApplication(), MainFunctionActivity.class).putExtra("id", 2003).putExtra("title", "Album");
            ActivityController<MainFunctionActivity> homeScreen = Robolectric.buildActivity(MainFunctionActivity.class, open).setup();
            FragmentActivity home = homeScreen.get();
            AlbumHomeFragment album = page(home, AlbumHomeFragment.class);
            album.cancelPendingUpdate(); // stops the ping loop (as a HUD answer does): no ping program here
            waitFor("album scan", () -> album.views.firstCount.getText().toString().equals("1"));
            assertEquals("Photos 1", row(album.views.firstLayout));
            assertEquals("Videos 1", row(album.views.thirdLayout));
            assertEquals("Trip records 1", row(album.views.secondLayout));
            // The photo group's cover thumbnail is fetched into the app's Thumb/ cache.
            File thumb = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "Thumb/IMG_0001.jpg");
            waitFor("cover thumbnail", () -> thumb.length() == photoThumb.length);
            assertEquals(thumb.getPath(), CachePaths.thumbPath(album.firstImageUrl));
            assertArrayEquals(photoThumb, Files.readAllBytes(thumb.toPath()));

            // Tapping Photos opens the photo list; tapping its photo downloads it into DCIM/VPicture/.
            album.views.firstLayout.performClick();
            waitFor("photo list", () -> shadowOf(home).peekNextStartedActivity() != null);
            Intent list = shadowOf(home).getNextStartedActivity();
            assertEquals(SettingItemActivity.class.getName() + " Photos", list.getComponent().getClassName() + " " + list.getStringExtra("title"));
            ActivityController<SettingItemActivity> listScreen = Robolectric.buildActivity(SettingItemActivity.class, list).setup();
            AlbumListFragment photos = page(listScreen.get(), AlbumListFragment.class);
            assertEquals(1, photos.mediaList.size());
            RecyclerView grid = (RecyclerView) photos.binding.connectivityManager;
            waitFor("photo list shown", () -> grid.getChildCount() > 0);
            grid.getChildAt(0).findViewById(R.id.container).performClick();
            File local = new File(CachePaths.pictureDir, "IMG_0001.jpg");
            waitFor("photo download", () -> photos.selectedPaths.contains(local.getPath())); // the photo viewer's list
            assertTrue(local.getPath(), local.getPath().endsWith("/DCIM/VPicture/IMG_0001.jpg"));
            assertArrayEquals(photo, Files.readAllBytes(local.toPath()));
            listScreen.pause().stop().destroy();
            homeScreen.pause().stop().destroy();
        } finally {
            hud.stop();
        }
    }

    /** A tap pauses a photo in mid-transfer and the next tap goes on: the whole photo arrives. */
    @Test
    public void pausedDownloadResumesToTheWholeFile() throws Exception {
        byte[] photo = put("card1/Camera/IMG_0002.jpg", 200_000);
        FtpServerFactory factory = new FtpServerFactory();
        FtpServer hud = startHud(factory, 40_000); // slow enough for a pause in mid-transfer
        try {
            hudReply(factory);
            DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
            manager.setListener(null);
            String path = "card1/Camera/IMG_0002.jpg";
            File local = new File(CachePaths.picturePath(path));
            manager.downloadImage(0, path);
            waitFor("transfer started", () -> manager.pendingTasks.containsKey(path) && ((DownloadTask) manager.pendingTasks.get(path)).status > 10);
            manager.toggleDownload(path); // a tap on the photo while it downloads pauses it
            Thread.sleep(500);
            assertFalse("a part is taken for the photo", local.exists());
            manager.toggleDownload(path); // the next tap goes on
            waitFor("download done", () -> manager.pendingTasks.isEmpty());
            assertArrayEquals(photo, Files.readAllBytes(local.toPath()));
        } finally {
            hud.stop();
        }
    }
}
