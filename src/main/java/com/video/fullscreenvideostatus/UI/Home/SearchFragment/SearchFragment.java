/*
 * Shows a two-column grid of videos fetched through Retrofit with the fixed arguments "search",
 * "me" and "All", loads further pages as the user scrolls down, and opens SearchActivity when a
 * word is submitted from the search box. onCreateView finds the views, sets the listeners and
 * starts the first load. CallApiForSearchData then serves every later load and appends to the
 * static videoDataList that the adapter wraps. The fields page and loading are shared between the
 * scroll listener and the response callback, so no new scroll load starts until a response with a
 * body arrives. With no network, or when a request fails, ShowInternetProblemDialog offers a retry
 * of the current page.
 */
package com.video.fullscreenvideostatus.UI.Home.SearchFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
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
import com.video.fullscreenvideostatus.UI.Search.SearchActivity;
import com.video.fullscreenvideostatus.Utils.Const;
import com.video.fullscreenvideostatus.Utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends Fragment {

    /**
     * Used as the log tag and also handed to VideoAdapter as its third argument.
     */
    String TAG = "SearchFragment";

    Activity context;
    RecyclerView recycleViewSearch;
    SwipeRefreshLayout swipeRefreshLayout;

    GridLayoutManager layoutManager;
    EditText editTextSearch;
    AlertDialog alertDialogNoInternet;

    /**
     * Sent to the server as the page number: 1 for the first load and after a refresh, then raised
     * by 10 for each scroll load, so 1, 11, 21 and so on.
     */
    int page = 1;
    int totalItemCount, visibleItemCount, pastVisiblesItems;
    /**
     * True while a scroll load may start; the scroll listener sets it false when it fires, and
     * onResponse sets it true again after adding a body.
     */
    private boolean loading = true;
    VideoAdapter videoAdapter;
    /**
     * Static, so every instance of this fragment fills and shows the same list, and the list
     * outlives the fragment's view.
     */
    public static ArrayList<VideoData> videoDataList = new ArrayList<>();

    @SuppressLint("RestrictedApi")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_search, container, false);

        // Kept in a field because the Retrofit callbacks and listeners use it after this method
        // returns.
        context = getActivity();

        recycleViewSearch = view.findViewById(R.id.recycleViewSearch);

        layoutManager = new GridLayoutManager(context,2);
        recycleViewSearch.setLayoutManager(layoutManager);
        recycleViewSearch.setNestedScrollingEnabled(false);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        editTextSearch = view.findViewById(R.id.editTextSearch);

        // The first page is requested only when a network is available; otherwise the dialog is
        // shown, and its retry button makes the first request.
        if (Utils.isNetworkAvailable(context)){

            // Call api.....................................................................................................
            CallApiForSearchData(page);

        }else {

            // showinternet problem dealog................................................................................
            ShowInternetProblemDialog(getActivity());

        }

        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // Only the keyboard's search action is handled; other actions return false so the
                // default handling runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {

                    if (!textView.getText().toString().trim().isEmpty()) {

                        Intent intent = new Intent(context, SearchActivity.class);
                        // The text is passed untrimmed; trimming is used only to skip an empty or
                        // blank query.
                        intent.putExtra("searchWord", textView.getText().toString());
                        context.startActivity(intent);

                    }
                    // The search action is consumed even when the box is blank, so nothing else
                    // reacts to it.
                    return true;
                }
                return false;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (Utils.isNetworkAvailable(context)) {

                    // Cleared before the request, and the adapter told, so a refresh starts from
                    // an empty grid.
                    videoDataList.clear();
                    if (videoAdapter != null)
                        videoAdapter.notifyDataSetChanged();

                    page = 1;

                    // Call api.................................................................................
                    CallApiForSearchData(page);


                }else {
                    // No request is made here, so the spinner is stopped directly rather than by
                    // the callbacks.
                    swipeRefreshLayout.setRefreshing(false);
                    // showinternet problem dealog................................................................................
                    ShowInternetProblemDialog(getActivity());
                }

            }
        });

        recycleViewSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                //check for scroll down
                if (dy > 0) {

                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // True once the last row is on screen: for example with 20 items, 4 views
                        // on screen and the first visible at position 16, 4 + 16 = 20 reaches the
                        // total and the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;

                            page = page + 10;

                            // Call api.........................................................
                            CallApiForSearchData(page);

                        }
                    }
                }
            }
        });

        return view;
    }

    // Load more data from server.....................................................................................................
    private void CallApiForSearchData(int pageNo) {

        // The progress dialog is stopped in each callback branch: success, empty body and failure
        // alike.
        Utils.ProgressDialogShow(context);

        // Only the page number changes between calls; the device id and the three strings are
        // fixed for this grid.
        Call<ArrayList<VideoData>> call = new RetroCreate().getClient().getVideo(
                pageNo, Const.DEVICE_ID,
                "search",
                "me",
                "All");

        call.enqueue(new Callback<ArrayList<VideoData>>() {
            @Override
            public void onResponse(Call<ArrayList<VideoData>> call, Response<ArrayList<VideoData>> response) {

                Log.d(TAG, "onResponse : "+response.body());

                // A null body leaves the list unchanged and only shows a toast.
                if (response.body() != null) {

                    Utils.ProgressDialogStop(context);

                    // Page 1 starts the list again, so rows that an earlier instance or view left
                    // are not shown twice.
                    if (pageNo == 1)
                        videoDataList.clear();
                    videoDataList.addAll(response.body());

                    // Re-arms the scroll listener now that the new rows are in the list.
                    loading = true;

                    // The adapter is created once for each grid view around the shared list; later
                    // pages only notify it.
                    if (recycleViewSearch.getAdapter() == null) {
                        videoAdapter = new VideoAdapter(context, videoDataList, TAG);
                        recycleViewSearch.setAdapter(videoAdapter);
                    } else
                        videoAdapter.notifyDataSetChanged();

                } else {
                    Utils.ProgressDialogStop(context);
                    Toast.makeText(context, "No data found...", Toast.LENGTH_SHORT).show();
                }

                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

                // Any response, even one without a body, closes an open no-internet dialog, since
                // the server was reached.
                if (alertDialogNoInternet != null){
                    if (alertDialogNoInternet.isShowing())
                        alertDialogNoInternet.dismiss();
                }

            }

            @Override
            public void onFailure(Call<ArrayList<VideoData>> call, Throwable t) {

                Utils.ProgressDialogStop(context);
                // Both spinners are stopped before the isAdded check so they end even when no
                // dialog follows.
                swipeRefreshLayout.setRefreshing(false);

                // Once the user has left, the fragment has no activity to show the dialog on.
                if (!isAdded())
                    return;

                // A new dialog is built only when none is on screen, so repeated failures do not
                // stack dialogs.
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

        // Each call builds a fresh dialog and stores it in alertDialogNoInternet, replacing the
        // reference to any earlier one.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        ViewGroup viewGroup = context.findViewById(android.R.id.content);

        // inflating internet_problem_dialog from xml
        View dialogView = LayoutInflater.from(context).inflate(R.layout.internet_problem_dialog, viewGroup, false);

        // The view was inflated against the activity's content root only for its layout
        // parameters, without attaching, so the dialog can take it here.
        alertDialog.setView(dialogView);

        alertDialogNoInternet = alertDialog.create();
        alertDialogNoInternet.setCancelable(true);

        if (alertDialogNoInternet.isShowing())
            alertDialogNoInternet.dismiss();

        alertDialogNoInternet.show();


        // The try-again view is looked up after show(), once the dialog's layout has been
        // installed.
        alertDialogNoInternet.findViewById(R.id.imageViewTryAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Call api.................................................................................
                CallApiForSearchData(page);
            }
        });

    }



    @Override
    public void onResume() {
        super.onResume();

        // Rebinds every row when the fragment returns to the foreground, redrawing whatever the
        // shared list now holds.
        if (videoAdapter != null)
            videoAdapter.notifyDataSetChanged();
    }



}
