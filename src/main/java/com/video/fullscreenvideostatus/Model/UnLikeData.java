/*
 * Answer row of unlike.php: the video id and a like count, both kept as strings.
 */
package com.video.fullscreenvideostatus.Model;

public class UnLikeData {
    private String id, likes;

    public String getId() {
        return id;
    }

    public String getLikes() {
        return likes;
    }
}
