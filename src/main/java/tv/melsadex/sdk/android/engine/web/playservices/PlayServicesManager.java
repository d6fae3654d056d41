/*
 * Caches the advertising id, its tracking-limit flag and a location tag in static fields shared by
 * every instance, and passes the id to a listener. refresh either starts an AdvertisingInfoTask,
 * whose callback stores the id and forwards it, or reports the cached id at once. Location is
 * fetched through LocationCollector only while the cached tag is empty.
 */
package tv.melsadex.sdk.android.engine.web.playservices;

import android.content.Context;
import android.text.TextUtils;

import tv.melsadex.logger.ConsoleLog;

public class PlayServicesManager implements AdvertisingInfoTask.Listener, LocationListener {


    public interface OnAdvertisingIdAvailableListener {
        public void onAdvertisingIdAvailable(String advertisingId, boolean limitAdvertising);
    }


    private Context context;
    private OnAdvertisingIdAvailableListener listener;

    public static Boolean limitAdTracking = false;
    public static String advertisingId;
    public static String location;


    public PlayServicesManager(Context context) {
        this.context = context;
    }

    public void setListener(OnAdvertisingIdAvailableListener listener) {
        this.listener = listener;
    }


    /**
     * Passing renew clears the cached location without fetching it, so the next refresh(false)
     * call starts a new lookup.
     */
    public void refresh(boolean renew) {
        if (advertisingId == null) {
            new AdvertisingInfoTask(PlayServicesManager.this).execute(context);

        } else if (listener != null) {
            listener.onAdvertisingIdAvailable(advertisingId, limitAdTracking);
        }
        if (renew) {
            location = "";
        } else if (TextUtils.isEmpty(location)) {
            fetchLocation(context);
        }

    }

    private void fetchLocation(Context context) {
        try {
            LocationCollector locationCollector = new LocationCollector(this);
            locationCollector.requestLocation(context);
        } catch (NoClassDefFoundError e) {
            onLocationReceived(false, "No play services");
        }
    }

    @Override
    public void onLocationReceived(boolean success, String geoTag) {
        if (success) {
            location = geoTag;
            ConsoleLog.i("PlayServicesManager", "Location received : " + location);
        } else {
            ConsoleLog.d("PlayServicesManager", "Fail to retrieve location");
            // Empty rather than null, so refresh's isEmpty check retries the lookup next time.
            location = "";
        }
    }

    @Override
    public void onAdvertisingIdAvailable(String id, boolean isTrackingLimited) {
        advertisingId = id;
        limitAdTracking = isTrackingLimited;
        if (this.listener != null) {
            listener.onAdvertisingIdAvailable(id, isTrackingLimited);
        }
    }

}
