/*
 * Determines the device's country and announces each result by a local broadcast. It prefers a
 * reverse-geocoded fused-location fix and falls back to an IP lookup. The single shared instance
 * must have init called before start, which either connects the location client or goes straight
 * to the IP lookup. onConnected requests updates; the first onLocationChanged disconnects and
 * geocodes on a background task. A failed geocode or a failed connection also falls back to the IP
 * lookup. Results land in mCurrentLocation in onPostExecute, and canAccessArea checks that country
 * against a permitted list.
 */
package com.sollevia.rtlvideos.manager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.sollevia.rtlvideos.webservice.DataProvider;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationManager implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Action of the local broadcast sent after mCurrentLocation is set; receivers read
     * getCurrentLocation.
     */
    public static final String ACTION_LOCATION_CHANGED = "ACTION_LOCATION_CHANGED";
    private static final String GEOIP2_LICENCE_KEY = "YOUR_GEOIP2_LICENCE_KEY";
    private static final int GEOIP2_USER_ID = 0;

    private Context mContext;
    private GoogleApiClient mLocationClient;
    private LocationRequest mLocationRequest;
    private LocationData mCurrentLocation;
    /**
     * Last IP-based result, kept for the life of the instance so later IP lookups reuse it instead
     * of fetching again.
     */
    private LocationData mCachedLocation;
    /**
     * Set once an IP lookup actually goes to the network; from then on notifyLocationUpdate caches
     * IP-based results.
     */
    private boolean mShouldSaveLocation = false;

    private LocationManager() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        public static final LocationManager sInstance = new LocationManager();
    }

    public static LocationManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Must run before start or any lookup. It stores the application context, so the long-lived
     * singleton holds no Activity, and builds the client with this object as connection and
     * failure callback.
     */
    public void init(final Context context) {
        mContext = context.getApplicationContext();
        mLocationRequest = LocationRequest.create();

        mLocationClient =
                new GoogleApiClient.Builder(mContext)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
    }

    /**
     * The GPS path needs a location permission and the GPS provider switched on; otherwise the IP
     * lookup runs at once.
     */
    public void start() {
        if (isLocationPermissionGranted() && isGpsEnabled()) {
            mLocationClient.connect();
        } else {
            executeAsyncTask(new GeoIpAsyncTask());
        }
    }

    public LocationData getCurrentLocation() {
        return mCurrentLocation;
    }

    /**
     * Returns true while no location is known, so access is granted until a lookup succeeds.
     * Otherwise each entry is compared case-insensitively with both the country name and the code;
     * for example, "lu" against code "LU" matches. An empty list gives false, and the list must
     * not be null.
     */
    public boolean canAccessArea(final List<String> permittedCountries) {
        if(mCurrentLocation == null) {
            return true;
        }

        for (String permittedCountry : permittedCountries) {
            if (permittedCountry.equalsIgnoreCase(mCurrentLocation.countryName)
                    || permittedCountry.equalsIgnoreCase(mCurrentLocation.countryCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConnected(final Bundle connectionHint) {
        // Updates arrive in onLocationChanged, with this object registered as the listener.
        LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, mLocationRequest,
                LocationManager.this);
    }

    @Override
    public void onConnectionSuspended(final int cause) {
        // ignore
    }

    @Override
    public void onLocationChanged(final Location location) {
        // Stops after the first fix, since only a country is extracted, then geocodes off the main
        // thread.
        disconnectClient();
        executeAsyncTask(new GeoCodingAsyncTask(), location);
    }

    @Override
    public void onConnectionFailed(final ConnectionResult result) {
        disconnectClient();
        executeAsyncTask(new GeoIpAsyncTask());
    }

    private void disconnectClient() {
        // Updates are removed only while connected, but disconnect is called either way.
        if (mLocationClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this);
        }
        mLocationClient.disconnect();
    }

    private boolean isGpsEnabled() {
        final android.location.LocationManager locationManager = (android.location.LocationManager)
                mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    private boolean isLocationPermissionGranted() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @SafeVarargs
    private final <T> void executeAsyncTask(final AsyncTask<T, ?, ?> task, final T... params) {
        // Above Honeycomb the task goes explicitly to the thread pool executor; older SDKs use
        // plain execute.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }

    private void notifyLocationUpdate() {
        if (mCurrentLocation != null) {
            // Only IP-based data is cached, and only after a network lookup has set the flag; GPS
            // data is never cached. The broadcast goes out for every non-null location, cached or
            // fresh.
            if (mCurrentLocation.source == LocationData.LocationSource.GEO_IP
                    && mShouldSaveLocation) {
                mCachedLocation = mCurrentLocation;
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(ACTION_LOCATION_CHANGED));
        }
    }

    /**
     * Reverse-geocodes the Location passed as the single parameter; a null result makes
     * onPostExecute start the IP lookup instead.
     */
    private class GeoCodingAsyncTask extends AsyncTask<Location, Void, LocationData> {

        @Override
        protected LocationData doInBackground(final Location... params) {
            return LocationManager.getLocationDataFromGpsLocation(mContext, params[0]);
        }

        @Override
        protected void onPostExecute(final LocationData locationData) {
            super.onPostExecute(locationData);

            if (locationData != null) {
                mCurrentLocation = locationData;
                notifyLocationUpdate();
            } else {
                executeAsyncTask(new GeoIpAsyncTask());
            }
        }
    }

    private class GeoIpAsyncTask extends AsyncTask<Void, Void, LocationData> {

        @Override
        protected LocationData doInBackground(final Void... params) {
            // A cached IP result is returned without a network call, and the flag is left as it
            // was.
            if (mCachedLocation != null) {
                return mCachedLocation;
            }
            mShouldSaveLocation = true;
            return LocationManager.getLocationDataFromMaxMind();
        }

        @Override
        protected void onPostExecute(final LocationData locationData) {
            super.onPostExecute(locationData);
            if (locationData != null) {
                mCurrentLocation = locationData;
                notifyLocationUpdate();
            }
        }
    }

    /**
     * Looks up at most one address in the US locale, so country names come back in English.
     * Returns null when no address is found or when the geocoder throws an IOException or
     * IllegalArgumentException; the caller then moves to the IP lookup.
     */
    private static LocationData getLocationDataFromGpsLocation(final Context context, final Location location) {
        final Geocoder geoCoder = new Geocoder(context, Locale.US);

        try {
            final List<Address> addresses = geoCoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);

            if (addresses != null && !addresses.isEmpty()) {
                final Address address = addresses.get(0);
                return LocationData.create(LocationData.LocationSource.GPS,
                        address.getCountryName(), address.getCountryCode());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the singleton's context, so init must have run. Expects JSON with country.iso_code,
     * country.names.en and traits.ip_address. A missing country, names or traits object throws
     * JSONException and returns null, while a missing inner string becomes an empty string through
     * optString. I/O failures also return null.
     */
    private static LocationData getLocationDataFromMaxMind() {
        try {
            final String content = DataProvider.getContent(getInstance().mContext.getString(com.sollevia.rtlvideos.R.string.rtlvideos_geoip_url), String.valueOf(GEOIP2_USER_ID), GEOIP2_LICENCE_KEY);
            final JSONObject rootJson = new JSONObject(content);
            final JSONObject country = rootJson.getJSONObject("country");
            final String countryCode = country.optString("iso_code");
            final JSONObject names = country.getJSONObject("names");
            final String countryName = names.optString("en");
            final String ipAddress = rootJson.getJSONObject("traits").optString("ip_address");

            return LocationData.create(LocationData.LocationSource.GEO_IP, countryName, countryCode, ipAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Country result tagged with its source; timestamp records creation time in epoch
     * milliseconds.
     */
    public static class LocationData {

        public static enum LocationSource {
            GPS, GEO_IP
        }

        public LocationSource source;
        public String countryName;
        public String countryCode;
        public String ipAddress;
        public long timestamp;

        public static LocationData create(final LocationSource source,
                                          final String countryName,
                                          final String countryCode) {
            // GPS results carry no IP address, so it stays null.
            return create(source, countryName, countryCode, null);
        }

        public static LocationData create(final LocationSource source,
                                          final String countryName,
                                          final String countryCode,
                                          final String ipAddress) {
            final LocationData locationData = new LocationData();
            locationData.source = source;
            locationData.countryName = countryName;
            locationData.countryCode = countryCode;
            locationData.ipAddress = ipAddress;
            locationData.timestamp = System.currentTimeMillis();
            return locationData;
        }
    }
}
