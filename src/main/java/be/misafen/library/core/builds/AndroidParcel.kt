package be.misafen.library.core.builds

import android.os.Parcelable

/**
 * Parcelable for Android.
 */
interface AndroidParcel : Parcelable
