package be.misafen.sdk.validation.data.utils

import android.os.Build

import be.misafen.sdk.validation.data.ValidationSDK

// This should remain fast without use of the container for performance reason:
// this method can be called in an interceptor and can slow down the response time.
fun giveMeUserAgent(): String =
    "MisafenApp-${ValidationSDK.packageName}/${ValidationSDK.versionName} (Android ${Build.VERSION.RELEASE}/${Build.VERSION.SDK_INT}; ${Build.MANUFACTURER}/${Build.MODEL})"

private const val MISAFEN_APP = "MisafenApp"
private const val ANDROID = "Android"
