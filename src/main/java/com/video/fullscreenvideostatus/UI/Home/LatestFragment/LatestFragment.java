/*
 * Fills a two-column grid with videos requested under the "Latest" filter, appending further pages
 * as the user scrolls to the bottom and reloading from page 1 on pull-to-refresh. onCreateView
 * builds the grid and registers the refresh and scroll listeners, then sends the first request
 * when a network is present. CallApiForLatestData sends each request; its callback adds rows to
 * the static videoDataList and then either creates the adapter or notifies it. Network problems
 * open ShowInternetProblemDialog, and its retry button resends the request.
 */
package com.video.fullscreenvideostatus.UI.Home.LatestFragment;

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

public class LatestFragment extends Fragment {

    String TAG = "LatestFragment";
    RecyclerView recycleViewLatest;
    /**
     * One list shared by every instance of this class, because it is static; rows stay in it after
     * a view is gone, and the adapter works on this same list.
     */
    public static ArrayList<VideoData> videoDataList = new ArrayList<>();
    VideoAdapter videoAdapter;
    /**
     * Page argument for the next request: 1 at first and after a refresh, then 11, 21 and so on,
     * since each scroll load adds 10.
     */
    int page = 1;
    /**
     * Guards scroll loading: cleared when a scroll request starts and set again only when a
     * non-null body arrives, so after a null body or a failure no scroll load starts until a
     * refresh or retry succeeds.
     */
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    Activity context;
    GridLayoutManager layoutManager;
    AlertDialog alertDialogNoInternet;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_latest, container, false);

        context = getActivity();

        recycleViewLatest = view.findViewById(R.id.recycleViewLatest);

        layoutManager = new GridLayoutManager(context, 2);

        recycleViewLatest.setLayoutManager(layoutManager);
        recycleViewLatest.setNestedScrollingEnabled(false);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        if (Utils.isNetworkAvailable(context))
        {
            CallApiForLatestData(page);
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
                    // Clearing and notifying before the request empties the grid right away rather
                    // than leaving stale rows until the reply.
                    videoDataList.clear();
                    if (videoAdapter != null)
                    {
                        videoAdapter.notifyDataSetChanged();
                    }
                    page = 1;
                    CallApiForLatestData(page);
                }
                else
                {
                    // With no request sent, nothing else would end the refresh animation, so it is
                    // ended here.
                    swipeRefreshLayout.setRefreshing(false);
                    ShowInternetProblemDialog(getActivity());
                }
            }
        });

        recycleViewLatest.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    // Load the next page once the end of the list becomes visible
                    if (loading) {
                        // True when the last item is visible: e.g. 4 children on screen, the first
                        // visible at position 8 and 12 items in total gives 4 + 8 = 12 >= 12.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            page = page + 10;
                            CallApiForLatestData(page);
                        }
                    }
                }
            }
        });

        return view;
    }

    private void CallApiForLatestData(int page) {

        // Shown for each request; both callbacks stop it on every path.
        Utils.ProgressDialogShow(context);

        // The "Latest" string and the page are the only arguments that differ from the Home tab's
        // request.
        Call<ArrayList<VideoData>> call = new RetroCreate().getClient().getVideo(page, Const.DEVICE_ID, "search", "Latest", "All");

        // In the callback, page means this method's parameter rather than the field, so page == 1
        // refers to the page this request was sent for.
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

                    // The first non-null body for each grid view creates the adapter. Later
                    // responses only notify it, because it already holds the same list.
                    if (recycleViewLatest.getAdapter() == null)
                    {
                        videoAdapter = new VideoAdapter(context, videoDataList, TAG);
                        recycleViewLatest.setAdapter(videoAdapter);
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

                // Runs for every response, null body included, and closes a no-internet dialog
                // left open, e.g. after its retry button started this request.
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

                // Shows a dialog only if none is currently visible, so a run of failures opens one
                // dialog, not many.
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
     * Each call makes a fresh dialog and keeps it in alertDialogNoInternet, dropping the reference
     * to any earlier one.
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

        // The retry view is found only after show(), when the dialog's content exists; clicking it
        // resends the request for the current page field.
        ImageView imageViewTryAgain = alertDialogNoInternet.findViewById(R.id.imageViewTryAgain);
        imageViewTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                CallApiForLatestData(page);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the grid from the shared static list in case another instance or other code
        // changed it while this fragment was paused.
        if (videoAdapter != null)
        {
            videoAdapter.notifyDataSetChanged();
        }
    }
}
