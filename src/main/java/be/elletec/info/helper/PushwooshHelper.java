/*
 * Sets up Pushwoosh push notifications. It colours the notification icon background, registers the
 * device and sends tags built from settings read through PushwooshManager. Info is sent as true in
 * every case. People and Sport are true when their own setting or the all-notifications setting is
 * on. The send result is only logged. restart runs the same setup again, so it re-registers and
 * resends the current tags.
 */
package be.elletec.info.helper;

import android.content.Context;
import android.util.Log;

import androidx.core.content.ContextCompat;

import be.elletec.info.R;
import be.elletec.info.manager.PushwooshManager;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.notification.PushwooshNotificationSettings;
import com.pushwoosh.tags.TagsBundle;

public class PushwooshHelper {

	private static final String PUSHWOOSH_TAG = "PUSHWOOSH";

	public static void init(Context context) {
		Pushwoosh pushwoosh = Pushwoosh.getInstance();
		PushwooshNotificationSettings.setNotificationIconBackgroundColor(ContextCompat.getColor(context, R.color.menu_background));
		pushwoosh.registerForPushNotifications();
		// The callback only logs; neither success nor failure changes any state here.
		pushwoosh.sendTags(getTagsMap(context), new Callback<Void, PushwooshException>() {
			@Override
			public void process(Result<Void, PushwooshException> result) {
				if (result.isSuccess()) {
					Log.e(PUSHWOOSH_TAG, "Tags sent successfully");
				} else {
					Exception exception = result.getException();
					// A failed result that carries no exception logs nothing.
					if (exception != null) {
						// Falls back to a fixed text when the exception has no message.
						String errorMessage = exception.getMessage() != null ? exception.getMessage() : "error : empty message on pushwoosh send tags";
						Log.e(PUSHWOOSH_TAG, errorMessage);
						exception.printStackTrace();
					}
				}
			}
		});
	}

	private static TagsBundle getTagsMap(Context context) {
		TagsBundle.Builder builder = new TagsBundle.Builder();
		builder.putBoolean("Info", true);
		// With People off but all-notifications on, People is sent as true.
		builder.putBoolean("People", PushwooshManager.getInstance().getPeopleNotificationsEnabled(context)
				|| PushwooshManager.getInstance().getAllNotificationEnabled(context));
		builder.putBoolean("Sport", PushwooshManager.getInstance().getSportNotificationsEnabled(context)
				|| PushwooshManager.getInstance().getAllNotificationEnabled(context));
		String notificationZipCode = PushwooshManager.getInstance().getNotificationZipCode(context);
		// A missing postal code is sent as an empty string, so the tag is always present.
		builder.putString("Code Postal", notificationZipCode == null ? "" : notificationZipCode);

		return builder.build();
	}

	public static void restart(Context context) {
		init(context);
	}

}
