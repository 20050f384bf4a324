/*
 * Plays one clip of 16-bit stereo PCM bytes on its own thread. When the clip ends without
 * stopPlay, it posts Constants.MSG_RECORD to the handler. setData must supply the bytes before
 * start. run writes them in one blocking call, then stops and releases the track, so each instance
 * plays once. stopPlay and run guard stop and release with the same lock and a state check.
 */
package com.synera.jeannie;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

public class Playback extends Thread {
	public final static String TAG = Playback.class.getSimpleName();
	private final static int CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
	private int bufSize;
	private final static int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	private AudioTrack audioTrack;
	private int size;
	private byte[] array;
	private boolean isPlay = false;
	private Handler handler;
	/**
	 * Static, so the rate findAudioTrack settles on is the first one later instances try.
	 */
	private static int FREQUENCY = 44100;
	
	private final static int[] mSampleRates = new int[] { 44100, 22050, 16000,
			11025, 8000 };

	public Playback(Handler handler) {
		bufSize = AudioTrack.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, FREQUENCY,
				CHANNEL, ENCODING, bufSize, AudioTrack.MODE_STREAM);
		this.handler = handler;

		audioTrack.release();
		// Replaces the track built above, which is released first; the result is null when no rate
		// works.
		audioTrack = findAudioTrack();
	}
	
	public AudioTrack findAudioTrack() {
		// try the current rate first, then the recorder's rate, then the known rates
		bufSize = AudioTrack.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING);
		if (bufSize != AudioTrack.ERROR_BAD_VALUE) {
			AudioTrack at = new AudioTrack(AudioManager.STREAM_MUSIC, FREQUENCY,
					CHANNEL, ENCODING, bufSize, AudioTrack.MODE_STREAM);
			if (at.getState() == AudioTrack.STATE_INITIALIZED)
				return at;
			at.release();
		}

		// FREQUENCY takes the recorder's rate even if this attempt fails, so later instances try
		// it first.
		FREQUENCY = Record.FREQUENCY;
		bufSize = AudioTrack.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING);
		if (bufSize != AudioTrack.ERROR_BAD_VALUE) {
			AudioTrack at = new AudioTrack(AudioManager.STREAM_MUSIC, FREQUENCY,
					CHANNEL, ENCODING, bufSize, AudioTrack.MODE_STREAM);
			if (at.getState() == AudioTrack.STATE_INITIALIZED)
				return at;
			at.release();
		}

	    for (int rate : mSampleRates) {
	        try { 
	            bufSize = AudioTrack.getMinBufferSize(rate, CHANNEL, ENCODING); 
	            if (bufSize != AudioTrack.ERROR_BAD_VALUE) 
	            { 
	                FREQUENCY = rate; 
	                // create the AudioTrack object 
	                AudioTrack at = new AudioTrack(AudioManager.STREAM_MUSIC, FREQUENCY, CHANNEL, 
	                        ENCODING, bufSize, 
	                        AudioTrack.MODE_STREAM); 

	                if (at.getState() == AudioTrack.STATE_INITIALIZED) 
	                { 
	                    return at; 
	                } 
	                at.release();
	            } 
	        } catch (Exception e) { 
	            e.printStackTrace(); 
	        } 
	    } 

	    return null;
	}	

	public boolean isPlay() {
		return isPlay;
	}

	public void stopPlay() {
		synchronized (this) {
			if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
				audioTrack.stop();
				audioTrack.release();
				isPlay = false;
			}
		}
	}

	public void setData(int size, byte[] array) {
		this.size = size;
		this.array = array;
	}

	/**
	 * Gives the head position as a byte offset; e.g. 44100 frames give 176400 bytes, one second at
	 * 44.1 kHz. Returns 0 when idle.
	 */
	public int getStartHeaderPosition() {
		if (isPlay && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			// two 16-bit channels per frame
			return audioTrack.getPlaybackHeadPosition()
					* 4;
		}
		return 0;
	}

	/**
	 * Matches getStartHeaderPosition while playing, but reports the whole clip size when idle.
	 */
	public int getEndHeaderPosition() {
		if (isPlay && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			return audioTrack.getPlaybackHeadPosition()
					* 4;
		}
		return size;
	}

	@Override
	public void run() {
		try {
			isPlay = true;
			audioTrack.play();
			audioTrack.write(array, 0, size);

			// Once stopPlay has released the track, its state is no longer initialized, so stop
			// and release are not repeated here.
			synchronized (this) {
				if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
					audioTrack.stop();
					audioTrack.release();
				}
			}
			// stopPlay clears isPlay, so a stopped clip does not request recording.
			if (isPlay) {
				handler.sendEmptyMessage(Constants.MSG_RECORD);
			}
			isPlay = false;
		} catch (Exception e) {
			isPlay = false;
			e.printStackTrace();
		}
	}
}
