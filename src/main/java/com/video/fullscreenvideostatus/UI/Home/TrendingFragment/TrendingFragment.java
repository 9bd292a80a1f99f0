/*
 * Shows a two-column grid of videos fetched through Retrofit with the fixed arguments "search",
 * "Trending" and "All", and loads more as the user scrolls toward the end. onCreateView sets up
 * the grid, the pull-to-refresh and the scroll listener, and makes the first request.
 * CallApiForTrendingData serves all later loads and appends each reply to the static videoDataList
 * wrapped by one adapter. page and loading are shared by the scroll listener and the response
 * callback, so no new scroll load starts until a reply with a body arrives. Failures and a missing
 * network lead to ShowInternetProblemDialog, whose retry repeats the current page.
 */
package com.video.fullscreenvideostatus.UI.Home.TrendingFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class TrendingFragment extends Fragment {


    /**
     * Log tag, also passed to VideoAdapter as its third argument.
     */
    String TAG = "TrendingFragment";

    Activity context;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recycleViewTranding;
    AlertDialog alertDialogNoInternet;
    GridLayoutManager layoutManager;


    /**
     * Page number sent to the server; starts at 1, grows by 10 per scroll load (1, 11, 21, ...)
     * and returns to 1 on refresh.
     */
    int page = 1;
    int totalItemCount, visibleItemCount, pastVisiblesItems;
    /**
     * Gate for scroll loads: cleared when one is sent, set again once a reply with a body has been
     * added.
     */
    private boolean loading = true;
    VideoAdapter videoAdapter;
    /**
     * One list for all instances of this fragment, kept across view re-creation because it is
     * static.
     */
    public static ArrayList<VideoData> videoDataList = new ArrayList<>();

    @SuppressLint("RestrictedApi")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_tranding, container, false);

        // Stored for use by the callbacks and listeners, which run after onCreateView returns.
        context = getActivity();
        recycleViewTranding = view.findViewById(R.id.recycleViewTranding);

        layoutManager = new GridLayoutManager(context,2);
        recycleViewTranding.setLayoutManager(layoutManager);
        recycleViewTranding.setNestedScrollingEnabled(false);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        // Without a network no request is made until the dialog's retry button is pressed.
        if (Utils.isNetworkAvailable(context)) {

            // Call api.....................................................................................................
            CallApiForTrendingData(page);

        }else {

            // showinternet problem dealog................................................................................
            ShowInternetProblemDialog(getActivity());
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (Utils.isNetworkAvailable(context)) {

                    // The list is emptied first, and the adapter told, to make a refresh start
                    // over.
                    videoDataList.clear();
                    if (videoAdapter != null)
                        videoAdapter.notifyDataSetChanged();

                    page = 1;

                    // Call api.................................................................................
                    CallApiForTrendingData(page);


                }else {

                    // Nothing was requested, so the spinner must be stopped here; no callback will
                    // do it.
                    swipeRefreshLayout.setRefreshing(false);

                    // showinternet problem dealog................................................................................
                    ShowInternetProblemDialog(getActivity());

                }


            }
        });

        recycleViewTranding.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                //check for scroll down
                if (dy > 0) {

                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Fires when the last item is on screen, e.g. 10 items with 2 views shown
                        // from position 8 gives 2 + 8 = 10, equal to the total.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;

                            page = page + 10;

                            // Call api.........................................................
                            CallApiForTrendingData(page);

                        }
                    }
                }
            }
        });



        return view;
    }



    // Load more data from server.....................................................................................................
    private void CallApiForTrendingData(int pageNo) {

        // Each request shows the progress dialog; every callback branch stops it.
        Utils.ProgressDialogShow(context);

        // Only pageNo varies here; the device id and the three string arguments are the same for
        // every trending request.
        Call<ArrayList<VideoData>> call = new RetroCreate().getClient().getVideo(
                pageNo,
                Const.DEVICE_ID,
                "search",
                "Trending",
                "All"
                );

        call.enqueue(new Callback<ArrayList<VideoData>>() {
            @Override
            public void onResponse(Call<ArrayList<VideoData>> call, Response<ArrayList<VideoData>> response) {

                Log.d(TAG, "onResponse : "+response.body());

                // Without a body the list is untouched and the user only sees a toast.
                if (response.body() != null) {

                    Utils.ProgressDialogStop(context);

                    // Page 1 starts the list again, so rows that an earlier instance or view left
                    // are not shown twice.
                    if (pageNo == 1)
                        videoDataList.clear();
                    videoDataList.addAll(response.body());

                    // Lets the scroll listener request the following page again.
                    loading = true;

                    // The adapter wraps the shared list once for each grid view; further pages
                    // just notify it.
                    if (recycleViewTranding.getAdapter() == null) {
                        videoAdapter = new VideoAdapter(context, videoDataList, TAG);
                        recycleViewTranding.setAdapter(videoAdapter);
                    } else
                        videoAdapter.notifyDataSetChanged();

                } else {

                    Utils.ProgressDialogStop(context);

                    Toast.makeText(context, "No data found...", Toast.LENGTH_SHORT).show();

                }

                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

                // Reaching the server at all closes the no-internet dialog, whether or not a body
                // came back.
                if (alertDialogNoInternet != null) {
                    if (alertDialogNoInternet.isShowing())
                        alertDialogNoInternet.dismiss();
                }

            }

            @Override
            public void onFailure(Call<ArrayList<VideoData>> call, Throwable t) {

                Utils.ProgressDialogStop(context);
                // Spinners are stopped before the isAdded check so they are ended even when no
                // dialog follows.
                swipeRefreshLayout.setRefreshing(false);

                // Once the user has left, the fragment has no activity to show the dialog on.
                if (!isAdded())
                    return;

                // At most one no-internet dialog is shown: another is built only if the stored one
                // is missing or closed.
                if (alertDialogNoInternet == null) {
                    // showinternet problem dealog................................................................................
                    ShowInternetProblemDialog(getActivity());
                } else {
                    if (!alertDialogNoInternet.isShowing()) {
                        // showinternet problem dealog................................................................................
                        ShowInternetProblemDialog(getActivity());
                    }
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    private void ShowInternetProblemDialog(Activity context) {

        // A fresh dialog is built on each call, and its reference overwrites
        // alertDialogNoInternet.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        ViewGroup viewGroup = context.findViewById(android.R.id.content);

        // inflating internet_problem_dialog from xml
        View dialogView = LayoutInflater.from(context).inflate(R.layout.internet_problem_dialog, viewGroup, false);

        // The content root served only as the parent for layout parameters during inflation; the
        // view is attached to the dialog here instead.
        alertDialog.setView(dialogView);

        alertDialogNoInternet = alertDialog.create();
        alertDialogNoInternet.setCancelable(true);

        if (alertDialogNoInternet.isShowing())
            alertDialogNoInternet.dismiss();

        alertDialogNoInternet.show();


        // Looked up after show(), when the dialog's layout is in place.
        alertDialogNoInternet.findViewById(R.id.imageViewTryAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Call api.................................................................................
                CallApiForTrendingData(page);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the grid from the shared list each time the fragment resumes.
        if (videoAdapter != null)
            videoAdapter.notifyDataSetChanged();
    }



}
