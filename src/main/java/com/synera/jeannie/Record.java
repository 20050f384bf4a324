/*
 * Polls in a loop on its own thread. After startRecord, it reads 16-bit stereo PCM and measures
 * each buffer's level. It captures audio from the second loud buffer until the level has stayed
 * low for 650 ms or about SIZE bytes are held. The bytes then go to the handler as
 * Constants.MSG_PLAYBACK with their length, unless stopRecord ended the session. Volatile flags
 * are shared by the loop, callers and the timer task; close ends the loop and frees the recorder.
 * Playback reads the public static FREQUENCY.
 */
package com.synera.jeannie;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.ArrayUtils;

public class Record extends Thread {
	public final static String TAG = Record.class.getSimpleName();
	public final static int SIZE = 1000000;
	public final static int CHANNEL = AudioFormat.CHANNEL_CONFIGURATION_STEREO;

	private int bufferSize;
	public final static int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	public final static int DEFAULT_LP = 73;
	private List<Byte> sound_list = null;
	private byte[] buffer;
	private byte[] buffer_temp;
	private int size = 0;
	private AudioRecord audioRecord = null;
	private Timer recordTimer = new Timer();
	private byte[] array;
	private volatile boolean isStop = false;
	private volatile boolean isStartRecord = false;
	private volatile boolean isNotFullData = false;
	private boolean isRecord = false;
	private volatile boolean isTimerStart = false;
	private boolean isFirst = true;
	private volatile boolean isFinish = false;
	private volatile boolean isRec = false;
	private Handler handler;
	/**
	 * Overwritten by findAudioRecord with each list rate that gets a valid buffer size.
	 */
	public static int FREQUENCY = 32000;
	
	private final static int[] mSampleRates = new int[] { 44100, 22050, 16000,
			11025, 8000 };

	public Record(Handler handler) {
		this.handler = handler;
		isNotFullData = false;
		isStop = false;
		isFirst = true;
		sound_list = new ArrayList<Byte>();
		audioRecord = findAudioRecord();
		// buffer stays null when the last size queried was an error code.
		if (bufferSize > 0)
			buffer = new byte[bufferSize];
	}	
	
	public AudioRecord findAudioRecord() {
		// try the current rate first, then fall back to the known rates
		bufferSize = AudioRecord.getMinBufferSize(FREQUENCY, CHANNEL, ENCODING);
		if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
			AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, FREQUENCY, CHANNEL, ENCODING, bufferSize);
			if (recorder.getState() == AudioRecord.STATE_INITIALIZED)
				return recorder;
			recorder.release();
		}
	    for (int rate : mSampleRates) {
	        try {
	            bufferSize = AudioRecord.getMinBufferSize(rate, CHANNEL, ENCODING);
	            if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
	            FREQUENCY = rate;
	            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, FREQUENCY, CHANNEL, ENCODING, bufferSize);
	            if (recorder.getState() == AudioRecord.STATE_INITIALIZED)
	                return recorder;
	            recorder.release();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	    return null;
	}

	public boolean isRec() {
		return isRec;
	}

	public void startRecord() {
		isStop = false;
		isStartRecord = true;
		// Only arms the flags; run starts the recorder and performs the capture.
		isNotFullData = true;
	}

	public void stopRecord() {
		isStop = true;
		isStartRecord = false;
		isNotFullData = false;
	}

	public void close() {
		try {
			if (recordTimer != null)
				recordTimer.cancel();
			isStartRecord = false;
			isRec = false;
			if (audioRecord != null) {
				audioRecord.stop();
				audioRecord.release();
				audioRecord = null;
			}
			// isFinish ends run's outer loop, which otherwise keeps polling isStartRecord.
			isFinish = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		double prms;
		int max_lp = DEFAULT_LP;
		while (!isFinish) {
			if (isStartRecord) {
				try {
					double pref = 0.00002;
					int shum = -80;
					int lp;
					size = 0;
					sound_list.clear();
					int count_lp = 0;
					boolean isListen = true;
					if (audioRecord != null) {
						audioRecord.startRecording();
						while (isNotFullData) {
							Arrays.fill(buffer, (byte) 0);

							audioRecord.read(buffer, 0, buffer.length);
							// Only the first read after construction is dropped, since isFirst
							// never becomes true again.
							if (isFirst) {
								isFirst = false;
								continue;
							}
							prms = getPrms(buffer);
							lp = getLp(prms, pref, shum);
							if (!isRecord) {
								if (lp > max_lp) {
									count_lp++;
									// The first loud buffer only counts; the next loud one starts
									// capture, since count_lp is not reset within a session.
									// Loudness after a quiet spell also lands here and cancels the
									// pending stop. MSG_LISTEN goes out once per session.
									if (count_lp == 1) {
										buffer_temp = buffer;
									} else {
										isTimerStart = true;
										isRecord = true;
										isRec = true;
										if (recordTimer != null)
											recordTimer.cancel();
										recordTimer = new Timer();
										if (isListen) {
											handler.sendEmptyMessage(Constants.MSG_LISTEN);
											isListen = false;
										}
									}
								}
							} else {
								if (lp <= max_lp) {
									isRecord = false;
									if (recordTimer != null)
										recordTimer.cancel();
									// stop collecting once the level stays low for a while
									TimerTask task = new TimerTask() {
										public void run() {
											isTimerStart = false;
											isNotFullData = false;
											isStop = false;
										}
									};
									recordTimer = new Timer();
									// Capture goes on during the delay; when the task fires, it
									// clears isNotFullData, and the inner loop ends after its
									// current read.
									recordTimer.schedule(task, 650);
									isTimerStart = true;
								}
							}
							if (isTimerStart) {
								for (int i = 0; i < buffer.length; i++) {
									sound_list.add(buffer[i]);
								}
								size = size + buffer.length;
								// With a 4096-byte buffer, capture stops after 244 buffers, at
								// 999424 bytes, since one more would pass SIZE.
								if ((size + buffer.length) > SIZE) {
									isNotFullData = false;
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (recordTimer != null)
						recordTimer.cancel();
					isRec = false;
					// Runs when the session ended by timer, size cap or error, not by stopRecord.
					// Clearing isStartRecord idles the outer loop until the next startRecord.
					if (audioRecord != null && !isStop) {
						isStartRecord = false;
						Message msg = this.handler.obtainMessage();
						msg.what = Constants.MSG_PLAYBACK;
						Bundle bundle = new Bundle();
						array = ArrayUtils.toPrimitive(sound_list.toArray(new Byte[sound_list.size()]));
						bundle.putInt(Constants.DATA_SIZE, array.length);
						bundle.putByteArray(Constants.DATA_ARRAY, array);
						msg.setData(bundle);
						this.handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private int getLp(double prms, double pref, int shum) {
		// Level in decibels relative to pref, plus shum, truncated toward zero. For example, prms
		// 1000 gives 20*log10(5e7) − 80 ≈ 73.98, which is cast to 73 and so is not above the
		// default 73; about 1002.4 or more reaches 74.
		return (int) (20 * Math.log10(prms / pref) + shum);
	}

	private double getPrms(byte[] samples) {
		double prms = 0;
		// Reads the buffer as little-endian 16-bit pairs; the sum of squares is then divided by
		// the byte length before the square root.
		for (int n = 0; n < samples.length / 2; n++) {
			short sample = getShort(samples[n * 2], samples[n * 2 + 1]);
			prms += sample * sample;

		}
		prms = Math.sqrt(prms / samples.length);
		return prms;
	}

	private short getShort(byte argB1, byte argB2) {
		// The low byte is masked to unsigned and the high byte keeps its sign: bytes 0x34,0x12
		// give 0x1234, and 0xFF,0xFF give -1.
		return (short) ((argB2 << 8) | (argB1 & 0xFF));
	}
}
