/*
 * Shows a two-column grid of videos fetched with the "Most Viewed" filter, loading more as the
 * user scrolls to the end and starting over on pull-to-refresh. onCreateView sets up the grid and
 * both listeners, and sends the first request if a network is available. Every request goes
 * through CallApiForHomeData, whose callback appends to the static videoDataList and then attaches
 * or notifies the adapter. Network trouble opens ShowInternetProblemDialog, whose retry button
 * repeats the request.
 */
package com.video.fullscreenvideostatus.UI.Home.HomeFragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.video.fullscreenvideostatus.Adapter.VideoAdapter;
import com.video.fullscreenvideostatus.Api.RetroCreate;
import com.video.fullscreenvideostatus.Model.VideoData;
import com.video.fullscreenvideostatus.R;
import com.video.fullscreenvideostatus.Utils.Const;
import com.video.fullscreenvideostatus.Utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    String TAG = "HomeFragment";
    RecyclerView recycleViewHome;
    /**
     * Static, so every instance of this fragment appends to and clears one shared list, and its
     * rows outlive any single view; the adapter is handed this same list.
     */
    public static ArrayList<VideoData> videoDataList = new ArrayList<>();
    VideoAdapter videoAdapter;
    /**
     * Sent as the page argument: starts at 1, returns to 1 on refresh and grows by 10 per scroll
     * load, e.g. 1, 11, 21.
     */
    int page = 1;
    Activity context;
    GridLayoutManager layoutManager;
    AlertDialog alertDialogNoInternet;
    /**
     * True when a scroll may request more. Set false as a scroll load starts and set true again
     * only by a non-null response body, so a null body or a failure keeps scroll loading off until
     * a later request succeeds.
     */
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        context = getActivity();

        recycleViewHome = view.findViewById(R.id.recycleViewHome);

        layoutManager = new GridLayoutManager(context, 2);

        recycleViewHome.setLayoutManager(layoutManager);
        recycleViewHome.setNestedScrollingEnabled(false);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        if (Utils.isNetworkAvailable(context))
        {
            CallApiForHomeData(page);
        }
        else
        {
            ShowInternetProblemDialog(getActivity());
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (Utils.isNetworkAvailable(context))
                {
                    // The list is emptied and the adapter told before the request, so old rows
                    // vanish at once instead of staying until the response.
                    videoDataList.clear();
                    if (videoAdapter != null)
                    {
                        videoAdapter.notifyDataSetChanged();
                    }
                    page = 1;
                    CallApiForHomeData(page);
                }
                else
                {
                    // No request runs here, so no callback would stop the refresh spinner; it is
                    // stopped directly.
                    swipeRefreshLayout.setRefreshing(false);
                    ShowInternetProblemDialog(getActivity());
                }
            }
        });

        recycleViewHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    // Load the next page once the end of the list becomes visible
                    if (loading) {
                        // Fires once the last item is on screen: e.g. 6 children shown, the first
                        // visible at position 14 and 20 items in total gives 6 + 14 = 20 >= 20.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            page = page + 10;
                            CallApiForHomeData(page);
                        }
                    }
                }
            }
        });

        return view;
    }

    private void CallApiForHomeData(int page) {

        // Each request shows the progress dialog, and every branch of both callbacks stops it
        // again.
        Utils.ProgressDialogShow(context);

        // Of the arguments, only the page and the "Most Viewed" string differ from the Latest
        // tab's request.
        Call<ArrayList<VideoData>> call = new RetroCreate().getClient().getVideo(page, Const.DEVICE_ID, "search", "Most Viewed", "All");

        // Inside the callback, page is this method's parameter, not the field, so the page == 1
        // test checks the page that this request asked for.
        call.enqueue(new Callback<ArrayList<VideoData>>() {
            @Override
            public void onResponse(Call<ArrayList<VideoData>> call, Response<ArrayList<VideoData>> response) {

                Log.d(TAG, "onResponse : " + response.body());

                if (response.body() != null)
                {
                    Utils.ProgressDialogStop(context);

                    // Page 1 starts the list again, so rows that an earlier instance or view left
                    // are not shown twice.
                    if (page == 1)
                    {
                        videoDataList.clear();
                    }
                    videoDataList.addAll(response.body());
                    loading = true;

                    // Each grid view gets the adapter on its first non-null body. Later pages
                    // reuse it and only notify it.
                    if (recycleViewHome.getAdapter() == null)
                    {
                        videoAdapter = new VideoAdapter(context, videoDataList, TAG);
                        recycleViewHome.setAdapter(videoAdapter);
                    }
                    else
                    {
                        videoAdapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    Utils.ProgressDialogStop(context);
                    Toast.makeText(context, "No data found...", Toast.LENGTH_SHORT).show();
                }

                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

                // Any response, even one with a null body, closes an open no-internet dialog, such
                // as the one whose retry button sent this request.
                if (alertDialogNoInternet != null && alertDialogNoInternet.isShowing())
                {
                    alertDialogNoInternet.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<VideoData>> call, Throwable t) {

                Utils.ProgressDialogStop(context);
                swipeRefreshLayout.setRefreshing(false);

                // Once the user has left, the fragment has no activity to show the dialog on.
                if (!isAdded())
                {
                    return;
                }

                // A new dialog is shown only when none is open, so repeated failures do not stack
                // dialogs.
                if (alertDialogNoInternet == null)
                {
                    ShowInternetProblemDialog(getActivity());
                }
                else if (!alertDialogNoInternet.isShowing())
                {
                    ShowInternetProblemDialog(getActivity());
                }
            }
        });
    }

    /**
     * Builds a new dialog on every call and stores it in alertDialogNoInternet, replacing the
     * reference to any earlier one.
     */
    private void ShowInternetProblemDialog(Activity context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ViewGroup viewGroup = context.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.internet_problem_dialog, viewGroup,false);
        builder.setView(dialogView);
        alertDialogNoInternet = builder.create();
        alertDialogNoInternet.setCancelable(true);

        if (alertDialogNoInternet.isShowing())
        {
            alertDialogNoInternet.dismiss();
        }

        alertDialogNoInternet.show();

        // The retry view is looked up after show(), once the dialog's content is in place; a click
        // repeats the request for the current page field.
        ImageView imageViewTryAgain = alertDialogNoInternet.findViewById(R.id.imageViewTryAgain);
        imageViewTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                CallApiForHomeData(page);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws from the shared static list, which another instance or other code may have
        // changed while this fragment was paused.
        if (videoAdapter != null)
        {
            videoAdapter.notifyDataSetChanged();
        }
    }
}
