package com.video.fullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.video.fullscreenvideostatus.Model.VideoData;
import com.video.fullscreenvideostatus.UI.Home.HomeActivity;
import com.video.fullscreenvideostatus.UI.Home.HomeFragment.HomeFragment;
import com.video.fullscreenvideostatus.UI.Home.LatestFragment.LatestFragment;
import com.video.fullscreenvideostatus.UI.Home.SearchFragment.SearchFragment;
import com.video.fullscreenvideostatus.UI.Home.TrendingFragment.TrendingFragment;
import com.video.fullscreenvideostatus.UI.Search.SearchActivity;
import com.video.fullscreenvideostatus.UI.VideoPlay.VideoPlayActivity;
import com.video.fullscreenvideostatus.Utils.CommomPref;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {

    private static void assertDescending(List<VideoData> list, Function<VideoData, String> count) {
        for (int i = 1; i < list.size(); i++) {
            assertTrue(Integer.parseInt(count.apply(list.get(i - 1))) >= Integer.parseInt(count.apply(list.get(i))));
        }
    }

    @Test
    public void eachTabShowsItsOwnGridOneAtATime() throws Exception {
        HomeActivity home = openHome();
        assertDescending(HomeFragment.videoDataList, VideoData::getViews);
        assertTrue(home.findViewById(R.id.recycleViewHome).isShown());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        home.findViewById(R.id.tabTrending).performClick();
        waitFor("Trending", () -> TrendingFragment.videoDataList.size() == 10);
        assertDescending(TrendingFragment.videoDataList, VideoData::getLikes);
        assertFalse(home.findViewById(R.id.recycleViewHome).isShown());
        assertTrue(home.findViewById(R.id.recycleViewTranding).isShown());

        home.findViewById(R.id.tabLatest).performClick();
        waitFor("Latest", () -> LatestFragment.videoDataList.size() == 10);
        assertFalse(home.findViewById(R.id.recycleViewTranding).isShown());

        home.findViewById(R.id.tabSearch).performClick();
        waitFor("Search", () -> !SearchFragment.videoDataList.isEmpty());
        for (VideoData video : SearchFragment.videoDataList) {
            assertTrue((video.getMusic() + video.getUser_name()).toLowerCase().contains("me"));
        }

        home.findViewById(R.id.tabHome).performClick();
        waitFor("Home again", () -> home.findViewById(R.id.recycleViewHome).isShown());
        assertEquals(10, HomeFragment.videoDataList.size());
    }

    @Test
    public void scrollingDownAppendsTheNextPageAndRefreshStartsOver() throws Exception {
        HomeActivity home = openHome();
        RecyclerView grid = home.findViewById(R.id.recycleViewHome);
        grid.scrollBy(0, 100_000);
        waitFor("page 11", () -> HomeFragment.videoDataList.size() == 20);
        assertDescending(HomeFragment.videoDataList, VideoData::getViews);
        grid.scrollBy(0, 100_000);
        waitFor("page 21", () -> HomeFragment.videoDataList.size() == 28);
        assertEquals(28, grid.getAdapter().getItemCount());

        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor("the refreshed first page", () -> !swipe.isRefreshing());
        assertEquals(10, HomeFragment.videoDataList.size());
    }

    @Test
    public void anUnreachableServerOffersARetryThatLoadsOnceItAnswers() throws Exception {
        pointAt("http://127.0.0.1:1/");
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("the retry dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.imageViewTryAgain) != null);
        Dialog retry = ShadowDialog.getLatestDialog();

        pointAt(server.baseUrl());
        retry.findViewById(R.id.imageViewTryAgain).performClick();
        waitFor("the first grid", () -> HomeFragment.videoDataList.size() == 10);
        assertFalse(retry.isShowing());
    }

    @Test
    public void theSearchActionOpensTheMatchesOfANonBlankWord() throws Exception {
        HomeActivity home = openHome();
        home.findViewById(R.id.tabSearch).performClick();
        waitFor("the search tab", () -> home.findViewById(R.id.editTextSearch) != null);
        EditText search = home.findViewById(R.id.editTextSearch);
        search.setText("   ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(app).getNextStartedActivity());

        search.setText("Rain");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = nextStarted();
        assertEquals("Rain", intent.getStringExtra("searchWord"));
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertEquals("Rain", ((TextView) results.findViewById(R.id.textViewTitle)).getText().toString());
        waitFor("the matches", () -> !SearchActivity.videoDataList.isEmpty());
        for (VideoData video : SearchActivity.videoDataList) {
            assertTrue((video.getMusic() + video.getUser_name()).toLowerCase().contains("rain"));
        }
        assertEquals(SearchActivity.videoDataList.size(), ((RecyclerView) results.findViewById(R.id.recycleViewResult)).getAdapter().getItemCount());
    }

    @Test
    public void aCellOpensThePlayerAtItsVideo() throws Exception {
        HomeActivity home = openHome();
        Intent intent = tapCell(home, 3);
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("pos"));
        assertEquals("HomeFragment", intent.getStringExtra("className"));
        ArrayList<VideoData> stored = CommomPref.getSortVideoArrayList(app);
        assertEquals(HomeFragment.videoDataList.get(3).getId(), stored.get(3).getId());
    }
}
