/*
 * Makes the app's HTTP calls to three configured URLs with Apache HttpClient: registering ids
 * under a passkey, fetching statuses for request ids, and downloading a zipped JSON weather
 * forecast. Subclasses add sendRequest for posting a record. Each public call builds a fresh
 * client with createHttpClient, executes one request, runs checkStatus so 4xx and 5xx codes become
 * exceptions, then reads and parses the body. None of the public methods throws a checked
 * exception. Protocol errors become OutdatedVersionException, I/O errors during execution become
 * SyncTimeoutException, body read or JSON errors mostly become VersionUpdateException, and client
 * setup failures become AppUpdateRequiredException.
 */
package com.solnetia.hunter;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BackendClient
{
	/**
	 * Subclasses send a record to a backend path and return the resulting GameCheckStatus. The
	 * protected helpers createHttpClient, checkStatus and parseRequestStatus can serve such an
	 * implementation.
	 */
	abstract public GameCheckStatus sendRequest(
		String path,
		BaseSerializableRecord record);

	// -------------------------------------------------------------------------

	private static final String TAG =
		BackendClient.class.getSimpleName();
	/**
	 * This is the base for status lookups: getRequestStatuses resolves "passkey/" against it
	 * instead of requesting it directly.
	 */
	private final URL requestStatusUrl;
	private final URL registerUrl;
	private final URL forecastUrl;

	// -------------------------------------------------------------------------

	public BackendClient(
		URL requestStatusUrl,
		URL registerUrl,
		URL forecastUrl)
	{
		this.requestStatusUrl = requestStatusUrl;
		this.registerUrl = registerUrl;
		this.forecastUrl = forecastUrl;
	}

	// -------------------------------------------------------------------------

	protected static boolean isContentType(
		HttpEntity entity,
		String type)
	{
		// The whole Content-Type value is compared case-insensitively, so a header of "text/plain;
		// charset=UTF-8" does not match "text/plain". A null entity, a missing header or a null
		// header value gives false.
		Header contentType =
			entity != null ? entity.getContentType() : null;

		return contentType != null
			&& contentType.getValue() != null
			&& type.toLowerCase(Locale.US)
					.equals(contentType.getValue().toLowerCase(Locale.US));
	}

	protected static boolean isPlainText(HttpEntity entity)
	{
		return isContentType(entity, "text/plain");
	}

	protected static String readPlainText(
		HttpEntity entity)
	{
		String text = null;
		// Returns null when the entity is null, is not exactly text/plain, or fails to read. A
		// read error is logged and not thrown.
		if (entity != null && isPlainText(entity))
		{
			try
			{
				return DateUtils.readString(entity);
			}
			catch (IOException e)
			{
				Log.e(TAG, "Error reading plain-text response", e);
			}
		}

		return text;
	}

	protected static String readPlainTextResponse(
		HttpResponse response)
	{
		return readPlainText(response.getEntity());
	}

	protected static void checkStatus(HttpResponse response)
	{
		if (response != null
			&& response.getStatusLine() != null)
		{
			int statusCode =
				response.getStatusLine().getStatusCode();

			// Codes 500 and above throw ServerErrorException. Codes 400 to 499 throw
			// MessageException, and only a 400 carries the plain-text body as its message, so 404
			// gives a null message. Codes below 400, a null response or a missing status line pass
			// without effect.
			if (statusCode >= 500)
			{
				throw new ServerErrorException();
			}

			if (statusCode >= 400)
			{
				String message =
					statusCode == 400 ? readPlainTextResponse(response) : null;
				throw new MessageException(message);
			}
		}
	}

	/**
	 * Posts a form-encoded body and returns the raw response body. The fields are sent as
	 * "passkey", "old_registration_id" and "registration_id".
	 */
	public String registerWithBackend(
		String passkey,
		String oldRegistrationId,
		String registrationId)
	{
		// A new client is made per call, with an https scheme registered when registerUrl uses
		// https.
		HttpClient client =
			createHttpClient(registerUrl);

		HttpPost post =
			new HttpPost(registerUrl.toExternalForm());

		List<NameValuePair> nameValuePairs =
			new ArrayList<NameValuePair>();

		// A null argument leaves its field out of the form instead of sending it empty.
		if (passkey != null)
			nameValuePairs.add(
				new BasicNameValuePair("passkey", passkey));
		if (oldRegistrationId != null)
			nameValuePairs.add(
				new BasicNameValuePair("old_registration_id", oldRegistrationId));
		if (registrationId != null)
			nameValuePairs.add(
				new BasicNameValuePair("registration_id", registrationId));

		UrlEncodedFormEntity entity;
		try
		{
			entity = new UrlEncodedFormEntity(nameValuePairs);
		}
		catch (UnsupportedEncodingException ex)
		{
			throw new AppUpdateRequiredException(ex.getMessage(), ex);
		}

		post.setEntity(entity);

		HttpResponse response;
		try
		{
			// A ClientProtocolException becomes OutdatedVersionException and any other IOException
			// becomes SyncTimeoutException, both keeping the cause.
			response =
				client.execute(post);
		}
		catch (ClientProtocolException e)
		{
			throw new OutdatedVersionException(
				"registerWithBackend HTTP Post failed: " + e.getMessage(), e);
		}
		catch (IOException e)
		{
			throw new SyncTimeoutException(
				"registerWithBackend HTTP Post failed: " + e.getMessage(), e);
		}

		// The status is checked before the body is read. A 400 therefore surfaces as a
		// MessageException carrying the server's plain-text message, and is not returned as if it
		// were a result.
		checkStatus(response);

		try
		{
			// The whole body comes back as text, and the caller is left to interpret it. A read
			// failure becomes VersionUpdateException.
			return DateUtils.readString(response.getEntity());
		}
		catch (IOException e)
		{
			throw new VersionUpdateException(e.getMessage(), e);
		}
	}

	public Collection<GameCheckStatus> getRequestStatuses(
		String passkey,
		Collection<Long> requestIds)
	{
		// Each id becomes its own request_id field, so ids 5 and 7 give the query
		// "request_id=5&request_id=7".
		List<NameValuePair> queryFields =
			new ArrayList<NameValuePair>(
					requestIds.size());
		for (long requestId : requestIds)
		{
			queryFields.add(new BasicNameValuePair(
				"request_id", Long.toString(requestId)));
		}

		String queryString =
			URLEncodedUtils.format(queryFields, "UTF-8");

		URL url;
		try
		{
			// This resolves relative to requestStatusUrl. A base of ".../status/" with passkey "abc"
			// gives ".../status/abc/". Without the trailing slash on the base, its last segment is
			// replaced.
			url = new URL(requestStatusUrl, passkey + "/");
		}
		catch (MalformedURLException ex)
		{
			throw new AppUpdateRequiredException(ex.getMessage(), ex);
		}

		HttpClient client =
			createHttpClient(url);

		// An empty id collection still appends "?", so passkey "abc" gives a URL ending in
		// "/abc/?".
		HttpGet get =
			new HttpGet(
					url.toExternalForm() + "?" + queryString);

		HttpResponse response;
		try
		{
			response = client.execute(get);
		}
		catch (ClientProtocolException e)
		{
			throw new OutdatedVersionException(e.getMessage(), e);
		}
		catch (IOException e)
		{
			throw new SyncTimeoutException(e.getMessage(), e);
		}

		checkStatus(response);

		try
		{
			// The body must be a JSON array of status objects. A read failure or a JSON error
			// becomes VersionUpdateException.
			return parseStatusList(
				response.getEntity());
		}
		catch (JSONException e)
		{
			throw new VersionUpdateException(e.getMessage(), e);
		}
		catch (IOException e)
		{
			throw new VersionUpdateException(e.getMessage(), e);
		}
	}

	protected static String readZipText(
		HttpResponse response)
		throws IOException
	{
		HttpEntity entity = response.getEntity();
		String text;
		InputStream stream = entity.getContent();
		try
		{
			// Only the first ZIP entry is read, and an archive with no entries throws
			// VersionUpdateException. A read error inside the entry also becomes
			// VersionUpdateException. The entry and then the underlying stream are closed in
			// finally blocks even when reading fails.
			ZipInputStream zipStream =
				new ZipInputStream(stream);
			if (zipStream.getNextEntry() == null)
			{
				throw new VersionUpdateException(
					"ZIP file is empty", null);
			}

			try
			{
				text = DateUtils.readStream(zipStream);
			}
			catch (IOException e)
			{
				throw new VersionUpdateException(e.getMessage(), e);
			}
			finally
			{
				zipStream.closeEntry();
			}
		}
		finally
		{
			stream.close();
		}

		return text;
	}

	public LocationCollection fetchForecast()
	{
		HttpClient client =
			createHttpClient(forecastUrl);

		HttpGet get = new HttpGet(forecastUrl.toExternalForm());
		HttpResponse response;
		try
		{
			response = client.execute(get);
		}
		catch (ClientProtocolException ex)
		{
			throw new OutdatedVersionException(ex.getMessage(), ex);
		}
		catch (IOException ex)
		{
			throw new SyncTimeoutException(ex.getMessage(), ex);
		}

		checkStatus(response);

		String json = null;
		try
		{
			// The body is a ZIP holding the JSON text. IOExceptions that readZipText lets through,
			// such as those from opening or closing the streams, become SyncTimeoutException here.
			json = readZipText(response);
		}
		catch (IOException ex)
		{
			throw new SyncTimeoutException(ex.getMessage(), ex);
		}

		try
		{
			// The text must parse as a JSON array. Malformed JSON or a missing required key
			// surfaces as VersionUpdateException.
			return parseForecastJson(json);
		}
		catch (JSONException ex)
		{
			throw new VersionUpdateException(ex.getMessage(), ex);
		}
	}

	// -------------------------------------------------------------------------

	private LocationCollection parseForecastJson(
		String json)
		throws JSONException
	{
		JSONArray array = new JSONArray(json);
		return parseForecastArray(array);
	}

	private LocationCollection parseForecastArray(
		JSONArray array)
		throws JSONException
	{
		LocationCollection ec = new LocationCollection();
		Collection<WeatherReport> locations =
			new ArrayList<WeatherReport>(array.length());
		for (int i = 0; i < array.length(); i++)
		{
			// Each element requires location_name, location and forecast_days. An absent key
			// throws JSONException, which fetchForecast turns into VersionUpdateException.
			// Coordinates are narrowed from double to float.
			JSONObject obj = array.getJSONObject(i);
			WeatherReport loc = new WeatherReport();
			NamedPlace g = new NamedPlace();
			g.setName(obj.getString("location_name"));
			// The location array holds longitude first, then latitude.
			JSONArray latLong =
				obj.getJSONArray("location");
			float latitude = (float)latLong.getDouble(1);
			float longitude = (float)latLong.getDouble(0);
			g.setLatitude(latitude);
			g.setLongitude(longitude);
			loc.setLocation(g);
			loc.setDays(parseForecastDays(
				obj.getJSONArray("forecast_days")));
			locations.add(loc);
		}

		ec.setLocations(locations);
		return ec;
	}

	private List<ForecastDay> parseForecastDays(
		JSONArray days)
		throws JSONException
	{
		List<ForecastDay> forecast =
			new ArrayList<ForecastDay>(
					days != null ? days.length() : 0);

		// A null array gives an empty list.
		for (int i = 0; days != null && i < days.length(); i++)
		{
			forecast.add(parseForecastDay(days.getJSONObject(i)));
		}

		return forecast;
	}

	/**
	 * Every key is optional: isNull is true for both absent and JSON null keys, and the matching
	 * setter is then skipped.
	 */
	private ForecastDay parseForecastDay(
		JSONObject nextObj)
		throws JSONException
	{
		ForecastDay h = new ForecastDay();

		if (!nextObj.isNull("date_local"))
		{
			h.setDate(
				DateUtils.getDate(nextObj, "date_local", false));
		}

		if (!nextObj.isNull("summary"))
		{
			h.setDaySummary(nextObj.getString("summary"));
		}

		if (!nextObj.isNull("max_temp"))
		{
			// getInt truncates a fractional number, so a max_temp of 71.6 is stored as 71. The
			// same holds for the other integer fields below.
			h.setMaxTemp(nextObj.getInt("max_temp"));
		}

		if (!nextObj.isNull("min_temp"))
		{
			h.setMinTemp(nextObj.getInt("min_temp"));
		}

		if (!nextObj.isNull("sunrise_precip"))
		{
			h.setSunrisePrecip(nextObj.getInt("sunrise_precip"));
		}

		if (!nextObj.isNull("sunrise_temp"))
		{
			h.setSunriseTemp(nextObj.getInt("sunrise_temp"));
		}

		if (!nextObj.isNull("sunrise_time_local"))
		{
			h.setSunriseTime(
				DateUtils.getTime(nextObj, "sunrise_time_local"));
		}

		if (!nextObj.isNull("sunrise_wind"))
		{
			h.setSunriseWind(nextObj.getInt("sunrise_wind"));
		}

		if (!nextObj.isNull("sunrise_wgust"))
		{
			h.setSunriseWindGust(nextObj.getInt("sunrise_wgust"));
		}

		if (!nextObj.isNull("sunrise_wind_dir_text"))
		{
			h.setSunriseWindDirection(
				nextObj.getString("sunrise_wind_dir_text"));
		}

		if (!nextObj.isNull("sunset_precip"))
		{
			h.setSunsetPrecip(nextObj.getInt("sunset_precip"));
		}

		if (!nextObj.isNull("sunset_temp"))
		{
			h.setSunsetTemp(nextObj.getInt("sunset_temp"));
		}

		if (!nextObj.isNull("sunset_time_local"))
		{
			h.setSunsetTime(
				DateUtils.getTime(nextObj, "sunset_time_local"));
		}

		if (!nextObj.isNull("sunset_wind"))
		{
			h.setSunsetWind(nextObj.getInt("sunset_wind"));
		}

		if (!nextObj.isNull("sunset_wgust"))
		{
			h.setSunsetWindGust(nextObj.getInt("sunset_wgust"));
		}

		if (!nextObj.isNull("sunset_wind_dir_text"))
		{
			h.setSunsetWindDirection(
				nextObj.getString("sunset_wind_dir_text"));
		}

		if (!nextObj.isNull("icon"))
		{
			// Icon values pass through toIconName, so "/img/Sunny.JPG" is stored as "sunny".
			h.setIcon(toIconName(nextObj.getString("icon")));
		}

		if (!nextObj.isNull("sunrise_icon"))
		{
			h.setSunriseIcon(toIconName(nextObj.getString("sunrise_icon")));
		}

		if (!nextObj.isNull("sunset_icon"))
		{
			h.setSunsetIcon(toIconName(nextObj.getString("sunset_icon")));
		}

		return h;
	}

	// Reduces an icon path to its lower-case file name without a ".jpg" suffix.
	private static String toIconName(String s)
	{
		String iconName = null;
		s = StringUtils.trimToNull(s);
		if (s != null)
		{
			int slashPos = s.lastIndexOf('/');
			// One trailing slash is stripped first, so "a/b/" is handled as "a/b" and yields "b".
			// A value of just "/" becomes empty and returns null.
			if (slashPos == s.length() - 1)
			{
				s = s.substring(0, s.length() - 1);
				s = StringUtils.trimToNull(s);
				if (s == null)
					return null;
				slashPos = s.lastIndexOf('/');
			}

			// Only the text after the last slash is kept, so "x/Rain.jpg" becomes "Rain.jpg". If
			// nothing but blanks follows the slash, the result is null.
			if (slashPos >= 0)
			{
				s = s.substring(slashPos + 1);
				s = StringUtils.trimToNull(s);
				if (s == null)
					return null;
			}

			s = s.toLowerCase(Locale.US);
			if (s.endsWith(".jpg"))
			{
				// The suffix test runs after lower-casing, so ".JPG" is removed too but ".jpeg" is
				// kept. A name that is only ".jpg" gives null.
				if (s.length() <= 4)
				{
					s = null;
				}
				else
				{
					s = s.substring(0, s.length() - 4);
					s = StringUtils.trimToNull(s);
				}
			}

			iconName = s;
		}

		return iconName;
	}

	// -------------------------------------------------------------------------

	private static List<GameCheckStatus> parseStatusList(
		HttpEntity entity)
		throws JSONException, IOException
	{
		// The whole entity is read as text and parsed as a JSON array. The list keeps the array's
		// order.
		return parseStatusListJson(
				DateUtils.readString(entity));
	}

	private static List<GameCheckStatus> parseStatusListJson(
		String json)
		throws JSONException
	{
		List<GameCheckStatus> listStatus =
			new ArrayList<GameCheckStatus>();
		JSONArray array =
			new JSONArray(json);
		for (int i = 0; i < array.length(); i++)
		{
			JSONObject obj = array.getJSONObject(i);
			listStatus.add(
					parseRequestStatusObject(obj));
		}

		return listStatus;
	}

	protected static GameCheckStatus parseRequestStatus(
		HttpEntity entity)
		throws JSONException, IOException
	{
		// Parses a body holding one status object instead of an array.
		return parseRequestStatusJson(
				DateUtils.readString(entity));
	}

	private static GameCheckStatus parseRequestStatusJson(
		String json)
		throws JSONException
	{
		JSONObject obj =
			new JSONObject(json);
		return parseRequestStatusObject(obj);
	}

	private static GameCheckStatus parseRequestStatusObject(
		JSONObject o)
		throws JSONException
	{
		// The server's requestId is stored as the status's external id. A missing requestId throws
		// JSONException.
		long requestId =
			o.getLong("requestId");

		Date lastUpdated =
			DateUtils.getDate(o, "lastUpdated", true);

		// getBoolean throws when successful or complete is absent or not convertible to a boolean,
		// and getString throws when message is absent, so all three keys are required.
		Boolean successful = o.getBoolean("successful");
		Boolean complete = o.getBoolean("complete");
		String message = o.getString("message");

		GameCheckStatus status =
			new GameCheckStatus();
		status.setComplete(
		  complete != null ? complete : false);
		status.setLastUpdated(lastUpdated);
		status.setMessage(message);
		status.setExternalId(requestId);
		status.setSuccessful(
				successful != null ? successful : false);

		return status;
	}

	// -------------------------------------------------------------------------

	protected HttpClient createHttpClient(URL url)
	{
		HttpClient client = new DefaultHttpClient();
		// Only https URLs get a custom scheme. Any other protocol keeps DefaultHttpClient's
		// default scheme registry.
		if ("https".equalsIgnoreCase(url.getProtocol()))
		{
			SSLSocketFactory factory;
			try
			{
				factory = new SSLSocketFactory((KeyStore)null);
			}
			catch (KeyManagementException ex)
			{
				throw new AppUpdateRequiredException(
					"SSL connection factory failure", ex);
			}
			catch (UnrecoverableKeyException ex)
			{
				throw new AppUpdateRequiredException(
					"SSL connection factory failure", ex);
			}
			catch (NoSuchAlgorithmException ex)
			{
				throw new AppUpdateRequiredException(
					"SSL connection factory failure", ex);
			}
			catch (KeyStoreException ex)
			{
				throw new AppUpdateRequiredException(
					"SSL connection factory failure", ex);
			}

			factory.setHostnameVerifier(
				SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			int port = url.getPort();
			if (port < 0)
				port = url.getDefaultPort();

			Scheme sch = new Scheme(url.getProtocol(), factory, port);
			client.getConnectionManager().getSchemeRegistry().register(sch);
		}

		return client;
	}
}
