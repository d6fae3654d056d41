/*
 * Wraps an Android MediaPlayer and tracks its state in mState, so play, stop, prepare, pause, seek
 * and duration calls reach the player only in states where this class allows them. play() records
 * the intent to play in shouldPlay and prepares asynchronously when needed; the prepared callback
 * then either starts playback or stops at once. Listener setters wrap callbacks so clients receive
 * this wrapper instead of the underlying player.
 */
package com.sollevia.common.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;

public class SimpleMediaPlayer {

	// codes from Android MediaPlayer class
	public static final int MEDIA_ERROR_UNKNOWN = MediaPlayer.MEDIA_ERROR_UNKNOWN;
	public static final int MEDIA_ERROR_SERVER_DIED = MediaPlayer.MEDIA_ERROR_SERVER_DIED;
	public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK;
	
	/**
	 * No prepared state exists because the prepared callback moves straight to STARTED or STOPPED.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_INITIALIZED = 1;
	private static final int STATE_STOPPED = 2;
	private static final int STATE_PREPARING = 3;
	private static final int STATE_STARTED = 4;
	private static final int STATE_PAUSED = 5;
	private static final int STATE_PLAYBACK_COMPLETED = 6;
	
	
	public interface OnStartPlaybackListener {
		
		void onStartPlayback(SimpleMediaPlayer mp);
	}
	
	
	public interface OnErrorListener {
		
		boolean onError(SimpleMediaPlayer mp, int what, int extra);
	}
	
	
	public interface OnCompletionListener {
		
		void onCompletion(SimpleMediaPlayer mp);
	}


	public interface OnPreparedListener {

		void onPrepared(SimpleMediaPlayer mp);
	}
	
	
	public interface OnBufferingUpdateListener {
		
		void onBufferingUpdate(SimpleMediaPlayer mp, int percent);
	}
	
	
	
	public interface OnVideoSizeChangedListener {
		
		void onVideoSizeChanged(SimpleMediaPlayer mp, int width, int height);
	}
	
	
	public interface OnSeekCompleteListener {
		
		void onSeekComplete(SimpleMediaPlayer mp);
	}
	
	
	
	
	private MediaPlayer mPlayer;
	private int mState = STATE_IDLE;
	/**
	 * Set by play(), cleared by stop() and reset(), and read when an asynchronous prepare
	 * finishes.
	 */
	private boolean shouldPlay = false;
	private OnStartPlaybackListener mOnStartPlaybackListener;
	private OnCompletionListener mOnCompletionListener;
	private OnPreparedListener mOnPreparedListener;
	
	
	public SimpleMediaPlayer() {
		
		mPlayer = new MediaPlayer();
		
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				// For example, prepareAsync() alone ends in STOPPED, and a later play() has to
				// prepare again. If play() was called while preparing, playback starts instead.
				if (shouldPlay) {
					start();
				} else {
					mState = STATE_STOPPED;
					mp.stop();
				}
				// Runs after start or stop, so the listener always sees STARTED or STOPPED.
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(SimpleMediaPlayer.this);
				}
			}
		});
		
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// From this state play() resumes through start(), and seekTo and getDuration still
				// reach the player.
				mState = STATE_PLAYBACK_COMPLETED;
				if (mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(SimpleMediaPlayer.this);
				}
			}
		});
	}
	
	
	
	public void setDataSource(String path) throws IllegalArgumentException, IllegalStateException, IOException {
		
		mPlayer.setDataSource(path);
		// The state changes only after the player accepts the source; if setDataSource throws,
		// mState stays as it was.
		mState = STATE_INITIALIZED;
	}
	

	public void setDataSource(Context context, Uri uri) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
		
		mPlayer.setDataSource(context, uri);
		mState = STATE_INITIALIZED;
	}
	

	public void setDataSource(FileDescriptor fd) throws IllegalArgumentException, IllegalStateException, IOException {
		
		mPlayer.setDataSource(fd);
		mState = STATE_INITIALIZED;
	}
	

	public void setDataSource(FileDescriptor fd, long offset, long length) throws IllegalArgumentException, IllegalStateException, IOException {
		
		mPlayer.setDataSource(fd, offset, length);
		mState = STATE_INITIALIZED;
	}
	
	
	public void setLooping(boolean looping) {
		
		mPlayer.setLooping(looping);
	}

	
	public boolean isLooping() {
		
		return mPlayer.isLooping();
	}
	
	
	public void setDisplay(SurfaceHolder sh){
		
		mPlayer.setDisplay(sh);
	}
	
	
	/**
	 * Sets the screen on while the MediaPlayer is playing audio/video.
	 */
	public void setScreenOnWhilePlaying(boolean screenOn) {
		
		mPlayer.setScreenOnWhilePlaying(screenOn);
	}


	public void setWakeMode(Context context, int mode) {
		
		mPlayer.setWakeMode(context, mode);
	}
	
	
	public void setVolume(float leftVolume, float rightVolume) {
		
		mPlayer.setVolume(leftVolume, rightVolume);
	}

	
	public void setAudioStreamType(int streamType) {
		
		mPlayer.setAudioStreamType(streamType);
	}
	
	
	
	/**
	 * These three listeners are kept in fields because this class's own player callbacks call
	 * them. The others are wrapped and handed straight to the player.
	 */
	public void setOnStartPlaybackListener(OnStartPlaybackListener listener) {
		
		mOnStartPlaybackListener = listener;
	}

	
	public void setOnErrorListener(final OnErrorListener listener) {
		
		// Passing null removes the player's listener instead of installing a wrapper.
		if (listener != null) {
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					return listener.onError(SimpleMediaPlayer.this, what, extra);
				}
			});
		} else {
			mPlayer.setOnErrorListener(null);
		}
	}
	
	
	public void setOnCompletionListener(OnCompletionListener listener) {
		
		mOnCompletionListener = listener;
	}
	

	public void setOnPreparedListener(OnPreparedListener listener) {
		
		mOnPreparedListener = listener;
	}
	
	
	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
		
		if (listener != null) {
			mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					listener.onBufferingUpdate(SimpleMediaPlayer.this, percent);
				}
			});
		} else {
			mPlayer.setOnBufferingUpdateListener(null);
		}
	}
	
	
	public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
		if (listener != null) {
			mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					listener.onVideoSizeChanged(SimpleMediaPlayer.this, width, height);
				}
			});
		} else {
			mPlayer.setOnVideoSizeChangedListener(null);
		}
	}
	

	
	private void start() {
		
		// The state is set before starting. The start listener fires on each start, including
		// resuming from pause or completion.
		mState = STATE_STARTED;
		mPlayer.start();
		if (mOnStartPlaybackListener != null) {
			mOnStartPlaybackListener.onStartPlayback(SimpleMediaPlayer.this);
		}
	}
	
	
	
	public void play() {
		
		shouldPlay = true;
		
		// In IDLE, PREPARING and STARTED nothing more happens. During PREPARING the recorded
		// shouldPlay makes the prepared callback start playback.
		switch (mState) {
		case STATE_INITIALIZED:
		case STATE_STOPPED:
			prepareAsync();
			break;
		case STATE_PAUSED:
		case STATE_PLAYBACK_COMPLETED:
			start();
			break;
		}
	}
	
	
	public void stop() {
		
		// Clearing the flag during PREPARING makes the pending prepare end in STOPPED instead of
		// playing.
		shouldPlay = false;
		
		if (mState == STATE_STARTED || mState == STATE_PAUSED || mState == STATE_PLAYBACK_COMPLETED) {
			mState = STATE_STOPPED;
			mPlayer.stop();
		}
	}
	
	
	public void prepareAsync() {
		
		switch (mState) {
		case STATE_INITIALIZED:
		case STATE_STOPPED:
			mState = STATE_PREPARING;
			mPlayer.prepareAsync();
			break;
		// stop() moves to STOPPED, so the recursive call takes the branch above. stop() also
		// clears shouldPlay, so this prepare ends stopped unless play() is called again.
		case STATE_PAUSED:
		case STATE_PLAYBACK_COMPLETED:
			stop();
			prepareAsync();
			break;
		}
	}
	
	
	public void pause() {
		
		if (mState == STATE_STARTED) {
			mState = STATE_PAUSED;
			mPlayer.pause();
		}
	}
	
	public void seekTo(int msec) {
		
		// Seeks in any other state are silently ignored.
		if (mState == STATE_STARTED || mState == STATE_PAUSED || mState == STATE_PLAYBACK_COMPLETED) {
			mPlayer.seekTo(msec);
		}
	}
	
	
	public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
		
		if (listener != null) {
			mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					listener.onSeekComplete(SimpleMediaPlayer.this);
				}
			});
		} else {
			mPlayer.setOnSeekCompleteListener(null);
		}
	}
	
	
	public boolean isPlaying() {
		
		return mPlayer.isPlaying();
	}
	
	
	/**
	 * Gets the current playback position.
	 * @return the current position in milliseconds
	 */
	public int getCurrentPosition() {
		
		return mPlayer.getCurrentPosition();
	}
	

	/**
	 * Gets the duration of the file.
	 * @return  the duration in milliseconds
	 */
	public int getDuration() {
		
		// Returns 0 until a prepare has completed. In STOPPED the call is forwarded to the player.
		if (mState == STATE_IDLE || mState == STATE_INITIALIZED || mState == STATE_PREPARING) {
			return 0;
		}
		return mPlayer.getDuration();
	}
	
	
	public int getVideoHeight() {
		
		return mPlayer.getVideoHeight();
	}
	
	
	public int getVideoWidth() {
		
		return mPlayer.getVideoWidth();
	}
	
	
	/**
	 * After reset all listeners are still active so please remove them manually in case.
	 */
	public void reset() {
		
		// Back in IDLE, play() does nothing until a new data source is set.
		mState = STATE_IDLE;
		shouldPlay = false;
		mPlayer.reset();
	}
	
	
	public void release() {
		
		// mState is left unchanged here.
		mPlayer.release();
	}
}
