/*
 * Plays one of fifteen remote videos, chosen by the static MainActivity.position, and lets the
 * user save it to a folder on external storage or share the saved copy. onCreate picks the stream
 * URL, wires the buttons, and creates and starts loading an interstitial ad that the download and
 * share paths show later. The download button runs ProgressBack, which downloads the file and then
 * shows the saved-location dialog. The share button runs sharevideo, which shares a file already
 * on disk or starts ProgressBacknew, whose success callback calls sharevideo again. Both tasks go
 * through downloadFile, report back through the isVideoDownload field and check the destroyed flag
 * that onDestroy sets, while UpdateTimeTask reposts itself on mHandler to drive the seek bar and
 * time label.
 */
package com.syterel.fullscreenvideostatus.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.syterel.fullscreenvideostatus.MainActivity;
import com.syterel.fullscreenvideostatus.R;
import com.syterel.fullscreenvideostatus.utils.Glob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PlayVideo extends Activity {

    /**
     * Authority passed to FileProvider.getUriForFile. It has to match a provider declared for the
     * app, or getUriForFile throws IllegalArgumentException and sharing fails.
     */
    private static final String FILE_PROVIDER = "com.syterel.fullscreenvideostatus.fileprovider";

    ImageView btnplay;
    private String TAG;
    private String uri;
    private String video;
    private String thumb;
    FloatingActionButton download, whatsapp;
    private String fdelete;
    /**
     * Content URI of the last file shared by sharevideo. Every branch sets it except position 14,
     * which uses a local of the same name.
     */
    private Uri videoUri;
    Boolean plypush = false;
    private ImageView btnvideoPlay;
    private SeekBar seekVideo;
    private TextView txtDuration;
    /**
     * Created while the activity is constructed on the main thread, so the runnables posted here
     * run on the UI thread, where the seek bar and label may be changed.
     */
    private final Handler mHandler = new Handler();
    /**
     * One shared instance, so that onDestroy's removeCallbacks can find and cancel the pending
     * post.
     */
    private Runnable updateTimeTask = new UpdateTimeTask();
    private VideoView videoView;
    private TextView savedPathText;

    private String folder;
    private String fileName;
    private String videoid;

    /**
     * Written by downloadFile on the task's background thread and read in onPostExecute after
     * doInBackground returns. If position is outside 0 to 14, no download runs and the value left
     * by the previous download, or false, is read instead.
     */
    boolean isVideoDownload;
    /**
     * Set only by onDestroy and read by both tasks' onPostExecute. All three run on the main
     * thread, so the flag is already set when a later callback checks it.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play);

        // The ad must be assigned before loadAdmobAd, which dereferences mInterstitialAdMob.
        // Loading starts here so it may be ready when download or share calls
        // showAdmobInterstitial, which skips an ad that has not loaded.
        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();

        download = (FloatingActionButton) findViewById(R.id.download);
        whatsapp = (FloatingActionButton) findViewById(R.id.whatsapp);

        btnvideoPlay = (ImageView) findViewById(R.id.btnvideoPlay);
        seekVideo = (SeekBar) findViewById(R.id.seekVideo);
        txtDuration = (TextView) findViewById(R.id.txtDuration);

        // The back arrow goes through onBackPressed, so it both finishes this screen and starts
        // MainActivity.
        ImageView finish = (ImageView) findViewById(R.id.back);

        finish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });


        whatsapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sharevideo();
            }
        });



        btnvideoPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                playpause();
            }
        });


        videoView = (VideoView) findViewById(R.id.v1);

        // Position n selects video_(n+1), so position 0 plays video_1.mp4 and position 14 plays
        // video_15.mp4. Any other value sets no path, and the start call below has nothing to
        // play.
        if (MainActivity.position == 0) {
            videoView.setVideoPath("http://media.example/video/FullScreenVideo/video_1.mp4");
        }
        if (MainActivity.position == 1) {
            videoView.setVideoPath("http://media.example/video/FullScreenVideo/video_2.mp4");
        }
        if (MainActivity.position == 2) {
            videoView.setVideoPath("http://media.example/video/FullScreenVideo/video_3.mp4");
        }
        if (MainActivity.position == 3) {
            videoView.setVideoPath("http://media.example/video/FullScreenVideo/video_4.mp4");
        }
        if (MainActivity.position == 4) {
            videoView.setVideoPath("http://media.example/video/FullScreenVideo/video_5.mp4");
        }
        if (MainActivity.position == 5) {
            videoView.setVideoPath("http://media.example/video/FullScreenVideo/video_6.mp4");
        }
        if (MainActivity.position == 6) {
            videoView.setVideoPath("http://media.example/video/FullScreenVideo/video_7.mp4");
        }
        if (MainActivity.position == 7) {
            videoView.setVideoPath("http://media.example/video/FullScreenVideo/video_8.mp4");
        }
        if (MainActivity.position == 8) {
            videoView.setVideoPath("http://media.example/video/FullScreenVideo/video_9.mp4");
        }
        if (MainActivity.position == 9) {
            videoView.setVideoPath("http://media.example/video/FullScreenVideo/video_10.mp4");
        }
        if (MainActivity.position == 10) {
            videoView.setVideoPath("http://media.example/video/FullScreenVideo/video_11.mp4");
        }
        if (MainActivity.position == 11) {
            videoView.setVideoPath("http://media.example/video/FullScreenVideo/video_12.mp4");
        }
        if (MainActivity.position == 12) {
            videoView.setVideoPath("http://media.example/video/FullScreenVideo/video_13.mp4");
        }
        if (MainActivity.position == 13) {
            videoView.setVideoPath("http://media.example/video/FullScreenVideo/video_14.mp4");
        }
        if (MainActivity.position == 14) {
            videoView.setVideoPath("http://media.example/video/FullScreenVideo/video_15.mp4");
        }


        // Playback begins once the VideoView has prepared the stream. The seek bar timer is not
        // started here, only by playVideo, so the bar and time label stay still until the user
        // taps the play/pause button.
        videoView.start();

        // execute calls onPreExecute on this thread before it returns, so the progress dialog is
        // already up when the ad is shown. The download itself continues in the background.
        download.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                videodownload();
                showAdmobInterstitial();
            }
        });



    }


    /**
     * Shares the saved file if it exists, and downloads it otherwise. Positions 0 and 1 fall back
     * to videodownload, which ends in the saved-location dialog. Positions 2 to 14 use
     * videodownload2, which calls this method again when the download succeeds.
     */
    private void sharevideo() {
        // Each branch checks Status(n+1).mp4 for position n, for example Status5.mp4 for position
        // 4. This is the name and folder that downloadFile writes for the same position.
        if (MainActivity.position == 0) {
            File file = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status" + "/" + "Status1.mp4");
            // exists() is the only test. A download that fails deletes what it wrote, so a file
            // at this path is a complete download.
            if (file.exists()) {
                showAdmobInterstitial();
                Intent share = new Intent(Intent.ACTION_SEND);
                // A content URI that the FileProvider serves to the app that receives the share.
                // It is also stored in the videoUri field.
                videoUri = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
                share.setType("video/mp4");
                // Lets the app picked in the chooser read the content URI, which it could not open
                // otherwise.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                share.putExtra(Intent.EXTRA_SUBJECT, Glob.app_link);
                // Wrapping in createChooser makes the system show the app picker each time, even
                // if the user set a default handler.
                startActivity(Intent.createChooser(share, "Share Video Using"));
            } else {
                videodownload();
            }
        }

        // Same as position 0 with Status2.mp4. A missing file goes through videodownload, so the
        // user gets the saved-location dialog rather than the share sheet.
        if (MainActivity.position == 1) {
            File file = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status" + "/" + "Status2.mp4");
            if (file.exists()) {
                showAdmobInterstitial();
                videoUri = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                share.putExtra(Intent.EXTRA_SUBJECT, Glob.app_link);
                startActivity(Intent.createChooser(share, "Share Video Using"));
            } else {
                videodownload();
            }
        }

        // From this position on, a missing file goes through videodownload2. Its onPostExecute
        // calls sharevideo after a successful download, and by then the file exists, so this
        // branch shares it.
        if (MainActivity.position == 2) {
            File file = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status" + "/" + "Status3.mp4");
            if (file.exists()) {
                showAdmobInterstitial();
                videoUri = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                share.putExtra(Intent.EXTRA_SUBJECT, Glob.app_link);
                startActivity(Intent.createChooser(share, "Share Video Using"));
            } else {
                videodownload2();
            }
        }

        if (MainActivity.position == 3) {
            File file = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status" + "/" + "Status4.mp4");
            if (file.exists()) {
                showAdmobInterstitial();
                videoUri = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                share.putExtra(Intent.EXTRA_SUBJECT, Glob.app_link);
                startActivity(Intent.createChooser(share, "Share Video Using"));
            } else {
                videodownload2();
            }
        }

        if (MainActivity.position == 4) {
            File file = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status" + "/" + "Status5.mp4");
            if (file.exists()) {
                showAdmobInterstitial();
                videoUri = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                share.putExtra(Intent.EXTRA_SUBJECT, Glob.app_link);
                startActivity(Intent.createChooser(share, "Share Video Using"));
            } else {
                videodownload2();
            }
        }

        if (MainActivity.position == 5) {
            File file = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status" + "/" + "Status6.mp4");
            if (file.exists()) {
                showAdmobInterstitial();
                videoUri = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                share.putExtra(Intent.EXTRA_SUBJECT, Glob.app_link);
                startActivity(Intent.createChooser(share, "Share Video Using"));
            } else {
                videodownload2();
            }
        }

        if (MainActivity.position == 6) {
            File file = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status" + "/" + "Status7.mp4");
            if (file.exists()) {
                showAdmobInterstitial();
                videoUri = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                share.putExtra(Intent.EXTRA_SUBJECT, Glob.app_link);
                startActivity(Intent.createChooser(share, "Share Video Using"));
            } else {
                videodownload2();
            }
        }

        if (MainActivity.position == 7) {
            File file = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status" + "/" + "Status8.mp4");
            if (file.exists()) {
                showAdmobInterstitial();
                videoUri = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                share.putExtra(Intent.EXTRA_SUBJECT, Glob.app_link);
                startActivity(Intent.createChooser(share, "Share Video Using"));
            } else {
                videodownload2();
            }
        }

        if (MainActivity.position == 8) {
            File file = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status" + "/" + "Status9.mp4");
            if (file.exists()) {
                showAdmobInterstitial();
                videoUri = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                share.putExtra(Intent.EXTRA_SUBJECT, Glob.app_link);
                startActivity(Intent.createChooser(share, "Share Video Using"));
            } else {
                videodownload2();
            }
        }

        if (MainActivity.position == 9) {
            File file = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status" + "/" + "Status10.mp4");
            if (file.exists()) {
                showAdmobInterstitial();
                videoUri = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                share.putExtra(Intent.EXTRA_SUBJECT, Glob.app_link);
                startActivity(Intent.createChooser(share, "Share Video Using"));
            } else {
                videodownload2();
            }
        }

        if (MainActivity.position == 10) {
            File file = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status" + "/" + "Status11.mp4");
            if (file.exists()) {
                showAdmobInterstitial();
                videoUri = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                share.putExtra(Intent.EXTRA_SUBJECT, Glob.app_link);
                startActivity(Intent.createChooser(share, "Share Video Using"));
            } else {
                videodownload2();
            }
        }

        if (MainActivity.position == 11) {
            File file = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status" + "/" + "Status12.mp4");
            if (file.exists()) {
                showAdmobInterstitial();
                videoUri = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                share.putExtra(Intent.EXTRA_SUBJECT, Glob.app_link);
                startActivity(Intent.createChooser(share, "Share Video Using"));
            } else {
                videodownload2();
            }
        }

        if (MainActivity.position == 12) {
            File file = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status" + "/" + "Status13.mp4");
            if (file.exists()) {
                showAdmobInterstitial();
                videoUri = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                share.putExtra(Intent.EXTRA_SUBJECT, Glob.app_link);
                startActivity(Intent.createChooser(share, "Share Video Using"));
            } else {
                videodownload2();
            }
        }

        if (MainActivity.position == 13) {
            File file = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status" + "/" + "Status14.mp4");
            if (file.exists()) {
                showAdmobInterstitial();
                videoUri = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                share.putExtra(Intent.EXTRA_SUBJECT, Glob.app_link);
                startActivity(Intent.createChooser(share, "Share Video Using"));
            } else {
                videodownload2();
            }
        }

        if (MainActivity.position == 14) {
            File file = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status" + "/" + "Status15.mp4");
            if (file.exists()) {
                showAdmobInterstitial();
                // This declares a local that shadows the field, so for position 14 the
                // videoUri field keeps whatever value it held before.
                Uri videoUri = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, videoUri);
                share.putExtra(Intent.EXTRA_SUBJECT, Glob.app_link);
                startActivity(Intent.createChooser(share, "Share Video Using"));
            } else {
                // If the download fails, ProgressBacknew reports it and does not call sharevideo
                // again.
                videodownload2();
            }
        }

    }


    /**
     * The empty string given to execute is ignored. doInBackground reads MainActivity.position to
     * decide what to fetch.
     */
    private void videodownload() {


        new ProgressBack().execute("");

    }

    /**
     * Toggles on isPlaying. While the video plays, the button shows the pause icon, and after a
     * pause it shows the play icon, so the icon names the action the next tap takes.
     */
    public void playpause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            btnvideoPlay.setBackgroundResource(R.drawable.ic_movie_play);
        } else {
            btnvideoPlay.setBackgroundResource(R.drawable.ic_movie_pause);
            playVideo();
        }
    }


    /**
     * Resumes playback and then schedules the first seek bar update 100 ms later.
     */
    private void playVideo() {
        videoView.start();
        updateProgressBar();
    }


    /**
     * Reads position and duration on every tick. The maximum is reset each time so the bar takes
     * on the real length once the VideoView knows it.
     */
    class UpdateTimeTask implements Runnable {

        public void run() {
            seekVideo.setProgress(videoView.getCurrentPosition());
            seekVideo.setMax(videoView.getDuration());
            // The task reposts itself before updating the label, so the timer chain keeps running
            // until onDestroy removes it.
            mHandler.postDelayed(this, 100);
            // The label shows elapsed time only. At 75000 ms it reads "01:15".
            txtDuration.setText(milliSecondsToTimer(videoView.getCurrentPosition()));
        }

    }

    //handle seekbar
    private void updateProgressBar() {
        // Only the first tick is posted here. Each run posts the next one.
        mHandler.postDelayed(updateTimeTask, 100);
    }

    /**
     * Opened only when ProgressBack finishes with a successful download. The path it shows is a
     * fixed string and is not taken from getExternalStorageDirectory.
     */
    private void showSavedLocationDialog() {
        final Dialog dialog = new Dialog(PlayVideo.this, R.style.MyDialog);
        // Tapping outside closes the dialog without opening MainActivity. Only the OK button does
        // that.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.thankudialog1);
        // The animation is set on the window attributes before show, so it applies when the dialog
        // appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        savedPathText = (TextView) dialog.findViewById(R.id.text);
        savedPathText.setText("/storage/emulated/0/Full Screen Video Status");
        LinearLayout ok = (LinearLayout) dialog.findViewById(R.id.ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Starts MainActivity but does not call finish, so this activity is not closed
                // here.
                startActivity(new Intent(PlayVideo.this, MainActivity.class));

            }
        });

        dialog.show();

    }


    /**
     * Downloads fileURL into the "Full Screen Video Status" folder on external storage, and sets
     * isVideoDownload to whether it succeeded. An IOException is logged and the partial file is
     * deleted, so the caller always returns normally and onPostExecute reads isVideoDownload.
     */
    private void downloadFile(String fileURL, String fileName) {
        File file = null;
        FileOutputStream fileOutputStream = null;
        HttpURLConnection httpUrlConnection = null;
        try {
            // Same folder and naming that sharevideo checks, so a successful download here makes
            // the next share find the file.
            String rootDir = Environment.getExternalStorageDirectory()
                    + File.separator + "Full Screen Video Status";

            File rootFile = new File(rootDir);

            // The return value is ignored. If the folder already exists, mkdir returns false and
            // the download continues. If the folder cannot be created, the FileOutputStream
            // constructor throws FileNotFoundException, which the IOException catch handles.
            rootFile.mkdir();
            // A malformed URL throws MalformedURLException, which is also an IOException and is
            // handled by the same catch.
            URL url = new URL(fileURL);
            httpUrlConnection = (HttpURLConnection) url
                    .openConnection();
            httpUrlConnection.setRequestMethod("GET");
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.connect();
            // The output file is created before any bytes are read, so a connection that fails
            // mid-stream leaves a partial file at this path until the catch below deletes it.
            file = new File(rootFile, fileName);
            fileOutputStream = new FileOutputStream(file);
            // An HTTP error status makes getInputStream throw, for example FileNotFoundException
            // on 404. The already-created empty file is then deleted in the catch.
            InputStream inputStream = httpUrlConnection.getInputStream();

            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            // read returns -1 at end of stream and ends the loop. With a 1024-byte buffer it never
            // returns 0, so the loop does not stop early on an empty read.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, bufferLength);

            }
            // The stream is closed before the flag is set, so a failure while flushing on close
            // counts as a failed download and removes the file.
            fileOutputStream.close();
            isVideoDownload = true;

        } catch (IOException e) {
            Log.d("Error....", e.toString());
            isVideoDownload = false;
            // A null stream means the failure came before the output file was opened, so there is
            // nothing to delete. When the stream exists, file is non-null as well.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
                file.delete();
            }
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
    }

    /**
     * Formats a millisecond count as [h:]mm:ss. For example, 3725000 ms gives hours 1, minutes
     * 125000 / 60000 = 2 and seconds 5000 / 1000 = 5, so the result is "1:02:05". Hours are shown
     * only when non-zero and are not zero-padded.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String minutesString = "";
        String secondsString = "";

        // convert total duration into time
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The cast applies to the remainder, which is below 3600000, so it fits in an int before
        // the division by 60000.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        // prepending 0 to minutes if it is one digit
        if (minutes < 10) {
            minutesString = "0" + minutes;
        } else {
            minutesString = "" + minutes;
        }

        // prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minutesString + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }


    /**
     * Starts the download whose success leads back into sharevideo, unlike videodownload, whose
     * success shows the saved-location dialog.
     */
    private void videodownload2() {


        new ProgressBacknew().execute("");

    }

    /**
     * Runs downloadFile off the main thread behind an indeterminate progress dialog. Its String
     * result is always null and onPostExecute ignores it.
     */
    private class ProgressBack extends AsyncTask<String, String, String> {
        ProgressDialog PD;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground. The trailing true makes the dialog
            // indeterminate, because no byte progress is reported.
            PD = ProgressDialog.show(PlayVideo.this, null, "Please Wait ...", true);
            // Cancelling only closes the dialog. The download keeps running, and onPostExecute
            // still calls dismiss and opens the saved-location dialog if the download succeeded.
            PD.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... f_url) {

            // Position n downloads video_(n+1).mp4 into Status(n+1).mp4. The blocking network and
            // file work happens here, on the background thread.
            if (MainActivity.position == 0) {
                downloadFile("http://media.example/video/FullScreenVideo/video_1.mp4", "Status1.mp4");
            }
            if (MainActivity.position == 1) {
                downloadFile("http://media.example/video/FullScreenVideo/video_2.mp4", "Status2.mp4");
            }
            if (MainActivity.position == 2) {
                downloadFile("http://media.example/video/FullScreenVideo/video_3.mp4", "Status3.mp4");
            }
            if (MainActivity.position == 3) {
                downloadFile("http://media.example/video/FullScreenVideo/video_4.mp4", "Status4.mp4");
            }
            if (MainActivity.position == 4) {
                downloadFile("http://media.example/video/FullScreenVideo/video_5.mp4", "Status5.mp4");
            }
            if (MainActivity.position == 5) {
                downloadFile("http://media.example/video/FullScreenVideo/video_6.mp4", "Status6.mp4");
            }
            if (MainActivity.position == 6) {
                downloadFile("http://media.example/video/FullScreenVideo/video_7.mp4", "Status7.mp4");
            }
            if (MainActivity.position == 7) {
                downloadFile("http://media.example/video/FullScreenVideo/video_8.mp4", "Status8.mp4");
            }
            if (MainActivity.position == 8) {
                downloadFile("http://media.example/video/FullScreenVideo/video_9.mp4", "Status9.mp4");
            }
            if (MainActivity.position == 9) {
                downloadFile("http://media.example/video/FullScreenVideo/video_10.mp4", "Status10.mp4");
            }
            if (MainActivity.position == 10) {
                downloadFile("http://media.example/video/FullScreenVideo/video_11.mp4", "Status11.mp4");
            }
            if (MainActivity.position == 11) {
                downloadFile("http://media.example/video/FullScreenVideo/video_12.mp4", "Status12.mp4");
            }
            if (MainActivity.position == 12) {
                downloadFile("http://media.example/video/FullScreenVideo/video_13.mp4", "Status13.mp4");
            }
            if (MainActivity.position == 13) {
                downloadFile("http://media.example/video/FullScreenVideo/video_14.mp4", "Status14.mp4");
            }
            if (MainActivity.position == 14) {
                downloadFile("http://media.example/video/FullScreenVideo/video_15.mp4", "Status15.mp4");
            }

            return null;

        }

        @Override
        protected void onPostExecute(String file_url) {

            // Leaving early also skips dismiss and the dialogs, so nothing is shown on a screen
            // that onDestroy has already torn down.
            if (destroyed) {
                return;
            }
            PD.dismiss();
            // For a valid position this is the result of the downloadFile call that just ran in
            // doInBackground.
            if (isVideoDownload) {
                showSavedLocationDialog();
            } else {
                Toast.makeText(PlayVideo.this, "Download failed", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Performs the same download as ProgressBack. Only onPostExecute differs: it swaps the
     * download icon and re-enters sharevideo instead of opening the saved-location dialog.
     */
    private class ProgressBacknew extends AsyncTask<String, String, String> {
        ProgressDialog PD;

        @Override
        protected void onPreExecute() {
            PD = ProgressDialog.show(PlayVideo.this, null, "Please Wait ...", true);
            PD.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... f_url) {

            if (MainActivity.position == 0) {
                downloadFile("http://media.example/video/FullScreenVideo/video_1.mp4", "Status1.mp4");
            }
            if (MainActivity.position == 1) {
                downloadFile("http://media.example/video/FullScreenVideo/video_2.mp4", "Status2.mp4");
            }
            if (MainActivity.position == 2) {
                downloadFile("http://media.example/video/FullScreenVideo/video_3.mp4", "Status3.mp4");
            }
            if (MainActivity.position == 3) {
                downloadFile("http://media.example/video/FullScreenVideo/video_4.mp4", "Status4.mp4");
            }
            if (MainActivity.position == 4) {
                downloadFile("http://media.example/video/FullScreenVideo/video_5.mp4", "Status5.mp4");
            }
            if (MainActivity.position == 5) {
                downloadFile("http://media.example/video/FullScreenVideo/video_6.mp4", "Status6.mp4");
            }
            if (MainActivity.position == 6) {
                downloadFile("http://media.example/video/FullScreenVideo/video_7.mp4", "Status7.mp4");
            }
            if (MainActivity.position == 7) {
                downloadFile("http://media.example/video/FullScreenVideo/video_8.mp4", "Status8.mp4");
            }
            if (MainActivity.position == 8) {
                downloadFile("http://media.example/video/FullScreenVideo/video_9.mp4", "Status9.mp4");
            }
            if (MainActivity.position == 9) {
                downloadFile("http://media.example/video/FullScreenVideo/video_10.mp4", "Status10.mp4");
            }
            if (MainActivity.position == 10) {
                downloadFile("http://media.example/video/FullScreenVideo/video_11.mp4", "Status11.mp4");
            }
            if (MainActivity.position == 11) {
                downloadFile("http://media.example/video/FullScreenVideo/video_12.mp4", "Status12.mp4");
            }
            if (MainActivity.position == 12) {
                downloadFile("http://media.example/video/FullScreenVideo/video_13.mp4", "Status13.mp4");
            }
            if (MainActivity.position == 13) {
                downloadFile("http://media.example/video/FullScreenVideo/video_14.mp4", "Status14.mp4");
            }
            if (MainActivity.position == 14) {
                downloadFile("http://media.example/video/FullScreenVideo/video_15.mp4", "Status15.mp4");
            }
            return null;

        }

        @Override
        protected void onPostExecute(String file_url) {

            if (destroyed) {
                return;
            }
            PD.dismiss();
            if (isVideoDownload) {
                // The download button shows the done icon only after this share-triggered
                // download. ProgressBack's success leaves the icon unchanged.
                download.setImageResource(R.drawable.downloaddone);
                // sharevideo now finds the file on disk and shares it.
                sharevideo();
            } else {
                Toast.makeText(PlayVideo.this, "Download failed", Toast.LENGTH_SHORT).show();
            }

        }
    }


    private InterstitialAd mInterstitialAdMob;

    /**
     * Creates the interstitial with the ad unit id from string resources. The listener reloads
     * after each close, because an interstitial can be shown only once for each load.
     */
    private InterstitialAd createAdmobInterstitial() {
        final InterstitialAd interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
            }
        });

        return interstitialAd;
    }

    /**
     * Requires mInterstitialAdMob to be assigned already. The request is built with default
     * settings.
     */
    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * An ad that has not finished loading is skipped silently. This call does not retry or queue
     * it.
     */
    private void showAdmobInterstitial() {
        // Show the ad if it's ready
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the seek bar timer, and keeps a download that ends later from showing dialogs
        // on this screen.
        mHandler.removeCallbacks(updateTimeTask);
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and then MainActivity is started. Both the back arrow and
        // the system back key take this path.
        super.onBackPressed();
        startActivity(new Intent(PlayVideo.this, MainActivity.class));
    }
}
