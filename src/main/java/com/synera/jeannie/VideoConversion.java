package com.synera.jeannie;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.googlecode.javacv.FFmpegFrameRecorder;
import com.googlecode.javacv.FrameRecorder;
import com.googlecode.javacv.cpp.opencv_core;
import com.googlecode.javacv.cpp.opencv_highgui;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Encodes a tracked sequence of sounds and asset images into an mp4 file on external storage, on
 * its own thread. The constructor creates the package folder, recreates an empty output file, and
 * configures an FFmpegFrameRecorder for 320x480 frames with two audio channels at 44100 Hz. run
 * works only when converting is true and trackerList has been set. It makes two passes over
 * trackerList: first it records every segment's audio, then every segment's images as frames. Each
 * image goes through one scratch file. When the work ends, or fails part way, run clears
 * converting and sends MSG_VIDEO_CONVERSION_STOP to the handler.
 */
public class VideoConversion extends Thread
{
	
	
	
	
	public VideoConversion(Handler h, Context con)  //  Video Conversion is a subclass of thread
	{
		super();
		
		video_handler =h;
		context = con;
		converting = false;
		bytes_write = 0;
		
		//initialing directory
		
		directory = new File(Environment.getExternalStorageDirectory()+"/"+ context.getPackageName());
		if(!directory.exists())
		{
			if(directory.mkdir()){//directory is created;
			}
		}
		
		videoFile = new File(Environment.getExternalStorageDirectory()+"/"+ context.getPackageName()+"/"+fileStr);  //  videofile is 'jeannie.mp4'
		
		// An existing file is deleted and created again, so the recorder always starts from an
		// empty file.
		if (videoFile.exists())    
		{
			videoFile.delete();
		videoFile = null;
		videoFile = new File(Environment.getExternalStorageDirectory()+"/"+ context.getPackageName()+"/"+fileStr);
		
		try {
			videoFile.createNewFile();
		
		} catch (Exception e) {
		}
		}
		else
		{
			try {
				videoFile.createNewFile();			
			} catch (Exception e) 
			{
				
			}
			
		}
        
		ffmpeg_link = videoFile.getAbsolutePath();
		   
       
        // The last argument is the number of audio channels.
        recorder = new FFmpegFrameRecorder(ffmpeg_link, imageWidth, imageHeight, 2);
        recorder.setAudioCodec(86018);
        recorder.setAudioBitrate(sampleAudioBitRate);
        recorder.setVideoCodec(13);
        recorder.setFrameRate(frameRate);
        recorder.setVideoBitrate(sampleVideoBitRate);
        recorder.setPixelFormat(0);
        recorder.setFormat("mp4");
        recorder.setSampleRate(44100);
	}
	
	private static final int frameRate = 8;
	private static final int sampleAudioBitRate = 32000;
	private static final int sampleVideoBitRate = 56000;
	private static final int imageWidth = 320;
    private static final int imageHeight = 480;
    
    
	private Context context;
	short[] buffer_short = null;
	byte[] temp_array = null;
    private String[] images_array = null;
    private List<Short> sound_list = new ArrayList<Short>();	
	
	private static final String LOG_TAG = "Video Conversion";	
	private String fileStr =  "jeannie.mp4";
	private File image_file =  null;	
	
	String path = null;
	List<TrackerObject> trackerList = null;
	
	opencv_core.IplImage image = null;
	
	private FFmpegFrameRecorder recorder = null;	
	private Handler video_handler;
	
	boolean converting;	
	int bytes_write;
	private File videoFile;
    private String ffmpeg_link;
    File directory = null;
    
    
	@Override
	public void run()
	{		
		// Callers must set converting and trackerList before start; otherwise the thread ends at
		// once and no message is sent.
		if(converting)
		{
			
				
			
			try
			{
				if (recorder != null) 
				{
					recorder.start();
				}
				
				//Recording Sound
				
				for(int i = 0; i < trackerList.size(); i++)
				{
					images_array = trackerList.get(i).image_list.toArray(new String[trackerList.get(i).image_list.size()]);  //  A list is holding of all the follwing images
					
					int sound_id = trackerList.get(i).sound_id;   //  SOund Buffer ID
					
					
					switch(sound_id)
					{
					
					case Constants.VIDEO_PLAYBACK:								
						// Here start_pointer and end_pointer are byte offsets. For example, 100
						// and 900 copy 800 bytes, which become 400 samples.
						temp_array = Arrays.copyOfRange(trackerList.get(i).sound_array_playback,trackerList.get(i).start_pointer, trackerList.get(i).end_pointer);  //  Set of arrays are copied
						
																		
						//Sound conversion
						buffer_short = new short[temp_array.length/2];
				    	for (int k = 0; k < buffer_short.length; k++) 
						{
							buffer_short[k] = getShort(temp_array[k*2], temp_array[k*2 + 1]);
						}
				    							    	
						recorder.record(ShortBuffer.wrap(buffer_short, 0, buffer_short.length));
						break;
						
					case Constants.VIDEO_NOSOUND:  //Pause
						
						// Silence scales with the segment's image count; for example, 3 images
						// give 36000 zero samples.
						buffer_short = new short[images_array.length*12000];
						Arrays.fill(buffer_short, (short)0);
				    	recorder.record(ShortBuffer.wrap(buffer_short, 0, buffer_short.length));
						
						
						break;
						
					default:
						
						// For other ids the pointers index samples in sound_array directly, with
						// no byte conversion.
						buffer_short = Arrays.copyOfRange(trackerList.get(i).sound_array,trackerList.get(i).start_pointer, trackerList.get(i).end_pointer);
						recorder.record(ShortBuffer.wrap(buffer_short, 0, buffer_short.length));					
						
						break;
					}
				    
				    
				    
				}
				
				// The second pass adds the video frames for the same segments in the same order.
				for(int i = 0; i < trackerList.size(); i++)
				{
					images_array = trackerList.get(i).image_list.toArray(new String[trackerList.get(i).image_list.size()]);
					int sound_id = trackerList.get(i).sound_id;
					
					
					switch(sound_id)
					{
					case Constants.VIDEO_PLAYBACK:
						
						for (int i1 = 0; i1 < images_array.length ; i1++) 
				    	{
							loadImage(images_array[i1]);
						    // loadImage first writes the asset to the scratch file, then OpenCV
						    // decodes it from that path.
						    image = opencv_highgui.cvLoadImage(image_file.getPath());
						    recorder.record(image);
						    // Each decoded frame is freed right after recording, so native memory
						    // does not grow with the frame count.
						    opencv_core.cvReleaseImage(image);
				    	}
						
						
						break;
						
					case Constants.VIDEO_NOSOUND:
						
						for (int i1 = 0; i1 < images_array.length ; i1++) 
				    	{
							loadImage(images_array[i1]);
						    image = opencv_highgui.cvLoadImage(image_file.getPath());
						    recorder.record(image);
						    opencv_core.cvReleaseImage(image);
				    	}
						
						break;
						
					default:
						
						for (int i1 = 0; i1 < images_array.length ; i1++) 
				    	{						   
						    loadImage(images_array[i1]);
						    image = opencv_highgui.cvLoadImage(image_file.getPath());
						    recorder.record(image);
						    opencv_core.cvReleaseImage(image);
				    	}
						
						
						break;
					
					}
					
				}
				
				// stop ends the encoding of the file before the encoder is released.
				recorder.stop();			
				recorder.release();
			}
			catch(FrameRecorder.Exception e)
			{
				e.printStackTrace();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Frees the encoder and closes the file also when encoding failed part way.
				try
				{
					recorder.release();
				}
				catch(Exception e)
				{
				}
			}
			// Reached after success or a caught failure alike, so the handler always hears that
			// conversion ended once it had started.
			converting = false;
			video_handler.sendEmptyMessage(Constants.MSG_VIDEO_CONVERSION_STOP);
		}
	}	
    
    // Combines two little-endian bytes into a 16-bit sample
    private short getShort(byte argB1, byte argB2) 
    {
        return (short)((argB1 & 0xff) | (argB2 << 8));
    }
    
    /**
     * Replaces the scratch file test.jpg with the bytes of the given asset, so each frame is
     * decoded from its own image.
     */
    private void loadImage(String path)
    {
    	if(image_file!=null)
    	{
    		// Deleting the previous frame's file forces the copy below to run for the next image.
    		image_file.delete();
    		image_file=null;
    	}
    	image_file = new File(Environment.getExternalStorageDirectory()+"/"+ context.getPackageName()+"/"+"test.jpg");
    	if(!image_file.exists())
    	{
		    try
		    {
		    	InputStream is = context.getAssets().open(path);	    		
		    	int size = is.available();
		    	byte[] buffer = new byte[size];    			
		    	new DataInputStream(is).readFully(buffer);
		    	is.close();
		    	FileOutputStream fos = new FileOutputStream(image_file);
		    	fos.write(buffer);
		    	fos.close();
		    }
		    catch (Exception e) 
		    {
		        // run's catch of Exception catches this, so a missing image ends the conversion
		        // and run still notifies the handler.
		        throw new RuntimeException(e);
		    }
    	}   	
    	
    }
    
	
	
	
}
