/*
 * Serializable login-session record holding tokens, validity strings, device details and optional
 * social-link state. Only loginId is required, so input missing other fields still decodes using
 * the defaults.
 */
package be.misafen.library.user.entity

import kotlinx.serialization.Serializable

@Serializable
data class Login(
  val loginId: String,
  val loginToken: String = "",
  val connectionDate: String = "",
  val loginTokenValidity: String = "",
  val longTermToken: String = "",
  val longTermTokenValidity: String = "",
  val shortTermValidity: String = "",
  val deviceId: String = "",
  val deviceName: String = "",
  val logoutCode: String? = null,
  val socialStatus: SocialStatus? = null,
  val urlLinkSocial: String? = null,
  val needVerifiedUntil: String? = null,
  val emailNotVerified: Boolean = true
) {
  enum class SocialStatus {
    LINKED,
    CREATED;

    companion object {
      /**
       * Matching is exact and case-sensitive: "linked" gives LINKED, while "Linked", null or any
       * other text gives null instead of throwing.
       */
      fun from(value: String?): SocialStatus? {
        return when (value) {
          "created" -> CREATED
          "linked" -> LINKED
          else -> null
        }
      }
    }
  }
}
