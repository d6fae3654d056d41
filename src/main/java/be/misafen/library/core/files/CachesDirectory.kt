/*
 * A Directory at the contents directory's "cache"/name path; the !! throws if that path is null.
 */
package be.misafen.library.core.files

import be.misafen.library.core.files.fs.FileSystem

class CachesDirectory(name : String) : Directory(FileSystem.contentsDirectory.absolutePath?.byAppending("cache")?.byAppending(name)!!)
