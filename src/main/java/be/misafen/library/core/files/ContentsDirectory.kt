/*
 * A Directory named name directly under the contents directory; the !! throws if that path is
 * null.
 */
package be.misafen.library.core.files

import be.misafen.library.core.files.fs.FileSystem

class ContentsDirectory(name : String) : Directory(FileSystem.contentsDirectory.absolutePath?.byAppending(name)!!)
