/*
 * Plays one clip of 16-bit stereo samples, held as shorts, on its own thread, like Playback but
 * with no message when done. setData must be called before start. run writes the samples in one
 * blocking call, then stops and releases the track, so each instance plays once. stopPlay and run
 * share the lock and a state check, so an already released track is not stopped or released again.
 */
package com.synera.jeannie;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

public class Player extends Thread {
	private int bufSize;
	private final static int CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
	private final static int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	private AudioTrack audioTrack;
	private int size;
	private short[] array;
	private boolean isPlay = false;
	private Handler handler;
	/**
	 * Static: the rate findAudioTrack settles on is the first one later instances try.
	 */
	private static int FREQUENCY = 44100;
	
	private final static int[] mSampleRates = new int[] { 44100, 22050, 16000,
			11025, 8000 };

	public Player() {
		bufSize = AudioTrack.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, FREQUENCY,
				CHANNEL, ENCODING, bufSize, AudioTrack.MODE_STREAM);
		audioTrack.release();
		// Replaces the track built above, released first, with findAudioTrack's result, which may
		// be null.
		audioTrack = findAudioTrack();
		
	}
	
	public AudioTrack findAudioTrack() {
		// Find a sample rate that works with the device
		bufSize = AudioTrack.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING);
		if (bufSize != AudioTrack.ERROR_BAD_VALUE) {
			AudioTrack at = new AudioTrack(AudioManager.STREAM_MUSIC, FREQUENCY,
					CHANNEL, ENCODING, bufSize, AudioTrack.MODE_STREAM);
			if (at.getState() == AudioTrack.STATE_INITIALIZED)
				return at;
			at.release();
		}

		// The second attempt uses 44100, whatever FREQUENCY held before.
		FREQUENCY = 44100;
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
	                // FREQUENCY changes even if this rate then fails.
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

	    // Reached when no rate gives both a valid buffer size and an initialized track.
	    return null;
	}		

	public boolean isPlay() {
		return isPlay;
	}

	/**
	 * Head position in frames times 2; e.g. 1000 frames give 2000. Returns 0 when idle.
	 */
	public int getStartHeaderPosition() {
		if (isPlay && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			return audioTrack.getPlaybackHeadPosition()
					* (16 / 8);
		}
		return 0;
	}

	/**
	 * When idle, reports size as it was passed to setData.
	 */
	public int getEndHeaderPosition() {
		if (isPlay && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			return audioTrack.getPlaybackHeadPosition()
					* (16 / 8);
		}
		return size;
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

	/**
	 * Stores the reference as given; run reads it later on the playback thread.
	 */
	public void setData(int size, short[] array) {
		this.size = size;
		this.array = array;
	}

	@Override
	public void run() {
		try {
			isPlay = true;
			audioTrack.play();
			// The short[] overload is used, so size counts shorts, not bytes.
			audioTrack.write(array, 0, size);

			synchronized (this) {
				if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
					audioTrack.stop();
					audioTrack.release();
				}
			}
			isPlay = false;
		} catch (Exception e) {
			isPlay = false;
			e.printStackTrace();
		}
	}
}
