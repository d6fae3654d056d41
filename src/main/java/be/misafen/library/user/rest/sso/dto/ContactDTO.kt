/*
 * Converts contact data between a serializable transfer shape and the Contact entity in both
 * directions, and builds that shape from a RegisterForm. Gender travels as a single lowercase
 * letter: toEntity reads "m", "f" and "n" in any case, and both builders write "u" for any other
 * gender. freeData is read only by toEntity; both builders leave it null.
 */
package be.misafen.library.user.rest.sso.dto

import be.misafen.library.user.entity.Contact
import be.misafen.library.user.entity.FreeData
import be.misafen.library.user.entity.Gender
import be.misafen.library.user.entity.RegisterForm
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a null default, so a payload missing any key still deserializes;
 * birthDateFallback reads a separate capitalized "BirthDate" key.
 */
@Serializable
internal data class ContactDTO(
    val firstName: String? = null,
    val lastName: String? = null,
    val fullName: String? = null,
    val birthDate: String? = null,
    val gender: String? = null,
    val greetings: String? = null,
    val phones: Map<String, String>? = null,
    val freeData: FreeDataDTO? = null,
    @SerialName("BirthDate")
    @Suppress("DEPRECATION")
    @Deprecated("This variable should be remove when Gigya backend is fixed.")
    val birthDateFallback: String? = null,
) {
    /**
     * The payload's fullName is ignored and rebuilt from first and last name, then trimmed, so
     * firstName "Ann" with no lastName gives "Ann". birthDate uses the "BirthDate" key only when
     * the camel-case one is null.
     */
    fun toEntity(): Contact = Contact(
        firstName = firstName,
        lastName = lastName,
        fullName = (firstName.orEmpty() + " " + lastName.orEmpty()).trim(),
        birthDate = (this.birthDate ?: this.birthDateFallback),
        gender = gender
            ?.lowercase()
            ?.let {
                // Any other letter, such as "u", gives a null gender rather than an error.
                when (it) {
                    "m" -> Gender.MALE
                    "f" -> Gender.FEMALE
                    "n" -> Gender.NEUTRAL
                    else -> null
                }
            },
        greetings = greetings,
        phones = phones,
        freeData = freeData?.toEntity(),
    )

    companion object {
        // fullName is copied as stored, not rebuilt.
        fun fromEntity(contact: Contact): ContactDTO = ContactDTO(
            firstName = contact.firstName,
            lastName = contact.lastName,
            fullName = contact.fullName,
            birthDate = contact.birthDate,
            gender = when (contact.gender) {
                Gender.MALE -> "m"
                Gender.FEMALE -> "f"
                Gender.NEUTRAL -> "n"
                else -> "u"
            },
            greetings = contact.greetings,
            phones = contact.phones,
            freeData = null,
        )

        // Missing names become "", and fullName is not trimmed here, so firstName "Ann" alone
        // gives "Ann ".
        fun fromRegisterForm(registerForm: RegisterForm): ContactDTO =
            ContactDTO(
                firstName = registerForm.firstName.orEmpty(),
                lastName = registerForm.lastName.orEmpty(),
                fullName = (registerForm.firstName.orEmpty() + " " + registerForm.lastName.orEmpty()),
                birthDate = registerForm.birthDate,
                gender = when (registerForm.gender) {
                    Gender.MALE -> "m"
                    Gender.FEMALE -> "f"
                    Gender.NEUTRAL -> "n"
                    else -> "u"
                },
                greetings = when (registerForm.gender) {
                    // Greetings follow the same gender; any other or null gender leaves greetings
                    // null.
                    Gender.MALE -> "M."
                    Gender.FEMALE -> "Mme."
                    Gender.NEUTRAL -> "GenderNeutral"
                    else -> null
                },
                phones = registerForm.phoneNumber,
                freeData = null,
            )
    }
}
