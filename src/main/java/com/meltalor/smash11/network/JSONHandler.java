/*
 * Sends a multipart form POST to a given URL and returns the server's reply as one string.
 * makePostImage turns each name/value pair into a part, using a file part for the upload-file key
 * and a UTF-8 text part for everything else. It then writes the whole entity over an
 * HttpURLConnection and reads the body back only when the status is 200. Any other status, and any
 * exception along the way, makes it return null.
 */
package com.meltalor.smash11.network;

import com.meltalor.smash11.util.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.Consts;
import org.apache.http.NameValuePair;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class JSONHandler
{
	static String result       = null;

	/**
	 * Reads the stream line by line and joins the lines with no separator, so line breaks are
	 * lost. On an IOException it prints the trace and returns whatever was read up to that point.
	 */
	private StringBuilder inputStreamToString(InputStream is)
	{
		String rLine        = "";
		StringBuilder answer = new StringBuilder();
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		try
		{
			while ((rLine = rd.readLine()) != null)
			{
				answer.append(rLine);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return answer;
	}


	public String makePostImage(String url, List<NameValuePair> urlParams)
	{
		String response = null;

		try
		{
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			int i = 0;

			/******** looping the foreach loop to convert all parameters and files to multipart data *************/
			for (int index = 0; index < urlParams.size(); index++)
			{
				// The name match ignores case, so a pair named "UploadFile" also becomes a file
				// part. Its value is a local file path, and a null or empty value adds no part at
				// all.
				if (urlParams.get(index).getName().equalsIgnoreCase(Constants.uploadFile))
				{

					// Add image data
					if(urlParams.get(index).getValue() != null && !urlParams.get(index).getValue().equalsIgnoreCase(""))
					{
						// If the key equals the upload file key, we use FileBody to transfer the data
						entity.addPart(urlParams.get(index).getName(),new FileBody(new File (urlParams.get(index).getValue())));
					}
					i++;
				}
				else
				{
					// Normal string data
					entity.addPart(urlParams.get(index).getName(), new StringBody(urlParams.get(index).getValue(), ContentType.create("text/plain", Consts.UTF_8)));
				}
			}

			System.out.println("Data_postADD: "+entity.toString());


			URL url1 = new URL(url);

			// Set POST parameter into HTTPCONNECTION CONNECTION

			HttpURLConnection httpURLConnection = (HttpURLConnection) url1.openConnection();
			httpURLConnection.setRequestMethod(Constants.CONSTANT_TAG_POST);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);

			// This header carries the boundary string the entity generated for its parts. It has
			// to be set before the body is written, or the server cannot split the body back into
			// parts.
			httpURLConnection.addRequestProperty(entity.getContentType().getName(), entity.getContentType().getValue());
			OutputStream os = httpURLConnection.getOutputStream();
			entity.writeTo(httpURLConnection.getOutputStream());
			os.close();
			httpURLConnection.connect();

			// Only 200 counts as success here. Any other code, including other 2xx values, leaves
			// response null, and its body is never read.
			int response_code = httpURLConnection.getResponseCode();
			// Check for successful request
			if (HttpURLConnection.HTTP_OK == response_code)
			{

				// Get the response from the server
				BufferedReader in = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
				StringBuilder stringBuilder = new StringBuilder();
				String line;
				while ((line = in.readLine()) != null)
				{
					stringBuilder.append(line);
				}
				in.close();

				response = stringBuilder.toString();
			}
			httpURLConnection.disconnect();
		}
		catch(Exception ex)
		{
			System.out.println("Data_postADD Exception: "+ex);
		}
		return response;
	}
}
