/*
 * Keeps a signed TVM token for each account uid. When an account connects, it registers the uid
 * with the TVM server, then fetches an STS token and fetches it again once renewal is due. Network
 * work runs on a dedicated "TVM" handler thread, and its outcomes are posted to a second handler
 * that calls the registered listeners. Token objects live in a concurrent map that callers and
 * both handlers share. The static settings passed to init (base URL, shared secret, source, clock
 * offset, retry delay) feed every signature and URL, so init must run before any Token is created
 * or any request is queued.
 */
package com.sollevia.tvm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;

import com.sollevia.gigya.GigyaManager;
import com.sollevia.gigya.util.CryptoUtils;
import com.sollevia.tvm.util.DownloadUtils;
import com.sollevia.tvm.util.UrlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TVMManager {

    /**
     * Used only as a renewal margin: a token counts as due for renewal once the current timestamp
     * plus this span passes its expiration, even though it is still valid.
     */
    private static final long     TOKEN_VALIDITY_SPAN_IN_SECONDS = 4*60*60;           // 4h

    /**
     * These status codes go to the sync handler and the request codes below go to the async
     * handler, so equal values never collide.
     */
    private static final int      MSG_REGISTER_USER_STATUS = 1;
    private static final int      MSG_FETCH_TOKEN_STATUS   = 2;

    private static final int      MSG_REGISTER_USER        = 1;
    private static final int      MSG_FETCH_TOKEN          = 2;
    /**
     * Wait before a failed register or fetch is queued again; init can override it.
     */
    private static final long     DEFAULT_RETRY_DELAY      = TimeUnit.MINUTES.toMillis(5);     // default 5min


    public interface Listener {
        void onRegisterUser(String uid, boolean success);
        void onRefreshToken(String uid, Token token);
    }

    /**
     * Per-uid state holding the registration result, the user secret and the last STS token with
     * its signature and expiration. Its setters are private, so only the manager changes it.
     */
    public static class Token {
        private String  mUid;
        private String  mUidSignature;
        private boolean mRegistered;
        private String  mUserSecret;

        private String  mStsToken;
        private String  mStsSignature;
        private long    mExpiration;
        private boolean mIsLogged;

        /**
         * The uid signature reads sSharedSecret and sSource when the Token is built, so a Token
         * created before init, or before init is called again, keeps a signature from the old
         * values.
         */
        private Token(String uid) {
            mUid = uid;
            mUidSignature = computeUidSignature(uid);
        }

        public String getUid() {
            return mUid;
        }

        private boolean isRegistered() {
            return mRegistered;
        }

        /**
         * The secret is kept only on success, because it later keys the HMAC for getToken
         * requests; a failed registration clears it.
         */
        private void setRegistered(boolean registered, String userSecret) {
            this.mRegistered = registered;
            this.mUserSecret = registered ? userSecret : null;
        }

        public String getUidSignature() {
            return mUidSignature;
        }

        private String getUserSecret() {
            return mUserSecret;
        }

        public String getStsToken() {
            return mStsToken;
        }

        private void setStsToken(String stsToken) {
            this.mStsToken = stsToken;
        }

        public String getStsSignature() {
            return mStsSignature;
        }

        private void setStsSignature(String stsSignature) {
            this.mStsSignature = stsSignature;
        }

        private long getExpiration() {
            return mExpiration;
        }

        private void setExpiration(long expiration) {
            this.mExpiration = expiration;
        }

        private boolean isLogged() {
            return mIsLogged;
        }

        private void setLogged(boolean logged) {
            mIsLogged = logged;
        }

        /**
         * A freshly built Token has expiration 0, so renewal is due at once and the first getToken
         * call queues work instead of returning it.
         */
        private boolean shouldRenewToken() {
            return getTimestampInSeconds() + TOKEN_VALIDITY_SPAN_IN_SECONDS > getExpiration();
        }

        public boolean isTokenValid() {
            return getTimestampInSeconds() <= getExpiration();
        }

        /**
         * @return The Session Token from GigyaManager.
         */
        public String getSessionToken() {
            return GigyaManager.getToken();
        }

        /**
         * @return The Session Secret from GigyaManager.
         */
        public String getSessionSecret() {
            return GigyaManager.getSecret();
        }

        /**
         * @return The Source value for this user.
         */
        public String getSource() {
            return sSource;
        }

        /**
         * @param url The url to be built.
         * @return A TVM formatted url with the session and TVM parameters added
         */
        public String makeUrl(String url) {
            String sessionToken = UrlUtils.urlEncode(getSessionToken());
            String sessionSecret = UrlUtils.urlEncode(getSessionSecret());
            String stsSignature = UrlUtils.urlEncode(getStsSignature());
            String uidSignature = UrlUtils.urlEncode(getUidSignature());
            String source = UrlUtils.urlEncode(getSource());
            String stsToken = UrlUtils.urlEncode(getStsToken());

            // For a url of "/feed" the parameters begin with "?session_token=", and for
            // "/feed?x=1" they begin with "&session_token=".
            final boolean urlContainsQueryString = url.contains("?");
            return String.format(
                    "%s%ssession_token=%s&session_secret=%s&sts_signature=%s&uid_signature=%s&source=%s&tvm_data=%s",
                    url, urlContainsQueryString ? "&" : "?",
                    sessionToken, sessionSecret, stsSignature, uidSignature, source, stsToken);
        }
    }

    /**
     * The holder class builds the instance lazily on the first getInstance call, and the JVM
     * class-init lock makes that happen only once.
     */
    private static class SingletonHolder {
        private static TVMManager sInstance = new TVMManager();
    }


    private static boolean sIsBroadcastRegistered = false;
    private static long sRetryDelay;
    private static String sBaseUrl;
    private static String sSource;

    private static String sSharedSecret;
    /**
     * Server time minus the elapsed time since boot. Adding elapsedRealtime back later gives a
     * server-aligned clock that is not affected by changes to the device wall clock.
     */
    private static long   sServerTimeAtDeviceBoot;

    /**
     * Only parseToken uses this shared formatter, and parseToken runs only on the TVM thread.
     */
    private static final SimpleDateFormat TOKEN_EXPIRATION_DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());

    private volatile ConcurrentHashMap<String, Token>   mTokenMap;
    private volatile Handler                            mAsyncHandler;
    private volatile Handler                            mSyncHandler;
    private volatile CopyOnWriteArrayList<Listener>     mListeners;

    private static boolean sInit = false;

    public static boolean isInit() {
        return sInit;
    }

    public static void init(Context context, String baseUrl, long serverTimeInSec, String sharedSecret, String source) {
        init(context, baseUrl, serverTimeInSec, sharedSecret, source, DEFAULT_RETRY_DELAY);
    }

    /**
     * Can be called again to change the settings; the Gigya receiver is still registered only on
     * the first call.
     */
    public static void init(Context context, String baseUrl, long serverTimeInSec, String sharedSecret, String source, long retryDelay) {
        DownloadUtils.setTimeout(2000);
        sInit = true;
        sBaseUrl = baseUrl;
        // Captured once, so getTimestampInSeconds can follow server time from the monotonic clock
        // alone.
        sServerTimeAtDeviceBoot = serverTimeInSec - SystemClock.elapsedRealtime();
        sSharedSecret = sharedSecret;
        sSource = source;
        sRetryDelay = retryDelay;

        if (!sIsBroadcastRegistered) {
            GigyaManager.registerBroadcastReceiver(context, sGigyaBroadcastReceiver);
            sIsBroadcastRegistered = true;
        }
    }

    /**
     * Connecting an account starts registration and disconnecting marks the user logged out;
     * account updates are ignored.
     */
    private static final BroadcastReceiver sGigyaBroadcastReceiver = new GigyaManager.GigyaBroadcastReceiver() {
        @Override
        protected void onAccountConnected(String uid) {
            TVMManager.getInstance().registerUser(uid);
        }

        @Override
        protected void onAccountUpdated(String uid) {
        }

        @Override
        protected void onAccountDisconnected(String uid) {
            TVMManager.getInstance().logoutUser(uid);
        }

    };


    /**
     * The async handler runs on a new "TVM" thread that is never quit. The sync handler uses the
     * Looper of the thread that first calls getInstance, so listener callbacks run on that thread.
     */
    private TVMManager() {
        mTokenMap = new ConcurrentHashMap<>();
        HandlerThread thread = new HandlerThread("TVM");
        thread.start();
        mAsyncHandler = new Handler(thread.getLooper(), new AsyncHandlerCallback());
        mSyncHandler = new Handler(new SyncHandlerCallback());
        mListeners = new CopyOnWriteArrayList<>();
    }

    public static TVMManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Returns null both for an unknown uid and when renewal is due. In the second case it queues a
     * fetch for a registered user, or a new registration otherwise, and the result arrives later
     * through the listeners.
     */
    public Token getToken(String uid) {
        Token user = getUser(uid);
        boolean tokenRenewed = false;

        if (user != null && user.shouldRenewToken()) {
            tokenRenewed = true;
            if (user.isRegistered()) {
                fetchToken(uid);
            } else {
                registerUser(uid);
            }
        }
        return tokenRenewed ? null : user;
    }

    /**
     * The contains check keeps one entry per equal listener, so repeated adds do not cause
     * duplicate callbacks.
     */
    public void addListener(Listener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    /**
     * The entry stays in the map and is only flagged. Queued work that still runs checks the flag
     * and skips the user.
     */
    public void logoutUser(String uid) {
        Token user = getUser(uid);
        if (user != null) {
            user.setLogged(false);
            mAsyncHandler.removeMessages(MSG_REGISTER_USER, uid);
            mAsyncHandler.removeMessages(MSG_FETCH_TOKEN, uid);
        }
    }

    /**
     * Creates the Token if the uid is new, so the handler always finds an entry for it.
     */
    public void registerUser(String uid) {
        // The logged flag is set on every call, so a known uid that was logged out is logged in
        // again.
        createUserIfNeeded(uid).setLogged(true);
        // Drops any register message already queued for this uid object, so only one request is
        // pending at a time.
        mAsyncHandler.removeMessages(MSG_REGISTER_USER, uid);
        Message.obtain(mAsyncHandler, MSG_REGISTER_USER, uid).sendToTarget();
    }

    /**
     * Posts the Token itself, so listeners read its state when the message runs on the listener
     * thread.
     */
    private void notifyRegisterUser(String uid) {
        Message.obtain(mSyncHandler, MSG_REGISTER_USER_STATUS, getUser(uid)).sendToTarget();
    }

    private void notifyFetchToken(String uid) {
        Message.obtain(mSyncHandler, MSG_FETCH_TOKEN_STATUS, getUser(uid)).sendToTarget();
    }

    /**
     * Runs only on the TVM thread. It posts the uid, its signature, a new time-based user secret
     * and the source as JSON, and it marks the user registered only when the server answers 201
     * Created.
     */
    private boolean registerUserSync(String uid) {
        Token user = getUser(uid);
        DownloadUtils.Response response = null;
        try {
            // The timestamp is not sent; the server gets only the resulting secret, which is
            // reused later to key getToken signatures.
            String userSecret = computeUserSecret(uid, getTimestampInSeconds());
            JSONObject jsonPostData = new JSONObject();
            jsonPostData.put("uid", uid);
            jsonPostData.put("uidSignature", user.getUidSignature());
            jsonPostData.put("userSecret", userSecret);
            jsonPostData.put("source", sSource);

            response = DownloadUtils.makePostRequest(makeRegisterUserUrl(), "application/json", jsonPostData.toString(), null);
            // A missing response counts as a failure. An exception skips this line, so the
            // previous registration state stays.
            user.setRegistered(response != null && response.responseCode == HttpURLConnection.HTTP_CREATED, userSecret);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            // The response body is never read here; it is only closed.
            if (response != null && response.data != null) {
                try {
                    ((InputStream) response.data).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return user.isRegistered();
    }

    private void fetchToken(String uid) {
        mAsyncHandler.removeMessages(MSG_FETCH_TOKEN, uid);
        Message.obtain(mAsyncHandler, MSG_FETCH_TOKEN, uid).sendToTarget();
    }

    /**
     * Runs only on the TVM thread. It signs a getToken URL with the stored user secret and parses
     * the body only for a 200 response; any other code, a missing body or an I/O error returns
     * false and triggers a retry.
     */
    private boolean fetchTokenSync(String uid) {
        Token user = getUser(uid);
        try {
            String getTokenUrl = makeGetTokenUrl(uid, user.getUserSecret());
            DownloadUtils.Response response = DownloadUtils.makeGetRequest(getTokenUrl, null, null);

            // The body is read whenever one is present, even for error codes, but only a 200
            // response uses it.
            String responseData = null;
            if (response != null && response.data != null) {
                responseData = DownloadUtils.convertStreamToString((InputStream) response.data);
            }
            if (response != null && response.responseCode == HttpURLConnection.HTTP_OK && response.data != null) {
                return parseToken(uid, responseData);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The reply holds a signature and a base64 token whose decoded JSON carries the expiration.
     * The signature and token are stored before the expiration is parsed, so a later parse failure
     * leaves them updated but keeps the old expiration.
     */
    private boolean parseToken(String uid, String response) {
        Token user = getUser(uid);
        try {
            JSONObject stsReply = new JSONObject(response);
            user.setStsSignature(stsReply.getString("signature"));

            String tvmTokenB64 = stsReply.getString("token");
            user.setStsToken(tvmTokenB64);

            JSONObject tvmToken = new JSONObject(new String(Base64.decode(tvmTokenB64, Base64.NO_WRAP)));
            long stsTokenValidity = TOKEN_EXPIRATION_DATE_FORMAT.parse(tvmToken.getString("expiration")).getTime();
            user.setExpiration(stsTokenValidity);

            return true;
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isUserKnown(String uid) {
        return mTokenMap.containsKey(uid);
    }

    private Token getUser(String uid) {
        return mTokenMap.get(uid);
    }

    /**
     * putIfAbsent keeps an existing Token, so a reconnected uid keeps its registration and secret,
     * and the Token built on this call is then discarded.
     */
    private Token createUserIfNeeded(String uid) {
        mTokenMap.putIfAbsent(uid, new Token(uid));
        return mTokenMap.get(uid);
    }


    private static String makeRegisterUserUrl() {
        return String.format(Locale.getDefault(),
                "%s/v1/registerUser",
                sBaseUrl);
    }

    /**
     * With base "B", timestamp 1700, uid "u1" and source "app", the URL is
     * "B/v1/getToken/1700/u1/app/" followed by the encoded signature.
     */
    private static String makeGetTokenUrl(String uid, String userSecret) {
        // The same timestamp goes into both the path and the signature, so the server can
        // recompute the signature. The base64 signature is encoded, as its '/' and '+' would
        // break the path.
        long timestamp = getTimestampInSeconds();
        String stsSignature = UrlUtils.urlEncode(computeSTSSignature(userSecret, timestamp));
        return String.format(Locale.getDefault(),
                "%s/v1/getToken/%d/%s/%s/%s",
                sBaseUrl, timestamp, uid, sSource, stsSignature);
    }


    /**
     * Integer division truncates to whole units, so calls made within the same unit get the same
     * value.
     */
    private static long getTimestampInSeconds() {
        return (sServerTimeAtDeviceBoot + SystemClock.elapsedRealtime()) / 1000;
    }

    /**
     * The uid and timestamp are joined with no separator; uid "u1" at 1700 signs "u11700" with the
     * shared secret.
     */
    private static String computeUserSecret(String uid, long timestamp) {
        return sha256Hmac(sSharedSecret,
                String.format(Locale.getDefault(), "%s%d", uid, timestamp));
    }

    /**
     * Depends only on the uid and the source, so it stays the same for the Token's lifetime; uid
     * "u1" with source "app" signs "u1app".
     */
    private static String computeUidSignature(String uid) {
        return sha256Hmac(sSharedSecret,
                String.format(Locale.getDefault(), "%s%s", uid, sSource));
    }

    /**
     * The keys are reversed here: the per-user secret is the HMAC key, and the shared secret
     * followed by the timestamp is the message. Both strings are turned into bytes with the
     * platform default charset.
     */
    private static String computeSTSSignature(String userSecret, long timestamp) {
        return sha256Hmac(userSecret.getBytes(),
                String.format(Locale.getDefault(), "%s%d", sSharedSecret, timestamp).getBytes());
    }

    private static String sha256Hmac(String key, String value) {
        return Base64.encodeToString(CryptoUtils.sha256Hmac(key, value), Base64.NO_WRAP);
    }

    private static String sha256Hmac(byte[] keyByteArray, byte[] valueByteArray) {
        return Base64.encodeToString(CryptoUtils.sha256Hmac(keyByteArray, valueByteArray), Base64.NO_WRAP);
    }

    /**
     * Handles register and fetch requests on the TVM thread. Each step re-checks the logged flag
     * and the token state first, so duplicate or outdated messages do nothing.
     */
    private class AsyncHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            boolean result;
            final String uid = (String) msg.obj;
            // Never null here: messages are queued only for uids already in the map, and this
            // class never removes entries.
            Token token = getUser(uid);

            switch (msg.what) {
                case MSG_REGISTER_USER:
                    // An already registered or logged-out user is skipped and no status is sent.
                    if (!token.isRegistered() && token.isLogged()) {
                        boolean registered = registerUserSync(uid);
                        if (registered) {
                            fetchToken(uid);
                        } else {
                            // The Looper recycles msg after this method returns, so a copy is
                            // queued for the retry.
                            mAsyncHandler.sendMessageDelayed(Message.obtain(msg), sRetryDelay);
                        }
                        // Listeners hear about both success and failure; after a failure a retry
                        // is already queued.
                        notifyRegisterUser(uid);
                    }
                    result = true;
                    break;
                case MSG_FETCH_TOKEN:
                    // The renewal check prevents a second fetch when an earlier one already
                    // brought a fresh token.
                    if (getUser(uid).shouldRenewToken() && token.isLogged()) {
                        boolean tokenFetched = fetchTokenSync(uid);
                        if (!tokenFetched) {
                            mAsyncHandler.sendMessageDelayed(Message.obtain(msg), sRetryDelay);
                        }
                        notifyFetchToken(uid);
                    }
                    result = true;
                    break;
                default:
                    result = false;
            }

            return result;
        }
    }

    /**
     * Runs on the listener thread and hands each status message's Token to every listener. The
     * copy-on-write list lets listeners be added or removed while this loop runs.
     */
    private class SyncHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            boolean result;

            switch (msg.what) {
                // The registered flag is read when the message runs, so a later change before then
                // shows up in the callback.
                case MSG_REGISTER_USER_STATUS:
                    Token user = (Token) msg.obj;
                    for (Listener l : mListeners) {
                        l.onRegisterUser(user.getUid(), user.isRegistered());
                    }
                    result = true;
                    break;
                case MSG_FETCH_TOKEN_STATUS:
                    Token token = (Token) msg.obj;
                    for (Listener l : mListeners) {
                        l.onRefreshToken(token.getUid(), token);
                    }
                    result = true;
                    break;
                default:
                    result = false;
            }

            return result;
        }
    }

}
