/*
 * Downloads an XML listing over HTTP and turns it into ServerFile records with a pull parser,
 * blocking the calling thread. A name tag starts a new record, a city tag fills the current one,
 * and a path tag fills it and appends it to the list. Parse, URL and I/O errors are printed, and
 * whatever was collected so far is returned, which is empty if the failure came before the first
 * path.
 */
package com.velrivex.parser;

import android.util.Log;

import com.synera.jeannie.ServerFile;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UploadedDataParser 
{
	private String MY_DEBUG_TAG = "test";
	

	private URL url;
	/**
	 * Record being filled; it is kept across tags and across calls.
	 */
	private ServerFile file_object = null;

	public UploadedDataParser() 
	{
		
	}

	public ArrayList<ServerFile> parseUploadedData() 
	{
		ArrayList<ServerFile> featuredList =  new ArrayList<ServerFile>();
		InputStreamReader stream = null;
		try 
		{
			XmlPullParserFactory factory;

			factory = XmlPullParserFactory.newInstance();

			XmlPullParser myxml = factory.newPullParser();

			url = new URL("http://app.example/generate_xml.php");

			stream = new InputStreamReader(url.openStream());

			myxml.setInput(stream);
			
			int eventType = myxml.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_DOCUMENT) 
				{
					Log.d(MY_DEBUG_TAG, "In start document");

				} 
				else if (eventType == XmlPullParser.START_TAG && myxml.getName().equals("name")) 
				{
					// city and path must follow a name, because the current record is null before
					// the first name. A name with no later path is never added, and two paths
					// after one name add the same object twice.
					file_object = new ServerFile();
					file_object.name = myxml.nextText();
					Log.d(MY_DEBUG_TAG, "In start tag = " + myxml.getName());
				}
				else if (eventType == XmlPullParser.START_TAG && myxml.getName().equals("city")) 
				{
					file_object.city = myxml.nextText();
					Log.d(MY_DEBUG_TAG, "In start tag = " + myxml.getName());
				}
				else if (eventType == XmlPullParser.START_TAG && myxml.getName().equals("path")) 
				{
					file_object.path = myxml.nextText();
					featuredList.add(file_object);
					Log.d(MY_DEBUG_TAG, "In start tag = " + myxml.getName());
				}
				
				try
				{
					// An I/O error while advancing stops parsing but keeps the records already
					// added.
					eventType = myxml.next();
					
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
					break;
				}
			}

		} 
		catch (XmlPullParserException e) 
		{
			e.printStackTrace();
		

		} 
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
	
		} 
		catch (IOException e) 
		{
			
			e.printStackTrace();
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		for(ServerFile path : featuredList)
			Log.d(MY_DEBUG_TAG, "Parsed List"+path.path);
		
		return featuredList;
	}

}
