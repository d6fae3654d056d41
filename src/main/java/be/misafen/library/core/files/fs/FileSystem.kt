package be.misafen.library.core.files.fs

import be.misafen.library.core.utils.application

import java.io.File

/**
 * The application's file system. Times are in seconds since the epoch, as
 * DeviceUtilsInterface.currentTime.
 */
object FileSystem {
    /**
     * The application's private files directory.
     */
    val contentsDirectory: Path
        get() = Path(application.filesDir.absolutePath)

    fun exists(path: PathComponent): Boolean = File(path.path).exists()

    fun mkdir(path: PathComponent, recursive: Boolean): Boolean =
        File(path.path).let { if (recursive) it.mkdirs() else it.mkdir() }

    fun readFile(path: PathComponent): ByteArray? = File(path.path).takeIf { it.isFile }?.readBytes()

    /**
     * False when the file exists and [replace] is off, or when it can't be written.
     */
    fun writeFile(path: PathComponent, data: ByteArray, replace: Boolean): Boolean {
        val file = File(path.path)
        if (file.exists() && !replace) return false
        return try {
            file.writeBytes(data)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun unlink(path: PathComponent): Boolean = File(path.path).delete()

    fun stat(path: PathComponent): StatResult? = File(path.path).takeIf { it.exists() }?.let(::statOf)

    /**
     * The entries of a directory; null when it can't be read.
     */
    fun readDir(path: PathComponent): List<StatResult>? = File(path.path).listFiles()?.map(::statOf)

    private fun statOf(file: File) = StatResult(
        name = file.name,
        absolutePath = PathComponent(file.absolutePath),
        canonicalPath = PathComponent(file.canonicalPath),
        modifiedAt = file.lastModified() / 1000.0,
        size = file.length().toDouble(),
        type = when {
            file.isDirectory -> FileType.DIRECTORY
            file.isFile -> FileType.FILE
            else -> FileType.UNKNOWN
        }
    )
}
