/*
 * Wraps the Gigya Android SDK (GSAPI) in a singleton, one per factory class, that runs account
 * calls synchronously and tracks which account is current. Most requests go through sendRequest,
 * which blocks until the SDK callback fires, records server-error timing and returns the raw
 * response. Calls that produce an account build a T through the factory and, when the error code
 * is 0, make it the online account. The online and offline accounts exclude each other, share one
 * read-write lock and are mirrored as UIDs in shared preferences, while accounts that go online
 * are kept in a known-accounts map saved to a file. State changes are broadcast locally, and init
 * must run first because most paths use the SDK's context.
 */
package com.sollevia.gigya;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gigya.socialize.GSArray;
import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;
import com.gigya.socialize.android.GSAPI;
import com.gigya.socialize.android.GSSession;
import com.gigya.socialize.android.event.GSSocializeEventListener;
import com.sollevia.gigya.model.Account;
import com.sollevia.gigya.model.Factory;
import com.sollevia.gigya.model.Profile;
import com.sollevia.gigya.util.CryptoUtils;
import com.sollevia.gigya.util.SerializationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class GigyaManager<T extends Account<U>, U extends Profile, V extends Factory<T, U>>
{

    /**
     * An Intent broadcasted when an account has been changed.
     */
    public static final String ACTION_ACCOUNT_STATE_CHANGED = "ACTION_ACCOUNT_STATE_CHANGED";

    /**
     * An extra specifying the reason of the broadcast.
     */
    public static final String EXTRA_ACCOUNT_STATE = "EXTRA_ACCOUNT_STATE";

    /**
     * The possible values for EXTRA_ACCOUNT_STATE extra.
     */
    public static final int EXTRA_ACCOUNT_STATE_CONNECTED = 1, EXTRA_ACCOUNT_STATE_UPDATED = 2, EXTRA_ACCOUNT_STATE_DISCONNECTED = 3;

    /**
     * An extra to specify the account UID
     */
    public static final String EXTRA_ACCOUNT_UID = "EXTRA_ACCOUNT_UID";

    /**
     * Shared-preferences file that holds the two UID keys below, so autoLogin can find an account
     * again after a restart.
     */
    private final static String PREFS_FILE_NAME = "com.sollevia.gigya.prefs";
    /**
     * Key for the UID of the account that went online through a server call; setOnlineAccount
     * writes it and autoLogin tries it first.
     */
    private final static String PREF_LOGGED_UID = "UID";
    /**
     * Key for the UID of the account chosen offline through switchToAccount; autoLogin uses it
     * only when no logged UID is stored.
     */
    private final static String PREF_OFFLINE_UID = "CURRENT_UID";

    /**
     * Not written by the code shown; getAccount works the current account out from the offline and
     * online fields instead.
     */
    private volatile T mAccount;
    /**
     * Offline and online accounts are never both set by the setters: setting either one to a
     * non-null value clears the other.
     */
    private volatile T mOfflineAccount;
    private volatile T mOnlineAccount;
    private volatile V mFactory;

    private final static String KNOWN_ACCOUNTS_FILE_NAME_SUFFIX = ".saved";
    private final Object mKnownAccountsFileLock = new Object();
    /**
     * Keyed by the account object, so lookups depend on T's equals and hashCode; each value is the
     * GSObject that gets serialized to the known-accounts file.
     */
    private final Map<T, GSObject> mKnownAccounts = new ConcurrentHashMap<>();

    /**
     * Fair lock, so waiting threads get it roughly in arrival order; it is reentrant, which lets
     * setOnlineAccount and setOfflineAccount call each other while holding the write lock.
     */
    private volatile ReentrantReadWriteLock mReentrantReadWriteLock;

    /**
     * Holds an elapsedRealtime timestamp of the last server error, or -1 when no error has been
     * recorded since the last successful response.
     */
    private volatile long mLastServerErrorTime = -1;

    private static final Object sLock = new Object();

    public static class SingletonHolder
    {
        /**
         * One manager per factory class, so two factory types keep separate accounts, preferences
         * lookups and known-accounts files.
         */
        public final static Map<Class<?>, GigyaManager<?, ?, ?>> sMap = new ConcurrentHashMap<>();
    }

    /**
     * Checks the map first without locking, then checks again under sLock so two threads asking
     * for the same class at once cannot create two instances. The cast is unchecked: the type
     * arguments come from the caller, and the map keys only on the factory class.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Account<U>, U extends Profile, V extends Factory<T, U>> GigyaManager<T, U, V> getInstance(
            Class<V> clazz)
    {
        GigyaManager<T, U, V> result;

        if (SingletonHolder.sMap.containsKey(clazz))
        {
            result = (GigyaManager<T, U, V>) SingletonHolder.sMap.get(clazz);
        } else
        {
            synchronized (sLock)
            {
                result = (GigyaManager<T, U, V>) SingletonHolder.sMap.get(clazz);
                if (result == null)
                {
                    result = new GigyaManager<>(clazz);
                    SingletonHolder.sMap.put(clazz, result);
                }
            }
        }

        return result;
    }

    private GigyaManager()
    {
        // not instantiable
    }

    /**
     * The factory is built through its public no-argument constructor. If that fails, the
     * exception is printed and mFactory stays null, and every method that uses the factory depends
     * on this step having worked.
     */
    private GigyaManager(Class<V> factoryClass)
    {
        super();
        try
        {
            mFactory = factoryClass.newInstance();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }

        mReentrantReadWriteLock = new ReentrantReadWriteLock(true);
    }

    /**
     * Must run before the other instance and static helpers, because they read GSAPI.getInstance()
     * and its context. The listener overrides are all empty, and restoreKnownAccounts loads the
     * saved accounts for this factory.
     */
    public void init(Context context, String gigyaKey, String gigyaDomain)
    {
        // Ensure application context is used
        GSAPI.getInstance().initialize(context.getApplicationContext(), gigyaKey, gigyaDomain);
        GSAPI.getInstance().setSocializeEventListener(new GSSocializeEventListener()
        {

            @Override
            public void onLogin(String provider, GSObject user, Object context)
            {
            }

            @Override
            public void onLogout(Object context)
            {
            }

            @Override
            public void onConnectionAdded(String provider, GSObject user,
                                          Object context)
            {
            }

            @Override
            public void onConnectionRemoved(String provider, Object context)
            {
            }
        });

        restoreKnownAccounts(context);
    }

    /**
     * Sets a static SDK option, so it changes the timeout for requests from every manager
     * instance, not only this one.
     */
    public static void setTimeOut(int mills)
    {
        GSAPI.OPTION_REQUEST_TIMEOUT_MS = mills;
    }

    public enum Status
    {
        DISCONNECTED, OFFLINE, ONLINE
    }

    /**
     * getAccount prefers the offline account, so an offline account gives OFFLINE whether or not a
     * session exists. An online account counts as ONLINE only while the SDK session is valid; with
     * an expired session the same account reports DISCONNECTED. Each getter takes the read lock
     * separately, so the three reads are not one atomic snapshot.
     */
    public Status getStatus()
    {
        final T currentAccount = getAccount();
        final T currentOfflineAccount = getOfflineAccount();
        final T currentOnlineAccount = getOnlineAccount();
        if ((currentAccount == null))
        {
            return Status.DISCONNECTED;
        } else if (currentAccount == currentOfflineAccount)
        {
            return Status.OFFLINE;
        } else if ((currentAccount == currentOnlineAccount) && hasValidSession())
        {
            return Status.ONLINE;
        }
        return Status.DISCONNECTED;
    }

    public boolean isOnline()
    {
        return getStatus() == Status.ONLINE;
    }

    /**
     * True whenever the status is not DISCONNECTED, which covers ONLINE as well as OFFLINE.
     */
    public boolean isOffline()
    {
        return !isDisconnected();
    }

    public boolean isDisconnected()
    {
        return getStatus() == Status.DISCONNECTED;
    }

    /**
     * Null-safe: with no session at all this returns false, as getToken and getSecret return null.
     */
    public static boolean hasValidSession()
    {
        final GSSession session = GSAPI.getInstance().getSession();
        return ((session != null) && session.isValid());
    }

    public static String getToken()
    {
        final GSSession session = GSAPI.getInstance().getSession();
        return ((session != null) ? session.getToken() : null);
    }

    public static String getSecret()
    {
        final GSSession session = GSAPI.getInstance().getSession();
        return ((session != null) ? session.getSecret() : null);
    }

    /**
     * Returns the regToken only when a response arrived with error code 0; a missing response or
     * any error gives null, and the cause is not passed on.
     */
    public String initRegister()
    {
        final GSResponse response = sendRequest("accounts.initRegistration", null);
        if ((response != null) && (response.getErrorCode() == 0))
        {
            String regToken = response.getString("regToken", null);
            return regToken;
        }
        return null;
    }

    public static class ValidationError
    {
        public final int errorCode;
        public final String fieldName;
        public final String errorMessage;

        public ValidationError(int errorCode, String fieldName, String errorMessage)
        {
            this.errorCode = errorCode;
            this.fieldName = fieldName;
            this.errorMessage = errorMessage;
        }
    }

    /**
     * Gives one shape to raw SDK responses and locally built results; callers check errorCode,
     * where 0 means success.
     */
    public static class GigyaResponse<T>
    {

        public GigyaResponse(GSResponse rawResponse, T data)
        {
            this.rawResponse = rawResponse;
            this.data = data;
            // With no raw response the code comes from data alone: create(null, account) gives 0,
            // and create(null, null) gives -1, which is how launch failures and a failed offline
            // autoLogin show up.
            this.errorCode = (rawResponse != null) ? rawResponse.getErrorCode() : ((data != null) ? 0 : -1);
            // The fallback message needs the SDK context, so building an empty response before
            // init has run cannot reach this resource.
            this.errorMessage = (rawResponse != null) ? rawResponse.getErrorMessage() : ((data != null) ? null : GSAPI.getInstance().getContext().getString(R.string.gigya_error_default));
            this.validationErrors = makeValidationErrorFromResponse(rawResponse);
        }

        public GSResponse rawResponse;
        public T data;
        public int errorCode;
        public String errorMessage;
        public List<ValidationError> validationErrors;

        /**
         * Returns null rather than an empty list when there is no response or no validationErrors
         * array. A missing field in an entry becomes 0 or an empty string instead of failing.
         */
        private static List<ValidationError> makeValidationErrorFromResponse(GSResponse response)
        {
            List<ValidationError> result = null;

            if (response != null)
            {
                GSArray array = response.getArray("validationErrors", null);
                if ((array != null) && (array.length() > 0))
                {
                    result = new ArrayList<>(array.length());
                    for (int i = 0, n = array.length(); i < n; i++)
                    {
                        GSObject object = array.getObject(i);

                        int errorCode = object.getInt("errorCode", 0);
                        String fieldName = object.getString("fieldName", "");
                        String errorMessage = object.getString("message", "");

                        result.add(new ValidationError(errorCode, fieldName, errorMessage));
                    }
                }
            }

            return result;
        }

        public static <T> GigyaResponse<T> create(GSResponse rawResponse, T data)
        {
            return new GigyaResponse<T>(rawResponse, data);
        }
    }

    /**
     * Fetches the account by UID. On success it becomes the online account and a CONNECTED or
     * UPDATED broadcast is sent.
     */
    public GigyaResponse<T> getAccountInfo(String loggedUID)
    {
        final GSResponse response = getAccountInfoResponse(loggedUID);
        T sessionAccount = makeAccountFromResponse(response);
        GigyaResponse<T> result = GigyaResponse.create(response, sessionAccount);
        updateCurrentAccountFromResponse(result);
        return result;
    }

    /**
     * include asks for profile and data so the response carries both for the factory.
     * finalizeRegistration is sent as true and lang comes from the device's default locale. A null
     * profile leaves both fields out of the request.
     */
    public GigyaResponse<T> register(String email, String password, String regToken, Profile profile)
    {
        GSObject params = new GSObject();
        params.put("email", email);
        params.put("password", password);
        params.put("regToken", regToken);
        params.put("include", "profile,data");
        if (profile != null)
        {
            params.put("profile", profile.getProfileObject());
            params.put("data", profile.getDataObject());
        }
        params.put("finalizeRegistration", true);
        params.put("lang", Locale.getDefault().getLanguage());

        final GSResponse response = sendRequest("accounts.register", params);
        T sessionAccount = makeAccountFromResponse(response);
        GigyaResponse<T> result = GigyaResponse.create(response, sessionAccount);
        updateCurrentAccountFromResponse(result);
        return result;
    }

    public GigyaResponse<Void> resendVerificationCode(String UID)
    {
        GSObject params = new GSObject();
        params.put("UID", UID);

        final GSResponse response = sendRequest("accounts.resendVerificationCode", params);
        GigyaResponse<Void> result = GigyaResponse.create(response, null);

        return result;
    }

    /**
     * Password login. On error code 0 it replaces any current account with the returned one,
     * clearing an offline selection through setOnlineAccount.
     */
    public GigyaResponse<T> siteLogin(String loginID, String password)
    {
        GSObject params = new GSObject();
        params.put("loginID", loginID);
        params.put("password", password);
        params.put("include", "profile,data");
        final GSResponse response = sendRequest("accounts.login", params);
        T sessionAccount = makeAccountFromResponse(response);
        GigyaResponse<T> result = GigyaResponse.create(response, sessionAccount);
        updateCurrentAccountFromResponse(result);
        return result;
    }

    public boolean handleAndroidPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        return GSAPI.getInstance().handleAndroidPermissionsResult(requestCode, permissions, grantResults);
    }

    public static interface SocialLoginListener
    {
        void onResult(GigyaResponse<Void> result);
    }

    /**
     * Returns at once; the listener runs when the SDK calls back. handleServerError runs before
     * the listener, so the error timing is up to date when the caller sees the result. The result
     * has no data and this path does not change the current account.
     */
    public void socialLoginAsync(Activity activity, final SocialProvider provider, final String readPermissions,
                                 final SocialLoginListener listener)
    {
        final GSObject parameters = provider.createParameters(readPermissions);
        try
        {
            GSAPI.getInstance().login(activity, parameters, new GSResponseListener()
            {
                @Override
                public void onGSResponse(String method, GSResponse response, Object context)
                {
                    handleServerError(response);
                    if (listener != null)
                    {
                        listener.onResult(GigyaResponse.create(response, (Void) null));
                    }
                }
            }, null);

        }
        catch (Exception e)
        {
            // For safety
            if (listener != null)
            {
                listener.onResult(GigyaResponse.create(null, (Void) null));
            }
        }
    }

    public GigyaResponse<Void> socialLogin(Activity activity, SocialProvider provider)
    {
        return socialLogin(activity, provider, null);
    }

    /**
     * Blocking version of socialLoginAsync. The caller's thread waits on res until the listener
     * stores a result. The wait loop runs under the same monitor as the set and notify, so a
     * result that arrives before the wait starts is not missed. create never returns null, so the
     * loop ends once any result comes in. If the wait is interrupted the stack trace is printed
     * and null may be returned.
     */
    public GigyaResponse<Void> socialLogin(Activity activity, final SocialProvider provider, String readPermissions)
    {
        final AtomicReference<GigyaResponse<Void>> res = new AtomicReference<GigyaResponse<Void>>();

        try
        {
            socialLoginAsync(activity, provider, readPermissions, new SocialLoginListener()
            {
                @Override
                public void onResult(GigyaResponse<Void> result)
                {
                    synchronized (res)
                    {
                        res.set(result);

                        res.notify();
                    }
                }
            });

            synchronized (res)
            {
                while (res.get() == null)
                {
                    res.wait();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return res.get();
    }

    /**
     * Builds a profile with both factory arguments null, for filling in before register or
     * updateProfile.
     */
    @SuppressWarnings("unchecked")
    public U makeEmptyProfile()
    {
        return mFactory.createProfile(null, null);
    }

    /**
     * Only ONLINE and OFFLINE do anything; DISCONNECTED, including an online account whose session
     * expired, returns false without touching local state.
     */
    public boolean logout()
    {
        boolean result = false;

        switch (getStatus())
        {
            case ONLINE:
                result = logoutLoggedAccount();
                break;
            case OFFLINE:
                result = logoutOfflineAccount();
                break;
            default:
                // Do nothing
                break;
        }


        return result;
    }

    /**
     * Local only, no server call: removes the account from the known-accounts file, broadcasts
     * DISCONNECTED for its UID, then clears the offline field and its stored UID.
     */
    private boolean logoutOfflineAccount()
    {
        boolean result = false;
        final T currentOfflineAccount = getOfflineAccount();

        if (currentOfflineAccount != null)
        {
            forgetAccount(currentOfflineAccount);
            notifyAccountStateChanged(currentOfflineAccount, null);

            setOfflineAccount(null);

            result = true;
        }
        return result;
    }

    /**
     * The SDK's local logout runs whatever the server answers, but the known-accounts entry, the
     * broadcast and the online field are cleared only when accounts.logout returned error code 0.
     * Otherwise the account stays set and false is returned.
     */
    private boolean logoutLoggedAccount()
    {
        final T currentOnlineAccount = getOnlineAccount();
        boolean result = false;

        if (currentOnlineAccount != null)
        {
            GSObject params = new GSObject();
            params.put("UID", currentOnlineAccount.getUID());
            final GSResponse response = sendRequest("accounts.logout", params);
            GSAPI.getInstance().logout();
            result = ((response != null) && (response.getErrorCode() == 0));

            if (result)
            {
                forgetAccount(currentOnlineAccount);

                notifyAccountStateChanged(currentOnlineAccount, null);

                setOnlineAccount(null);
            }
        }
        return result;
    }

    public static class SocialProviderLinkInfo
    {
        public final String regToken;
        public final String email;

        public SocialProviderLinkInfo(String regToken, String email)
        {
            this.regToken = regToken;
            this.email = email;
        }

        public static SocialProviderLinkInfo create(String regToken, String email)
        {
            return new SocialProviderLinkInfo(regToken, email);
        }
    }

    /**
     * Returns link info only for error code 403043. The regToken and existingLoginID it carries
     * match the regToken and loginID arguments of linkAccounts; any other response, or null, gives
     * null.
     */
    public SocialProviderLinkInfo retrieveRegTokenToLinkAccountIfNeeded(GSResponse response)
    {
        return ((response != null) && (response.getErrorCode() == 403043)) ? SocialProviderLinkInfo.create(response.getString("regToken", null), response.getString("existingLoginID",
                null)) : null;
    }

    public void addSocialConnectionAsync(Activity activity, final SocialProvider provider, final SocialLoginListener listener)
    {
        addSocialConnectionAsync(activity, provider, null, listener);
    }

    /**
     * Same flow as socialLoginAsync, but it calls the SDK's addConnection, with the same fallback
     * to create(null, null) when the launch throws.
     */
    public void addSocialConnectionAsync(Activity activity, final SocialProvider provider, final String readPermissions,
                                         final SocialLoginListener listener)
    {
        final GSObject parameters = provider.createParameters(readPermissions);

        try
        {
            GSAPI.getInstance().addConnection(activity, parameters, new GSResponseListener()
            {
                @Override
                public void onGSResponse(String method, GSResponse response, Object context)
                {
                    handleServerError(response);
                    if (listener != null)
                    {
                        listener.onResult(GigyaResponse.create(response, (Void) null));
                    }
                }
            }, null);
        }
        catch (Exception e)
        {
            // For safety
            if (listener != null)
            {
                listener.onResult(GigyaResponse.create(null, (Void) null));
            }
        }
    }

    public GigyaResponse<Void> addSocialConnection(Activity activity, SocialProvider provider)
    {
        return addSocialConnection(activity, provider, null);
    }

    /**
     * Blocking wrapper around addSocialConnectionAsync, with the same wait and notify pattern and
     * the same null return if interrupted.
     */
    public GigyaResponse<Void> addSocialConnection(Activity activity, final SocialProvider provider,
                                                   String readPermissions)
    {
        final AtomicReference<GigyaResponse<Void>> res = new AtomicReference<GigyaResponse<Void>>();

        try
        {
            addSocialConnectionAsync(activity, provider, readPermissions, new SocialLoginListener()
            {
                @Override
                public void onResult(GigyaResponse<Void> result)
                {
                    synchronized (res)
                    {
                        res.set(result);

                        res.notify();
                    }
                }
            });

            synchronized (res)
            {
                while (res.get() == null)
                {
                    res.wait();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return res.get();
    }

    /**
     * After a successful link the returned account becomes the online account and a state
     * broadcast is sent, as with a normal login.
     */
    public GigyaResponse<T> linkAccounts(String regToken, String loginID, String password)
    {
        GSObject params = new GSObject();
        params.put("regToken", regToken);
        params.put("loginID", loginID);
        params.put("password", password);
        GSResponse response = sendRequest("accounts.linkAccounts", params);

        T sessionAccount = makeAccountFromResponse(response);
        GigyaResponse<T> result = GigyaResponse.create(response, sessionAccount);
        updateCurrentAccountFromResponse(result);

        return result;
    }

    public GigyaResponse<Void> removeSocialConnection(String uid, SocialProvider provider)
    {
        return removeConnection(uid, provider.getCode());
    }

    /**
     * lastIdentityHandling and removeLoginID are sent as fixed values, so callers cannot change
     * them. The current account is not updated here.
     */
    public GigyaResponse<Void> removeConnection(String uid, String provider)
    {
        GSObject params = new GSObject();
        params.put("UID", uid);
        params.put("provider", provider);
        params.put("lastIdentityHandling", "fail");
        params.put("removeLoginID", false);
        final GSResponse response = sendRequest("socialize.removeConnection", params);
        GigyaResponse<Void> result = GigyaResponse.create(response, null);
        return result;
    }

    public GigyaResponse<T> updateProfile(String uid, U profile)
    {
        return updateProfile(uid, profile, null, null);
    }

    /**
     * A password change is sent only when both the old and new passwords are non-empty; with just
     * one of them, only profile and data are sent. On success the account is fetched again so the
     * result shows server state. The result's error code then comes from that second call, and a
     * failed fetch there leaves the current account unchanged.
     */
    public GigyaResponse<T> updateProfile(String uid, U profile, String oldPassword, String newPassword)
    {
        GSObject params = new GSObject();
        params.put("UID", uid);
        if (profile != null)
        {
            params.put("profile", profile.getProfileObject());
            params.put("data", profile.getDataObject());
        }

        if (!(TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)))
        {
            params.put("password", oldPassword);
            params.put("newPassword", newPassword);
        }

        final GSResponse response = sendRequest("accounts.setAccountInfo", params);
        GigyaResponse<T> result = null;

        if ((response != null) && (response.getErrorCode() == 0))
        {
            final GSResponse response2 = getAccountInfoResponse(uid);
            T sessionAccount = makeAccountFromResponse(response2);

            result = GigyaResponse.create(response2, sessionAccount);
        } else
        {
            result = GigyaResponse.create(response, null);
        }

        updateCurrentAccountFromResponse(result);

        return result;
    }

    public GigyaResponse<Void> resetPassword(String loginID)
    {
        GSObject params = new GSObject();
        params.put("loginID", loginID);
        final GSResponse response = sendRequest("accounts.resetPassword", params);
        GigyaResponse<Void> result = GigyaResponse.create(response, null);
        return result;
    }

    /**
     * Runs only while DISCONNECTED. A stored logged UID wins and goes online through
     * getAccountInfo; otherwise the offline UID is looked up among known accounts. If that UID has
     * no known account, switchToAccount ignores the null and the result is create(null, null), so
     * errorCode is -1. In other states the same -1 default is returned.
     */
    public GigyaResponse<T> autoLogin()
    {
        GigyaResponse<T> gigyaResponse = GigyaResponse.create(null, null);

        switch (getStatus())
        {
            case DISCONNECTED:
                if (!TextUtils.isEmpty(getLoggedUID()))
                {
                    // Connect via Gigya
                    gigyaResponse = getAccountInfo(getLoggedUID());
                } else if (!TextUtils.isEmpty(getOfflineUID()))
                {
                    switchToAccount(findKnownAccount(getOfflineUID()));
                    gigyaResponse = GigyaResponse.create(null, getOfflineAccount());
                }
                break;
            default:
                // No autologin needed, do nothing
                break;
        }

        return gigyaResponse;
    }

    /**
     * True only when a logged or offline UID is stored and the status is DISCONNECTED, the same
     * condition under which autoLogin tries to connect.
     */
    public boolean canAutoLogin()
    {
        boolean result = false;

        if ((!TextUtils.isEmpty(getLoggedUID()) || !TextUtils.isEmpty(getOfflineUID())))
        {
            switch (getStatus())
            {
                case DISCONNECTED:
                    result = true;
                    break;
                default:
                    // No autologin needed
                    break;
            }
        }

        return result;
    }

    /**
     * Storing cloud objects
     */
    public GigyaResponse<Void> dsStore(GSObject params)
    {
        // The result never carries data; callers read the stored object from rawResponse.
        final GSResponse response = sendRequest("ds.store", params);
        return GigyaResponse.create(response, null);
    }

    /**
     * Retrieving cloud objects
     */
    public GigyaResponse<Void> dsGet(GSObject params)
    {
        final GSResponse response = sendRequest("ds.get", params);
        return GigyaResponse.create(response, null);
    }

    /**
     * Executing a query
     */
    public GigyaResponse<Void> query(String method, String query, byte[] secretBytes, long expirationOffset,
                                     boolean openCursor, String cursorId)
    {
        // expTime is in epoch seconds: for example, a current time of 1000000 s with an offset of
        // 300 gives "1000300".
        String expTime = String.valueOf((System.currentTimeMillis() / 1000) + expirationOffset);
        // The signature is CryptoUtils.sha1Hmac over the text query_expTime using the caller's
        // secret bytes, Base64-encoded without line wraps so it fits a single parameter.
        String querySig = Base64.encodeToString(CryptoUtils.sha1Hmac(secretBytes, String.format("%s_%s", query,
                expTime).getBytes()), Base64.NO_WRAP);

        GSObject params = new GSObject();
        params.put("expTime", expTime);
        // Without a query the call continues from a cursor, so cursorId is sent in place of the
        // query. The signature is computed either way.
        if (!TextUtils.isEmpty(query))
        {
            params.put("query", query);
        } else
        {
            params.put("cursorId", cursorId);
        }
        params.put("querySig", querySig);
        params.put("openCursor", openCursor);

        final GSResponse response = sendRequest(method, params);
        return GigyaResponse.create(response, null);
    }

    /**
     * Register a given broadcast receiver to receive account state changes
     */
    public static void registerBroadcastReceiver(Context context, BroadcastReceiver receiver)
    {
        // Local broadcasts stay inside the app's process. Receivers registered here get every
        // broadcast from notifyAccountStateChanged.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_ACCOUNT_STATE_CHANGED));
    }

    /**
     * Unregister a given broadcast receiver to receive account state changes
     */
    public static void unregisterBroadcastReceiver(Context context, BroadcastReceiver receiver)
    {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static abstract class GigyaBroadcastReceiver extends BroadcastReceiver
    {

        protected abstract void onAccountConnected(String accountUid);

        protected abstract void onAccountDisconnected(String accountUid);

        protected abstract void onAccountUpdated(String accountUid);

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Intents without a UID are dropped, which covers the null-UID broadcast sent when no
            // old or new account exists. Unknown or missing states, read as 0, are ignored.
            if (ACTION_ACCOUNT_STATE_CHANGED.equals(intent.getAction()))
            {
                String uid = intent.getStringExtra(EXTRA_ACCOUNT_UID);
                if (!TextUtils.isEmpty(uid))
                {
                    switch (intent.getIntExtra(EXTRA_ACCOUNT_STATE, 0))
                    {
                        case EXTRA_ACCOUNT_STATE_CONNECTED:
                            onAccountConnected(uid);
                            break;
                        case EXTRA_ACCOUNT_STATE_UPDATED:
                            onAccountUpdated(uid);
                            break;
                        case EXTRA_ACCOUNT_STATE_DISCONNECTED:
                            onAccountDisconnected(uid);
                            break;
                        default:
                            // Ignore
                            break;
                    }
                }
            }
        }
    }

    /**
     * Returns a copy, so callers can change the list without touching the map.
     */
    public List<T> getKnownAccounts()
    {
        return new ArrayList<>(mKnownAccounts.keySet());
    }

    /**
     * Also rewrites the known-accounts file at once, so the removal survives a restart. A null
     * account is ignored.
     */
    public void forgetAccount(T account)
    {
        if (account != null)
        {
            mKnownAccounts.remove(account);

            saveKnownAccounts(GSAPI.getInstance().getContext());
        }
    }


    /**
     * Does nothing for null or for the account already selected offline. The broadcast is sent
     * before the switch, with the old offline account (possibly null) as the previous account.
     * setOfflineAccount then clears any online account and its logged UID.
     */
    public void switchToAccount(T account)
    {
        if ((account != null) && (!account.equals(getOfflineAccount())))
        {
            notifyAccountStateChanged(getOfflineAccount(), account);

            setOfflineAccount(account);
        }
    }

    /**
     * commit writes synchronously, so the UID is on disk before the caller moves on. The account
     * must be non-null because its UID is read here.
     */
    protected void setLoggedUID(T account)
    {
        GSAPI.getInstance().getContext().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(PREF_LOGGED_UID, account.getUID())
                .commit();
    }

    protected String getLoggedUID()
    {
        return GSAPI.getInstance().getContext().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
                .getString(PREF_LOGGED_UID, null);
    }

    protected void clearLoggedUID()
    {
        GSAPI.getInstance().getContext().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .remove(PREF_LOGGED_UID)
                .commit();
    }

    protected void setOfflineUID(T offlineAccount)
    {
        GSAPI.getInstance().getContext().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(PREF_OFFLINE_UID, offlineAccount.getUID())
                .commit();
    }

    protected String getOfflineUID()
    {
        return GSAPI.getInstance().getContext().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
                .getString(PREF_OFFLINE_UID, null);
    }

    protected void clearOfflineUID()
    {
        GSAPI.getInstance().getContext().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .remove(PREF_OFFLINE_UID)
                .commit();
    }

    /**
     * An offline account takes precedence over an online one when picking the current account.
     */
    public T getAccount()
    {
        mReentrantReadWriteLock.readLock().lock();

        try
        {
            return (mOfflineAccount != null) ? mOfflineAccount : mOnlineAccount;
        }
        finally
        {
            mReentrantReadWriteLock.readLock().unlock();
        }
    }

    protected T getOfflineAccount()
    {
        mReentrantReadWriteLock.readLock().lock();

        try
        {
            return mOfflineAccount;
        }
        finally
        {
            mReentrantReadWriteLock.readLock().unlock();
        }
    }

    /**
     * The write lock is taken before the nested setOnlineAccount(null) call; because the lock is
     * reentrant, the nested call does not deadlock. The stored offline UID is updated before the
     * field, so preferences and memory change in the same locked step.
     */
    protected void setOfflineAccount(T offlineAccount)
    {
        mReentrantReadWriteLock.writeLock().lock();

        if (offlineAccount == null)
        {
            clearOfflineUID();
        } else
        {
            setOnlineAccount(null);
            setOfflineUID(offlineAccount);
        }
        mOfflineAccount = offlineAccount;

        mReentrantReadWriteLock.writeLock().unlock();
    }

    protected T getOnlineAccount()
    {
        mReentrantReadWriteLock.readLock().lock();

        try
        {
            return mOnlineAccount;
        }
        finally
        {
            mReentrantReadWriteLock.readLock().unlock();
        }
    }

    /**
     * A non-null online account first clears the offline one, then is added to the known accounts
     * and saved, and its UID is stored as the logged UID. A null only removes the logged UID and
     * leaves the known accounts alone.
     */
    protected void setOnlineAccount(T onlineAccount)
    {
        mReentrantReadWriteLock.writeLock().lock();

        if (onlineAccount == null)
        {
            clearLoggedUID();
        } else
        {
            setOfflineAccount(null);
            rememberAccount(onlineAccount);
            setLoggedUID(onlineAccount);
        }
        mOnlineAccount = onlineAccount;

        mReentrantReadWriteLock.writeLock().unlock();
    }

    private GSResponse getAccountInfoResponse(String loggedUID)
    {
        GSObject params = new GSObject();
        params.put("UID", loggedUID);
        final GSResponse response = sendRequest("accounts.getAccountInfo", params);
        return response;
    }

    /**
     * Picks the broadcast state from the two accounts. For example, old null and new UID "a" gives
     * CONNECTED for "a"; old "a" and new "a" gives UPDATED; old "a" and new "b" gives CONNECTED
     * for "b"; old "a" and new null gives DISCONNECTED for "a".
     */
    private void notifyAccountStateChanged(T oldAccount, T newAccount)
    {
        String uid = null;
        int state = 0;

        if (newAccount == null)
        {
            uid = (oldAccount != null) ? oldAccount.getUID() : null;
            state = EXTRA_ACCOUNT_STATE_DISCONNECTED;
        } else
        {
            uid = newAccount.getUID();
            state = (oldAccount == null) || (!oldAccount.getUID().equals(newAccount.getUID())) ? EXTRA_ACCOUNT_STATE_CONNECTED
                    : EXTRA_ACCOUNT_STATE_UPDATED;
        }

        notifyAccountStateChanged(state, uid);
    }

    /**
     * Sent through the SDK's application context, so it needs init to have run.
     */
    private void notifyAccountStateChanged(int state, String uid)
    {
        // Broadcast account state changed
        Intent intent = new Intent(ACTION_ACCOUNT_STATE_CHANGED);
        intent.putExtra(EXTRA_ACCOUNT_STATE, state);
        intent.putExtra(EXTRA_ACCOUNT_UID, uid);
        LocalBroadcastManager.getInstance(GSAPI.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Only error code 0 changes state. The old account is read before the switch so the broadcast
     * can tell a first connection from an update of the same UID.
     */
    protected void updateCurrentAccountFromResponse(GigyaResponse<T> result)
    {
        if (result.errorCode == 0)
        {
            T oldAccount = getAccount();

            setOnlineAccount(result.data);

            notifyAccountStateChanged(oldAccount, getOnlineAccount());
        }
    }

    protected T makeAccountFromResponse(GSResponse response)
    {
        // The factory gets itself as the second argument, so accounts can make profiles the same
        // way. If the response cannot be parsed, the account is built from a null object.
        return mFactory.createAccount(responseToObject(response), mFactory);
    }

    /**
     * Rebuilds a GSObject from the raw response text. Any failure, including a null response,
     * prints the stack trace and returns null.
     */
    protected static GSObject responseToObject(GSResponse response)
    {
        GSObject result = null;

        try
        {
            result = new GSObject(response.getResponseText());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Blocks the calling thread until the SDK invokes the listener. The done flag is needed
     * because a null response is a valid outcome, so res being null cannot tell "not answered yet"
     * from "answered with nothing". handleServerError runs under the same monitor before the
     * result is published. If the wait is interrupted, whatever res holds is returned, which may
     * be null.
     */
    protected GSResponse sendRequest(String method, GSObject params)
    {
        final AtomicReference<GSResponse> res = new AtomicReference<>();
        final boolean[] done = new boolean[1];
        GSAPI.getInstance().sendRequest(method, params, true, new GSResponseListener()
        {
            @Override
            public void onGSResponse(String method, GSResponse response, Object context)
            {
                synchronized (res)
                {
                    handleServerError(response);
                    res.set(response);
                    done[0] = true;
                    res.notify();
                }
            }
        }, null);

        try
        {
            synchronized (res)
            {
                while (!done[0])
                {
                    res.wait();
                }
            }
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        return res.get();
    }

    private String getKnownAccountsFileName()
    {
        // Uses the factory's fully qualified class name plus ".saved", so each factory keeps its
        // own file.
        return String.format(Locale.US, "%s%s", mFactory.getClass().getName(), KNOWN_ACCOUNTS_FILE_NAME_SUFFIX);
    }

    /**
     * Linear scan by UID over the map keys; returns null when no known account has that UID.
     */
    private T findKnownAccount(String uid)
    {

        if (mKnownAccounts != null)
        {
            for (T acc : mKnownAccounts.keySet())
            {
                if (acc.getUID().equals(uid))
                {
                    return acc;
                }
            }
        }

        return null;
    }

    /**
     * Loading happens under the file lock so it cannot overlap a save. The map is then cleared and
     * rebuilt with accounts made by the factory, so a missing or unreadable file leaves it empty.
     */
    @SuppressWarnings("unchecked")
    private void restoreKnownAccounts(Context context)
    {
        List<GSObject> source = null;
        synchronized (mKnownAccountsFileLock)
        {
            source = (List<GSObject>) SerializationUtils.load(context, getKnownAccountsFileName());
        }
        mKnownAccounts.clear();
        if (source != null)
        {
            for (GSObject acc : source)
            {
                T account = mFactory.createAccount(acc, mFactory);
                mKnownAccounts.put(account, acc);
            }
        }
    }

    /**
     * Saves a snapshot list of the map's values, made with Collections.list, rather than the live
     * collection. The file lock keeps two saves, or a save and a load, from running at once.
     */
    private void saveKnownAccounts(Context context)
    {
        synchronized (mKnownAccountsFileLock)
        {
            SerializationUtils.save(context, getKnownAccountsFileName(),
                    Collections.list(Collections.enumeration(mKnownAccounts.values())));
        }
    }

    /**
     * Replaces any entry equal to this account with its current GSObject, then saves the whole map
     * again.
     */
    private void rememberAccount(T account)
    {
        if (account != null)
        {
            GSObject acc = account.getAcountObject();
            mKnownAccounts.put(account, acc);

            saveKnownAccounts(GSAPI.getInstance().getContext());
        }
    }


    /**
     * Enum representing social providers
     */
    public enum SocialProvider
    {
        /**
         * Social network facebook
         */
        FACEBOOK("facebook", "Facebook")
        {
            @Override
            protected GSObject createParameters(String permissions)
            {
                final GSObject retVal = new GSObject();
                retVal.put("provider", getCode());
                if (permissions != null)
                {
                    retVal.put("facebookReadPermissions", permissions);
                }
                retVal.put("facebookLoginBehavior", "NATIVE_WITH_FALLBACK");
                retVal.put("include", "profile,data");
                return retVal;
            }
        },
        /**
         * Social network google plus
         */
        GOOGLE("googleplus", "Google")
        {
            @Override
            protected GSObject createParameters(String permissions)
            {
                final GSObject retVal = new GSObject();
                retVal.put("provider", getCode());

                if (permissions != null)
                {
                    retVal.put("googleplusReadPermissions", permissions);
                }

                retVal.put("include", "profile,data");

                return retVal;
            }
        };

        private String mCode;
        private String mDisplayName;

        SocialProvider(String code, String displayName)
        {
            mCode = code;
            mDisplayName = displayName;
        }

        /**
         * Protected, so outside the package the code is reached only through
         * removeSocialConnection and the parameters built here.
         */
        protected String getCode()
        {
            return mCode;
        }

        public String getDisplayName()
        {
            return mDisplayName;
        }

        protected abstract GSObject createParameters(String permissions);
    }

    public void reportServerErrorNow()
    {
        mLastServerErrorTime = SystemClock.elapsedRealtime();
    }

    public void clearServerError()
    {
        mLastServerErrorTime = -1;
    }

    /**
     * Returns -1 when no error is recorded. Otherwise it gives milliseconds since the error,
     * measured on the monotonic elapsed-realtime clock, so changes to wall-clock time do not
     * affect it.
     */
    public long getElapsedTimeSinceLastServerError()
    {
        return (mLastServerErrorTime > -1) ? (SystemClock.elapsedRealtime() - mLastServerErrorTime) : -1;
    }

    /**
     * A null response or any error code in the 500000 to 500999 range marks a server error. For
     * example, 500001 / 1000 = 500 is reported, while 403043 / 1000 = 403 clears the mark like any
     * other response.
     */
    private void handleServerError(GSResponse response)
    {
        if ((response == null) || ((response.getErrorCode() / 1000) == 500))
        {
            reportServerErrorNow();
        } else
        {
            clearServerError();
        }
    }
}
