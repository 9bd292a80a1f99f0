/*
 * Opens the player from the first home cell and checks what it shows and plays, liking, swiping
 * between videos with an interstitial, downloading, sharing and opening the uploader's profile.
 * openPlayer feeds the intent from tapping cell 0 into a new VideoPlayActivity and keeps that
 * cell's VideoData in first. The helpers use it to predict titles, counts and the saved file's
 * path. The like state is read through reflection on FloatingActionButton's private icon drawable.
 */
package com.video.fullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.video.fullscreenvideostatus.Model.VideoData;
import com.video.fullscreenvideostatus.UI.Home.HomeFragment.HomeFragment;
import com.video.fullscreenvideostatus.UI.ProfileVideo.ProfileVideoActivity;
import com.video.fullscreenvideostatus.UI.Splash.SplashActivity;
import com.video.fullscreenvideostatus.UI.VideoPlay.VideoPlayActivity;
import com.video.fullscreenvideostatus.Utils.Const;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class VideoPlayTest extends AppTestBase {
    /**
     * Both fields are set by openPlayer, which every test calls first; the helpers below depend on
     * them.
     */
    private VideoPlayActivity player;
    private VideoData first;

    private void openPlayer() throws InterruptedException {
        player = Robolectric.buildActivity(VideoPlayActivity.class, tapCell(openHome(), 0)).setup().get();
        first = HomeFragment.videoDataList.get(0);
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private Uri playing() {
        Player exo = ((PlayerView) player.findViewById(R.id.videoFullScreenPlayer)).getPlayer();
        // The URI the current media item was built with, which is the remote URL before a download
        // and the local file path after one.
        return exo.getCurrentMediaItem().playbackProperties.uri;
    }

    private int likeIcon() throws ReflectiveOperationException {
        // mIcon is the drawable the button holds; getCreatedFromResId gives the resource id
        // Robolectric recorded when it was loaded, so like_25 versus unlike_25 shows the state.
        Field icon = FloatingActionButton.class.getDeclaredField("mIcon");
        icon.setAccessible(true);
        return shadowOf((Drawable) icon.get(player.findViewById(R.id.like))).getCreatedFromResId();
    }

    private File download() {
        // Expected saved file, named music-id.mp4 in that folder: for music Rain and id 7 it is
        // Full Screen Video Status/Rain-7.mp4 under external storage.
        return new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status/" + first.getMusic() + "-" + first.getId() + ".mp4");
    }

    /** A quick vertical drag across the player, as a finger's swipe. */
    private void swipe(float fromY, float toY) {
        View screen = player.findViewById(R.id.videoFullScreenPlayer);
        // The events share down time t and are 10 ms apart, so the drag is fast; x stays at 200
        // while y passes a midpoint, such as 600, 350, 100. swipe(600, 100) drags up to the next
        // video and swipe(100, 600) drags down to the previous one.
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, (fromY + toY) / 2, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, toY, 0));
    }

    @Test
    public void thePlayerShowsTheTappedVideoAndPlaysItsUrl() throws Exception {
        openPlayer();
        assertEquals(first.getMusic(), text(R.id.vtitle));
        assertEquals(first.getViews(), text(R.id.txtview));
        assertEquals(first.getLikes(), text(R.id.txtlike));
        assertEquals(first.getShares(), text(R.id.txtshare));
        assertEquals(first.getDownloads(), text(R.id.txtdownload));
        assertEquals(Uri.parse(Const.VIDEO_BASE_URL + first.getVideo_url()), playing());
        assertEquals(R.drawable.unlike_25, likeIcon());
    }

    @Test
    public void likeThenUnlikeChangeTheCountAndTheGridsItem() throws Exception {
        openPlayer();
        // Likes are held as strings, so the count is parsed and must go up by one and back. The
        // grid's item in HomeFragment must follow, including is_liked as the string true or false.
        int likes = Integer.parseInt(first.getLikes());
        player.findViewById(R.id.like).performClick();
        waitFor("the like", () -> text(R.id.txtlike).equals(String.valueOf(likes + 1)));
        assertEquals(R.drawable.like_25, likeIcon());
        assertEquals("true", HomeFragment.videoDataList.get(0).getIs_liked());
        assertEquals(String.valueOf(likes + 1), HomeFragment.videoDataList.get(0).getLikes());

        player.findViewById(R.id.like).performClick();
        waitFor("the unlike", () -> text(R.id.txtlike).equals(String.valueOf(likes)));
        assertEquals(R.drawable.unlike_25, likeIcon());
        assertEquals("false", HomeFragment.videoDataList.get(0).getIs_liked());
    }

    @Test
    public void swipesMoveThroughTheListWithAnInterstitialAfterTheFifth() throws Exception {
        openPlayer();
        // The priority is set after opening so only the swipes see 5, whose interstitial is the
        // Qureka dialog with a Skip button.
        SplashActivity.Ads_priority = "5";
        // At index 0 a downward swipe only toasts First Video and stays on the same video.
        swipe(100, 600);
        assertEquals("First Video", ShadowToast.getTextOfLatestToast());
        assertEquals(first.getMusic(), text(R.id.vtitle));
        for (int pos = 1; pos < 10; pos++) {
            swipe(600, 100);
            assertEquals(HomeFragment.videoDataList.get(pos).getMusic(), text(R.id.vtitle));
            Dialog ad = ShadowDialog.getLatestDialog();
            // getLatestDialog keeps returning the last dialog after it closes, so it counts as the
            // ad only while showing and holding a Skip button; it must appear only on the swipe
            // that reaches index 6.
            boolean adShown = ad != null && ad.isShowing() && ad.findViewById(R.id.btnSkip) != null;
            assertEquals(pos == 6, adShown);
            if (adShown) {
                ad.findViewById(R.id.btnSkip).performClick();
            }
        }
        swipe(600, 100);
        assertEquals("Last Video", ShadowToast.getTextOfLatestToast());
        // After the Last Video toast at index 9, one downward swipe must land on index 8, so the
        // toast did not move the position.
        swipe(100, 600);
        assertEquals(HomeFragment.videoDataList.get(8).getMusic(), text(R.id.vtitle));
    }

    @Test
    public void downloadSavesTheVideoOnceAndPlaysTheLocalCopy() throws Exception {
        openPlayer();
        grantStorage();
        player.findViewById(R.id.fab_down).performClick();
        swipe(600, 100);
        waitFor("the saved path", () -> download().getPath().equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(65536, download().length());
        assertEquals(View.GONE, player.findViewById(R.id.rrdown).getVisibility());

        swipe(100, 600);
        assertEquals(Uri.parse(download().getPath()), playing());
        player.findViewById(R.id.fab_down).performClick();
        assertEquals("Video already Downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadErrorsAreReported() throws Exception {
        openPlayer();
        grantStorage();
        // With external storage removed, the download is refused at once with a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        player.findViewById(R.id.fab_down).performClick();
        assertEquals("SD Card not found", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the server stopped, the request fails, the progress view hides and no partial file
        // is left.
        server.stop();
        player.findViewById(R.id.fab_down).performClick();
        waitFor("the error", () -> "Some Thing Wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, player.findViewById(R.id.rrdown).getVisibility());
        assertFalse(download().exists());
    }

    /**
     * Share must download first and then offer a chooser wrapping a SEND intent whose stream is a
     * FileProvider content URI under the videos path, with the file name encoded by Uri.encode.
     */
    @Test
    public void shareDownloadsFirstAndOffersTheFileThroughTheProvider() throws Exception {
        openPlayer();
        grantStorage();
        player.findViewById(R.id.share).performClick();
        // The predicate picks the chooser out of the intents that were started.
        Intent chooser = nextStarted(intent -> Intent.ACTION_CHOOSER.equals(intent.getAction()));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.video.fullscreenvideostatus.fileprovider/videos/" + Uri.encode(download().getName()), file.toString());
        assertTrue(download().exists());
    }

    /**
     * With no priority the profile opens directly; with priority 3 it opens only after the
     * interstitial, so nextStarted waits. The profile must show the uploader's name and email and
     * list only that user's videos.
     */
    @Test
    public void theUploadersPictureOpensTheirProfile() throws Exception {
        openPlayer();
        SplashActivity.Ads_priority = "";
        player.findViewById(R.id.iv_ProfileImage).performClick();
        assertEquals(ProfileVideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        SplashActivity.Ads_priority = "3";
        player.findViewById(R.id.iv_ProfileImage).performClick();
        ProfileVideoActivity profile = Robolectric.buildActivity(ProfileVideoActivity.class, nextStarted()).setup().get();
        assertEquals(first.getUser_name(), ((TextView) profile.findViewById(R.id.textViewName)).getText().toString());
        assertEquals(first.getUser_email(), ((TextView) profile.findViewById(R.id.textViewEmail)).getText().toString());
        waitFor("the user's videos", () -> !ProfileVideoActivity.videoDataList.isEmpty());
        for (VideoData video : ProfileVideoActivity.videoDataList) {
            assertEquals(first.getUser_id(), video.getUser_id());
        }
    }
}
