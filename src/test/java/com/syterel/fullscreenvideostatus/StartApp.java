/*
 * Runs the same launch and pick as the tests but prints each step instead of asserting, and takes
 * its settings only from system properties. Without -Dpress it stops after reporting what the
 * player plays. With it, the host runs only around the click and the looper idle and is always
 * stopped. Then the saved file, logged errors, toast, chooser and dialog are each printed only
 * when present.
 */
package com.syterel.fullscreenvideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import com.syterel.fullscreenvideostatus.adapters.PlayVideo;

import example.media.VideoHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The README's start command, kept out of the test run: starts the app from its launcher, prints
 * the list, taps -Dposition and prints what PlayVideo shows. With -Dpress=download or share it
 * presses that button while the video host stand-in serves -Dvideos, and prints what follows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String videos = System.getProperty("videos");
        String press = System.getProperty("press");
        // Fails before launching anything, since a press needs a folder to serve.
        if (press != null && videos == null) {
            throw new IllegalArgumentException("-Dpress needs -Dvideos=DIR, the folder of videos to serve");
        }
        MainActivity main = App.launch();
        ListAdapter items = main.getListView().getAdapter();
        System.out.println("MainActivity lists:");
        for (int i = 0; i < items.getCount(); i++) {
            System.out.println("  " + i + ": " + items.getItem(i));
        }
        // Defaults to the first row. A non-integer throws NumberFormatException, and an index
        // outside 0–14 fails in pick when the adapter builds the row.
        int position = Integer.parseInt(System.getProperty("position", "0"));
        PlayVideo play = App.pick(main, position);
        VideoView video = (VideoView) play.findViewById(R.id.v1);
        System.out.println("Tapped " + position + "; PlayVideo plays " + shadowOf(video).getVideoPath()
                + (video.isPlaying() ? " (playing)" : " (not playing)"));
        if (press == null) {
            return;
        }
        // A relative -Dvideos is resolved against the working directory.
        VideoHost host = new VideoHost(new File(videos).getAbsoluteFile());
        try {
            // As in the tests, the download's background work runs inline during the click.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            // Any -Dpress other than share presses download.
            play.findViewById("share".equals(press) ? R.id.whatsapp : R.id.download).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            host.stop();
        }
        File saved = new File(Environment.getExternalStorageDirectory(),
                "Full Screen Video Status/Status" + (position + 1) + ".mp4");
        System.out.println("Pressed " + press + "; saved " + saved
                + (saved.exists() ? " (" + saved.length() + " bytes)" : " (no file)"));
        // Error.... is the tag under which the failure test finds the download error.
        for (ShadowLog.LogItem error : ShadowLog.getLogsForTag("Error....")) {
            System.out.println("Logged: " + error.msg);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Null when no activity was started, such as after a plain download.
        Intent chooser = shadowOf(play).getNextStartedActivity();
        if (chooser != null) {
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("Chooser \"" + chooser.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\" shares type "
                    + share.getType() + ", stream " + share.getParcelableExtra(Intent.EXTRA_STREAM)
                    + ", subject " + share.getStringExtra(Intent.EXTRA_SUBJECT));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The text check skips dialogs that lack that view, such as the progress dialog.
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.text) != null) {
            System.out.println("Dialog: saved in " + ((TextView) dialog.findViewById(R.id.text)).getText());
        }
    }
}
