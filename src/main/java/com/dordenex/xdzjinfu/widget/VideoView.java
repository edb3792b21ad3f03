/*
 * TextureView that drives a MediaPlayer through an integer state machine: currentState tracks
 * where the player is, and targetState tracks what the caller last asked for. A source given
 * before the texture exists is only remembered, and onSurfaceTextureAvailable opens it. openVideo
 * creates the player once, then resets and reuses it for later sources. When asynchronous
 * preparation finishes, the internal prepared listener either starts playback or notifies the
 * caller, depending on targetState. A Handler adds a delayed auto-pause and looping playback of a
 * time segment, and destroying the texture releases the player and its Surface.
 */
package com.dordenex.xdzjinfu.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * 播放视频控件
 */
public class VideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer = null;
    private SurfaceTexture surfaceTexture = null;
    private int videoWidth;
    private int videoHeight;

    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private int videoDuration;
    private MediaPlayer.OnErrorListener errorListener;
    private Uri videoUri;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    /**
     * Holds one of the STATE_ values. Player calls are gated on it, since MediaPlayer throws
     * IllegalStateException when called in the wrong state.
     */
    private int currentState = 0;
    // Each new MediaPlayer in openVideo gets full gain, since the system already scales it by
    // the music stream volume.
    private float volume = 1.0F;
    private Surface videoSurface = null;

    /**
     * The state the caller wants next; read when preparation completes to decide whether to start
     * playing.
     */
    private int targetState = 0;
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * STATE_UNSET, STATE_RESET and STATE_RELEASED share numeric values with idle, preparing and
     * playback-completed. After release it is the null player, not the state, that keeps player
     * methods from running.
     */
    private static final int STATE_UNSET = 0;
    private static final int STATE_RESET = 1;
    private static final int STATE_RELEASED = 5;

    private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            currentState = STATE_PLAYBACK_COMPLETED;
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        }
    };

    MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Ignores a prepared callback that arrives after the state has moved on, for example
            // after release or an error.
            if(currentState != STATE_PREPARING){
                return;
            }
            currentState = STATE_PREPARED;
            try {
                videoDuration = mp.getDuration();
            } catch (IllegalStateException ignore) {
            }
            try {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
            } catch (IllegalStateException ignore) {
            }
            // Only one of the two paths runs: when playback was requested, the caller's prepared
            // listener is not called.
            switch (targetState) {
                case STATE_PLAYING:
                    start();
                    break;

                case STATE_PREPARED:
                    if (preparedListener != null) {
                        preparedListener.onPrepared(mediaPlayer);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private MediaPlayer.OnSeekCompleteListener internalSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            currentState = STATE_ERROR;
            if (errorListener != null) {
                errorListener.onError(mp, what, extra);
            }
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };

    /**
     * what 0 pauses. what 1 is the segment loop: while playing it seeks back to arg1 and posts
     * itself again after arg2 milliseconds. It stops rescheduling once playback is no longer
     * running.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    pause();
                    break;
                case 1:
                    if (isPlaying()) {
                        seekTo(msg.arg1);
                        sendMessageDelayed(progressHandler.obtainMessage(1, msg.arg1, msg.arg2), msg.arg2);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        videoWidth = 0;
        videoHeight = 0;
        setSurfaceTextureListener(this);
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        this.preparedListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        this.errorListener = l;
    }

    private PlayStateListener playStateListener;

    public interface PlayStateListener {
        void onPlayStateChanged(boolean isPlay);
    }

    public void setOnPlayStateListener(PlayStateListener l) {
        this.playStateListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        this.seekCompleteListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        this.completionListener = l;
    }

    /**
     * Asks only for preparation. A start() made after this but before preparation finishes is
     * honoured by the prepared listener; one made before this call is overridden.
     */
    public void setVideoPath(String url) {
        this.targetState = STATE_PREPARED;
        openVideo(Uri.parse(url));
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void reopenVideo() {
        this.targetState = STATE_PREPARED;
        openVideo(videoUri);
    }

    public int getDuration() {
        return videoDuration;
    }

    /**
     * Reopens the remembered uri with targetState unchanged. A failure inside start() therefore
     * plays again after preparation, while a failure inside pause() only prepares.
     */
    private void onPlaybackError(Exception exception) {
        currentState = STATE_ERROR;
        openVideo(videoUri);
    }

    public void start() {
        targetState = STATE_PLAYING;
        if (mediaPlayer != null) {
            switch (currentState) {
                case STATE_PREPARED:
                case STATE_PAUSED:
                case STATE_PLAYING:
                case STATE_PLAYBACK_COMPLETED:
                    try {
                        // mediaPlayer.start() is skipped when already playing, but the state and
                        // the listener are still updated.
                        if (!isPlaying())
                            mediaPlayer.start();
                        currentState = STATE_PLAYING;
                        if (playStateListener != null) {
                            playStateListener.onPlayStateChanged(true);
                        }
                    } catch (IllegalStateException exception) {
                        onPlaybackError(exception);
                    } catch (Exception exception) {
                        onPlaybackError(exception);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    public void pause() {
        targetState = STATE_PAUSED;
        if (mediaPlayer != null) {
            switch (currentState) {
                case STATE_PAUSED:
                case STATE_PLAYING:
                    try {
                        mediaPlayer.pause();
                        currentState = STATE_PAUSED;
                        if (playStateListener != null) {
                            playStateListener.onPlayStateChanged(false);
                        }
                    } catch (IllegalStateException exception) {
                        onPlaybackError(exception);
                    } catch (Exception exception) {
                        onPlaybackError(exception);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    public void setVolume(float volume) {
        if (mediaPlayer != null) {
            switch (currentState) {
                case STATE_PREPARED:
                case STATE_PLAYING:
                case STATE_PLAYBACK_COMPLETED:
                case STATE_PAUSED:
                    try {
                        mediaPlayer.setVolume(volume, volume);
                    } catch (Exception ignore) {
                    }
                    break;

                default:
                    break;
            }
        }
    }

    public void setLooping(boolean looping) {
        if (mediaPlayer != null) {
            switch (currentState) {
                case STATE_PREPARED:
                case STATE_PAUSED:
                case STATE_PLAYING:
                case STATE_PLAYBACK_COMPLETED:
                    try {
                        mediaPlayer.setLooping(looping);
                    } catch (Exception ignore) {
                    }
                    break;

                default:
                    break;
            }
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer != null) {
            switch (currentState) {
                case STATE_PREPARED:
                case STATE_PAUSED:
                case STATE_PLAYING:
                case STATE_PLAYBACK_COMPLETED:
                    try {
                        if (position < 0)
                            position = 0;
                        mediaPlayer.seekTo(position);
                    } catch (Exception ignore) {
                    }
                    break;

                default:
                    break;
            }
        }
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            // After completion the position is reported as the full duration. An exception in the
            // paused or playing case breaks out of the switch and yields 0.
            switch (currentState) {
                case STATE_PAUSED:
                case STATE_PLAYING:
                    try {
                        return mediaPlayer.getCurrentPosition();
                    } catch (Exception ignore) {
                        break;
                    }

                case STATE_PLAYBACK_COMPLETED:
                    return getDuration();

                default:
                    break;
            }
        }
        return 0;
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            switch (currentState) {
                case STATE_PLAYING:
                    try {
                        // Asks the player only in the playing state, so a completed or paused
                        // video reads false without a player call.
                        return mediaPlayer.isPlaying();
                    } catch (Exception ignore) {
                        break;
                    }

                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Keeps the remembered uri, so reopenVideo() or a newly available surface can open it again
     * with a fresh player.
     */
    public void release() {
        targetState = STATE_RELEASED;
        currentState = STATE_RELEASED;

        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception ignore) {
            }
            mediaPlayer = null;
        }
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
    }

    public void openVideo(Uri uri) {
        // Without a surface the uri is stored and nothing else happens; onSurfaceTextureAvailable
        // opens it later. A null uri returns without changing anything.
        if (uri == null || surfaceTexture == null) {
            if (surfaceTexture == null && uri != null) {
                this.videoUri = uri;
            }
            return;
        }
        if (getContext() == null) {
            return;
        }

        videoUri = uri;
        videoDuration = 0;
        Exception exception = null;

        try {
            // The first call builds the player, wires the internal listeners and binds it to a
            // Surface wrapping the current texture. Later calls reset the same player to its idle
            // state so a new data source can be set.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();

                mediaPlayer.setOnPreparedListener(internalPreparedListener);
                mediaPlayer.setOnCompletionListener(internalCompletionListener);
                mediaPlayer.setOnErrorListener(internalErrorListener);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);
                mediaPlayer.setVolume(this.volume, this.volume);

                videoSurface = new Surface(surfaceTexture);
                mediaPlayer.setSurface(videoSurface);
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(getContext(), videoUri);
            mediaPlayer.prepareAsync();
            // The state switches to preparing only after prepareAsync returns, which is the state
            // the prepared callback checks for.
            currentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException ex) {
            exception = ex;
        } catch (Exception ex) {
            exception = ex;
        }

        // Any failure while opening goes through the internal error listener with
        // MEDIA_ERROR_UNKNOWN, so the caller's error listener sees it like a player error. The
        // player passed is null when constructing it failed.
        if (exception != null) {
            currentState = STATE_ERROR;
            if (internalErrorListener != null) {
                internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Only the first surface triggers opening, with the uri remembered by an earlier
        // setVideoPath. A start() asked for before the surface keeps its play request.
        boolean shouldOpenVideo = surfaceTexture == null;
        surfaceTexture = surface;
        if (shouldOpenVideo) {
            if (targetState == STATE_PLAYING) {
                openVideo(videoUri);
            } else {
                reopenVideo();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself; the player and
        // its Surface are released first.
        surfaceTexture = null;
        release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * True only between preparation and the first start; once playing, paused or completed it
     * returns false.
     */
    public boolean isPrepared() {
        return mediaPlayer != null && currentState == STATE_PREPARED;
    }

    /**
     * 计划一段时间后暂停
     *
     * @param delayMillis 延迟时间（毫秒）
     */
    public void scheduleAutoPause(int delayMillis) {
        // Replaces any pending auto-pause, so only the latest delay applies.
        if (progressHandler.hasMessages(0)) {
            progressHandler.removeMessages(0);
        }
        progressHandler.sendEmptyMessageDelayed(0, delayMillis);
    }

    /**
     * 暂停并取消计划好的任务
     */
    public void pauseAndCancel() {
        pause();
        if (progressHandler.hasMessages(0)) {
            progressHandler.removeMessages(0);
        }
        // Also stops a segment loop started by playSegment.
        if (progressHandler.hasMessages(1)) {
            progressHandler.removeMessages(1);
        }
    }

    /**
     * 自动播放片段
     *
     * @param start 开始位置（毫秒）
     * @param end   结束位置（毫秒）
     */
    public void playSegment(int start, int end) {
        // Example: playSegment(2000, 5000) seeks to 2000 ms, starts playback and every 3000 ms
        // seeks back to 2000 for as long as the video keeps playing. An end not after start gives
        // a zero or negative delay, which the Handler treats as immediate.
        int duration = end - start;
        // Before preparation the seek does nothing and start() only records the play request; the
        // loop message then finds the video not playing and stops.
        seekTo(start);
        if (!isPlaying()) {
            start();
        }
        if (progressHandler.hasMessages(1)) {
            progressHandler.removeMessages(1);
        }
        // The loop point is taken from start, not read back from the player after the seek.
        progressHandler.sendMessageDelayed(progressHandler.obtainMessage(1, start, duration), duration);
    }
}
