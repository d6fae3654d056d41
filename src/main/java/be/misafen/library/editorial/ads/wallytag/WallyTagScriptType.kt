package be.misafen.library.editorial.ads.wallytag

/**
 * Which ad script the tag is for: the app's own ad views, or the DFP script of a web page (the
 * article's in-feed ads).
 */
enum class WallyTagScriptType(val value: String) {
    APP("app"),
    DFP("dfp"),
}
