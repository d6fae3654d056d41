// Stand-in for the Cxense SDK's configuration (no registry serves the SDK): credentials and consent.
package io.piano.android.cxense

class CxenseConfiguration {

    val consentSettings = ConsentSettings()

    private var credentialsProvider: CredentialsProvider? = null

    fun setCredentialsProvider(provider: CredentialsProvider) {
        credentialsProvider = provider
    }
}
