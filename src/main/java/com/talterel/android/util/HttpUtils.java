/*
 * Builds request bodies and sends HTTP requests through one shared Apache HttpClient. A
 * RequestParams holds a URL and an optional entity. excuteRequest sends a GET when there is no
 * entity and a POST otherwise, and returns the body only for status 200. excuteRequestAsyn runs
 * the same call in an AsyncTask and reports to success or error listeners. parseUrl splits a URL's
 * query into a Bundle.
 */
package com.talterel.android.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	public static UrlEncodedFormEntity createFormEntity(String... nameValuePairs)
			throws UnsupportedEncodingException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Arguments alternate name and value: ("a", "1", "b", "2") becomes a=1&b=2 encoded as
		// UTF-8, while an odd count throws ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < nameValuePairs.length; i += 2) {
			params.add(new BasicNameValuePair(nameValuePairs[i],
					nameValuePairs[i + 1]));
		}
		UrlEncodedFormEntity httpEntity = new UrlEncodedFormEntity(params,
				HTTP.UTF_8);
		return httpEntity;
	}

	public static StringEntity createStringEntity(String params)
			throws UnsupportedEncodingException {
		StringEntity entity = new StringEntity(params, HTTP.UTF_8);
		return entity;
	}

	public static MultipartEntity createMultipartEntity(
			Object... nameObjects) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity();
		// Arguments alternate name and data, and each name must be a String or the cast throws.
		// Strings become UTF-8 text parts and Bitmaps become JPEG parts; values of any other type
		// are left out.
		for (int i = 0; i < nameObjects.length; i += 2) {
			String key = (String) nameObjects[i];
			Object data = nameObjects[i + 1];

			if (data instanceof String) {
				StringBody body = new StringBody((String) data, Charset.forName(HTTP.UTF_8));
				entity.addPart(key, body);

			} else if (data instanceof Bitmap) {
				// JPEG at quality 100; the file name is the current Unix time in seconds followed
				// by ".jpg".
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				((Bitmap) data).compress(Bitmap.CompressFormat.JPEG, 100, baos);
				ByteArrayBody body = new ByteArrayBody(baos.toByteArray(),
						"image/jpeg", System.currentTimeMillis() / 1000 + ".jpg");
				entity.addPart(key, body);
			}
		}
		return entity;
	}
	
	public static MultipartEntity createMultipartEntity(
			Map<String, String>parmas,Bitmap files) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity();
		
		// Each map entry becomes a UTF-8 text part; the optional bitmap is added after them as a
		// JPEG part named "image".
		for (Entry<String,String> entry : parmas.entrySet()) {  
		    
			StringBody body = new StringBody(entry.getValue(), Charset.forName(HTTP.UTF_8));
			entity.addPart(entry.getKey(), body);
		}
		if(files != null){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			files.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			ByteArrayBody body = new ByteArrayBody(baos.toByteArray(),
					"image/jpeg", System.currentTimeMillis() / 1000 + ".jpg");
			entity.addPart("image", body);
		}

		return entity;
	}
	public static MultipartEntity createMultipartEntity(
			Bitmap files,Map<String, String>parmas) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity();

		// Same as the overload above except that the bitmap part is named "img", so the parameter
		// order decides which part name the server receives.
		for (Entry<String,String> entry : parmas.entrySet()) {  
		    
			StringBody body = new StringBody(entry.getValue(), Charset.forName(HTTP.UTF_8));
			entity.addPart(entry.getKey(), body);
		}
		if(files != null){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			files.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			ByteArrayBody body = new ByteArrayBody(baos.toByteArray(),
					"image/jpeg", System.currentTimeMillis() / 1000 + ".jpg");
			entity.addPart("img", body);
		}

		return entity;
	}
	

	public static String excuteRequest(RequestParams requestParams)
			throws ClientProtocolException, IOException {
		String result;
		// A null entity selects GET; any entity selects POST with that entity as the body.
		if (requestParams.getParams() == null) {
			HttpGet get = new HttpGet(requestParams.getUrl());
			result = excuteRequest(get);
		} else {
			HttpPost post = new HttpPost(requestParams.getUrl());
			post.setEntity(requestParams.getParams());
			result = excuteRequest(post);
		}
		return result;
	}

	public static String excuteRequest(HttpUriRequest request)
			throws ClientProtocolException, IOException {
		HttpClient client = getHttpClient();
		HttpResponse response = client.execute(request);
		int status = response.getStatusLine().getStatusCode();
		// Any status other than 200, including other 2xx codes, throws. The entity is consumed
		// first so its connection can return to the pool, e.g. a 404 becomes IOException "http
		// response status: 404".
		if (status != HttpStatus.SC_OK) {
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
			throw new IOException("http response status: " + status);
		}
		String result = EntityUtils.toString(response.getEntity());
		return result;

	}

	public static void excuteRequestAsyn(RequestParams requestParams,
			OnHttpRequestSuccessListener successListener,
			OnHttpRequestErrorListener errorListener) {
		// Returns at once: the request runs off the calling thread, and the listeners are called
		// from onPostExecute, which runs on the main thread.
		new AsynRequestTask(requestParams, successListener, errorListener)
				.execute();
	}

	public static interface OnHttpRequestSuccessListener {
		public void onHttpGetSuccess(RequestParams requestParams, String result);
	}

	public static interface OnHttpRequestErrorListener {
		public void onHttpRequestError(RequestParams requestParams,
				Exception exception);
	}

	/**
	 * Runs one request in the background and stores any exception in mException; onPostExecute
	 * picks a listener by whether that field is set. A null listener on the chosen path means the
	 * outcome is dropped.
	 */
	private static class AsynRequestTask extends AsyncTask<Void, Void, String> {

		private RequestParams mRequestParams;
		private OnHttpRequestSuccessListener mSuccessListener;
		private OnHttpRequestErrorListener mErrorListener;

		private Exception mException;

		public AsynRequestTask(RequestParams requestParams,
				OnHttpRequestSuccessListener successListener,
				OnHttpRequestErrorListener errorListener) {
			mRequestParams = requestParams;
			mSuccessListener = successListener;
			mErrorListener = errorListener;
		}

		@Override
		protected String doInBackground(Void... arg0) {
			String result = null;
			try {
				result = excuteRequest(mRequestParams);
			} catch (Exception ex) {
				// Catching every exception here keeps the background thread from crashing; the
				// result stays null and the error goes to the error listener.
				mException = ex;
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mException == null) {
				if (mSuccessListener != null) {
					mSuccessListener.onHttpGetSuccess(mRequestParams, result);
				}
			} else {
				if (mErrorListener != null) {
					mErrorListener.onHttpRequestError(mRequestParams,
							mException);
				}

			}
		}
	}

	/**
	 * Holds a URL, a caller-chosen hash string and an optional HttpEntity, none of which change
	 * after construction. The shorter constructors pass null for the missing parts, and a null
	 * entity makes the request a GET.
	 */
	public static class RequestParams {

		private String mUrl;
		private String mHash;
		private HttpEntity mEntity;

		public RequestParams(String url, String hash, HttpEntity params) {
			mUrl = url;
			mHash = hash;
			mEntity = params;
		}

		public RequestParams(String url, String hash) {
			this(url, hash, null);
		}

		public RequestParams(String url) {
			this(url, null);
		}

		public String getUrl() {
			return mUrl;
		}

		public HttpEntity getParams() {
			return mEntity;
		}

		public String getHashString() {
			return mHash;
		}

	}

	private static HttpClient customerHttpClient;

	/**
	 * Creates the client on first use and returns that same instance afterwards; synchronized so
	 * concurrent first calls cannot build two clients.
	 */
	public static synchronized HttpClient getHttpClient() {

		if (null == customerHttpClient) {

			HttpParams params = new BasicHttpParams();

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpProtocolParams.setUseExpectContinue(params, true);

			// Waits up to 2000 ms for a pooled connection, 5000 ms to connect and 5000 ms between
			// reads.
			ConnManagerParams.setTimeout(params, 2000);
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);

			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			// A thread-safe connection manager lets the one shared client serve several AsyncTask
			// threads at once.
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);

			return customerHttpClient = new DefaultHttpClient(conMgr, params);
		} else {
			return customerHttpClient;
		}
	}
	
	public static Bundle parseUrl(String url) {
		Bundle params = new Bundle();
		try {
			URL u = new URL(url);
			// Throws on a malformed URL or on one with no query, since getQuery then returns null.
			// Every exception makes the method return null rather than a partial Bundle.
			String[] keyValues = u.getQuery().split("&");
			for (String pairString : keyValues) {
				// "a=1&b" gives a="1" and b=null. Names and values are URL-decoded as UTF-8, and
				// only the text between the first and second "=" is kept as the value.
				String[] pair = pairString.split("=");
				if (pair.length > 1)
					params.putString(URLDecoder.decode(pair[0], "UTF-8"),
							URLDecoder.decode(pair[1], "UTF-8"));
				else
					params.putString(URLDecoder.decode(pair[0], "UTF-8"), null);
			}
		} catch (Exception e) {
			params = null;
		}
		return params;
	}

}
