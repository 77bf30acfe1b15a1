/*
 * Checks the player screen without any server: the launcher list and the tap that opens the
 * player, the URL built from the position, play/pause with the timed seek-bar update, the time
 * format, the back arrow, and a position beyond the list. Playback comes from Robolectric's
 * VideoView shadow, which plays no media, so duration and position are set on it by hand.
 */
package com.syterel.fullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.syterel.fullscreenvideostatus.adapters.PlayVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

    @Test
    public void launcherListsTheVideosAndATapOpensThePlayer() {
        MainActivity main = App.launch();
        ListAdapter items = main.getListView().getAdapter();
        assertEquals(15, items.getCount());
        // Titles count from 1, so index 14, the last of 15 rows, reads Video 15.
        assertEquals("Video 15", items.getItem(14));
        App.pick(main, 14);
        assertEquals(14, MainActivity.position);
    }

    @Test
    public void playsTheVideoOfThePickedPosition() {
        PlayVideo play = App.pick(App.launch(), 3);
        VideoView video = (VideoView) play.findViewById(R.id.v1);
        // Position 3 becomes video_4.mp4 in the URL, one more than the index.
        assertEquals("http://media.example/video/FullScreenVideo/video_4.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
    }

    @Test
    public void playButtonPausesAndResumesAndTheTimeFollowsTheVideo() {
        PlayVideo play = App.pick(App.launch(), 0);
        VideoView video = (VideoView) play.findViewById(R.id.v1);
        View button = play.findViewById(R.id.btnvideoPlay);

        button.performClick();
        assertFalse(video.isPlaying());
        // While paused, the button shows the play icon, the action a tap would do next.
        assertEquals(R.drawable.ic_movie_play, shadowOf(button.getBackground()).getCreatedFromResId());

        // The shadow has no real media, so duration and position are set by hand before resuming.
        shadowOf(video).setDuration(200000);
        video.seekTo(65000);
        button.performClick();
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.ic_movie_pause, shadowOf(button.getBackground()).getCreatedFromResId());

        // Idling 350 ms lets the screen's scheduled update run and copy the duration and position
        // into the seek bar and label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        SeekBar seek = (SeekBar) play.findViewById(R.id.seekVideo);
        assertEquals(200000, seek.getMax());
        assertEquals(65000, seek.getProgress());
        // 65000 ms is 1 min 5 s, shown as 01:05.
        assertEquals("01:05", ((TextView) play.findViewById(R.id.txtDuration)).getText().toString());
    }

    @Test
    public void timerShowsHoursOnlyWhenThereAreAny() {
        assertEquals("01:05", PlayVideo.milliSecondsToTimer(65000));
        // 3725000 ms is 1 h 2 min 5 s. The hours are unpadded, and minutes and seconds keep two
        // digits.
        assertEquals("1:02:05", PlayVideo.milliSecondsToTimer(3725000));
    }

    @Test
    public void backArrowClosesThePlayerAndOpensTheList() {
        PlayVideo play = App.pick(App.launch(), 0);
        play.findViewById(R.id.back).performClick();
        assertTrue(play.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPositionOutsideTheListPlaysSavesAndSharesNothing() {
        // 15 is one past the last index, which no list row can produce, so it is set directly on
        // the static field.
        MainActivity.position = 15;
        PlayVideo play = Robolectric.buildActivity(PlayVideo.class).setup().get();
        assertNull(shadowOf((VideoView) play.findViewById(R.id.v1)).getVideoPath());

        // With AsyncTasks inline, either button would write at once if it started a download, so
        // the missing folder shows that neither did.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        play.findViewById(R.id.whatsapp).performClick();
        play.findViewById(R.id.download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(play).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status").exists());
    }
}
