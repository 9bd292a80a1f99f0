/*
 * Runs a search for the word passed in the "searchWord" extra, shows that word as the title, and
 * lists the matching videos in a two-column grid. onCreate sets up the back button and, only when
 * a network is available, starts an asynchronous Retrofit search. Its callback dismisses the
 * progress dialog, stores a non-empty result in the static videoDataList and attaches a
 * VideoAdapter. onResume redraws the grid whenever an adapter exists.
 */
package com.video.fullscreenvideostatus.UI.Search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class SearchActivity extends AppCompatActivity {
    String searchingWord;
    TextView textViewTitle;
    /**
     * Static and shared across instances. Each non-empty result replaces the reference, so it
     * keeps the last results even after this screen closes.
     */
    public static ArrayList<VideoData> videoDataList = new ArrayList<>();
    VideoAdapter videoAdapter;
    /**
     * Passed to VideoAdapter together with the results list.
     */
    private String TAG = "SearchActivity";
    RecyclerView recycleViewResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        // The same value serves both as the visible title and as the query sent to the server, and
        // it is null if the extra is absent.
        searchingWord = getIntent().getStringExtra("searchWord");
        textViewTitle = findViewById(R.id.textViewTitle);
        recycleViewResult = findViewById(R.id.recycleViewResult);
        textViewTitle.setText(searchingWord);

        findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Offline, no request is made and the grid stays empty.
        if (Utils.isNetworkAvailable(this)) {
            CallApiForSearchData();
        } else {
            Utils.showToast(this, "No Internet..!");
        }

    }

    private void CallApiForSearchData() {
        Utils.ProgressDialogShow(this);
        // The search word fills the fourth argument. The other arguments are fixed, apart from the
        // device id.
        Call<ArrayList<VideoData>> call = new RetroCreate().getClient().getVideo(1, Const.DEVICE_ID, "search", searchingWord, "All");
        call.enqueue(new Callback<ArrayList<VideoData>>() {
            @Override
            public void onResponse(Call<ArrayList<VideoData>> call, Response<ArrayList<VideoData>> response) {
                // body() is null for a non-2xx reply or an empty body.
                if (response.body() != null) {
                    Utils.ProgressDialogStop(SearchActivity.this);
                    // An empty result list dismisses the dialog silently and leaves any earlier
                    // results in videoDataList.
                    if (response.body().size() != 0) {
                        videoDataList = response.body();

                        videoAdapter = new VideoAdapter(SearchActivity.this, videoDataList, TAG);
                        // Span count 2 gives two columns of results.
                        recycleViewResult.setLayoutManager(new GridLayoutManager(SearchActivity.this, 2));
                        recycleViewResult.setAdapter(videoAdapter);
                    }
                } else {
                    Utils.ProgressDialogStop(SearchActivity.this);
                    Toast.makeText(SearchActivity.this, "No data found...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<VideoData>> call, Throwable t) {
                Utils.ProgressDialogStop(SearchActivity.this);
                // A failed request shows the same message as a null body, so the user cannot tell
                // a network error from no results.
                Toast.makeText(SearchActivity.this, "No data found...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until the first non-empty result, so resuming before then does nothing.
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
    }

}
