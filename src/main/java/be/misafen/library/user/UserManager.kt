/*
 * Manages the user session on top of a REST client, keeping the current login, profile and
 * accesses in a storage manager and two values in preferences. autoLogin holds a mutex, syncs, and
 * then either loads anonymous accesses or checks the stored login; checkLogin may log in again
 * with a token or clear the session. login and linkSocial go through handleLogin, which stores the
 * login and then loads the profile, accesses and purchases in that order. A
 * MaxConnectionLimitException leaves its LoginError, and for email logins the address, in fields
 * that disconnectAll reads later. The freemium config is fetched, kept as JSON in preferences and
 * decoded on each read.
 */
package be.misafen.library.user

import be.misafen.library.core.access.entity.Service
import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.JsonSerializer
import be.misafen.library.core.network.isClientError
import be.misafen.library.core.prefs.PreferencesInterface
import be.misafen.library.core.user.UserInterface
import be.misafen.library.user.analytics.AirshipEvent
import be.misafen.library.user.analytics.FirebaseEvent
import be.misafen.library.user.analytics.PianoEvent
import be.misafen.library.user.dev.DevFlag
import be.misafen.library.user.entity.Accesses
import be.misafen.library.user.entity.Contact
import be.misafen.library.user.entity.Credentials
import be.misafen.library.user.entity.EmailCredentials
import be.misafen.library.user.entity.FreemiumConfig
import be.misafen.library.user.entity.Login
import be.misafen.library.user.entity.LoginError
import be.misafen.library.user.entity.Newsletter
import be.misafen.library.user.entity.OfferContext
import be.misafen.library.user.entity.PaywallAnalytics
import be.misafen.library.user.entity.ProductAnalytics
import be.misafen.library.user.entity.ProductType
import be.misafen.library.user.entity.Profile
import be.misafen.library.user.entity.Purchase
import be.misafen.library.user.entity.PurchaseConfig
import be.misafen.library.user.entity.RegisterForm
import be.misafen.library.user.entity.SocialCredentials
import be.misafen.library.user.entity.TokenCredentials
import be.misafen.library.user.rest.UserRestManager
import be.misafen.library.user.utils.AccountAlreadyInsertedException
import be.misafen.library.user.utils.DeviceDisconnectedRemotelyException
import be.misafen.library.user.utils.DisconnectAllMissingUrlException
import be.misafen.library.user.utils.InvalidLongTermTokenException
import be.misafen.library.user.utils.MaxConnectionLimitException
import be.misafen.library.user.utils.MissingJwtTokenException
import be.misafen.library.user.utils.MissingLoginException
import be.misafen.library.user.utils.MissingLoginIdException
import be.misafen.library.user.utils.PurchaseAlreadyInsertedException
import be.misafen.library.user.utils.InvalidTokenException

import io.ktor.client.plugins.ClientRequestException
import io.ktor.http.HttpStatusCode

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.SerializationException

/**
 * The login, profile and accesses properties hold no copy in memory: each read and write goes
 * straight to storageManager, so a value set here is what later getters return.
 */
class UserManager(
    private val restManager: UserRestManager,
    private val storageManager: UserStorageManager,
    private val preferences: PreferencesInterface
) : UserInterface {

    /**
     * Set only when an email login hits MaxConnectionLimitException; disconnectAll falls back to
     * it when loginError carries no login.
     */
    @Deprecated("Last login should be retrieve from LoginError when the modification are ready on SSO production server")
    var lastLogin: String? = null

    /**
     * Filled from MaxConnectionLimitException in handleLoginException; disconnectAll takes both
     * the email URL and the login to disconnect from it.
     */
    var loginError: LoginError? = null

    /**
     * withLock is not reentrant, so a second autoLogin suspends until the first one ends, whether
     * it returns or throws.
     */
    private val mutex = Mutex() // Ensures only one autoLogin runs at a time

    var login: Login?
        get() = storageManager.getLogin()
        set(value) {
            storageManager.setLogin(value)
        }

    var profile: Profile?
        get() = storageManager.getProfile()
        set(value) {
            storageManager.setProfile(value)
        }

    var accesses: Accesses?
        get() = storageManager.getAccesses()
        set(value) {
            storageManager.setAccesses(value)
        }

    /**
     * A session needs both a non-empty token and a non-empty id; a null login gives false.
     */
    override val isLogged: Boolean
        get() = !login?.loginToken.isNullOrEmpty() && !login?.loginId.isNullOrEmpty()

    /**
     * True only when emailNotVerified is explicitly false; a null login falls back to true, which
     * the negation turns into false.
     */
    override val shouldVerifyEmail: Boolean
        get() = !(login?.emailNotVerified ?: true)

    @Throws(Exception::class)
    override suspend fun hasAccess(resource: String, accessName: String): Boolean {
        // Asks the server on every call and leaves the stored accesses untouched; the answer
        // depends on Service equality with Service(accessName).
        val givenAccesses = restManager.loadAccessesResource(resource, accessName)
        return givenAccesses.accessList.contains(Service(accessName))
    }

    /**
     * Try to automatically login to the user API
     * @throws Exception
     */
    @Throws(Exception::class)
    suspend fun autoLogin(): Unit = mutex.withLock {
        // sync runs before the login state is read, inside the lock.
        restManager.sync()
        // With no valid session, accesses are loaded with a null loginId, the anonymous case of
        // loadAccesses.
        if (!isLogged) {
            loadAccesses()
        } else {
            login?.let { checkLogin(it) }
        }
    }

    @Throws(Exception::class)
    suspend fun checkLogin(currentLogin: Login) {
        try {
            val id = restManager.checkLogin(currentLogin)
            // The server can ask for a token refresh, in which case the returned loginToken is
            // used to log in again instead of loading user info with the current login.
            if (id.updateLoginToken) {
                loginIfNeeded(id.loginToken)
            } else {
                loadUserInfo(currentLogin)
            }
        } catch (e: ClientRequestException) {
            // A 4xx on the check falls back to the stored long-term token; any other status is
            // rethrown unchanged.
            if (e.response.status.isClientError()) {
                loginIfNeeded(currentLogin.longTermToken)
            } else {
                throw e
            }
        } catch (e: DeviceDisconnectedRemotelyException) {
            // Local user data is cleared before the exception goes on, so callers see a logged-out
            // state.
            logout()
            throw e
        }
    }

    @Throws(InvalidLongTermTokenException::class)
    private suspend fun loginIfNeeded(longTermToken: String) {
        // A blank token skips the network login and only clears the session.
        if (longTermToken.isNotBlank()) {
            try {
                login(TokenCredentials(longTermToken))
            } catch (e: ClientRequestException) {
                // A 4xx on token login means the token is rejected: the session is cleared and a
                // specific exception replaces the HTTP one.
                if (e.response.status.isClientError()) {
                    logout()
                    throw InvalidLongTermTokenException()
                } else {
                    throw e
                }
            }
        } else logout()
    }

    /**
     * Try to register a new user to the user API
     * @param credentials email credentials of the new user
     * @param registerForm informations of the user who want to register
     * @throws Exception
     * @return the newly instance of Login
     */
    @Throws(Exception::class)
    suspend fun register(
        credentials: EmailCredentials,
        registerForm: RegisterForm
    ): Login {
        try {
            // Registration is followed by a login with the same email credentials. Because both
            // calls sit in the try, a 409 from either one becomes AccountAlreadyInsertedException.
            restManager.register(credentials, registerForm)
            return login(credentials)
        } catch (e: ClientRequestException) {
            if (e.response.status == HttpStatusCode.Conflict) {
                throw AccountAlreadyInsertedException()
            } else {
                throw e
            }
        }
    }

    /**
     * Try to log to the user API
     * @param credentials credentials of the user
     * @throws Exception
     * @return the newly instance of Login
     */
    @Throws(Exception::class)
    suspend fun login(credentials: Credentials): Login {
        try {
            // handleLogin may throw MissingLoginIdException or errors from loading user info. Only
            // MaxConnectionLimitException is recorded before it is rethrown.
            val newLogin = restManager.login(credentials)
            return handleLogin(credentials, newLogin)
        } catch (e: MaxConnectionLimitException) {
            handleLoginException(credentials, e)
            throw e
        }
    }

    /**
     * Link a social account through the given url
     * @param credentials credentials of the user
     * @param url link url
     * @throws Exception
     * @return the newly instance of Login
     */
    @Throws(Exception::class)
    suspend fun linkSocial(credentials: Credentials, url: String): Login {
        try {
            // Only the url is sent. The credentials decide the stored login type and, for email,
            // what is kept on a connection-limit error.
            val newLogin = restManager.linkSocial(url)
            return handleLogin(credentials, newLogin)
        } catch (e: MaxConnectionLimitException) {
            handleLoginException(credentials, e)
            throw e
        }
    }

    /**
     * Handle user login success
     */
    @Throws(MissingLoginIdException::class)
    private suspend fun handleLogin(credentials: Credentials, newLogin: Login): Login {
        // A login that carries a social-link URL is returned as it is. Nothing is stored and no
        // user info is loaded.
        return if (!newLogin.urlLinkSocial.isNullOrBlank()) {
            newLogin
        } else if (newLogin.loginId.isNotBlank()) {
            // The credentials type name is saved under PREF_LOGIN_TYPE, then the login is
            // persisted before user info loads. If loading fails, the stored login remains and the
            // exception propagates.
            preferences.setString(PREF_LOGIN_TYPE, credentials.type.name)
            login = newLogin
            storageManager.setLogin(newLogin)
            loadUserInfo(newLogin)
            newLogin
        } else {
            // Neither a link URL nor a login id: the response cannot form a session.
            throw MissingLoginIdException()
        }
    }

    /**
     * Handle user login error
     */
    private fun handleLoginException(credentials: Credentials, e: MaxConnectionLimitException) {
        loginError = e.loginError
        // Only email credentials have an address to keep; other types leave lastLogin as it was.
        if (credentials is EmailCredentials) {
            lastLogin = credentials.email
        }
    }

    /**
     * Logout the user
     * @throws Exception
     */
    @Throws(Exception::class)
    suspend fun logout(): Boolean {
        // The token is read first because the login getter reads storage, and it would return null
        // once the data is cleared. The remote logout runs last, so local data is already gone
        // even if that call throws.
        val oldLoginToken = login?.loginToken
        login = null
        profile = null
        accesses = null
        storageManager.removeUserData()
        oldLoginToken?.let { restManager.logout(it) }
        return true
    }

    @Throws(Exception::class)
    suspend fun resetPassword(email: String): Boolean {
        restManager.resetPassword(email)
        return true
    }

    @Throws(Exception::class)
    override suspend fun loadUserInfo(loginId: String, accessToken: String) {
        // Stores a Login built from only the id and token, then loads profile, accesses and
        // purchases for it.
        val loginUserInfo = Login(loginId, accessToken)
        login = loginUserInfo
        loadUserInfo(loginUserInfo)
    }

    @Throws(Exception::class)
    private suspend fun loadUserInfo(userLogin: Login) {
        // The three loads run one after another. If one throws, the later ones are skipped and the
        // earlier results stay stored.
        loadProfile(userLogin)
        loadAccesses(userLogin.loginId)
        loadPurchases(userLogin.loginId)
    }

    @Throws(Exception::class)
    suspend fun loadProfile(userLogin: Login): Profile {
        val newProfile = restManager.loadProfile(userLogin)
        profile = newProfile
        storageManager.setProfile(newProfile)
        return newProfile
    }

    /**
     * Load accesses
     * @param loginId Login id, or null
     * @return Accesses loaded
     * @throws Exception
     */
    @Throws(Exception::class)
    suspend fun loadAccesses(loginId: String? = null): Accesses {
        // A null loginId requests the accesses of a visitor who is not logged in. The result
        // replaces what is stored.
        val newAccesses = restManager.loadAccesses(loginId)
        accesses = newAccesses
        storageManager.setAccesses(newAccesses)
        return newAccesses
    }

    @Throws(Exception::class)
    suspend fun loadFreemiumConfig() {
        val jsonObject = restManager.loadFreemiumConfig()
        // A null response stores nothing, so a previously saved config stays in place.
        jsonObject?.let { freemium ->
            try {
                val freemiumString =
                    JsonSerializer.json.encodeToString(FreemiumConfig.serializer(), freemium)
                freemiumString.let { preferences.setString(PREF_FREEMIUM_CONFIG, freemiumString) }
            } catch (e: SerializationException) {
                // An encoding failure is logged and not rethrown, so loadFreemiumConfig still
                // completes.
                Logger.e("loadFreemiumConfig set preference failure", e)
            }
        }
    }

    /**
     * Decoded from preferences on every read. A missing key gives null, and invalid JSON is logged
     * and also gives null.
     */
    val freemiumConfig: FreemiumConfig?
        get() {
            return try {
                preferences.getString(PREF_FREEMIUM_CONFIG)?.let {
                    JsonSerializer.json.decodeFromString(FreemiumConfig.serializer(), it)
                }
            } catch (e: SerializationException) {
                Logger.e("getFreemiumConfig get preference failure:", e)
                null
            }
        }

    /**
     * Load the newsletters of the user
     * @param login User login
     * @return List of Newsletter
     * @throws Exception
     * @see Newsletter
     */
    @Throws(Exception::class)
    suspend fun loadNewsletters(login: Login): List<Newsletter> =
        restManager.loadNewsletters(login)

    /**
     * Insert purchase and load accesses
     * @param purchase Purchase that need to be inserted
     */
    @Throws(Exception::class)
    suspend fun insertPurchase(purchase: Purchase) {
        try {
            // Accesses are reloaded only after the insert succeeds. A 409 from either call is
            // reported as PurchaseAlreadyInsertedException.
            restManager.insertPurchase(login?.loginId, purchase)
            loadAccesses(login?.loginId)
        } catch (e: ClientRequestException) {
            if (e.response.status == HttpStatusCode.Conflict) {
                throw PurchaseAlreadyInsertedException()
            } else {
                throw e
            }
        }
    }

    /**
     * Disconnect all devices and send an email to connect again
     * @throws Exception
     * @throws DisconnectAllMissingUrlException
     */
    @Throws(Exception::class, DisconnectAllMissingUrlException::class)
    suspend fun disconnectAll() {
        // Works only after a connection-limit error has set loginError. The login comes from
        // loginError, then lastLogin, else MissingLoginException; with no URL,
        // DisconnectAllMissingUrlException is thrown.
        val disconnectAllUrl = loginError?.urlSendEmail
        disconnectAllUrl?.let { url ->
            val loginToDisconnect = loginError?.login
                ?: lastLogin
                ?: throw MissingLoginException()

            restManager.disconnectAll(url, loginToDisconnect)
        } ?: throw DisconnectAllMissingUrlException()
    }

    /**
     * Update the user contact and reload the profile
     * @param contact contact of the user
     * @throws Exception
     */
    @Throws(Exception::class)
    suspend fun updateContact(contact: Contact) {
        // The id is checked before the update. The profile is then reloaded so the stored copy
        // matches the server.
        val loginId = login?.loginId
        if (loginId.isNullOrBlank()) throw MissingLoginIdException()
        restManager.updateContact(loginId, contact)
        loadProfile(login!!)
    }

    /**
     * Get a new JWT token from API
     * @param partner partner the token is requested for
     * @return the new JWT token
     * @throws Exception
     */
    @Throws(Exception::class)
    suspend fun loadJwtToken(partner: String): String =
        restManager.loadJwtToken(login, partner)

    fun hasAccessToService(service: Service): Boolean {
        // Checks only the stored accesses, with no network call. No stored accesses gives false.
        return accesses?.accessList?.contains(service) == true
    }

    /**
     * Get purchases of the user
     * @param loginId current loginId
     */
    private suspend fun loadPurchases(loginId: String?) {
        // Only issues the request; this class keeps nothing from the response.
        restManager.getPurchases(loginId)
    }

    /**
     * Get subscriptions of the user
     * @param loginId current loginId
     */
    private suspend fun loadSubscriptions(loginId: String?) {
        restManager.getSubscriptions(loginId)
    }

    /**
     * Force unused class exporting
     */
    @Suppress("UNUSED_EXPRESSION", "EmptyFunctionBlock", "UNUSED_PARAMETER")
    fun doNotCall1(a: SocialCredentials, b: Login.SocialStatus) {}

    /**
     * Like doNotCall1, these empty functions only name types in their parameters; calling them has
     * no effect.
     */
    @Suppress("UNUSED_EXPRESSION", "EmptyFunctionBlock", "UNUSED_PARAMETER")
    fun doNotCall2(
        a: PurchaseConfig.Product,
        b: Purchase,
        c: OfferContext,
        d: ProductType
    ) {
    }

    @Suppress("UNUSED_EXPRESSION", "EmptyFunctionBlock", "UNUSED_PARAMETER")
    fun doNotCall3(
        a: FirebaseEvent,
        b: PianoEvent,
        c: DevFlag,
        d: PaywallAnalytics,
        e: ProductAnalytics,
        f: AirshipEvent
    ) {
    }

    @Suppress("UNUSED_EXPRESSION", "EmptyFunctionBlock", "UNUSED_PARAMETER")
    fun doNotCall4(
        a: MaxConnectionLimitException,
        b: DeviceDisconnectedRemotelyException,
        c: DisconnectAllMissingUrlException,
        d: MissingLoginIdException,
        e: PurchaseAlreadyInsertedException,
        f: AccountAlreadyInsertedException,
        g: MissingJwtTokenException
    ) {
    }

    @Suppress("UNUSED_EXPRESSION", "EmptyFunctionBlock", "UNUSED_PARAMETER")
    fun doNotCall5(
        a: InvalidLongTermTokenException,
        b: ClientRequestException,
        c: TokenCredentials,
        d: InvalidTokenException
    ) {
    }

    /**
     * PREF_LOGIN_TYPE holds a Credentials type name written by handleLogin. PREF_FREEMIUM_CONFIG
     * holds the JSON written by loadFreemiumConfig and read by freemiumConfig.
     */
    private companion object {
        @Deprecated("Will be removed when migrate to UserInterface accesses")
        const val PREF_FREEMIUM_CONFIG = "freemiumConfig"

        @Deprecated("Internal preference key")
        const val PREF_LOGIN_TYPE = "loginType"
    }
}
