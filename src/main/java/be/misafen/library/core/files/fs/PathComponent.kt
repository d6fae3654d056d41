package be.misafen.library.core.files.fs

import java.io.File

/**
 * An absolute location in the file system.
 */
data class PathComponent(val path: String) {
    /**
     * This location with [name] appended; null for an empty name.
     */
    fun byAppending(name: String): PathComponent? = if (name.isEmpty()) null else PathComponent(File(path, name).path)

    override fun toString() = path
}
