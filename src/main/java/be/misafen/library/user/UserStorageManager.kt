/*
 * Stores the user's login, profile and accesses as JSON, one file per entity in a single
 * directory. Each getter reads its file, decodes the bytes as UTF-8 and deserializes them with the
 * shared JSON instance, returning null when the read yields null. Setters serialize the value and
 * write it to the file, and removeUserData clears the whole directory.
 */
package be.misafen.library.user

import be.misafen.library.core.files.AbstractDirectory
import be.misafen.library.core.files.JsonByteSerializer
import be.misafen.library.user.entity.Accesses
import be.misafen.library.user.entity.Login
import be.misafen.library.user.entity.Profile
import io.ktor.utils.io.core.toByteArray
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class UserStorageManager(
    private val directory: AbstractDirectory,
) {

    private companion object {
        // File names
        const val LOGIN = "login"
        const val PROFILE = "profile"
        const val ACCESSES = "accesses"
    }

    // Getters

    fun getLogin(): Login? = directory.read(directory.getPathComponent(LOGIN))?.let {
        // Decoding as a nullable type turns stored JSON null back into null; malformed content
        // makes decodeFromString throw.
        JsonByteSerializer.json.decodeFromString<Login?>(String(it, 0, it.size, Charsets.UTF_8))
    }
    fun getProfile(): Profile? = directory.read(directory.getPathComponent(PROFILE))?.let {
        JsonByteSerializer.json.decodeFromString<Profile?>(String(it, 0, it.size, Charsets.UTF_8))
    }
    fun getAccesses(): Accesses? = directory.read(directory.getPathComponent(ACCESSES))?.let {
        JsonByteSerializer.json.decodeFromString<Accesses?>(String(it, 0, it.size, Charsets.UTF_8))
    }

    // Remove data

    fun removeUserData() = directory.clear()

    // Write data

    private inline fun <reified T> write(name: String, value: T) =
        directory.write(name, JsonByteSerializer.json.encodeToString(value).toByteArray())

    /**
     * A null value is written as the JSON text null rather than deleting the file.
     */
    fun setLogin(value: Login?) = write(LOGIN, value)
    fun setProfile(value: Profile?) = write(PROFILE, value)
    fun setAccesses(value: Accesses?) = write(ACCESSES, value)
}
