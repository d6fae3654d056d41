/*
 * Serializable enum with three values, each encoded by its constant name.
 */
package be.misafen.library.user.entity

import kotlinx.serialization.Serializable

@Serializable
enum class Gender {
    MALE,
    FEMALE,
    NEUTRAL
}
