package be.misafen.library.core.files.fs

/**
 * Stat result.
 */
data class StatResult(
    val name: String,
    val absolutePath: PathComponent,
    val canonicalPath: PathComponent,
    val createdAt: Double? = null,
    val modifiedAt: Double? = null,
    val size: Double? = null,
    val type: FileType
)
