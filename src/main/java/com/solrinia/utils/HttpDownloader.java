/*
 * Performs one GET and streams a 200 response body into a DownloadFile in 16 KB reads, stopping
 * early once the file reports it is inactive. Each call builds a fresh client with 20-second
 * connect and read timeouts and shuts its connection manager down afterwards. The Authorization
 * value is read from the value cache on first use and kept for later calls on the same instance.
 */
package com.solrinia.utils;

import com.solrinia.SolriniaApplication;
import com.solrinia.data.DownloadFile;
import com.solrinia.filemenu.ValueCache;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader 
{
	private HttpResponse response;
	private DefaultHttpClient client;
	private HttpRequestBase request;
	private int statusCode;
	private String authToken;
	
	/**
	 * Registers http on port 80 and https on port 443. If setup throws, it falls back to a default
	 * client without these timeouts.
	 */
	private static DefaultHttpClient createHttpClient()
	{
		DefaultHttpClient client;
		
		try
		{
			// the default factory verifies certificates and host names
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 20000);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        schemeRegistry.register(new Scheme("https", sf, 443));

	        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
	        client = new DefaultHttpClient(ccm, params);
		}
		catch(Exception e)
		{
			client = new DefaultHttpClient();
		}
		
		return client;
	}
	
	public final boolean download(String urlstring, DownloadFile df)
	{
		boolean success = false;
		
		this.request = new HttpGet(urlstring);
		
		// A null cached value leaves authToken null, so the lookup repeats on the next call.
		if(authToken == null)
			authToken = ValueCache.getCachedValue("auth");
		
		if(!AppUtils.isEmpty(authToken))
			request.addHeader("Authorization", authToken);
		
		request.addHeader("Source", SolriniaApplication.appSource);
		request.addHeader("Expect", "100-continue");
		request.addHeader("User-Agent", "cloudsync/" + SolriniaApplication.versionName);
		
		client = createHttpClient();
		InputStream is = null;

		try
		{
			response = client.execute(request);
			statusCode = response.getStatusLine().getStatusCode();
			is = response.getEntity().getContent();
			
			// A non-200 status still reaches success = true. The result only says the request
			// finished without an exception, not that any data was written.
			if(df != null && statusCode == 200)
			{
				int len = 0x1000 * 4;  //16K
				byte[] buf = new byte[len];

				// read runs before isActive, so after cancellation one chunk may be read and then
				// dropped.
				while ((len = is.read(buf)) != -1 && df.isActive())
				{
					df.write(buf, 0, len);
				}
			}
			success = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if(is != null)
					is.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// df is closed here in every case, so callers must not write to it after download
			// returns.
			try
			{
				if(df != null)
					df.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// After shutdown this client's connections are released and it can't be used again.
			client.getConnectionManager().shutdown();
		}
		
		return success;
	}
}
