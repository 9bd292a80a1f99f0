/*
 * Shows a user's profile, taken from four intent extras (id, name, email, profile image), and
 * loads that user's videos into a two-column grid. onCreate fills the header, then starts an
 * asynchronous Retrofit request keyed by the user id, and only does so when a network is
 * available. The response callback dismisses the progress dialog, stores the list in the static
 * videoDataList and attaches a VideoAdapter. onResume redraws the grid from the current list
 * whenever an adapter has been created.
 */
package com.video.fullscreenvideostatus.UI.ProfileVideo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.fullscreenvideostatus.Adapter.VideoAdapter;
import com.video.fullscreenvideostatus.Api.RetroCreate;
import com.video.fullscreenvideostatus.Model.VideoData;
import com.video.fullscreenvideostatus.R;
import com.video.fullscreenvideostatus.Utils.Const;
import com.video.fullscreenvideostatus.Utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileVideoActivity extends AppCompatActivity {

    String UserID;
    String UserName, UserEmail, UserProfile;
    TextView textViewName, textViewEmail;
    CircleImageView imageViewProfile;
    RecyclerView recycleViewVideo;
    /**
     * Passed to VideoAdapter as its third argument along with the list.
     */
    private String TAG = "ProfileVideoActivity";
    /**
     * Static, so the list outlives this activity and is shared by every instance. A non-empty
     * response replaces the reference rather than clearing the old list.
     */
    public static ArrayList<VideoData> videoDataList = new ArrayList<>();
    VideoAdapter videoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_video);

        // getStringExtra returns null for any extra the caller did not put in the intent.
        UserID = getIntent().getStringExtra("userId");
        UserName = getIntent().getStringExtra("userName");
        UserEmail = getIntent().getStringExtra("userEmail");
        UserProfile = getIntent().getStringExtra("userProfile");

        textViewName = findViewById(R.id.textViewName);
        textViewEmail = findViewById(R.id.textViewEmail);
        imageViewProfile = findViewById(R.id.imageViewProfile);
        recycleViewVideo = findViewById(R.id.recycleViewVideo);

        textViewName.setText(UserName);
        textViewEmail.setText(UserEmail);
        // The image URL is plain concatenation, Const.USER_PROFILE_BASE_URL followed by the stored
        // profile value.
        Glide.with(this).load(Const.USER_PROFILE_BASE_URL + UserProfile).into(imageViewProfile);

        // Offline, no request is made and the grid stays empty, with only a toast shown.
        if (Utils.isNetworkAvailable(this)) {
            CallApiForProfileVideoData(UserID);
        } else {
            Utils.showToast(this, "No Internet..!");
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void CallApiForProfileVideoData(String userID) {
        Utils.ProgressDialogShow(this);
        // A new client call is built on each invocation. enqueue runs it off the main thread, and
        // Retrofit on Android delivers the callbacks on the main thread.
        Call<ArrayList<VideoData>> call = new RetroCreate().getClient().getProfileVideo(1, userID, "user-videos", Const.DEVICE_ID);

        call.enqueue(new Callback<ArrayList<VideoData>>() {
            @Override
            public void onResponse(Call<ArrayList<VideoData>> call, Response<ArrayList<VideoData>> response) {
                // body() is null for a non-2xx response or an empty body. Both cases end in the
                // "No data found" toast.
                if (response.body() != null) {
                    Utils.ProgressDialogStop(ProfileVideoActivity.this);
                    // An empty list dismisses the dialog without a toast or adapter, leaving
                    // videoDataList holding whatever an earlier load stored.
                    if (response.body().size() != 0) {
                        videoDataList = response.body();

                        // The adapter is given the same list instance now held in the static
                        // field, so changes made through either reference show up in the grid.
                        videoAdapter = new VideoAdapter(ProfileVideoActivity.this, videoDataList, TAG);
                        recycleViewVideo.setLayoutManager(new GridLayoutManager(ProfileVideoActivity.this, 2));
                        recycleViewVideo.setAdapter(videoAdapter);
                    }
                } else {
                    Utils.ProgressDialogStop(ProfileVideoActivity.this);
                    Toast.makeText(ProfileVideoActivity.this, "No data found...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<VideoData>> call, Throwable t) {
                // Reached on transport errors or when the response cannot be converted to the list
                // type. The dialog is dismissed here too, so no path leaves it showing.
                Utils.ProgressDialogStop(ProfileVideoActivity.this);
                Toast.makeText(ProfileVideoActivity.this, "Connection Problem..!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until the first non-empty response arrives, so nothing is redrawn before then.
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
    }
}
