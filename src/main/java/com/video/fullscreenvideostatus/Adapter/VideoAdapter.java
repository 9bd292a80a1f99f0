/*
 * Binds a caller-owned list of VideoData to thumbnail cells and, on a tap, hands the list and the
 * tapped position to VideoPlayActivity. The adapter keeps a reference to the list, not a copy. So
 * getItemCount and binding read the caller's current contents, and the list saved through
 * CommomPref is that same list.
 */
package com.video.fullscreenvideostatus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.video.fullscreenvideostatus.Model.VideoData;
import com.video.fullscreenvideostatus.R;
import com.video.fullscreenvideostatus.UI.VideoPlay.VideoPlayActivity;
import com.video.fullscreenvideostatus.Utils.CommomPref;
import com.video.fullscreenvideostatus.Utils.Const;

import java.util.ArrayList;

/**
 * Grid cell of one video's thumbnail. A tap stores the whole list for the player and opens it at
 * that position, naming the screen the list belongs to.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    Context context;
    ArrayList<VideoData> videoDataList;
    String className;

    public VideoAdapter(Context context, ArrayList<VideoData> videoDataList, String className) {
        this.context = context;
        this.videoDataList = videoDataList;
        this.className = className;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The thumbnail URL is the base plus the item's thumb, e.g. a thumb of a.jpg loads
        // VIDEO_THUMB_BASE_URL + "a.jpg".
        Glide.with(context).load(Const.VIDEO_THUMB_BASE_URL + videoDataList.get(position).getThumb()).into(holder.imageViewThumb);
        holder.itemView.setOnClickListener(v -> {
            CommomPref.setSortVideoArrayList(videoDataList, context);
            Intent intent = new Intent(context, VideoPlayActivity.class);
            // The position is read at tap time, not taken from the bind, so it matches the
            // holder's place when tapped; it travels as a string.
            intent.putExtra("pos", String.valueOf(holder.getAdapterPosition()));
            intent.putExtra("className", className);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return videoDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewThumb;

        ViewHolder(View itemView) {
            super(itemView);
            imageViewThumb = itemView.findViewById(R.id.imageViewThumb);
        }
    }
}
