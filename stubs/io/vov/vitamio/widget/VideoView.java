// Stand-in for Vitamio's io.vov.vitamio.widget.VideoView: a SurfaceView playing through the stand-in MediaPlayer.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.util.Map;

public class VideoView extends SurfaceView {
    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private boolean prepared;
    private boolean startWanted;
    private long seekWanted;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
    }

    // The listeners may be set after this call: they are read when the player calls back.
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        prepared = false;
        startWanted = false;
        seekWanted = 0;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
            if (seekWanted > 0) {
                mp.seekTo(seekWanted);
            }
            if (startWanted) {
                mp.start();
            }
        });
        player.setOnErrorListener(this::error);
        player.setOnInfoListener((mp, what, extra) -> infoListener != null && infoListener.onInfo(mp, what, extra));
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (bufferingListener != null) {
                bufferingListener.onBufferingUpdate(mp, percent);
            }
        });
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        final MediaPlayer mp = player;
        try {
            mp.setDataSource(getContext(), uri, headers);
            mp.prepareAsync();
        } catch (IOException e) {
            post(() -> error(mp, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        }
    }

    /**
     * When no error listener is set or it returns false, this stub only returns false, unlike
     * Vitamio's VideoView, which then shows an error dialog to the user.
     */
    private boolean error(MediaPlayer mp, int what, int extra) {
        return errorListener != null && errorListener.onError(mp, what, extra);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public void start() {
        startWanted = true;
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        startWanted = false;
        if (prepared) {
            player.pause();
        }
    }

    public void seekTo(long msec) {
        seekWanted = msec;
        if (prepared) {
            player.seekTo(msec);
        }
    }
}
