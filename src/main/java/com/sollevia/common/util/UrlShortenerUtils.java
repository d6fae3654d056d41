/*
 * Shortens a URL through one of three public shortening services, and expands a short URL back to
 * its target. Each shortening method builds a GET request URL and fetches the whole response body
 * through getContent. It returns that body as is, or for bit.ly picks data.url from the JSON.
 * getUnshortenUrl instead sends a HEAD request with redirects turned off and reads the Location
 * header. Every method blocks on the network and returns null when the request or parsing fails.
 */
package com.sollevia.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlShortenerUtils {

	public static String shortenWithIsGD(String longURL) {
		// Encoding keeps characters of the long URL such as ?, & and = from being read as
		// parameters of the service request, so a?b=c is sent as a%3Fb%3Dc.
		String url = String.format("http://is.gd/create.php?format=simple&url=%s", URLEncoder.encode(longURL));
		return getContent(url);
	}

	public static String shortenWithTinyUrl(String longURL) {
		String url = String.format("http://tinyurl.com/api-create.php?url=%s", URLEncoder.encode(longURL));
		return getContent(url);
	}

	public static String shortenWithBitLy(String bitlyUsername, String bitlyAPIKey, String longURL) {
		String url = String.format("http://api.bit.ly/v3/shorten?login=%s&apiKey=%s&longUrl=%s&format=json",
				URLEncoder.encode(bitlyUsername), URLEncoder.encode(bitlyAPIKey), URLEncoder.encode(longURL));

		String shortURL = null;
		String content = getContent(url);
		if (content != null) {
			try {
				final JSONObject json = new JSONObject(content);
				final JSONObject data = json.getJSONObject("data");
				if (data != null) {
					shortURL = data.getString("url");
				}
			} catch (JSONException e) {
				// A body without a data object or url string also lands here and yields null.
				shortURL = null;
			}
		}
		return shortURL;
	}

	private static String getContent(final String urlString) {
		String content = null;
		InputStream inputStream = null;
		try {
			// An error status from the server surfaces as an IOException here, so getContent
			// returns null for it.
			inputStream = new URL(urlString).openConnection().getInputStream();
			content = FileUtils.convertStreamToString(inputStream);
		} catch (IOException e1) {
			content = null;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
		return content;
	}

	public static String getUnshortenUrl(final String shortenedUrl) {
		String result = null;

		DefaultHttpClient httpClient = new DefaultHttpClient();
		// Redirects are not followed so the target can be read from the Location header
		httpClient.setRedirectHandler(new RedirectHandler() {

			@Override
			public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
				return null;
			}

			@Override
			public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
				return false;
			}
		});

		HttpHead httpRequest = new HttpHead(shortenedUrl);

		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int statusCode = httpResponse.getStatusLine().getStatusCode();

			// Only these two codes count; a 200 or any other redirect code leaves result null.
			if (statusCode == 301 || statusCode == 302) {
				result = httpResponse.getFirstHeader("Location").getValue();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike to release the client's connections.
			httpClient.getConnectionManager().shutdown();
		}

		return result;
	}
}
