/*
 * Shows one video from a saved list full screen with ExoPlayer and lets the user move through that
 * list with vertical flings, like or unlike the video, download it, share it and open the
 * uploader's profile. onCreate loads the list and the starting index from the intent. Each move
 * resets pos, movie, videoUri and file_down before setUp refreshes the counters and gives the new
 * source to the single player. Playback uses the copy under the app's folder on external storage
 * when one exists, and the server URL otherwise. Downloads run in DownloadFile, which writes into
 * a "progress" subfolder and moves the file when done; share_down tells it to share the file
 * afterwards. Like and unlike replies update movie and are written back, through
 * OnClickLikeUnlike, into the static list of the screen named by className.
 */
package com.video.fullscreenvideostatus.UI.VideoPlay;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.video.fullscreenvideostatus.Ads.Interstitial_Google;
import com.video.fullscreenvideostatus.Ads.Interstitial_MoPub;
import com.video.fullscreenvideostatus.Ads.Interstitial_Qureka;
import com.video.fullscreenvideostatus.Api.RetroCreate;
import com.video.fullscreenvideostatus.Listener.LikeUnLikeClick;
import com.video.fullscreenvideostatus.Model.AddLikeData;
import com.video.fullscreenvideostatus.Model.UnLikeData;
import com.video.fullscreenvideostatus.Model.VideoData;
import com.video.fullscreenvideostatus.R;
import com.video.fullscreenvideostatus.UI.Home.HomeFragment.HomeFragment;
import com.video.fullscreenvideostatus.UI.Home.LatestFragment.LatestFragment;
import com.video.fullscreenvideostatus.UI.Home.SearchFragment.SearchFragment;
import com.video.fullscreenvideostatus.UI.Home.TrendingFragment.TrendingFragment;
import com.video.fullscreenvideostatus.UI.ProfileVideo.ProfileVideoActivity;
import com.video.fullscreenvideostatus.UI.Search.SearchActivity;
import com.video.fullscreenvideostatus.UI.Splash.SplashActivity;
import com.video.fullscreenvideostatus.Utils.CheckForSDCard;
import com.video.fullscreenvideostatus.Utils.CommomPref;
import com.video.fullscreenvideostatus.Utils.Const;
import com.video.fullscreenvideostatus.Utils.MyApplication;
import com.video.fullscreenvideostatus.Utils.Upermission;
import com.white.progressview.CircleProgressView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Player.EventListener to drive the buffering spinner, and LikeUnLikeClick so like
 * results reach the list of the screen that opened this one.
 */
public class VideoPlayActivity extends AppCompatActivity implements Player.EventListener, LikeUnLikeClick {

    Handler mHandler;
    Runnable mRunnable;

    /**
     * Set to this activity in onCreate; the like and unlike callbacks call through it, so
     * OnClickLikeUnlike below does the write-back.
     */
    LikeUnLikeClick likeUnLikeClick;

    ProgressBar spinnerVideoDetails;
    PlayerView videoFullScreenPlayer;
    CircleProgressView circleProgressView;
    TextView textlike;
    TextView textview;
    TextView txtshare;
    TextView txtdownload;
    TextView vtitle;
    ImageView back;
    CircleImageView iv_ProfileImage;

    RelativeLayout rrdown;
    RelativeLayout main_rr_layout;
    FloatingActionButton fab_down;
    FloatingActionButton share;
    FloatingActionButton view;
    FloatingActionButton like;
    GestureDetector gesturedetector;
    String HttpUrl, HttpUrl_VideoLikeUpdate, HttpUrl_VideoViewUpdate;
    /**
     * Index of the shown video in SortVideoStatusList; after onCreate only the two vertical swipe
     * handlers change it.
     */
    int pos;
    ArrayList<VideoData> SortVideoStatusList = new ArrayList<>();
    /**
     * The item at pos; setUp, the like calls, openProfile and DownloadFile read it at the moment
     * they run.
     */
    VideoData movie;
    /**
     * Where a download of movie is stored: external storage, then the app-name folder, then
     * "<music>-<id>.mp4". Whether it exists decides local playback, direct sharing and the
     * "already Downloaded" toast.
     */
    File file_down;
    private static final String TAG = "ExoPlayerActivity";
    private static final String KEY_VIDEO_URI = "video_uri";
    SimpleExoPlayer player;
    /**
     * Remote URL built from Const.VIDEO_BASE_URL and the video path, or the local file path when
     * the download exists.
     */
    String videoUri;
    /**
     * Replaced in onCreate by the "className" intent extra naming the screen that opened this one;
     * OnClickLikeUnlike and the profile icon's visibility depend on it.
     */
    String className = "VideoPlayActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        likeUnLikeClick = this;
        className = getIntent().getStringExtra("className");
        // The detector receives every touch on the player view (see its listener below) and turns
        // taps into controller display and flings into video changes.
        this.gesturedetector = new GestureDetector(new MyGestureListener());
        spinnerVideoDetails = findViewById(R.id.spinnerVideoDetails);
        videoFullScreenPlayer = findViewById(R.id.videoFullScreenPlayer);
        circleProgressView = findViewById(R.id.circle_progress_normal);
        textlike = findViewById(R.id.txtlike);
        textview = findViewById(R.id.txtview);
        txtshare = findViewById(R.id.txtshare);
        txtdownload = findViewById(R.id.txtdownload);
        vtitle = findViewById(R.id.vtitle);
        back = findViewById(R.id.back);
        rrdown = findViewById(R.id.rrdown);
        main_rr_layout = findViewById(R.id.main_rr_layout);
        // The download overlay stays hidden until DownloadFile.onPreExecute shows it.
        rrdown.setVisibility(View.GONE);
        fab_down = findViewById(R.id.fab_down);
        share = findViewById(R.id.share);
        view = findViewById(R.id.view);
        like = findViewById(R.id.like);
        iv_ProfileImage = findViewById(R.id.iv_ProfileImage);
        // When opened from a profile screen, the profile shortcut is hidden.
        if (className.equals("ProfileVideoActivity")) {
            iv_ProfileImage.setVisibility(View.GONE);
        }
        // Returning false means this listener does not consume touches on the overlay.
        rrdown.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Returning true consumes every touch on the player, so its controller appears only
        // through onSingleTapUp below and not through its own tap handling.
        videoFullScreenPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gesturedetector.onTouchEvent(event);
                return true;
            }
        });

        // The list comes from preferences rather than the intent, and the "pos" extra, sent as a
        // string, indexes into it. Example: "pos" of "3" shows the fourth item.
        SortVideoStatusList = CommomPref.getSortVideoArrayList(this);
        pos = Integer.parseInt(getIntent().getExtras().getString("pos"));
        Log.e("SortVideoStatusList", SortVideoStatusList.size() + "");
        movie = SortVideoStatusList.get(pos);
        videoUri = Const.VIDEO_BASE_URL + movie.getVideo_url();
        // Same path that DownloadFile writes to, so an earlier download of this video is found and
        // played from disk.
        file_down = new File(Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name) + File.separator + movie.getMusic() + "-" + movie.getId() + ".mp4");
        if (file_down.exists()) {
            videoUri = file_down.toString();
        }
        setUp();

        // is_liked is a string; only "true" and "false" trigger a call, and any other value gives
        // the click no effect. The icon and count change only once the server replies.
        like.setOnClickListener(v -> {
            if (movie.getIs_liked().equals("true")) {
                CallApiForUnLike(movie.getId());
            } else if (movie.getIs_liked().equals("false")) {
                CallApiForAddLike(movie.getId());
            }
        });
        // checkPermission only opens the settings screen and returns at once, so the storage check
        // below runs before the user could answer it.
        share.setOnClickListener(v -> {
            checkPermission();
            if (Upermission.checkAndRequestPermissions(VideoPlayActivity.this)) {
                // If the file already exists it is shared at once through the FileProvider.
                // Otherwise share_down is set and the file is downloaded first, and
                // DownloadFile.onPostExecute opens the share chooser.
                if (file_down.exists()) {
                    Uri fileUri = FileProvider.getUriForFile(VideoPlayActivity.this, getResources().getString(R.string.file_provider), file_down);
                    // Grants this app's package read and write access to the content URI, which
                    // the chooser then receives as EXTRA_STREAM.
                    VideoPlayActivity.this.grantUriPermission(VideoPlayActivity.this.getPackageName(), fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Video");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name));
                    startActivity(Intent.createChooser(shareIntent, "Share Video:"));
                } else {
                    share_down = true;
                    new DownloadFile().execute(videoUri);
                }
            }
        });
        fab_down.setOnClickListener(v -> {
            checkPermission();
            if (Upermission.checkAndRequestPermissions(VideoPlayActivity.this)) {
                // A download starts only when an SD card is present and the local file is missing;
                // an existing file only produces a toast.
                if (!CheckForSDCard.isSDCardPresent()) {
                    Toast.makeText(getApplicationContext(), "SD Card not found", Toast.LENGTH_SHORT).show();
                } else if (file_down.exists()) {
                    Toast.makeText(getApplicationContext(), "Video already Downloaded", Toast.LENGTH_SHORT).show();
                } else {
                    new DownloadFile().execute(videoUri);
                }
            }
        });

        back.setOnClickListener(v -> VideoPlayActivity.this.onBackPressed());

        // With the network on, the Interstitial_Google and Interstitial_Qureka paths open the
        // profile only from the ad callback. The Interstitial_MoPub path opens it at once, and so
        // does any other Ads_priority value, with no ad. Without a network, the profile opens
        // directly.
        iv_ProfileImage.setOnClickListener(v -> {
            if (MyApplication.isNetworkAvailable()) {
                if (SplashActivity.Ads_priority.equals("2")) {
                    Interstitial_Ad_Google2();
                    Interstitial_Google.setInterfaceInter(new Interstitial_Google.OnclickInter() {
                        @Override
                        public void clicked() {
                            openProfile();
                        }
                    });
                } else if (SplashActivity.Ads_priority.equals("3")) {
                    new Interstitial_MoPub(VideoPlayActivity.this);
                    openProfile();
                } else if (SplashActivity.Ads_priority.equals("5")) {
                    new Interstitial_Qureka(VideoPlayActivity.this);
                    Interstitial_Qureka.setInterface2(new Interstitial_Qureka.Onclick2() {
                        @Override
                        public void clicked2() {
                            openProfile();
                        }
                    });
                } else {
                    openProfile();
                }
            } else {
                openProfile();
            }
        });
    }

    /**
     * Opens the uploader's profile for the video shown at the time of the call.
     */
    private void openProfile() {
        Intent intent = new Intent(VideoPlayActivity.this, ProfileVideoActivity.class);
        // Passes the uploader's id, name, email and profile path as string extras for
        // ProfileVideoActivity.
        intent.putExtra("userId", movie.getUser_id().toString());
        intent.putExtra("userName", movie.getUser_name().toString());
        intent.putExtra("userEmail", movie.getUser_email().toString());
        intent.putExtra("userProfile", movie.getProfile().toString());
        startActivity(intent);
    }

    /**
     * Keeps the new interstitial in interstitial_ad_google; the profile and swipe paths call this
     * before registering their callback with Interstitial_Google.setInterfaceInter.
     */
    public void Interstitial_Ad_Google2() {
        interstitial_ad_google = new Interstitial_Google(VideoPlayActivity.this);
    }

    /**
     * Reports whether file lies under folder once both are canonical, which resolves "." and ".."
     * parts and symbolic links. The separator is appended so that a sibling with a longer name
     * does not pass. Example: folder /s/App and file /s/AppX/a.mp4 give the prefix "/s/App/",
     * which "/s/AppX/a.mp4" does not start with. getCanonicalPath may throw IOException, which
     * passes on to the caller.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator);
    }

    Interstitial_Google interstitial_ad_google;

    /**
     * On API level R and above, and only without all-files access, opens the system page where
     * that access can be granted to this package. It does not wait for the user's answer.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.fromParts("package", this.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }

    /**
     * Refreshes every per-video view from movie and starts playing videoUri. It is called from
     * onCreate and after each swipe, so it must run after pos, movie and videoUri have been
     * updated. The like icon follows the same "true"/"false" rule as the click handler.
     */
    private void setUp() {
        textview.setText(movie.getViews());
        textlike.setText(movie.getLikes());
        txtshare.setText(movie.getShares());
        txtdownload.setText(movie.getDownloads());
        vtitle.setText(movie.getMusic());
        if (movie.getIs_liked().equals("true")) {
            like.setImageDrawable(getResources().getDrawable(R.drawable.like_25));
        } else if (movie.getIs_liked().equals("false")) {
            like.setImageDrawable(getResources().getDrawable(R.drawable.unlike_25));
        }
        // Glide loads the uploader's picture from USER_PROFILE_BASE_URL plus the stored profile
        // path, even when the icon is hidden.
        Glide.with(this)
                .load(Const.USER_PROFILE_BASE_URL + movie.getProfile())
                .into(iv_ProfileImage);
        initializePlayer();
        if (videoUri != null) {
            buildMediaSource(Uri.parse(videoUri));
        }
    }

    /**
     * Creates the player only once; later calls from setUp reuse it, so a swipe replaces the
     * source without building a new player. After releasePlayer, the next call builds a fresh one.
     */
    private void initializePlayer() {

        if (player == null) {
            player = new SimpleExoPlayer.Builder(getBaseContext()).build();
            videoFullScreenPlayer.setPlayer(player);
            // The controller hides after 3000 ms without interaction.
            videoFullScreenPlayer.setControllerShowTimeoutMs(3000);
        }
    }

    /**
     * Builds a progressive source for a plain file or http(s) URI and prepares the player with it,
     * which replaces whatever was playing. playWhenReady starts playback as soon as enough is
     * buffered. The bandwidth meter is given to the data source factory as its transfer listener.
     */
    private void buildMediaSource(Uri mUri) {

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)), bandwidthMeter);
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mUri);
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        // This activity's onPlayerStateChanged then toggles the buffering spinner.
        player.addListener(this);
    }

    /**
     * Clearing the field lets initializePlayer build a new player, and makes pause and resume do
     * nothing until then.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }


    /**
     * Clears playWhenReady only, which keeps the position and the prepared source for
     * resumePlayer.
     */
    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    private void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }


    /**
     * Stops playback when the activity leaves the foreground, and removes the handler callback
     * when one was set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Resumes playback when the activity is started again after being stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        resumePlayer();
    }

    /**
     * Releases the player's decoder and network resources together with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }


    /**
     * Sends the like for video_id with this device's id asynchronously; Retrofit on Android
     * delivers the reply on the main thread, so the views can be updated there. Only a reply whose
     * first item carries the requested id is applied. On failure nothing changes.
     */
    private void CallApiForAddLike(String video_id) {
        new RetroCreate().getClient().getAddLike(video_id, Const.DEVICE_ID).enqueue(new Callback<ArrayList<AddLikeData>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<AddLikeData>> call, @NonNull Response<ArrayList<AddLikeData>> response) {
                Log.d(TAG, "onResponse : " + response.body());
                if (response.body() != null && response.body().get(0).getId().equals(video_id)) {
                    AddLikeData addLikeData = response.body().get(0);
                    // The liked flag and the count come from the server reply, so the icon shows
                    // what the server stored.
                    movie.setIs_liked(addLikeData.getIs_liked());
                    movie.setLikes(addLikeData.getLikes());
                    textlike.setText(addLikeData.getLikes());
                    if (movie.getIs_liked().equals("true")) {
                        like.setImageDrawable(getResources().getDrawable(R.drawable.like_25));
                    } else if (movie.getIs_liked().equals("false")) {
                        like.setImageDrawable(getResources().getDrawable(R.drawable.unlike_25));
                    }
                    // Goes to OnClickLikeUnlike in this activity, which writes movie back at pos
                    // into the calling screen's list.
                    likeUnLikeClick.OnClickLikeUnlike(pos, movie);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<AddLikeData>> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Same flow as CallApiForAddLike, except that the liked flag is set to "false" locally instead
     * of read from the reply. Only the count comes from the server, so the icon branch below picks
     * the unliked drawable.
     */
    private void CallApiForUnLike(String video_id) {
        new RetroCreate().getClient().getUnLike(video_id, Const.DEVICE_ID).enqueue(new Callback<ArrayList<UnLikeData>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<UnLikeData>> call, @NonNull Response<ArrayList<UnLikeData>> response) {
                Log.d(TAG, "onResponse : " + response.body());
                if (response.body() != null && response.body().get(0).getId().equals(video_id)) {
                    UnLikeData unLikeData = response.body().get(0);
                    movie.setIs_liked("false");
                    movie.setLikes(unLikeData.getLikes());
                    textlike.setText(unLikeData.getLikes());
                    if (movie.getIs_liked().equals("true")) {
                        like.setImageDrawable(getResources().getDrawable(R.drawable.like_25));
                    } else if (movie.getIs_liked().equals("false")) {
                        like.setImageDrawable(getResources().getDrawable(R.drawable.unlike_25));
                    }
                    likeUnLikeClick.OnClickLikeUnlike(pos, movie);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<UnLikeData>> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Only buffering and ready change the spinner; idle and ended leave it as it was.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_BUFFERING) {
            // show the loader
            spinnerVideoDetails.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            // Remove loader
            spinnerVideoDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the item at pos in the static list of the screen named by className, so that screen
     * shows the new like state when the user returns. A className matching none of the six names
     * leaves every list unchanged. Example: opened from "TrendingFragment" at pos 4, a like writes
     * movie into index 4 of TrendingFragment.videoDataList.
     */
    @Override
    public void OnClickLikeUnlike(int pos, VideoData videoData) {
        Log.d("Mirel", "className " + className);
        if (className.equals("HomeFragment")) {
            HomeFragment.videoDataList.set(pos, videoData);
        } else if (className.equals("LatestFragment")) {
            LatestFragment.videoDataList.set(pos, videoData);
        } else if (className.equals("SearchFragment")) {
            SearchFragment.videoDataList.set(pos, videoData);
        } else if (className.equals("TrendingFragment")) {
            TrendingFragment.videoDataList.set(pos, videoData);
        } else if (className.equals("ProfileVideoActivity")) {
            ProfileVideoActivity.videoDataList.set(pos, videoData);
        } else if (className.equals("SearchActivity")) {
            SearchActivity.videoDataList.set(pos, videoData);
        }
    }

    /**
     * Downloads one URL on a background thread and stores it as "<music>-<id>.mp4" in the app
     * folder, showing percentage progress on the overlay. onPreExecute, onProgressUpdate and
     * onPostExecute run on the main thread around doInBackground.
     */
    private class DownloadFile extends AsyncTask<String, String, Boolean> {
        // The video shown when the download was asked for; a swipe while it runs changes movie.
        private final VideoData video = movie;
        private String fileName;
        /**
         * folder is the final location. progressFolder holds the file while it is being written,
         * so a partial file is not found at the path that file_down checks.
         */
        private String folder, progressFolder;
        private boolean isDownloaded;
        /**
         * The final path, shown in the success toast.
         */
        String loctonsave;

        private DownloadFile() {
            Log.e("DownloadFile", "DownloadFile");
        }

        @Override
        public void onPreExecute() {
            Log.e("DownloadFile", "onPreExecute");
            super.onPreExecute();
            // Hides the player controls while the overlay appears and the circle starts at 0.
            videoFullScreenPlayer.hideController();

            rrdown.setVisibility(View.VISIBLE);
            circleProgressView.setVisibility(View.VISIBLE);
            circleProgressView.setProgress(0);
        }

        @Override
        public Boolean doInBackground(String... f_url) {
            try {
                Log.e("DownloadFile", "doInBackground");
                URL url = new URL(f_url[0]);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                // Asks for an uncompressed body so the reported length matches the bytes actually
                // written. The length and the bytes come from this one request.
                c.setRequestProperty("Accept-Encoding", "identity");
                int lengthOfFile = c.getContentLength();
                BufferedInputStream inputStream = new BufferedInputStream(c.getInputStream(), 8192);
                this.fileName = f_url[0].substring(f_url[0].lastIndexOf('/') + 1, f_url[0].length());
                // The name follows the same pattern as file_down, built from the captured video
                // rather than from the URL.
                this.fileName = video.getMusic() + "-" + video.getId() + ".mp4";
                this.folder = Environment.getExternalStorageDirectory().toString() + File.separator + VideoPlayActivity.this.getResources().getString(R.string.app_name);
                this.progressFolder = Environment.getExternalStorageDirectory().toString() + File.separator + VideoPlayActivity.this.getResources().getString(R.string.app_name) + File.separator + "progress";
                File myDir = new File(this.folder);
                if (!myDir.exists()) {
                    // mkdirs also creates missing parent folders; if creation fails, the error
                    // surfaces when the output stream is opened and is caught below.
                    myDir.mkdirs();
                }
                File progressDir = new File(this.progressFolder);
                if (!progressDir.exists()) {
                    progressDir.mkdirs();
                }
                this.loctonsave = folder + "/" + this.fileName;
                File file = new File(this.progressFolder + "/" + this.fileName);
                // Rejects names that would leave either folder, for example a music title
                // containing "../". It closes the stream and fails the task through the catch
                // below.
                if (!isInsideFolder(progressDir, file) || !isInsideFolder(myDir, new File(this.folder + "/" + this.fileName))) {
                    inputStream.close();
                    throw new IOException("Invalid file name: " + this.fileName);
                }
                // Removes a partial file left by an earlier attempt before writing.
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(this.progressFolder + "/" + this.fileName);
                byte[] buffer = new byte[1024];
                long total = 0;

                Log.e("lengthOfFile", lengthOfFile + "");
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    total = total + count;
                    // The percentage is worked out in long arithmetic, so large files do not
                    // overflow an int. Example: 512,000 of 2,048,000 bytes gives 51,200,000 /
                    // 2,048,000 = 25.
                    int tprogress = (int) ((total * 100) / lengthOfFile);
                    // Progress crosses threads as a string and is parsed back in onProgressUpdate.
                    publishProgress("" + tprogress);
                    fileOutputStream.write(buffer, 0, count);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();

                // The file is downloaded into the "progress" folder first and moved once complete
                File oldfile = new File(this.progressFolder + "/" + this.fileName);
                File newfile = new File(this.folder + "/" + this.fileName);

                // Moves the complete file to the final path, where file_down looks for it.
                oldfile.renameTo(newfile);
                return true;
            } catch (Exception e) {
                // Any failure, including a rejected name or a network error, is logged and
                // reported as false.
                Log.e("Error: ", e.getMessage());
                return false;
            }

        }


        @Override
        public void onProgressUpdate(String... progress) {
            // Runs on the main thread with the value published from doInBackground.
            circleProgressView.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(Boolean success) {

            rrdown.setVisibility(View.GONE);
            if (success) {
                Log.e("DownloadFile", "onPostExecute");
                Toast.makeText(VideoPlayActivity.this, "" + this.loctonsave, Toast.LENGTH_SHORT).show();
                circleProgressView.setVisibility(View.GONE);

                // Rebuilt from the current movie, which after a swipe during the download is
                // another video than the one just saved.
                // videoUri now points at the local file for the next setUp, but the player is not
                // prepared again here.
                file_down = new File(Environment.getExternalStorageDirectory().toString() + File.separator + VideoPlayActivity.this.getResources().getString(R.string.app_name) + File.separator + movie.getMusic() + "-" + movie.getId() + ".mp4");
                if (file_down.exists()) {

                    videoUri = file_down.toString();
                    // share_down is set only by the share button, so only a download started from
                    // there opens the chooser. The flag is cleared afterwards.
                    if (share_down) {

                        Uri fileUri =
                                FileProvider.getUriForFile(
                                        VideoPlayActivity.this, getResources().getString(R.string.file_provider), file_down);
                        VideoPlayActivity.this.grantUriPermission(VideoPlayActivity.this.getPackageName(), fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Video");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name));
                        startActivity(Intent.createChooser(shareIntent, "Share Video:"));
                        share_down = false;
                        share_ads = true;
                    }
                }

            } else {
                // A failed download shares nothing, so the next plain download must not either.
                share_down = false;
                Toast.makeText(VideoPlayActivity.this, "Some Thing Wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns the player's touch stream into taps and flings. The thresholds are in pixels and
     * pixels per second.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.e("eee1", "click");
            videoFullScreenPlayer.showController();
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeBottom();
                    } else {
                        onSwipeTop();
                    }
                    result = true;
                }
            } catch (Exception exception) {
                // Any exception is printed, and the fling is reported as not handled.
                exception.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Horizontal swipes are only logged.
     */
    public void onSwipeRight() {
        Log.e("eee1", "Swiped Right");
    }

    public void onSwipeLeft() {
        Log.e("eee1", "Swiped Left");
    }

    /**
     * Advances to the next video. The index before the move decides whether an interstitial
     * appears: at 5, 10, 15, 20, 25 or 30 with a network, the ad chosen by Ads_priority is
     * created. Playback resumes from the ad's callback, or at once on the MoPub path. The move
     * itself happens whether or not an ad is shown.
     */
    public void onSwipeTop() {

        Log.e("eee1", "Swiped Up");
        int videosize = SortVideoStatusList.size();
        int videoposition = pos;
        if (videoposition == 5 || videoposition == 10 || videoposition == 15 || videoposition == 20 || videoposition == 25 || videoposition == 30) {
            if (MyApplication.isNetworkAvailable()) {
                if (SplashActivity.Ads_priority.equals("2")) {
                    Interstitial_Ad_Google2();
                    Interstitial_Google.setInterfaceInter(new Interstitial_Google.OnclickInter() {
                        @Override
                        public void clicked() {
                            resumePlayer();
                        }
                    });
                } else if (SplashActivity.Ads_priority.equals("3")) {
                    new Interstitial_MoPub(this);
                    resumePlayer();
                } else if (SplashActivity.Ads_priority.equals("5")) {
                    new Interstitial_Qureka(this);
                    Interstitial_Qureka.setInterface2(new Interstitial_Qureka.Onclick2() {
                        @Override
                        public void clicked2() {
                            resumePlayer();
                        }
                    });
                }
            } else {
                resumePlayer();
            }
        }

        // At the end of the list only a toast appears. Example: with 8 videos, pos 7 gives "Last
        // Video" and pos 6 moves to 7.
        if (videosize == videoposition + 1) {
            Toast.makeText(this, "Last Video", Toast.LENGTH_SHORT).show();
        } else {
            pos = videoposition + 1;
            movie = SortVideoStatusList.get(pos);
            videoUri = Const.VIDEO_BASE_URL + movie.getVideo_url();
            // Recomputed for the new video, so playing, sharing and downloading all refer to it.
            file_down = new File(Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name) + File.separator + movie.getMusic() + "-" + movie.getId() + ".mp4");
            if (file_down.exists()) {
                videoUri = file_down.toString();
            }

            // Starts the slide animation on the layout before setUp loads the new source.
            slidefromUp(main_rr_layout);

            setUp();
        }
    }

    /**
     * Moves to the previous video; at index 0 only a toast appears. Unlike the forward direction,
     * this path shows no interstitial.
     */
    public void onSwipeBottom() {
        Log.e("eee1", "Swiped Down");
        int videoposition = pos;
        if (videoposition == 0) {
            Toast.makeText(this, "First Video", Toast.LENGTH_SHORT).show();
        } else {
            pos = videoposition - 1;
            movie = SortVideoStatusList.get(pos);
            videoUri = Const.VIDEO_BASE_URL + movie.getVideo_url();
            file_down = new File(Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name) + File.separator + movie.getMusic() + "-" + movie.getId() + ".mp4");
            if (file_down.exists()) {
                videoUri = file_down.toString();
            }

            slidefromDown(main_rr_layout);

            setUp();
        }
    }

    /**
     * Plays slide_down on the given view; used when moving back.
     */
    public void slidefromDown(View view) {
        Animation animSlide = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        view.startAnimation(animSlide);
    }

    /**
     * Plays slide_up on the given view; used when moving forward.
     */
    public void slidefromUp(View view) {
        Animation animSlide = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        view.startAnimation(animSlide);
    }

    /**
     * Set to true once a download started from the share button has opened the chooser.
     */
    boolean share_ads = false;
    /**
     * Set by the share button before a download. DownloadFile.onPostExecute reads it to open the
     * share chooser, and clears it after sharing or when the download fails.
     */
    boolean share_down = false;

}
