// Stand-in for the Smart AdServer SDK's loaded ad (no registry serves the SDK). No ad is ever loaded
// here.
package com.smartadserver.android.library.model

class SASAdElement
