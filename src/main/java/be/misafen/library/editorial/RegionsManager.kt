/*
 * Resolves editorial regions and sections from the config and persists the user's chosen region
 * and section in preferences. A region choice is stored per extRef as a region id under an "R-"
 * key and resolved back against that extRef's list in regionsPref; a section choice is stored as
 * JSON under an "S-" key. The key migration runs during construction, so every later read finds
 * the prefixed keys.
 */
package be.misafen.library.editorial

import be.misafen.library.core.logger.Logger
import be.misafen.library.core.network.JsonSerializer
import be.misafen.library.core.prefs.PreferencesInterface
import be.misafen.library.editorial.entity.ConfigWrapper
import be.misafen.library.editorial.entity.Region
import be.misafen.library.editorial.entity.RegionGrouped
import be.misafen.library.editorial.entity.Section
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class RegionsManager(
    private val config: ConfigWrapper,
    private val preferences: PreferencesInterface
) {
    init {
        prefKeysMigration()
    }

    /**
     * Only the list of the first regionsPref entry is used, and first() throws if regionsPref is
     * empty.
     */
    fun getRegions(): List<Region> = config.editorial.regionsPref.values.first()

    fun getDefaultRegion(): Region = config.editorial.defaultRegion

    fun getDefaultTopicsRegion(): Region? = getRegion(extRef = "apps_topics_generic")
    fun getDefaultWidgetsRegion(): Region? = getRegion(extRef = "apps_widgets")

    /**
     * groupBy keeps first-seen order: regions with editions A, B, A become [A: r1, r3] and [B:
     * r2].
     */
    fun getRegionsGrouped(): List<RegionGrouped> {
        return getRegions().groupBy { it.edition }.map {
            RegionGrouped(it.key, it.value)
        }
    }

    /**
     * A single-region entry for extRef wins; otherwise the stored preference is used, which can be
     * null.
     */
    fun getRegion(extRef: String? = null): Region? =
        config.editorial.singleRegions[extRef] ?: getPreferredRegion(extRef)

    /**
     * extRef must exist in singleSections and convert to a non-null entity, or the !! operators
     * throw.
     */
    fun getSection(extRef: String): Section =
        config.editorial.singleSections[extRef]!!.toEntity()!!

    fun setPreferredRegion(region: Region, extRef: String? = null) {
        if (extRef != null) {
            preferences.setString(regionPrefKey(extRef), region.id)
        } else {
            // With no extRef, the same region id is written under every regionsPref key.
            config.editorial.regionsPref.keys.forEach {
                preferences.setString(regionPrefKey(it), region.id)
            }
        }
    }

    fun getPreferredRegion(extRef: String? = null): Region? {
        // With no regionsPref entries, the default region is returned whatever extRef is.
        if (config.editorial.regionsPref.isEmpty()) return getDefaultRegion()
        val ref = extRef ?: config.editorial.regionsPref.keys.first()
        val id = preferences.getString(regionPrefKey(ref))
        // Yields null when nothing is stored, the ref is unknown, or the stored id no longer
        // matches a region in that list.
        return config.editorial.regionsPref[ref]?.firstOrNull { it.id == id }
    }

    fun clearPreferredRegion(extRef: String? = null) {
        val ref = extRef ?: config.editorial.regionsPref.keys.first()
        preferences.remove(regionPrefKey(ref))
    }

    fun setPreferredSection(section: Section, extRef: String) {
        try {
            val jsonString = JsonSerializer.json.encodeToString(section)
            preferences.setString(sectionPrefKey(extRef), jsonString)
        } catch (e: SerializationException) {
            Logger.e("setPreferredSection failure: $section", e)
        }
    }

    fun getPreferredSection(extRef: String): Section? {
        try {
            val jsonString = preferences.getString(sectionPrefKey(extRef))
            return if (jsonString != null) {
                JsonSerializer.json.decodeFromString<Section>(jsonString)
            } else null
        } catch (e: SerializationException) {
            Logger.e("getPreferredSection failure: $extRef", e)
        }
        return null
    }

    fun clearPreferredSection(extRef: String) {
        preferences.remove(sectionPrefKey(extRef))
    }

    fun clearAllPreferences() {
        preferences.clear()
    }

    /**
     * Checks only that extRef is configured, not that a choice was stored.
     */
    fun hasPreferredRegion(extRef: String): Boolean {
        return config.editorial.regionsPref.containsKey(extRef)
    }

    private fun sectionPrefKey(extRef: String) = "S-$extRef"
    private fun regionPrefKey(extRef: String) = "R-$extRef"

    // Region preferences used to be stored under the bare extRef key;
    // this migration moves them to the "R-" prefixed key with the same value
    fun prefKeysMigration() {
        config.editorial.regionsPref.keys.forEach {
            val id = preferences.getString(it)
            // Only ids that still match a configured region are moved; unmatched old keys stay in
            // place.
            val region = config.editorial.regionsPref[it]?.firstOrNull { region -> region.id == id }
            if (region != null) {
                setPreferredRegion(region, it)
                preferences.remove(it)
            }
        }
    }
}
