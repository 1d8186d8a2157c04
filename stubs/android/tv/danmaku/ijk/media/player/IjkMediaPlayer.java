// Stand-in for ijkplayer's IjkMediaPlayer (a renderer): plain, it plays through android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();

    public void setOnPreparedListener(OnPreparedListener l) {
        player.setOnPreparedListener(mp -> l.onPrepared(this));
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        player.setOnCompletionListener(mp -> l.onCompletion(this));
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        player.setOnBufferingUpdateListener((mp, percent) -> l.onBufferingUpdate(this, percent));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        player.setOnSeekCompleteListener(mp -> l.onSeekComplete(this));
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        // Sample aspect ratio is fixed at 1:1 here, whereas ijkplayer reports the stream's own
        // values.
        player.setOnVideoSizeChangedListener((mp, w, h) -> l.onVideoSizeChanged(this, w, h, 1, 1));
    }

    public void setOnErrorListener(OnErrorListener l) {
        player.setOnErrorListener((mp, what, extra) -> l.onError(this, what, extra));
    }

    public void setOnInfoListener(OnInfoListener l) {
        player.setOnInfoListener((mp, what, extra) -> l.onInfo(this, what, extra));
    }

    /**
     * Headers are ignored here, whereas ijkplayer sends them with the request.
     */
    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        player.setDataSource(path);
    }

    public void setLooping(boolean looping) { player.setLooping(looping); }

    public void setScreenOnWhilePlaying(boolean screenOn) { player.setScreenOnWhilePlaying(screenOn); }

    public void setSurface(Surface surface) { player.setSurface(surface); }

    public void prepareAsync() { player.prepareAsync(); }

    public void start() { player.start(); }

    public void pause() { player.pause(); }

    public boolean isPlaying() { return player.isPlaying(); }

    public void seekTo(long msec) { player.seekTo((int) msec); }

    public long getCurrentPosition() { return player.getCurrentPosition(); }

    public long getDuration() { return player.getDuration(); }

    public void setVolume(float left, float right) { player.setVolume(left, right); }

    /**
     * Below API 23 the speed is ignored here, whereas ijkplayer sets it on any Android version.
     */
    public void setSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= 23) player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public void release() { player.release(); }
}
