/*
 * Exercises PlayVideo's download and share buttons end to end. Each test serves two small files
 * through VideoHost and runs AsyncTasks inline, so a press's background work is done before the
 * looper is idled. It then checks the file written to external storage, the dialog or toast shown,
 * and the chooser intent. The helpers read what Robolectric recorded (latest dialog, next started
 * activity, log, toast), so each assertion must follow the press that produces it. File numbers
 * are one more than list positions: position 3 plays video_4.mp4 and saves Status4.mp4.
 */
package com.syterel.fullscreenvideostatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.syterel.fullscreenvideostatus.adapters.PlayVideo;
import com.syterel.fullscreenvideostatus.utils.Glob;

import example.media.VideoHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Downloads and shares against the video host stand-in, which serves videos 1 and 4 only. */
@RunWith(RobolectricTestRunner.class)
public class DownloadShareTest {

    /**
     * The contents differ, so a test can tell which video reached the saved file or the shared
     * stream.
     */
    private static final byte[] FIRST = "first video".getBytes();
    private static final byte[] FOURTH = "fourth video".getBytes();

    /**
     * A fresh folder for every test, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    private VideoHost host;

    @Before
    public void serve() throws Exception {
        Files.write(served.newFile("video_1.mp4").toPath(), FIRST);
        Files.write(served.newFile("video_4.mp4").toPath(), FOURTH);
        // Creating the host also sets the JVM's http.proxyHost and http.proxyPort to it. The
        // @After stop clears them again.
        host = new VideoHost(served.getRoot());
        // Runs each AsyncTask's background part at once on the calling thread, so it finishes
        // inside performClick. Only the work posted back to the main looper waits for an idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider keeps each authority's roots, and each test has its own external storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is static, hence get(null). Clearing it makes FileProvider build its roots again
        // from this test's storage.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Idling after the click runs everything queued on the main looper, such as the download
     * task's posted result and the dialog it shows.
     */
    private static void press(PlayVideo play, int button) {
        play.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Used both to read what a download wrote and to prove that nothing was written.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status/" + name);
    }

    /**
     * Looks only at fields declared by the object's own class, so an inherited field throws
     * NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The dialog's text is compared to a fixed literal path, not one built from Environment as
     * saved() does.
     */
    private static Dialog savedLocationDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("/storage/emulated/0/Full Screen Video Status",
                ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        return dialog;
    }

    /**
     * The chooser's inner intent must be video/mp4. Its stream Uri, read back through the content
     * resolver, must hold exactly the given bytes, which ties the share to the downloaded content.
     */
    private static void assertShared(PlayVideo play, byte[] video) throws Exception {
        Intent chooser = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Video Using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = play.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(video, in.readAllBytes());
        }
        assertEquals(Glob.app_link, share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void downloadSavesTheVideoAndItsDialogLeadsBackToTheList() throws Exception {
        // Position 3 is served as video_4.mp4 and must land as Status4.mp4 with the fourth video's
        // bytes.
        PlayVideo play = App.pick(App.launch(), 3);
        press(play, R.id.download);
        assertArrayEquals(FOURTH, Files.readAllBytes(saved("Status4.mp4").toPath()));
        Dialog dialog = savedLocationDialog();
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareOfAnUnsavedVideoDownloadsItMarksTheButtonAndSharesIt() throws Exception {
        PlayVideo play = App.pick(App.launch(), 3);
        press(play, R.id.whatsapp);
        assertArrayEquals(FOURTH, Files.readAllBytes(saved("Status4.mp4").toPath()));
        // The clans button draws its icon as the top layer of its background.
        FloatingActionButton download = (FloatingActionButton) play.findViewById(R.id.download);
        LayerDrawable layers = (LayerDrawable) download.getBackground();
        Drawable icon = layers.getDrawable(layers.getNumberOfLayers() - 1);
        // getCreatedFromResId gives the resource the icon was loaded from, so the button must now
        // show downloaddone.
        assertEquals(R.drawable.downloaddone, shadowOf(icon).getCreatedFromResId());
        assertShared(play, FOURTH);
    }

    @Test
    public void shareAtTheFirstPositionsDownloadsToTheDialogThenSharesTheSavedFile() throws Exception {
        // At position 0 the first share press only downloads and shows the dialog. A second press
        // then shares the saved file.
        PlayVideo play = App.pick(App.launch(), 0);
        press(play, R.id.whatsapp);
        assertArrayEquals(FIRST, Files.readAllBytes(saved("Status1.mp4").toPath()));
        savedLocationDialog();
        // No chooser after the first press, so the chooser checked after the second press can only
        // come from that press.
        assertNull(shadowOf(play).getNextStartedActivity());

        press(play, R.id.whatsapp);
        assertShared(play, FIRST);
    }

    @Test
    public void aVideoTheHostCannotServeIsReportedLeavesNoFileAndIsNotShared() {
        MainActivity main = App.launch();
        // Positions 1 and 2 mean video_2 and video_3, which the host lacks. Its 404 reaches
        // HttpURLConnection as a FileNotFoundException, which the app logs.
        PlayVideo play = App.pick(main, 1);
        press(play, R.id.download);
        assertTrue(ShadowLog.getLogsForTag("Error....").get(0).msg.contains("FileNotFoundException"));
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // The progress dialog is still the latest, so no saved-location dialog followed the
        // failure.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(saved("Status2.mp4").exists());

        // The same MainActivity is reused, so this second pick taps the list again and sets
        // position to 2.
        play = App.pick(main, 2);
        press(play, R.id.whatsapp);
        assertFalse(saved("Status3.mp4").exists());
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void leavingTheScreenStopsTheTimerAndWhatADownloadShowsAfterwards() {
        // Sets position directly and builds PlayVideo without the list, since only the screen's
        // lifecycle is under test.
        MainActivity.position = 3;
        ActivityController<PlayVideo> screen = Robolectric.buildActivity(PlayVideo.class).setup();
        // Two taps pause and then resume playback, so the seek-bar updates are scheduled again
        // before the screen is left.
        screen.get().findViewById(R.id.btnvideoPlay).performClick();
        screen.get().findViewById(R.id.btnvideoPlay).performClick();
        List<Runnable> running = new ArrayList<>();
        // Queues the task instead of running it, so its background part runs only after the
        // activity has been destroyed.
        ShadowPausedAsyncTask.overrideExecutor(running::add);
        screen.get().findViewById(R.id.download).performClick();
        screen.pause().stop().destroy();
        running.get(0).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(saved("Status4.mp4").exists());
        // The file is still written after destroy, but no saved-location dialog follows: the
        // progress dialog stays the latest.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // ZERO means no task is left pending on the main looper, so the repeating update did not
        // outlive the screen.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void interstitialIsLoadedShownOnDownloadAndTheNextOneLoadsWhenItCloses() throws Exception {
        PlayVideo play = App.pick(App.launch(), 3);
        // Reflection reads PlayVideo's private ad, then the unit id and listener held inside
        // InterstitialAd.
        InterstitialAd ad = (InterstitialAd) field(play, "mInterstitialAdMob");
        assertEquals(play.getString(R.string.interstitial_full_screen), field(ad, "adUnitId"));
        assertTrue(ad.isLoaded());

        // Wraps the app's own listener rather than replacing it, so each callback is recorded and
        // still reaches the app. Replacing it would stop the reload on close that the last
        // assertions check.
        final AdListener app = (AdListener) field(ad, "adListener");
        final List<String> calls = new ArrayList<>();
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                calls.add("opened");
                app.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                calls.add("closed");
                app.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                calls.add("loaded");
                app.onAdLoaded();
            }
        });
        press(play, R.id.download);
        // Opened then closed proves the ad was shown by the download. The loaded that follows,
        // plus isLoaded, proves closing it requested the next ad.
        assertEquals(Arrays.asList("opened", "closed", "loaded"), calls);
        assertTrue(ad.isLoaded());
    }
}
