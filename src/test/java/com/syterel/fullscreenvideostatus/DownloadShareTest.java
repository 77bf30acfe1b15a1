package com.syterel.fullscreenvideostatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Downloads and shares against the video host stand-in, which serves videos 1 and 4 only. */
@RunWith(RobolectricTestRunner.class)
public class DownloadShareTest {

    private static final byte[] FIRST = "first video".getBytes();
    private static final byte[] FOURTH = "fourth video".getBytes();

    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    private VideoHost host;

    @Before
    public void serve() throws Exception {
        Files.write(served.newFile("video_1.mp4").toPath(), FIRST);
        Files.write(served.newFile("video_4.mp4").toPath(), FOURTH);
        host = new VideoHost(served.getRoot());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stop() {
        host.stop();
    }

    private static void press(PlayVideo play, int button) {
        play.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File saved(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status/" + name);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static Dialog savedLocationDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("/storage/emulated/0/Full Screen Video Status",
                ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        return dialog;
    }

    private static void assertShared(PlayVideo play, String name) {
        Intent chooser = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Video Using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        assertEquals(Uri.parse(saved(name).toString()), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Glob.app_link, share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void downloadSavesTheVideoAndItsDialogLeadsBackToTheList() throws Exception {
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
        assertEquals(R.drawable.downloaddone, shadowOf(icon).getCreatedFromResId());
        assertShared(play, "Status4.mp4");
    }

    @Test
    public void shareAtTheFirstPositionsDownloadsToTheDialogThenSharesTheSavedFile() throws Exception {
        PlayVideo play = App.pick(App.launch(), 0);
        press(play, R.id.whatsapp);
        assertArrayEquals(FIRST, Files.readAllBytes(saved("Status1.mp4").toPath()));
        savedLocationDialog();
        assertNull(shadowOf(play).getNextStartedActivity());

        press(play, R.id.whatsapp);
        assertShared(play, "Status1.mp4");
    }

    @Test
    public void aDownloadTheHostCannotServeIsOnlyLoggedAndTheDialogFollows() {
        PlayVideo play = App.pick(App.launch(), 1);
        press(play, R.id.download);
        assertTrue(ShadowLog.getLogsForTag("Error....").get(0).msg.contains("FileNotFoundException"));
        savedLocationDialog();
    }

    @Test
    public void interstitialIsLoadedShownOnDownloadAndTheNextOneLoadsWhenItCloses() throws Exception {
        PlayVideo play = App.pick(App.launch(), 3);
        InterstitialAd ad = (InterstitialAd) field(play, "mInterstitialAdMob");
        assertEquals(play.getString(R.string.interstitial_full_screen), field(ad, "adUnitId"));
        assertTrue(ad.isLoaded());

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
        assertEquals(Arrays.asList("opened", "closed", "loaded"), calls);
        assertTrue(ad.isLoaded());
    }
}
