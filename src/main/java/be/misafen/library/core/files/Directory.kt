/*
 * Implements AbstractDirectory over one folder. Each operation is delegated to FileSystem, using
 * the path made by appending a file name to the folder's path. The constructor creates the folder
 * when it does not yet exist, passing true to mkdir, so reads and writes can follow at once.
 */
package be.misafen.library.core.files

import be.misafen.library.core.files.fs.FileSystem
import be.misafen.library.core.files.fs.PathComponent

import java.io.IOException

open class Directory(private val pathComponent : PathComponent) : AbstractDirectory {

    init {
        if (!FileSystem.exists(pathComponent)) {
            FileSystem.mkdir(pathComponent, true)
        }
    }

    override fun read(fileName: String): ByteArray? {
        return read(getPathComponent(fileName))
    }

    override fun read(path: PathComponent): ByteArray? {
        // A missing file gives null without calling readFile.
        return if(FileSystem.exists(path)) FileSystem.readFile(path) else null
    }

    override fun write(fileName: String, value: ByteArray): Boolean {
        return FileSystem.writeFile(getPathComponent(fileName), value, true)
    }

    override fun contains(fileName: String): Boolean {
        return FileSystem.exists(getPathComponent(fileName))
    }

    override fun remove(fileName: String): Boolean {
        return FileSystem.unlink(getPathComponent(fileName))
    }

    @Throws(IOException::class)
    override fun modifiedAt(fileName: String): Long? {
        // Null when stat or its modifiedAt is null; otherwise the value is truncated to a Long.
        return FileSystem.stat(getPathComponent(fileName))?.modifiedAt?.toLong()
    }

    override fun getPathComponent(fileName: String): PathComponent {
        // The !! throws if byAppending returns null for this name.
        return pathComponent.byAppending(fileName)!!
    }

    override val allFileName : List<String>
        get() {
            // Entries are sorted oldest first by modifiedAt, and a missing time counts as 0.0, so
            // it sorts first. A null readDir result gives an empty list.
            return FileSystem.readDir(pathComponent)?.sortedBy { it.modifiedAt ?: 0.0 }?.map { it.name } ?: emptyList()
        }

    override fun clear() {
        // Each entry is unlinked by its absolute path and the unlink results are ignored; the
        // folder itself stays.
        FileSystem.readDir(pathComponent)?.forEach { FileSystem.unlink(it.absolutePath) }
    }
}
