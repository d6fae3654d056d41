/*
 * Declares the suspend contract that the rest of the library uses for account operations against a
 * remote user service: signing in, loading profile, accesses, newsletters and purchases, issuing
 * JWT tokens, registering and logging out. login turns Credentials into a Login, and that Login is
 * what loadProfile, checkLogin, loadNewsletters and loadJwtToken take as input. The class holds no
 * state, so any ordering between calls is up to the subclass. Every member is suspend, so callers
 * must run inside a coroutine.
 */
package be.misafen.library.user.rest

import be.misafen.library.user.entity.Accesses
import be.misafen.library.user.entity.Contact
import be.misafen.library.user.entity.Credentials
import be.misafen.library.user.entity.EmailCredentials
import be.misafen.library.user.entity.FreemiumConfig
import be.misafen.library.user.entity.GetLoginId
import be.misafen.library.user.entity.Login
import be.misafen.library.user.entity.Newsletter
import be.misafen.library.user.entity.Profile
import be.misafen.library.user.entity.Purchase
import be.misafen.library.user.entity.RegisterForm
import be.misafen.library.user.utils.InvalidJWTTokenCountException
import be.misafen.library.user.utils.InvalidJWTTokenHeaderJsonException
import be.misafen.library.user.utils.InvalidJWTTokenPayloadJsonException
import be.misafen.library.user.utils.InvalidTokenException
import be.misafen.library.user.utils.MaxConnectionLimitException
import be.misafen.library.user.utils.MissingJwtTokenException
import be.misafen.library.user.utils.MissingLoginIdException
import be.misafen.library.user.utils.UnknownCredentialsException
import be.misafen.library.user.utils.UnsupportedMethodException
import io.ktor.client.statement.HttpResponse

/**
 * The gigya DI module binds this type to GigyaRestManager, so code that resolves UserRestManager
 * from the container gets that implementation.
 */
abstract class UserRestManager {
    abstract suspend fun sync()
    /**
     * Overrides inherit the null default for loginId and cannot declare a different one.
     */
    abstract suspend fun loadAccesses(loginId: String? = null): Accesses
    abstract suspend fun loadAccessesResource(resource: String, accessName: String): Accesses
    @Throws(
        InvalidJWTTokenCountException::class,
        InvalidJWTTokenHeaderJsonException::class,
        InvalidJWTTokenPayloadJsonException::class,
        MissingLoginIdException::class,
    )
    abstract suspend fun loadProfile(login: Login): Profile
    @Throws(InvalidTokenException::class)
    abstract suspend fun checkLogin(login: Login): GetLoginId
    /**
     * Takes the raw token string rather than a Login, so callers must pull the token out
     * themselves.
     */
    abstract suspend fun logout(loginToken: String)
    /**
     * Several operations declare UnsupportedMethodException, so callers should be ready for an
     * implementation to throw it instead of doing the work.
     */
    @Throws(UnsupportedMethodException::class)
    abstract suspend fun resetPassword(login: String)
    @Throws(UnsupportedMethodException::class)
    abstract suspend fun loadFreemiumConfig(): FreemiumConfig
    /**
     * getPurchases and getSubscriptions return Unit, so any result has to reach callers by some
     * way other than the return value.
     */
    abstract suspend fun getPurchases(loginId: String?)
    abstract suspend fun getSubscriptions(loginId: String?)
    @Throws(
        InvalidJWTTokenCountException::class,
        InvalidJWTTokenHeaderJsonException::class,
        InvalidJWTTokenPayloadJsonException::class,
        MaxConnectionLimitException::class,
        MissingLoginIdException::class,
        UnknownCredentialsException::class,
    )
    /**
     * Declares the widest set of exceptions because it sits at the start of the flow and produces
     * the Login that the other calls depend on.
     */
    abstract suspend fun login(credentials: Credentials): Login
    @Throws(MaxConnectionLimitException::class, UnsupportedMethodException::class)
    abstract suspend fun linkSocial(urlString: String): Login
    abstract suspend fun loadNewsletters(login: Login): MutableList<Newsletter>
    @Throws(UnsupportedMethodException::class)
    abstract suspend fun updateContact(loginId: String, contact: Contact)
    @Throws(UnsupportedMethodException::class)
    abstract suspend fun disconnectAll(urlSendEmail: String, login: String): HttpResponse
    /**
     * login is nullable here, unlike loadProfile and loadNewsletters.
     */
    @Throws(MissingJwtTokenException::class, MissingLoginIdException::class)
    abstract suspend fun loadJwtToken(login: Login?, partner: String): String
    @Throws(UnsupportedMethodException::class)
    abstract suspend fun register(credentials: EmailCredentials, registerForm: RegisterForm): String
    @Throws(UnsupportedMethodException::class)
    abstract suspend fun insertPurchase(loginId: String?, purchase: Purchase): String
}
