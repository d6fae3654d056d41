package be.misafen.sdk.validation.data

import be.misafen.sdk.validation.data.model.RequestResult

import kotlinx.coroutines.flow.FlowCollector

// Emitted when the request flow starts
internal suspend fun FlowCollector<RequestResult>.emitLoading() {
	// Sent first so observers see progress before any result.
	emit(RequestResult.VersionLoading())
}

// Emitted when the request flow fails
internal suspend fun FlowCollector<RequestResult>.emitError(e: Throwable) {
	// The failure reaches observers as a value rather than a thrown exception.
	emit(RequestResult.VersionError(e))
}
