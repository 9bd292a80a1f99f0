/*
 * Answer row of like.php; Gson fills the fields by JSON key, and every value, the like count
 * included, stays a string.
 */
package com.video.fullscreenvideostatus.Model;

public class AddLikeData {
    private String id, is_liked, likes;

    public String getId() {
        return id;
    }

    public String getIs_liked() {
        return is_liked;
    }

    public String getLikes() {
        return likes;
    }
}
