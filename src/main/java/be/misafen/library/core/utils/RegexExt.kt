package be.misafen.library.core.utils

/**
 * The first group of the first match in [string], or null without a match.
 */
fun Regex.extract(string: String): String? = find(string)?.groupValues?.getOrNull(1)

/**
 * Every match in [string] as first group to second group.
 */
fun Regex.extractMap(string: String): Map<String, String> =
    findAll(string).associate { it.groupValues[1] to it.groupValues[2] }
