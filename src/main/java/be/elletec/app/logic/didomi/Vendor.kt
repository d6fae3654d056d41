/*
 * Maps each consent vendor to the id string compared against Didomi's globally consented vendor
 * ids.
 */
package be.elletec.app.logic.didomi

enum class Vendor(val id: String) {
    AIRSHIP("c:airship"),
    CXENSE("412"),
    FACEBOOK("facebook"),
    GEMIUS("328"),
    GOOGLE("google"),
    OUTBRAIN("164"),
    TABOOLA("42"),
    OWNPAGE("c:ownpage"),
    PIANO("c:piano"),
    TWITTER("twitter")
}
