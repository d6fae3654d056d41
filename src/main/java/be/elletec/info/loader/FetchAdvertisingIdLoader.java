/*
 * Fetches the device advertising ID through Google Play services on the loader thread, stores it
 * in AppManager when one was obtained, and returns it.
 */
package be.elletec.info.loader;

import android.content.Context;

import be.elletec.info.manager.AppManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import java.io.IOException;

public class FetchAdvertisingIdLoader extends AbstractAsyncTaskLoader<String> {

    public FetchAdvertisingIdLoader(Context context) {
        super(context);
    }

    public String loadInBackground() {
        String advertisingId = getAdvertisingId();
        // A failed lookup leaves the stored ID untouched and returns null.
        if(advertisingId != null) {
            AppManager.getInstance().setAdvertisingId(advertisingId);
        }
        return advertisingId;
    }

    private String getAdvertisingId() {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(getContext()).getId();
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            return null;
        }
    }

}
