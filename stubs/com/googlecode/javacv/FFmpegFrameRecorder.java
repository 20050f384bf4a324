/*
 * Stand-in for the old com.googlecode.javacv FFmpegFrameRecorder, which no registry serves: the
 * members VideoConversion calls, handed on to org.bytedeco:javacv, which does the encoding. Codec
 * numbers are those of the FFmpeg the app was written against and are translated here.
 */
package com.googlecode.javacv;

import com.googlecode.javacv.cpp.opencv_core.IplImage;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.ShortBuffer;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.Java2DFrameConverter;

public class FFmpegFrameRecorder extends FrameRecorder {
	/** MPEG-4 part 2 had number 13 in the FFmpeg of the app's day. */
	static final int OLD_CODEC_ID_MPEG4 = 13;

	private final org.bytedeco.javacv.FFmpegFrameRecorder recorder;
	private final Java2DFrameConverter converter = new Java2DFrameConverter();
	private final int imageWidth, imageHeight, audioChannels;

	public FFmpegFrameRecorder(String filename, int imageWidth, int imageHeight, int audioChannels) {
		recorder = new org.bytedeco.javacv.FFmpegFrameRecorder(filename, imageWidth, imageHeight, audioChannels);
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.audioChannels = audioChannels;
	}

	public void setAudioCodec(int audioCodec) {
		recorder.setAudioCodec(audioCodec);
	}

	public void setAudioBitrate(int audioBitrate) {
		recorder.setAudioBitrate(audioBitrate);
	}

	public void setVideoCodec(int videoCodec) {
		recorder.setVideoCodec(videoCodec == OLD_CODEC_ID_MPEG4 ? avcodec.AV_CODEC_ID_MPEG4 : videoCodec);
	}

	public void setFrameRate(double frameRate) {
		recorder.setFrameRate(frameRate);
	}

	public void setVideoBitrate(int videoBitrate) {
		recorder.setVideoBitrate(videoBitrate);
	}

	public void setPixelFormat(int pixelFormat) {
		recorder.setPixelFormat(pixelFormat);
	}

	public void setFormat(String format) {
		recorder.setFormat(format);
	}

	public void setSampleRate(int sampleRate) {
		recorder.setSampleRate(sampleRate);
	}

	public void start() throws Exception {
		call(recorder::start);
	}

	/** Writes one video frame, scaled to the recorder's size. */
	public void record(IplImage image) throws Exception {
		BufferedImage frame = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g = frame.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image.image, 0, 0, imageWidth, imageHeight, null);
		g.dispose();
		call(() -> recorder.record(converter.convert(frame)));
	}

	/** Writes interleaved 16-bit samples at the recorder's rate. */
	public void record(ShortBuffer samples) throws Exception {
		call(() -> recorder.recordSamples(recorder.getSampleRate(), audioChannels, samples));
	}

	public void stop() throws Exception {
		call(recorder::stop);
	}

	public void release() throws Exception {
		call(recorder::release);
	}

	private interface Call {
		void run() throws org.bytedeco.javacv.FrameRecorder.Exception;
	}

	/** Runs a call on the recorder, rethrowing its failure as this API's exception. */
	private static void call(Call call) throws Exception {
		try {
			call.run();
		} catch (org.bytedeco.javacv.FrameRecorder.Exception e) {
			throw new Exception(e.getMessage(), e);
		}
	}
}
