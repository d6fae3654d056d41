/*
 * Adds JSON reading and writing on top of any AbstractDirectory's byte operations, using the
 * shared JsonByteSerializer.json instance. Writes encode the value to a JSON string and store its
 * bytes. Reads decode the bytes as UTF-8 text and then as JSON.
 */
package be.misafen.library.core.files

import be.misafen.library.core.files.fs.PathComponent

import io.ktor.utils.io.core.toByteArray

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

inline fun <reified T> AbstractDirectory.readSerializable(name : String) : T? {
    return read(getPathComponent(name))?.let {
        JsonByteSerializer.json.decodeFromString<T?>(it.decodeToString())
    }
}

inline fun <reified T> AbstractDirectory.readSerializable(path : PathComponent) : T? {
    return read(path)?.let {
        JsonByteSerializer.json.decodeFromString<T?>(it.decodeToString())
    }
}

inline fun <reified T> AbstractDirectory.readAllSerializable() : List<T> {
    // Files that are missing or decode to null are skipped, and a file with invalid JSON throws.
    // Results follow allFileName's order.
    return allFileName.mapNotNull { readSerializable<T>(it) }
}

inline fun <reified T> AbstractDirectory.writeSerializable(name : String, value : T) {
    write(name, JsonByteSerializer.json.encodeToString(value).toByteArray())
}
