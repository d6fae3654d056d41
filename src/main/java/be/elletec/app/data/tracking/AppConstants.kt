/*
 * Shared string constants: a platform name, keys for the native, banner and IMU slots, the
 * User-Agent header name, and UTM query parameter names with their values for shared article
 * links.
 */
package be.elletec.app.data.tracking

const val ANDROID = "Android"

const val NATIVE_1 = "native_1"
const val NATIVE_2 = "native_2"
const val NATIVE_3 = "native_3"
const val NATIVE_4 = "native_4"

const val BANNER_TOP = "banner_top"
const val BANNER_MIDDLE = "banner_middle"
const val BANNER_BOTTOM = "banner_bottom"

const val IMU_1 = "imu_1"
const val IMU_2 = "imu_2"
const val IMU_3 = "imu_3"


const val USER_AGENT = "User-Agent"
const val ARTICLE_URL_UTM_MEDIUM_PARAMETER = "utm_medium"
const val ARTICLE_URL_UTM_MEDIUM_PARAMETER_VALUE = "share_button"

const val ARTICLE_URL_UTM_SOURCE_PARAMETER = "utm_source"
const val ARTICLE_URL_UTM_SOURCE_PARAMETER_VALUE = "RTL_INFO"
