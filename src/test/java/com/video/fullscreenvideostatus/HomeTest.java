/*
 * Drives the home screen under Robolectric against a local test server and checks its four tabs,
 * paging, pull-to-refresh, failure handling, the search action and cell taps. Each test opens
 * HomeActivity, acts on views by id, then polls the fragments' static video lists with waitFor
 * until the asynchronous loads land. The tests read those shared static lists directly and compare
 * them with adapter counts only in a few places. refresh reaches into SwipeRefreshLayout to run
 * the listener that a real pull would run.
 */
package com.video.fullscreenvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {

    /** Pulls the grid down, as a finger does: the spinner shows and the fragment's listener runs. */
    private static void refresh(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        swipe.setRefreshing(true);
        // setRefreshing(true) alone does not call the listener, so the private mListener the
        // fragment registered is read by reflection and run by hand, in the same order a real pull
        // gives: spinner first, then the callback.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * Passes when each count is at least the next one, so views 90, 90, 40 pass while 40, 90
     * fails; a list of zero or one item passes unchecked, and a count that is not a decimal
     * integer throws NumberFormatException.
     */
    private static void assertDescending(List<VideoData> list, Function<VideoData, String> count) {
        for (int i = 1; i < list.size(); i++) {
            assertTrue(Integer.parseInt(count.apply(list.get(i - 1))) >= Integer.parseInt(count.apply(list.get(i))));
        }
    }

    /**
     * Home's first page must be sorted by views, and each tab click swaps which grid is visible.
     * Trending is checked for order by likes, Latest only for its page size, and Search for the
     * word me; going back to Home must keep exactly ten items.
     */
    @Test
    public void eachTabShowsItsOwnGridOneAtATime() throws Exception {
        HomeActivity home = openHome();
        assertDescending(HomeFragment.videoDataList, VideoData::getViews);
        assertTrue(home.findViewById(R.id.recycleViewHome).isShown());
        // getLatestDialog must not be null here, so the screen is expected to have created a
        // dialog; it must be dismissed once the first page is in.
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
        // Opening the tab runs a search for me, and each result must contain it in its music title
        // or uploader name, tested on the two strings joined and lowercased.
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
        // A scroll far past any real content height lands on the last row, which prompts the next
        // page; the labels name the position of the first new item, 11 and then 21.
        grid.scrollBy(0, 100_000);
        waitFor("page 11", () -> HomeFragment.videoDataList.size() == 20);
        assertDescending(HomeFragment.videoDataList, VideoData::getViews);
        grid.scrollBy(0, 100_000);
        // The third request adds only 8 items, so the list stops at 28, and the adapter must
        // report the same count.
        waitFor("page 21", () -> HomeFragment.videoDataList.size() == 28);
        assertEquals(28, grid.getAdapter().getItemCount());

        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        refresh(swipe);
        grid.scrollBy(0, -2_000);
        // The refresh must replace the 28 items with one fresh page of 10 rather than append to
        // them, and clear its spinner when done.
        waitFor("the refreshed first page", () -> !swipe.isRefreshing());
        assertEquals(10, HomeFragment.videoDataList.size());
    }

    /**
     * Builds all four grids, then rebuilds the Search fragment's view and then a whole second
     * HomeActivity; each rebuilt grid must show the list as already loaded, not that page added a
     * second time.
     */
    @Test
    public void aGridBuiltAgainShowsItsFirstPageOnce() throws Exception {
        int[] tabs = {R.id.tabHome, R.id.tabTrending, R.id.tabLatest, R.id.tabSearch};
        int[] grids = {R.id.recycleViewHome, R.id.recycleViewTranding, R.id.recycleViewLatest, R.id.recycleViewSearch};
        // List.of keeps references to the static lists, so later reads see current contents,
        // provided the fragments change those lists in place rather than assign new ones.
        List<List<VideoData>> lists = List.of(HomeFragment.videoDataList, TrendingFragment.videoDataList, LatestFragment.videoDataList, SearchFragment.videoDataList);
        HomeActivity home = openHome();
        for (int tab : tabs) {
            home.findViewById(tab).performClick();
        }
        waitFor("the four grids", () -> lists.stream().noneMatch(List::isEmpty));
        // Search's page size depends on what the server matched, so it is recorded instead of
        // assumed to be 10.
        int firstSearchPage = SearchFragment.videoDataList.size();

        Fragment search = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SearchFragment).findFirst().get();
        // commitNow runs each transaction at once, so the detach destroys the fragment's view and
        // the attach builds a new one before findViewById runs below.
        home.getSupportFragmentManager().beginTransaction().detach(search).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(search).commitNow();
        RecyclerView searchGrid = home.findViewById(R.id.recycleViewSearch);
        waitFor("the new search grid", () -> searchGrid.getAdapter() != null);
        assertEquals(firstSearchPage, searchGrid.getAdapter().getItemCount());

        // A new activity instance builds new fragments, while the static lists still hold the data
        // the first instance loaded.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int i = 0; i < tabs.length; i++) {
            again.findViewById(tabs[i]).performClick();
            int grid = grids[i];
            waitFor("the grid again", () -> again.findViewById(grid) != null && ((RecyclerView) again.findViewById(grid)).getAdapter() != null);
            // Index 3 is Search, which must keep its recorded size; the other three must still
            // hold exactly ten.
            assertEquals(i == 3 ? firstSearchPage : 10, lists.get(i).size());
        }
    }

    /**
     * With no active network, the spinner must stop before refresh returns. With the network back
     * but a server that refuses connections, it must stop once the request fails.
     */
    @Test
    public void aRefreshThatCannotLoadStopsItsSpinner() throws Exception {
        HomeActivity home = openHome();
        home.findViewById(R.id.tabTrending).performClick();
        waitFor("Trending", () -> TrendingFragment.videoDataList.size() == 10);
        // The cast relies on the Trending layout holding its grid directly inside the
        // SwipeRefreshLayout.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.recycleViewTranding).getParent();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real NetworkInfo is saved first so the second half can restore connectivity.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        refresh(swipe);
        // There is no waitFor here, so the spinner must already be stopped when refresh returns.
        assertFalse(swipe.isRefreshing());

        shadowOf(network).setActiveNetworkInfo(online);
        // Port 1 on loopback normally has no listener, so each connection is refused.
        pointAt("http://127.0.0.1:1/");
        refresh(swipe);
        waitFor("the failure", () -> !swipe.isRefreshing());
    }

    @Test
    public void requestsThatFailAfterTheUserLeftAreDropped() throws Exception {
        // Port 0 lets the system pick a free port. The socket never accepts, so connections wait
        // in its backlog of 50 and requests get no answer.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            pointAt("http://127.0.0.1:" + silent.getLocalPort() + "/");
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
            for (int tab : new int[] {R.id.tabTrending, R.id.tabLatest, R.id.tabSearch}) {
                home.get().findViewById(tab).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The activity is destroyed inside the try block, so the requests are still pending
            // when it goes away; closing the socket then makes them fail.
            home.pause().stop().destroy();
        }
        // waitFor serves as a one-second pause here, so the failure callbacks can run before the
        // dialog check.
        long end = System.currentTimeMillis() + 1_000;
        waitFor("the failures", () -> System.currentTimeMillis() > end);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * An unreachable server at startup must bring up a dialog with a try-again button. Pointing at
     * the working server and tapping it must load the first page and close the dialog.
     */
    @Test
    public void anUnreachableServerOffersARetryThatLoadsOnceItAnswers() throws Exception {
        pointAt("http://127.0.0.1:1/");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The latest dialog may be a different one, so the wait also requires the try-again view
        // inside it.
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
        // Whitespace-only text must start nothing; getNextStartedActivity gives null when no
        // activity was started.
        search.setText("   ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(app).getNextStartedActivity());

        search.setText("Rain");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Rain is passed as typed in the searchWord extra and shown as the title, while the
        // matches are checked lowercased, so matching is case-insensitive.
        Intent intent = nextStarted();
        assertEquals("Rain", intent.getStringExtra("searchWord"));
        // Robolectric records started intents without launching them, so the results screen is
        // built from the captured intent.
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertEquals("Rain", ((TextView) results.findViewById(R.id.textViewTitle)).getText().toString());
        waitFor("the matches", () -> !SearchActivity.videoDataList.isEmpty());
        for (VideoData video : SearchActivity.videoDataList) {
            assertTrue((video.getMusic() + video.getUser_name()).toLowerCase().contains("rain"));
        }
        assertEquals(SearchActivity.videoDataList.size(), ((RecyclerView) results.findViewById(R.id.recycleViewResult)).getAdapter().getItemCount());
    }

    /**
     * Tapping cell 3 must start the player with the position as the string 3 and the source class
     * name. The grid's list must also be stored through CommomPref in the same order, checked by
     * the id at index 3.
     */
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
