/*
 * Contract for a store of named files holding raw bytes: list, read, write, test, remove and clear
 * files, map a file name to a PathComponent, and read its modification time.
 */
package be.misafen.library.core.files

import be.misafen.library.core.files.fs.PathComponent

import java.io.IOException

interface AbstractDirectory {
    val allFileName : List<String>

    fun read(fileName : String) : ByteArray?

    fun read(path : PathComponent) : ByteArray?

    fun write(fileName : String, value : ByteArray) : Boolean

    fun contains(fileName : String) : Boolean

    fun remove(fileName : String) : Boolean

    fun clear()

    fun getPathComponent(fileName : String) : PathComponent

    @Throws(IOException::class)
    fun modifiedAt(fileName : String) : Long?
}
