// Stand-in for the Cxense SDK's credentials provider (no registry serves the SDK).
package io.piano.android.cxense

interface CredentialsProvider {

    fun getUsername(): String

    fun getApiKey(): String

    fun getDmpPushPersistentId(): String
}
