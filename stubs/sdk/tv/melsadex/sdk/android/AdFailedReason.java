// Stand-in for the old Melsadex ad SDK API (tv.melsadex.sdk.android, not served): only what the older version calls.
package tv.melsadex.sdk.android;

public enum AdFailedReason {
    NO_FILL
}
