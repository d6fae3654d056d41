package be.misafen.library.core.files.fs

import java.io.File

/**
 * A location as given, relative or absolute; [absolutePath] resolves it.
 */
class Path(val path: String) {
    val absolutePath: PathComponent?
        get() = PathComponent(File(path).absolutePath)
}
