/*
 * Loads every sound clip the app plays from raw assets and turns each into 16-bit samples held in
 * the static SoundArrays buffers. For each asset, load reads all bytes into the shared temp_array,
 * then pairs the bytes through getShort into a new short array. The assets load one after another
 * in a fixed order, and temp_array is replaced for each one. Any failed read stops the whole load
 * with a RuntimeException. The splash screen calls load once on a background thread before the
 * touch handlers are set up.
 */
package com.synera.jeannie;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;

public class SoundLoader{

	
	File song_raw = null;
	/**
	 * Used only to reach the application's assets.
	 */
	private Context context;
	/**
	 * Scratch buffer reused by every asset in load; after load returns it still holds the bytes of
	 * the last asset read.
	 */
	private byte[] temp_array = null;
	
	public SoundLoader(Context con)
	{
		this.context = con;
		
	}
	
	/**
	 * Runs synchronously and can take a while, so callers run it off the UI thread. It writes
	 * sixteen SoundArrays fields, one per asset.
	 */
	public boolean load()
	{
		InputStream is = null;
		 //Loading Welcome Sound
    
    	try
    	{
    		is = context.getAssets().open("jeannie_song/welcome.raw");
    		// The buffer is sized from available(), and readFully below fills exactly that many
    		// bytes or throws.
    		int size = is.available();
    		temp_array = new byte[size];
    		// readFully throws EOFException if the stream ends before the buffer is full; the
    		// catch below turns that into an unchecked failure.
    		new DataInputStream(is).readFully(temp_array);
    		is.close();
    	}
    	catch(Exception e)
    	{
    		// Wrapping in RuntimeException lets the checked IOException escape a method without a
    		// throws clause. Buffers already assigned by earlier steps keep their new values.
    		throw new RuntimeException(e);
    	}
    	
		// One sample per two bytes; an odd trailing byte is dropped, e.g. 9 bytes give 4 samples.
		SoundArrays.buffer_welcome = new short[temp_array.length/2];
    	for (int k = 0; k < temp_array.length/2; k++) 
		{
			// Sample k takes byte 2k as its low half and byte 2k+1 as its high half. For example,
			// bytes 0x34 then 0x12 give 0x1234, which is 4660.
			SoundArrays.buffer_welcome[k] = getShort(temp_array[k*2], temp_array[k*2 + 1]);
		}
    	

    	
    	//Loading Bhangra Dance Song
    	try
    	{
    		is = context.getAssets().open("jeannie_song/bhangada.raw");
    		// A fresh array replaces the previous asset's bytes, so the earlier SoundArrays buffer
    		// is not affected by this read.
    		temp_array = new byte[is.available()];
    		new DataInputStream(is).readFully(temp_array);    		
    		is.close();
    	}
    	catch(Exception e)
    	{
    		throw new RuntimeException(e);
    	}
    	
		// Same conversion as the welcome clip: length halved, bytes paired low-then-high.
		SoundArrays.buffer_bhangra = new short[temp_array.length/2];
    	for (int k = 0; k < temp_array.length/2; k++) 
		{
			SoundArrays.buffer_bhangra[k] = getShort(temp_array[k*2], temp_array[k*2 + 1]);
		}
    	
    	
    	
    	//Loading Birthday Song
    	try
    	{
    		is = context.getAssets().open("jeannie_song/happy_birthday.raw");
    		temp_array = new byte[is.available()];
    		new DataInputStream(is).readFully(temp_array);    		
    		is.close();
    	}
    	catch(Exception e)
    	{
    		throw new RuntimeException(e);
    	}
    	
		// Each SoundArrays field is replaced with a new array, so code still holding an older
		// array keeps its old samples.
		SoundArrays.buffer_birthday = new short[temp_array.length/2];
    	for (int k = 0; k < temp_array.length/2; k++) 
		{
			SoundArrays.buffer_birthday[k] = getShort(temp_array[k*2], temp_array[k*2 + 1]);
		}
		
		
		//Loading Goodbye Song
    	try
    	{
    		is = context.getAssets().open("jeannie_song/bye.raw");
    		temp_array = new byte[is.available()];
    		new DataInputStream(is).readFully(temp_array);    		
    		is.close();
    	}
    	catch(Exception e)
    	{
    		throw new RuntimeException(e);    		
    	}
    	
		// An empty asset gives a zero-length buffer rather than an error.
		SoundArrays.buffer_bye = new short[temp_array.length/2];
    	for (int k = 0; k < temp_array.length/2; k++) 
		{
			SoundArrays.buffer_bye[k] = getShort(temp_array[k*2], temp_array[k*2 + 1]);
		}
		
		
		//Loading kiss sound
    	try
    	{
    		is = context.getAssets().open("jeannie_song/flyingkiss.raw");
    		temp_array = new byte[is.available()];
    		new DataInputStream(is).readFully(temp_array);    		
    		is.close();
    	}
    	catch(Exception e)
    	{
    		throw new RuntimeException(e);
    	}
    	
		SoundArrays.buffer_kiss = new short[temp_array.length/2];
    	for (int k = 0; k < temp_array.length/2; k++) 
		{
			SoundArrays.buffer_kiss[k] = getShort(temp_array[k*2], temp_array[k*2 + 1]);
		}
		
		//Loading Garba Song
    	try
    	{
    		is = context.getAssets().open("jeannie_song/garaba.raw");
    		temp_array = new byte[is.available()];
    		new DataInputStream(is).readFully(temp_array);    		
    		is.close();
    	}
    	catch(Exception e)
    	{
    		throw new RuntimeException(e);
    	}
    	
		// The loop bound equals the buffer length, so k*2+1 never goes past the last full byte
		// pair.
		SoundArrays.buffer_garba = new short[temp_array.length/2];
    	for (int k = 0; k < temp_array.length/2; k++) 
		{
			SoundArrays.buffer_garba[k] = getShort(temp_array[k*2], temp_array[k*2 + 1]);
		}
		
		//Loading Giggling SOund		
		try
    	{
    		is = context.getAssets().open("jeannie_song/gigal.raw");
    		temp_array = new byte[is.available()];
    		new DataInputStream(is).readFully(temp_array);    		
    		is.close();
    	}
    	catch(Exception e)
    	{
    		throw new RuntimeException(e);
    	}
    	
		SoundArrays.buffer_gigle = new short[temp_array.length/2];
    	for (int k = 0; k < temp_array.length/2; k++) 
		{
			SoundArrays.buffer_gigle[k] = getShort(temp_array[k*2], temp_array[k*2 + 1]);
		}
    	
		
		//Loading Gudgudi Sound
    	try
    	{
    		is = context.getAssets().open("jeannie_song/gudgudi.raw");
    		temp_array = new byte[is.available()];
    		new DataInputStream(is).readFully(temp_array);    		
    		is.close();
    	}
    	catch(Exception e)
    	{
    		throw new RuntimeException(e);
    	}
    	
		SoundArrays.buffer_gudgudi = new short[temp_array.length/2];
    	for (int k = 0; k < temp_array.length/2; k++) 
		{
			SoundArrays.buffer_gudgudi[k] = getShort(temp_array[k*2], temp_array[k*2 + 1]);
		}
		
		//Loading jugle Song
    	try
    	{
    		is = context.getAssets().open("jeannie_song/jugle.raw");
    		temp_array = new byte[is.available()];
    		new DataInputStream(is).readFully(temp_array);    		
    		is.close();
    	}
    	catch(Exception e)
    	{
    		throw new RuntimeException(e);
    	}
    	
		// Every block reads a different asset path but follows the same read-then-convert order;
		// the conversion needs temp_array to be filled first.
		SoundArrays.buffer_jugle = new short[temp_array.length/2];
    	for (int k = 0; k < temp_array.length/2; k++) 
		{
			SoundArrays.buffer_jugle[k] = getShort(temp_array[k*2], temp_array[k*2 + 1]);
		}
		
		//Loading Namaskar Song
    	try
    	{
    		is = context.getAssets().open("jeannie_song/dancenamaskar.raw");
    		temp_array = new byte[is.available()];
    		new DataInputStream(is).readFully(temp_array);    		
    		is.close();
    	}
    	catch(Exception e)
    	{
    		throw new RuntimeException(e);
    	}
    	
		SoundArrays.buffer_namaskar = new short[temp_array.length/2];
    	for (int k = 0; k < temp_array.length/2; k++) 
		{
			SoundArrays.buffer_namaskar[k] = getShort(temp_array[k*2], temp_array[k*2 + 1]);
		}
		
		//Loading Shadi (marriage song)
		try
    	{
    		is = context.getAssets().open("jeannie_song/chaloshaadi.raw");
    		temp_array = new byte[is.available()];
    		new DataInputStream(is).readFully(temp_array);    		
    		is.close();
    	}
    	catch(Exception e)
    	{
    		throw new RuntimeException(e);
    	}
    	
		SoundArrays.buffer_shadi = new short[temp_array.length/2];
    	for (int k = 0; k < temp_array.length/2; k++) 
		{
			SoundArrays.buffer_shadi[k] = getShort(temp_array[k*2], temp_array[k*2 + 1]);
		}
		
		//Loading Stomach Touch Sound
		try
    	{
    		is = context.getAssets().open("jeannie_song/stomach.raw");
    		temp_array = new byte[is.available()];
    		new DataInputStream(is).readFully(temp_array);    		
    		is.close();
    	}
    	catch(Exception e)
    	{
    		throw new RuntimeException(e);
    	}
    	
		// The stomach asset fills buffer_stum_touch; the field names do not always match the asset
		// names.
		SoundArrays.buffer_stum_touch = new short[temp_array.length/2];
    	for (int k = 0; k < temp_array.length/2; k++) 
		{
			SoundArrays.buffer_stum_touch[k] = getShort(temp_array[k*2], temp_array[k*2 + 1]);
		}
		
		//Loading Pattendance Sound
		try
    	{
    		is = context.getAssets().open("jeannie_song/pattendance.raw");
    		temp_array = new byte[is.available()];
    		new DataInputStream(is).readFully(temp_array);    		
    		is.close();
    	}
    	catch(Exception e)
    	{
    		throw new RuntimeException(e);
    	}
    	
		// The pattendance asset fills buffer_pattern.
		SoundArrays.buffer_pattern = new short[temp_array.length/2];
    	for (int k = 0; k < temp_array.length/2; k++) 
		{
			SoundArrays.buffer_pattern[k] = getShort(temp_array[k*2], temp_array[k*2 + 1]);
		}
		
		//Loading Rightleg sound
		try
    	{
    		is = context.getAssets().open("jeannie_song/rightleg.raw");
    		temp_array = new byte[is.available()];
    		new DataInputStream(is).readFully(temp_array);    		
    		is.close();
    	}
    	catch(Exception e)
    	{
    		throw new RuntimeException(e);
    	}
    	
		SoundArrays.buffer_rightleg = new short[temp_array.length/2];
    	for (int k = 0; k < temp_array.length/2; k++) 
		{
			SoundArrays.buffer_rightleg[k] = getShort(temp_array[k*2], temp_array[k*2 + 1]);
		}
		
		//Loading Leftleg sound
		try
    	{
    		is = context.getAssets().open("jeannie_song/leftleg.raw");
    		temp_array = new byte[is.available()];
    		new DataInputStream(is).readFully(temp_array);    		
    		is.close();
    	}
    	catch(Exception e)
    	{
    		throw new RuntimeException(e);
    	}
    	
		SoundArrays.buffer_leftleg = new short[temp_array.length/2];
    	for (int k = 0; k < temp_array.length/2; k++) 
		{
			SoundArrays.buffer_leftleg[k] = getShort(temp_array[k*2], temp_array[k*2 + 1]);
		}
		
		
		//Loading Jinnie Wish Sound
		try
    	{
    		is = context.getAssets().open("jeannie_song/jini_wish.raw");
    		temp_array = new byte[is.available()];
    		new DataInputStream(is).readFully(temp_array);    		
    		is.close();
    	}
    	catch(Exception e)
    	{
    		throw new RuntimeException(e);
    	}
    	
		// Last asset in the sequence; once it is stored, every buffer set by this method has been
		// filled.
		SoundArrays.buffer_jinni_wish = new short[temp_array.length/2];
    	for (int k = 0; k < temp_array.length/2; k++) 
		{
			SoundArrays.buffer_jinni_wish[k] = getShort(temp_array[k*2], temp_array[k*2 + 1]);
		}
		
		// Failures throw rather than return, so a normal return always reports true.
		return true;
		
		
	}
	
	
    // Combines two little-endian bytes into a 16-bit sample
    private short getShort(byte argB1, byte argB2) 
    {
        // The low byte is masked with 0xff so a negative byte does not sign-extend over the high
        // bits. The high byte is left signed, and after the cast it gives the sample its sign. For
        // example, 0xFF, 0x7F gives 32767, and 0x00, 0x80 gives -32768.
        return (short)((argB1 & 0xff) | (argB2 << 8));
    }
	
	

}
