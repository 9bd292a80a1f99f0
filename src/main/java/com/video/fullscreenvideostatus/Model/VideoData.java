/*
 * Gson fills the fields by JSON key. likes and is_liked are the only fields with setters, so they
 * are the only values that can change after parsing.
 */
package com.video.fullscreenvideostatus.Model;

/**
 * One video of a grid, as the server sends it. Counts travel as strings.
 */
public class VideoData {
    /**
     * thumb holds the part of a thumbnail URL after Const.VIDEO_THUMB_BASE_URL, which VideoAdapter
     * prepends.
     */
    private String id, music, video_url, thumb, views, likes, shares, downloads, is_liked, user_id, user_name, user_email, profile;

    public String getId() {
        return id;
    }

    public String getMusic() {
        return music;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getThumb() {
        return thumb;
    }

    public String getViews() {
        return views;
    }

    public String getLikes() {
        return likes;
    }

    /**
     * The count is set as a string, e.g. "12", with no check that it is numeric.
     */
    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getShares() {
        return shares;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(String is_liked) {
        this.is_liked = is_liked;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_email() {
        return user_email;
    }

    public String getProfile() {
        return profile;
    }
}
