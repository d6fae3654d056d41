package be.elletec.app.ui.section.myarticles

/**
 * The string is the key itself; reads and writes under it must match.
 */
private const val IMAGE_KEY = "imageId"
