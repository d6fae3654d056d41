package be.misafen.library.core.access.entity

/**
 * All possible access multiverses.
 */
enum class AccessType {
    // anonymous users can see that
    OPEN,

    // anonymous users need to subscribe for this
    PAY_WALL,

    REGISTER_WALL,

    // for whatever reason user is invalid
    USER_INVALID,
}
