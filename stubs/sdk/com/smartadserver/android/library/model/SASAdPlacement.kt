// Stand-in for the Smart AdServer SDK's ad placement (no registry serves the SDK): site, page,
// format and keyword targeting of an ad call.
package com.smartadserver.android.library.model

class SASAdPlacement(val siteId: Long, val pageId: Long, val formatId: Long, val keywordTargeting: String?)
