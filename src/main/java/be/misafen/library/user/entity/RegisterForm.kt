/*
 * Registration details where every field defaults to null, so callers can set only the fields they
 * collect.
 */
package be.misafen.library.user.entity

class RegisterForm(
    val lastName: String? = null,
    val firstName: String? = null,
    val birthDate: String? = null,
    val gender: Gender? = null,
    val postalCode: String? = null,
    val phoneNumber: Map<String, String>? = null,
    val editionPref: Pair<String, String>? = null,
    val newsletters: List<Newsletter>? = null,
)
