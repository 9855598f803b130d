// Stand-in for the Vitamio SDK's MediaPlayer (the video renderer can't be had): the player a
// VideoView hands its listeners, and the listeners themselves.
package io.vov.vitamio;

public class MediaPlayer {
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public MediaPlayer() {
    }

    /** Nothing is rendered, so the speed changes nothing. */
    public void setPlaybackSpeed(float speed) {
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }
}
