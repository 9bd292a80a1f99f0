/*
 * Callback for a like or unlike tap, given the item's list position and its data.
 */
package com.video.fullscreenvideostatus.Listener;

import com.video.fullscreenvideostatus.Model.VideoData;

public interface LikeUnLikeClick {
    void OnClickLikeUnlike(int pos, VideoData videoData);
}
