// Stand-in for the Didomi consent SDK's "not ready" error (no registry serves the SDK).
package io.didomi.sdk.exceptions

class DidomiNotReadyException : Exception("The consent SDK is not initialized")
