package be.misafen.library.editorial.utils

@Suppress("unused")
object DigitekaUtils {

    /**
     * Add number of elements per page.
     * @param input the input string.
     * @param perpage the number of elements per page.
     * @return the output string.
     */
    fun addPerpageIfMissing(input: String, perpage: Int): String {
        // An existing perpage segment is kept as is, and a non-positive perpage adds nothing. "/v"
        // with 20 gives "/v/perpage/20".
        return if (perpage > 0 && !input.contains("/perpage/")) "$input/perpage/$perpage" else input
    }

    /**
     * Add or replace the page in the url.
     * @param input the input string.
     * @param page the page.
     * @return the output string.
     */
    fun addOrReplacePage(input: String, page: Int): String {
        // page <= 0 ==> no page at all
        if (page <= 0) return input
        // Add perpage if missing
        val newInput = addPerpageIfMissing(input, 10)
        // Add page info
        val regex = "/page/([0-9]+)".toRegex()
        return if (newInput.contains("/page/")) {
            regex.replace(newInput, "/page/$page")
        } else {
            "$newInput/page/$page"
        }
    }

    /**
     * Replace the zone (if needed).
     * @param input the input string.
     * @return the output string.
     */
    fun replaceZone(input: String, mdtkZone: Map<String, String>?): String {
        var output = input
        val zone = zoneForMdkt(input, mdtkZone)
        if (zone != null) {
            // Every "/zone/<digits>" is rewritten; without a zone segment the input comes back
            // unchanged.
            output = "/zone/([0-9]+)".toRegex().replace(input, "/zone/$zone")
        }
        return output
    }

    fun zoneForMdkt(input: String, mdtkZone: Map<String, String>?): String? {
        if (mdtkZone == null) return null
        var zone: String? = null
        val mdkt = getMdkt(input)
        if (mdkt != null) {
            zone = mdtkZone[mdkt]
        }
        return zone
    }

    fun getMdkt(input: String): String? {
        // The trailing slash is required, so an mdtk at the very end of the input is not found.
        val matches = "/mdtk/([0-9]+)/".toRegex().find(input)
        return matches?.groupValues?.getOrNull(1)
    }

    fun getZone(input: String): String? {
        val matches = "/zone/([0-9]+)".toRegex().find(input)
        return matches?.groupValues?.getOrNull(1)
    }

}
