/*
 * String keys for crop variants: url, then large, medium and small, each in plain, 4_3, 16_9 and
 * 1_1 forms, plus pano and two event sizes.
 */
package be.misafen.library.editorial.entity

const val KEY_URL = "url"
const val KEY_LARGE = "large"
const val KEY_LARGE_4_3 = "large_4_3"
const val KEY_LARGE_16_9 = "large_16_9"
const val KEY_LARGE_1_1 = "large_1_1"
const val KEY_MEDIUM = "medium"
const val KEY_MEDIUM_4_3 = "medium_4_3"
const val KEY_MEDIUM_16_9 = "medium_16_9"
const val KEY_MEDIUM_1_1 = "medium_1_1"
const val KEY_SMALL = "small"
const val KEY_SMALL_4_3 = "small_4_3"
const val KEY_SMALL_16_9 = "small_16_9"
const val KEY_SMALL_1_1 = "small_1_1"
const val KEY_PANO = "pano"
/**
 * These two are camelCase, unlike the snake_case keys above, so lookups must use this exact
 * spelling.
 */
const val KEY_EVENT_LARGE = "eventLarge"
const val KEY_EVENT_MEDIUM = "eventMedium"
