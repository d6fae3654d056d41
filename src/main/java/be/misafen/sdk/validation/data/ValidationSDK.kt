/*
 * Sets up a singleton that checks the app version against a remote service or a local debug
 * source, and reports the outcome to a registered callback. buildVersionValidation must run first:
 * it creates the HTTP client, the Retrofit service and the repository. The builder methods then
 * store the callback, lifecycle owner, package name and version name, and each returns this for
 * chaining. checkForceUpdate starts a VersionViewModel request. One shared observer turns each
 * RequestResult it emits into a callback call.
 */
package be.misafen.sdk.validation.data

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import be.misafen.sdk.validation.data.local.LocalVersionValidationRepo
import be.misafen.sdk.validation.data.model.RequestResult
import be.misafen.sdk.validation.data.network.VersionValidationAPIService
import be.misafen.sdk.validation.data.network.interceptors.HeadersInterceptor
import be.misafen.sdk.validation.data.repository.VersionValidationRepository
import be.misafen.sdk.validation.domain.IValidateVersion
import be.misafen.sdk.validation.domain.IValidationBuilder
import be.misafen.sdk.validation.domain.IVersionValidationCallback
import be.misafen.sdk.validation.domain.IVersionValidationRepository
import be.misafen.sdk.validation.domain.VersionValidationException
import be.misafen.sdk.validation.utils.VersionDebugOption

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ValidationSDK : IValidationBuilder, IValidateVersion {

	private lateinit var versionRetrofit: Retrofit
	private lateinit var versionService: VersionValidationAPIService
	private lateinit var versionRepository: IVersionValidationRepository

	private var lifecycleOwner: LifecycleOwner? = null
	private var versionViewModel: VersionViewModel? = null
	private var versionCallback: IVersionValidationCallback? = null
	internal var packageName: String = ""
	internal var versionName: String = ""


	/**
	 * Any failure, such as a base URL that Retrofit.Builder rejects, is rethrown as
	 * VersionValidationException with the original as its cause.
	 */
	override fun buildVersionValidation(baseUrl: String, debugMode: VersionDebugOption?) {
		try {
			val okHttpClient: OkHttpClient = OkHttpClient
				.Builder()
				.addInterceptor(HeadersInterceptor())
				.build()

			versionRetrofit = Retrofit
				.Builder()
				.addConverterFactory(GsonConverterFactory.create())
				.baseUrl(baseUrl)
				.client(okHttpClient)
				.build()

			versionService = versionRetrofit.create(VersionValidationAPIService::class.java)
			// Must run after versionService is assigned, because the remote repository is built
			// from it.
			versionRepository = getVersionRepository(debugMode)
		} catch (throwable: Throwable) {
			throw VersionValidationException(
				"buildVersionValidation failed due to:\n\t" +
						"${throwable.message}", throwable
			)
		}
	}

	/**
	 * Clears only the callback and owner; the repository, view model, package name and version
	 * name stay, so a later check needs no new build.
	 */
	internal fun resetValidationSDK(): IValidationBuilder {
		versionCallback = null
		lifecycleOwner = null
		return this
	}

	/**
	 * Detaches the observer from the most recently created view model only; the stored owner is
	 * kept.
	 */
	override fun removeLifecycleOwner() {
		versionViewModel?.requestResult?.removeObserver(requestResultObserver)
	}

	override fun giveMeLifecycleOwner(): LifecycleOwner? {
		return lifecycleOwner
	}

	/**
	 * Checks the repository first, so a missing build is reported before a missing owner. Each
	 * call makes a new view model and replaces the stored one.
	 */
	override fun checkForceUpdate(fileName: String) {
		checkVersionRepository()
		if (lifecycleOwner == null) {
			throw VersionValidationException("LifecycleOwner has not been instantiated")
		}
		versionViewModel = VersionViewModel(versionRepository).also { viewModel ->
			viewModel.requestData(fileName)
			viewModel.requestResult.observe(lifecycleOwner!!, requestResultObserver)
		}
	}

	override fun addVersionValidationCallback(callback: IVersionValidationCallback): IValidationBuilder =
		apply { versionCallback = callback }

	override fun registerLifecycleOwner(owner: LifecycleOwner): IValidationBuilder =
		apply { lifecycleOwner = owner }

	/**
	 * True only when a callback and an owner are set and the Retrofit client and service exist.
	 */
	override fun isVersionValidationInstantiated(): Boolean =
		isVersionCallbackInstantiated() &&
				isLifecycleOwnerRegistered() &&
				this::versionRetrofit.isInitialized &&
				this::versionService.isInitialized &&
				this::versionService.isInitialized

	override fun isVersionCallbackInstantiated(): Boolean = versionCallback != null
	override fun isLifecycleOwnerRegistered(): Boolean = lifecycleOwner != null

	private fun checkVersionRepository() {
		if (!this::versionRepository.isInitialized) {
			throw VersionValidationException(
				"Version Validation Repository has not been instantiated.\n\t" +
						"- instantiate with ValidationSDK::buildVersionValidation method"
			)
		}
	}

	/**
	 * A null option or REMOTE selects the network repository; any other option is passed on to the
	 * local repository.
	 */
	private fun getVersionRepository(debugMode: VersionDebugOption?): IVersionValidationRepository {
		return when (debugMode) {
			null, VersionDebugOption.REMOTE -> VersionValidationRepository(versionService)
			else -> LocalVersionValidationRepo(debugMode)
		}
	}

	override fun addPackageName(packageName: String): IValidationBuilder {
		this.packageName = packageName
		return this
	}

	override fun addVersionName(versionName: String): IValidationBuilder {
		this.versionName = versionName
		return this
	}

	/**
	 * Kept as one shared instance so removeObserver can match the instance passed to observe.
	 */
	private val requestResultObserver: Observer<RequestResult> = Observer { requestResult ->
		when (requestResult) {
			// versionCallbacks
			is RequestResult.VersionLoading -> versionCallback?.onLoading()
			is RequestResult.VersionSuccess -> {
				// A null forceUpdate or null data counts as false. In that case, onSkip runs only
				// when data is non-null, so success with null data triggers no callback.
				when (requestResult.data?.forceUpdate == true) {
					true -> versionCallback?.onForce(requestResult.data)
					else -> requestResult.data?.let { versionCallback?.onSkip(it) }
				}
			}
			is RequestResult.VersionError -> versionCallback?.onError(requestResult.throwable)
		}
	}
}
