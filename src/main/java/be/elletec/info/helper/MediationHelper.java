/*
 * Initializes MMSDK with the application, printing the stack trace instead of rethrowing when it
 * throws MMException.
 */
package be.elletec.info.helper;

import android.app.Application;

import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;

public class MediationHelper {

	public static void init(Application application) {
		try {
			MMSDK.initialize(application);
		} catch (MMException e) {
			e.printStackTrace();
		}
	}

}
