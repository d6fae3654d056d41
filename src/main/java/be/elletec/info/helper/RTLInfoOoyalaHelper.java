/*
 * Builds an OoyalaRequestData describing this application from the app name string resource, fixed
 * version, id, bundle and store URL values, and AppManager's advertising id. The singleton
 * instance holds no state, and the static factory can be called without it.
 */
package be.elletec.info.helper;

import be.elletec.info.R;
import be.elletec.info.application.RTLInfoApplication;
import be.elletec.info.manager.AppManager;

import com.sollevia.rtlvideos.model.OoyalaRequestData;

public class RTLInfoOoyalaHelper {

    private static final RTLInfoOoyalaHelper ourInstance = new RTLInfoOoyalaHelper();

    private RTLInfoOoyalaHelper() {
    }

    public static RTLInfoOoyalaHelper getInstance() {
        return ourInstance;
    }

    /**
     * Returns a new object on each call, reading the app name and advertising id at that moment.
     */
    public static OoyalaRequestData createRequestData() {
        return new OoyalaRequestData()
                .setApplicationName(RTLInfoApplication.getContext().getString(R.string.app_name))
                .setApplicationVersion("4.3.0")
                .setApplicationId("be.elletec.info")
                .setApplicationBundle("be.elletec.info")
                .setAdvertisingId(AppManager.getInstance().getAdvertisingId())
                .setStoreUrl("http://play.google.com/store/apps/details?id=be.elletec.info");
    }

}
