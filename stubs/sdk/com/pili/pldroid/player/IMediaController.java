// Stand-in for the PLDroid player (not served by any registry): the playback controls a VideoView
// is given; the view attaches itself to them.
package com.pili.pldroid.player;

import com.pili.pldroid.player.widget.VideoView;

public interface IMediaController {
    void setMediaPlayer(VideoView player);
}
