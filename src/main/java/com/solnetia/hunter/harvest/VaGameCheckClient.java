/*
 * Talks to the game-check backend for two jobs: downloading the allowed kill types and submitting
 * one harvest report. Both build an HttpClient for the target URL and run the request. A
 * ClientProtocolException becomes OutdatedVersionException and any other IOException becomes
 * SyncTimeoutException, then checkStatus runs and the body is parsed. A submission gathers form
 * fields in one list, filled in turn by the license visitor, the hunter fields and the animal
 * visitor, which also picks the species URL.
 */
package com.solnetia.hunter.harvest;

import android.annotation.SuppressLint;

import com.solnetia.hunter.AppUpdateRequiredException;
import com.solnetia.hunter.BackendClient;
import com.solnetia.hunter.BaseSerializableRecord;
import com.solnetia.hunter.DateUtils;
import com.solnetia.hunter.GameCheckStatus;
import com.solnetia.hunter.GameSpecies;
import com.solnetia.hunter.OutdatedVersionException;
import com.solnetia.hunter.StringUtils;
import com.solnetia.hunter.SyncTimeoutException;
import com.solnetia.hunter.VersionUpdateException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class VaGameCheckClient extends BackendClient {
	/**
	 * Only fetchKillTypes reads this; the two species URLs are package-visible so
	 * AnimalParamsVisitor can read them.
	 */
	private final URL killTypesUrl;
	final URL deerGameCheckUrl;
	final URL turkeyGameCheckUrl;
	
	@Override
	public GameCheckStatus sendRequest(String gameCheckId, BaseSerializableRecord request) {
		return submitGameCheck(gameCheckId, (VaGameCheckRequest) request);
	}

	public VaGameCheckClient(URL forecastUrl, URL registerUrl, URL killTypesUrl, URL requestStatusUrl, URL deerGameCheckUrl, URL turkeyGameCheckUrl) {
		// The base class takes these URLs in a different order from this constructor: status,
		// register, forecast.
		super(requestStatusUrl, registerUrl, forecastUrl);
		this.killTypesUrl = killTypesUrl;
		this.deerGameCheckUrl = deerGameCheckUrl;
		this.turkeyGameCheckUrl = turkeyGameCheckUrl;
	}

	public KillTypes fetchKillTypes() {
		HttpClient client = createHttpClient(this.killTypesUrl);

		HttpGet get = new HttpGet(this.killTypesUrl.toExternalForm());
		
		HttpResponse response;
		try {
			response = client.execute(get);
		} catch(ClientProtocolException e) {
			throw new OutdatedVersionException(e.getMessage(), e);
		} catch (IOException e) {
			throw new SyncTimeoutException(e.getMessage(), e);
		}
		
		checkStatus(response);
		return parseKillTypes(response);
	}

	/**
	 * Expects a JSON array of exactly three string arrays, in the order species, deer types,
	 * turkey types. Any read or JSON failure becomes VersionUpdateException.
	 */
	private KillTypes parseKillTypes(HttpResponse response) {
		String content;
		try {
			content = DateUtils.readString(response.getEntity());
		} catch (IOException e) {
			throw new VersionUpdateException(e.getMessage(), e);
		}
		
		JSONArray categoryArray;
		try {
			categoryArray = new JSONArray(content);
		} catch (JSONException e) {
			throw new VersionUpdateException(e.getMessage(), e);
		}

		// Any other length is rejected before indexing, so getJSONArray(2) cannot run past the
		// end.
		if(categoryArray.length() != 3) {
			throw new VersionUpdateException("Failed to retrieve data from server", new IllegalArgumentException("kill_types file contains " + categoryArray.length() + " elements"));
		}

		JSONArray animalTypesArray;
		try {
			animalTypesArray = categoryArray.getJSONArray(0);
		} catch (JSONException e) {
			throw new VersionUpdateException(e.getMessage(), e);
		}
		if(animalTypesArray == null) {
			throw new VersionUpdateException("Failed to retrieve data from server", new IllegalArgumentException("kill_types file doesn't contain animal types element"));
		}
		List<GameSpecies> animalTypes = new ArrayList<GameSpecies>();
		for(int i = 0; i < animalTypesArray.length(); i++) {
			String typeName;
			try {
				// Entries for which trimToNull returns null are skipped rather than rejected.
				typeName = StringUtils.trimToNull(animalTypesArray.getString(i));
			} catch (JSONException e) {
				throw new VersionUpdateException(e.getMessage(), e);
			}
			if(typeName != null) {
				// Names must match a GameSpecies constant exactly. valueOf throws
				// IllegalArgumentException for an unknown name, and that exception is not caught
				// here, so it escapes as is rather than as VersionUpdateException.
				animalTypes.add(GameSpecies.valueOf(typeName));
			}
		}

		List<DeerType> deerTypes = new ArrayList<DeerType>();
		JSONArray deerTypesArray;
		try {
			deerTypesArray = categoryArray.getJSONArray(1);
		} catch (JSONException e) {
			throw new VersionUpdateException(e.getMessage(), e);
		}
		if(deerTypesArray == null) {
			throw new VersionUpdateException("Failed to retrieve data from server", new IllegalArgumentException("kill_types file doesn't contain deer types element"));
		}
		for(int i = 0; i < deerTypesArray.length(); i++) {
			String typeName;
			try {
				typeName = StringUtils.trimToNull(deerTypesArray.getString(i));
			} catch (JSONException e) {
				throw new VersionUpdateException(e.getMessage(), e);
			}
			if(typeName != null) {
				// Deer and turkey entries are looked up by display name, not by constant name as
				// species are.
				deerTypes.add(DeerType.fromDisplayName(typeName));
			}
		}

		List<TurkeyType> turkeyTypes = new ArrayList<TurkeyType>();
		JSONArray turkeyTypesArray;
		try {
			turkeyTypesArray = categoryArray.getJSONArray(2);
		} catch (JSONException e) {
			throw new VersionUpdateException(e.getMessage(), e);
		}
		if(turkeyTypesArray == null) {
			throw new VersionUpdateException("Failed to retrieve data from server", new IllegalArgumentException("kill_types file doesn't contain turkey types element"));
		}
		for(int i = 0; i < turkeyTypesArray.length(); i++) {
			String typeName;
			try {
				typeName = StringUtils.trimToNull(turkeyTypesArray.getString(i));
			} catch (JSONException e) {
				throw new VersionUpdateException(e.getMessage(), e);
			}
			if(typeName != null) {
				turkeyTypes.add(TurkeyType.fromDisplayName(typeName));
			}
		}
		
		// A species with no sub-types is dropped: for [["DEER","TURKEY"],[],[]] both type lists
		// are empty, so DEER and TURKEY are removed and the species list ends empty. remove drops
		// only the first match, so a species listed twice keeps one copy.
		if(deerTypes.isEmpty()) {
			animalTypes.remove(GameSpecies.DEER);
		}
		if(turkeyTypes.isEmpty()) {
			animalTypes.remove(GameSpecies.TURKEY);
		}
		return new KillTypes(animalTypes, deerTypes, turkeyTypes);
	}

	@SuppressLint("SimpleDateFormat")
	public GameCheckStatus submitGameCheck(String gameCheckId, VaGameCheckRequest request) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		request.getHuntingLicense().accept(new LicenseParamsVisitor(this, params));

		HunterInfo hunter = request.getHuntingLicense().getHunterInfo();
		if(hunter.getFirstName() != null) {
			params.add(new BasicNameValuePair("first_name", hunter.getFirstName()));
		}
		if(hunter.getMiddleInitial() != null) {
			params.add(new BasicNameValuePair("middle_initial", Character.toString(hunter.getMiddleInitial())));
		}
		if(hunter.getLastName() != null) {
			params.add(new BasicNameValuePair("last_name", hunter.getLastName()));
		}
		// NONE counts as no suffix; any other suffix is sent by constant name, as the state is
		// below.
		if(hunter.getNameSuffix() != null && !hunter.getNameSuffix().equals(NameSuffix.NONE)) {
			params.add(new BasicNameValuePair("name_suffix", hunter.getNameSuffix().name()));
		}
		if(hunter.getAddress1() != null) {
			params.add(new BasicNameValuePair("address1", hunter.getAddress1()));
		}
		if(hunter.getAddress2() != null) {
			params.add(new BasicNameValuePair("address2", hunter.getAddress2()));
		}
		if(hunter.getCity() != null) {
			params.add(new BasicNameValuePair("city", hunter.getCity()));
		}
		if(hunter.getState() != null) {
			params.add(new BasicNameValuePair("state", hunter.getState().name()));
		}
		if(hunter.getZipCode() != null) {
			params.add(new BasicNameValuePair("zip_code", hunter.getZipCode()));
		}
		if(hunter.getDateOfBirth() != null) {
			// Two-digit month and day and a four-digit year, in the device's default time zone. A
			// new formatter is created on each call, so no instance is shared across threads.
			String birthdate = new SimpleDateFormat("MM/dd/yyyy").format(hunter.getDateOfBirth());
			params.add(new BasicNameValuePair("dob", birthdate));
		}
		if(hunter.getPhoneAreaCode() != null) {
			params.add(new BasicNameValuePair("phone_area_code", hunter.getPhoneAreaCode()));
		}
		if(hunter.getPhonePrefix() != null) {
			params.add(new BasicNameValuePair("phone_prefix", hunter.getPhonePrefix()));
		}
		if(hunter.getPhoneSuffix() != null) {
			params.add(new BasicNameValuePair("phone_suffix", hunter.getPhoneSuffix()));
		}
		if(hunter.getEmailAddress() != null) {
			params.add(new BasicNameValuePair("email", hunter.getEmailAddress()));
		}
		
		// AnimalParamsVisitor fills this with the deer or turkey URL.
		AtomicReference<URL> resultUrl = new AtomicReference<URL>();
		request.getAnimalInfo().accept(new AnimalParamsVisitor(this, resultUrl, params));
		
		UrlEncodedFormEntity data;
		try {
			// Encodes the fields as an application/x-www-form-urlencoded body.
			data = new UrlEncodedFormEntity(params);
		} catch (UnsupportedEncodingException e1) {
			// should never occur
			throw new AppUpdateRequiredException(e1.getMessage(), e1);
		}
		URL url;
		try {
			// Relative resolution applies here: with base path /deer/ and id 42 the result is
			// /deer/42/, but a base path /deer would give /42/. If the holder is still null, the
			// spec has no protocol and the MalformedURLException becomes
			// AppUpdateRequiredException.
			url = new URL(resultUrl.get(), gameCheckId + "/");
		} catch (MalformedURLException e) {
			throw new AppUpdateRequiredException("Invalid Game Check URL", e);
		}
		HttpClient client = createHttpClient(url);
		
		HttpPost post = new HttpPost(url.toExternalForm());

		post.setEntity(data);
		
		HttpResponse response;
		try {
			response = client.execute(post);
		} catch(ClientProtocolException e) {
			throw new OutdatedVersionException(e.getMessage(), e);
		} catch (IOException e) {
			throw new SyncTimeoutException(e.getMessage(), e);
		}
		
		checkStatus(response);
		
		// A body that cannot be read or parsed as JSON is reported as VersionUpdateException.
		try {
			return parseRequestStatus(response.getEntity());
		} catch (JSONException e) {
			throw new VersionUpdateException(e.getMessage(), e);
		} catch (IOException e) {
			throw new VersionUpdateException(e.getMessage(), e);
		}
	}

}
