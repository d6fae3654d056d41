/*
 * Keeps a process-wide list of AlarmItem entries wrapped in Alarm objects, sorted by alarm time
 * (start time plus offset) and saved through SerializationUtils. An AlarmManager wake-up is set
 * for the earliest entry. Adds and removals go through invalidate, which sorts, saves and
 * reschedules. When AlarmReceiver fires, tick removes the entries whose time has passed and builds
 * one notification per notification id through each item's buildNotification, then schedules the
 * next alarm. Enabled and long-running flags live in shared preferences, and the context comes
 * from the latest getInstance call and is held weakly.
 */
package com.sollevia.common.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;

import com.sollevia.common.util.SerializationUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Manages notification for items which need an alarm for a defined time. Implement <b>AlarmItem</b> to generate these
 * Notifications.
 */
public class AlarmNotificationManager {

	private static AlarmNotificationManager sInstance;

	/**
	 * Guards creation of the singleton; mLock separately guards the alarm list.
	 */
	private static final Object LOCK = new Object();

	private static final String PREFERENCES_FILE = "alarm";

	private static final String PREFERENCE_ENABLE = "enable";

	private static final boolean PREFERENCE_ENABLE_DEFAULT = true;

	private List<Alarm> mAlarms;
	
	private static final String FILE_NAME = "alarm";
	
	private WeakReference<Context> mContext = new WeakReference<Context>(null);
	
	private final Object mLock = new Object();

	private AlarmNotificationManager() {
	}

	public static AlarmNotificationManager getInstance(Context context) {
		synchronized (LOCK) {
			if (sInstance == null) {
				sInstance =  new AlarmNotificationManager();
			}
			sInstance.setContext(context);
		}

		return sInstance;
	}
	
	private void setContext(Context context) {
		mContext = new WeakReference<Context>(context);
		// Alarms are loaded from storage only once; later getInstance calls only replace the
		// context.
		if (mAlarms == null) {
			mAlarms = loadAlarms(mContext.get());
		}
	}

	private static final String PREFERENCE_LONG_RUNNING = "long_running";
	
	private static final boolean PREFERENCE_LONG_RUNNING_DEFAULT = false;

	/**
	 * If building the notifications involves heavy operations you should set long running to true. The work will then
	 * be done in a service instead of directly in the receiver.
	 */
	public AlarmNotificationManager setLongRunningOperation(boolean longRunning) {
		SharedPreferences preferences = mContext.get().getSharedPreferences(PREFERENCES_FILE,
				Context.MODE_PRIVATE);

		// Only a non-default value is written; the default is stored by removing the key, and
		// reads fall back to the same default.
		if (longRunning == PREFERENCE_LONG_RUNNING_DEFAULT) {
			preferences.edit().remove(PREFERENCE_LONG_RUNNING).commit();
		} else {
			preferences.edit().putBoolean(PREFERENCE_LONG_RUNNING, longRunning).commit();
		}

		return sInstance;
	}

	public boolean isLongRunningOperation() {
		SharedPreferences preferences = mContext.get().getSharedPreferences(PREFERENCES_FILE,
				Context.MODE_PRIVATE);
		return preferences.getBoolean(PREFERENCE_LONG_RUNNING, PREFERENCE_LONG_RUNNING_DEFAULT);
	}

	/**
	 * You can use this method to block any alarm managers from showing, yet you can still use all other apis
	 * @see AlarmNotificationManager#remove(AlarmItem)
	 */
	public AlarmNotificationManager setEnabled(boolean enabled) {
		SharedPreferences preferences = mContext.get().getSharedPreferences(PREFERENCES_FILE,
				Context.MODE_PRIVATE);

		if (enabled == PREFERENCE_ENABLE_DEFAULT) {
			preferences.edit().remove(PREFERENCE_ENABLE).commit();
		} else {
			preferences.edit().putBoolean(PREFERENCE_ENABLE, enabled).commit();
		}

		// Disabling cancels the pending alarm but keeps the stored list, so enabling again
		// reschedules the earliest entry.
		if (enabled) {
			startAlarm();
		} else {
			cancelAlarm();
		}
		
		return sInstance;
	}

	public boolean isEnabled() {
		SharedPreferences preferences = mContext.get().getSharedPreferences(PREFERENCES_FILE,
				Context.MODE_PRIVATE);
		return preferences.getBoolean(PREFERENCE_ENABLE, PREFERENCE_ENABLE_DEFAULT);
	}

	private void cancelAlarm() {
		Context context = mContext.get();
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		// Uses the same context, request code 0 and receiver intent as startAlarm, so this
		// PendingIntent matches the one scheduled there and cancel removes it.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		alarmMgr.cancel(alarmIntent);
	}
	
	@SuppressWarnings("unchecked")
	private List<Alarm> loadAlarms(Context context) {
		mAlarms = (List<Alarm>) SerializationUtils.loadObject(context, FILE_NAME);
		if (mAlarms == null) {
			mAlarms = Collections.synchronizedList(new ArrayList<Alarm>());
		}
		return mAlarms;
	}

	private void saveAlarms() {
		// An empty list is kept by deleting the file instead of writing it.
		if (mAlarms != null && mAlarms.size() > 0) {
			SerializationUtils.saveObject(mContext.get(), FILE_NAME, mAlarms);
		} else {
			mContext.get().deleteFile(FILE_NAME);
		}
	}

	/**
	 * Puts a new item to the list and reset the alarm
	 * 
	 * @see #startAlarm()
	 */
	public AlarmNotificationManager put(AlarmItem alarmItem) {
		if (alarmItem != null) {
			synchronized (mLock) {
				// first remove the existing one
				_remove(alarmItem.getId());
				Alarm alarm = new Alarm(alarmItem);
				mAlarms.add(alarm);
				invalidate();
			}
		}

		return sInstance;
	}

	/**
	 * Affects as the same item as you would invoke multiple time #put, yet this is performing the put in a more
	 * performing way
	 * 
	 * @see AlarmNotificationManager#put(AlarmItem)
	 */
	public AlarmNotificationManager putAll(Collection<AlarmItem> alarmItems) {
		if (alarmItems.size() > 0) {
			synchronized (mLock) {
				for (AlarmItem alarmItem : alarmItems) {
					// first remove the existing one
					_remove(alarmItem.getId());
					Alarm alarm = new Alarm(alarmItem);
					mAlarms.add(alarm);
				}
				// Sorting, saving and rescheduling happen once for the whole batch rather than
				// once per item.
				invalidate();
			}
		}

		return sInstance;
	}

	public AlarmNotificationManager invalidate() {
		synchronized (mLock) {
			// Sorting by alarm time keeps the earliest alarm at index 0; startAlarm schedules that
			// one, and extractExpiredAlarms stops at the first alarm not yet due.
			Collections.sort(mAlarms);
			saveAlarms();
			startAlarm();
		}
		
		return sInstance;
	}

	private void _remove(long itemId) {
		synchronized (mLock) {
			for (Iterator<Alarm> it = mAlarms.iterator(); it.hasNext();) {
				Alarm existingAlarm = it.next();
				// Stops after the first match, so at most one alarm is removed per call.
				if (existingAlarm.getItem().getId() == itemId) {
					it.remove();
					break;
				}
			}
		}
	}
	
	/**
	 * Removes the item with the given id and reschedules the alarm if an item was removed.
	 */
	public AlarmNotificationManager remove(long itemId) {
		synchronized (mLock) {
			int prevSize = mAlarms.size();
			_remove(itemId);
			// Saving and rescheduling are skipped when no alarm had the given id.
			if (prevSize > mAlarms.size()) {
				invalidate();
			}
		}
		return sInstance;
	}

	/**
	 * @see AlarmNotificationManager#remove(long)
	 */
	public AlarmNotificationManager remove(AlarmItem item) {
		synchronized (mLock) {
			remove(item.getId());
		}
		return sInstance;
	}
	
	/**
	 * @see AlarmNotificationManager#remove(long)
	 */
	public AlarmNotificationManager removeAll(Collection<AlarmItem> items) {
		synchronized (mLock) {
			int prevSize = mAlarms.size();
			for (AlarmItem item : items) {
				_remove(item.getId());
			}
			if (prevSize > mAlarms.size()) {
				invalidate();
			}
		}
		return sInstance;
	}
	
	private List<Alarm> extractExpiredAlarms() {
		List<Alarm> expiredItems = new ArrayList<Alarm>();
		synchronized (mLock) {
			long currentTime = System.currentTimeMillis();
			for (Iterator<Alarm> it = mAlarms.iterator(); it.hasNext();) {
				Alarm alarm = it.next();
				// The list is sorted, so the first alarm not yet due ends the scan: with alarm
				// times 10, 20, 30 and a current time of 25, the first two are extracted and 30
				// stays.
				if (alarm.getAlarmTime() <= currentTime) {
					it.remove(); // remove it
					expiredItems.add(alarm);
				} else {
					break;
				}
			}
			// Saves only when something was removed, so the stored file no longer holds alarms
			// that are about to be shown.
			if (expiredItems.size() > 0) {
				saveAlarms();
			}
		}
		return expiredItems;
	}

	AlarmNotificationManager tick() {
		synchronized (mLock) {
			// Expired alarms are shown and removed before rescheduling, so the alarm set next is
			// for the earliest remaining entry.
			showNotificationIfNeeded();
			startAlarm();
		}
		return sInstance;
	}

	public AlarmNotificationManager startAlarm() {
		synchronized (mLock) {
			// Cancelling first leaves at most one pending alarm from this class; with an empty
			// list none stays scheduled.
			cancelAlarm();
			if (mAlarms.size() > 0) {
				Alarm nextAlarm = mAlarms.get(0);
				Context context = mContext.get();
				AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(context, AlarmReceiver.class);
				PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
				// RTC_WAKEUP uses wall-clock time, matching the System.currentTimeMillis used when
				// checking expiry, and wakes the device.
				alarmMgr.set(AlarmManager.RTC_WAKEUP, nextAlarm.getAlarmTime(), alarmIntent);
			}
		}
		return sInstance;
	}

	/**
	 * Shows a notification for the expired alarms, one per notification id.
	 */
	private void showNotificationIfNeeded() {
		List<Alarm> expiredAlarms = extractExpiredAlarms();
		SparseArray<Alarm> expiredAlarmsToShow = new SparseArray<Alarm>(expiredAlarms.size());
		
		for (Alarm alarm : expiredAlarms) {
			// Keyed by notification id, so among expired alarms sharing an id the last in the
			// sorted list, the latest one, is shown: ids 5, 5, 7 yield two notifications.
			expiredAlarmsToShow.put(alarm.getItem().getNotificationId(), alarm);
		}
		
		Context context = mContext.get();
		for (int i=0; i<expiredAlarmsToShow.size(); i++) {
			Alarm alarm = expiredAlarmsToShow.valueAt(i);
			AlarmItem alarmItem = alarm.getItem();
			
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setWhen(alarm.getAlarmTime());
			// The item may return null from buildNotification to skip its notification.
			builder = alarmItem.buildNotification(mContext.get(), builder, NotificationState.getState(alarm));
			
			if (builder != null) {
				Notification notification = builder.build();
				mNotificationManager.notify(alarmItem.getNotificationId(), notification);
			}
		}
	}

	/**
	 * @return all alarms
	 */
	public List<AlarmItem> getAlarms() {
		return getAlarms(AlarmItem.class);
	}

	/**
	 * @return all alarms assignable to Class type
	 */
	@SuppressWarnings("unchecked")
	public <T extends AlarmItem> List<T> getAlarms(Class<T> type) {
		List<T> alarmItems = new ArrayList<T>();
		synchronized (mLock) {
			for (Alarm alarm : mAlarms) {
				AlarmItem item = alarm.getItem();
				// Uses isAssignableFrom, so subclasses of type are included; getAlarms() passes
				// AlarmItem.class and so returns every item.
				if (type.isAssignableFrom(item.getClass())) {
					alarmItems.add((T) item);
				}
			}
		}
		return alarmItems;
	}

	public static interface AlarmItem extends Serializable {
		NotificationCompat.Builder buildNotification(Context context, NotificationCompat.Builder builder, NotificationState state);
		long getId();
		long getStartTime();
		/**
		 * Added to the start time to get the time of the alarm
		 */
		long getOffset();
		long getEndTime();
		int getNotificationId();
	}
	
	public static enum NotificationState {
		IMMINENT,
		ONGOING,
		MISSED
		;

		private static NotificationState getState(Alarm alarm) {
			long currentTime  = System.currentTimeMillis();
			long startTime = alarm.getItem().getStartTime();
			long endTime = alarm.getItem().getEndTime();
			// With start 100 and end 200, a current time of 50 is IMMINENT, 150 is ONGOING and 250
			// is MISSED; exactly 100 or 200 also falls to MISSED because both comparisons are
			// strict.
			return currentTime < startTime ? IMMINENT : (startTime < currentTime && currentTime < endTime ? ONGOING : MISSED);
		}
	}

	private static class Alarm implements Serializable, Comparable<Alarm> {

		/**
		 * A fixed version id, so alarms saved by SerializationUtils keep deserializing while this
		 * class stays compatible.
		 */
		private static final long serialVersionUID = 1127113751706832751L;

		private AlarmItem mItem;

		public Alarm(AlarmItem item) {
			mItem = item;
		}

		public AlarmItem getItem() {
			return mItem;
		}

		/**
		 * @return the time when the item should be displayed
		 */
		public long getAlarmTime() {
			// Start 1000 and offset 200 give an alarm time of 1200.
			return getItem().getStartTime() + getItem().getOffset();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Comparable#compareTo(java.lang.Object)
		 */
		@Override
		public int compareTo(Alarm o) {
			long thisVal = this.getAlarmTime();
			long anotherVal = o.getAlarmTime();
			// Compares instead of subtracting, so a large gap between two long times cannot
			// overflow the int result.
			return (thisVal < anotherVal ? -1 : (thisVal == anotherVal ? 0 : 1));
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof Alarm)) {
				return false;
			}
			Alarm a = (Alarm) o;
			// Two alarms are equal when their items share an id; two alarms without items are also
			// equal.
			if (this.getItem() == null && a.getItem() == null)
				return true;
			return this.getItem().getId() == a.getItem().getId();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			long id = this.getItem() != null ? this.getItem().getId() : 0L;
			int hash = 17;
			// Folds the 64-bit id into the hash the same way Long.hashCode does, which keeps
			// hashCode consistent with the id-based equals.
			hash = 31 * hash + (int) (id ^ (id >>> 32));
			return hash;
		}

	}

}
