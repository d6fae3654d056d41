/*
 * Options carries the display settings of one editorial element and can be built by kotlinx
 * serialization or sent through an Android Parcel. Each nested enum has a from() that matches a
 * string without regard to case; Layout and Type fall back to a default when nothing matches,
 * while GradientOrientation and UserVisibility return null. writeToParcel and
 * CREATOR.createFromParcel share one fixed field order and must be changed together. Enum values
 * go into the parcel by their declared name and come back through valueOf, so that path never uses
 * the custom names.
 */
package be.misafen.library.editorial.entity

import android.os.Parcel
import android.os.Parcelable
import be.misafen.library.core.builds.AndroidParcel
import java.util.Locale
import kotlinx.serialization.Serializable

/**
 * Keys missing from serialized input take the defaults below, for example positionIndex becomes
 * Int.MAX_VALUE and layout becomes SECTION. Only layout, type and brand are var, so only those can
 * change after construction.
 */
@Serializable
data class Options(val adPage: String? = null,
                   val adPosition: String? = null,
                   val articlesSequence: String? = null,
                   val colorGradient: List<String>? = null,
                   val gradientOrientation: GradientOrientation? = null,
                   val color: String? = null,
                   val colorTitle: String? = null,
                   val colorAction: String? = null,
                   val colorActionTitle: String? = null,
                   val cta: String? = null,
                   val extRef: String? = null,
                   val icon: String? = null,
                   val image: String? = null,
                   val imageBackground: String? = null,
                   val imageTitle: String? = null,
                   val isMainSection: Boolean = false,
                   val nbItems: Int? = null,
                   val positionIndex: Int = Int.MAX_VALUE,
                   val regionId: String? = null,
                   val restricted: Boolean = false,
                   val screenId: String? = null,
                   val secondaryTitle: String? = null,
                   val secondaryType: Type? = null,
                   val tabId: String? = null,
                   val topicsUrl: String? = null,
                   val userVisibility: UserVisibility? = null,
                   val widgetsUrl: String? = null,
                   val displayTime: String? = null,
                   val hideTime: String? = null,
                   var layout: Layout = Layout.SECTION,
                   var type: Type = Type.DEFAULT,
                   var brand: String? = null,
                   val headerLogoUrl: String? = null,
                   val playListUrl: String? = null,
                   val expand: Boolean = false,
                   val isExternalUrl: Boolean = false,
                   val customMdtkVVV: String? = null,
                   val customIndexVVV: String? = null
) : AndroidParcel {

    // from returns null both for a null input and for an unknown one, so callers must handle a
    // missing orientation.
    enum class GradientOrientation {
        HORIZONTAL, VERTICAL, DIAGONAL_UP, DIAGONAL_DOWN;

        companion object {
            fun from(string: String?): GradientOrientation? {
                val stringLowerCase = string?.lowercase(Locale.ROOT)
                // Both sides are lowercased with Locale.ROOT, so casing rules of the device locale
                // cannot change the match. For example "Diagonal_Up" becomes "diagonal_up" and
                // matches DIAGONAL_UP.
                return values().firstOrNull { it.name.lowercase(Locale.ROOT) == stringLowerCase }
            }
        }
    }

    enum class Layout {
        OTHER, SCREEN, SECTION, WIDGET;

        companion object {
            /**
             * Null or unknown input, such as "page", returns SECTION, which is the same value as
             * the constructor default for layout.
             */
            fun from(string: String?): Layout {
                val stringLowerCase = string?.lowercase(Locale.ROOT)
                return values().firstOrNull { it.name.lowercase(Locale.ROOT) == stringLowerCase }
                        ?: SECTION
            }
        }
    }

    // An entry's customName is a second spelling that from accepts besides the entry's own name.
    // Entries without one match only their name.
    @Suppress("EnumEntryName")
    enum class Type(val customName: String? = null) {
        DEFAULT,
        UNE,
        /**
         * from maps both "folders" and "dossiers" to FOLDERS.
         */
        FOLDERS("dossiers"),
        LIVE("en_direct"),
        SIMPLE,
        SPORT,
        SPORT_RESULT("resultats_sportif"),
        PLANET,
        LENA,
        JOURNALISTS,
        SOIR_IMMO,
        AD,
        AD_NATIVE,
        AD_IMU,
        ARTICLE,
        ARTICLE_LARGE_EVENT,
        ARTICLE_LARGE_NORMAL,
        ARTICLE_LARGE_SUPER_EVENT,
        ARTICLE_LIVE,
        BOUTIQUE,
        BREAKING_NEWS,
        CHRONIC,
        CINENEWS,
        CLUBS,
        CLUB_DU_SOIR,
        EDITO,
        EDITO_PAGER,
        FOR_YOU,
        EVENT,
        IMAGE,
        KROLL,
        KROLL_PAGER,
        LINKED_IMAGE_CONTENT,
        MARKETING,
        MOST_READ,
        MULTIMEDIA,
        NEWSLETTER,
        NEWSPAPER,
        OUT,
        PANEL,
        GRADIENT_SECTION,
        CARROUSEL,
        PERSPECTIVES,
        PLAYLIST,
        PLAYLIST_ADS,
        PLAYLIST_CATEGORIES,
        PLAYLIST_CATEGORIES_LARGE,
        PLAYLIST_GALLERY,
        PLAYLIST_LARGE,
        PLAYLIST_LIVE,
        PLAYLIST_MULTI,
        PLAYLIST_VERTICAL,
        PLAYLIST_VIDEOS,
        PLAYLIST_VIDEOS_LARGE,
        PLAYLIST_VIDEOS_MULTI,
        RECOMMENDATIONS,
        REGION,
        SECTION,
        SPORT_CLUBS,
        SPORT_LIVE_EMBED,
        SPORT_RESULT_BASKET,
        SPORT_RESULT_EMBED,
        SPORT_RESULT_F1,
        SPORT_RESULT_HOCKEY,
        SPORT_RESULT_TENNIS,
        STOCK,
        SUPPLEMENT_LENA,
        SUPPLEMENT_MADS,
        TITLE_IMAGE,
        TOWN,
        TOWN_SEARCH,
        VIDEO,
        VIDEOS,
        VIDEO_LIVE,
        WATCH_AGAIN,
        WEATHER,
        WEATHER_STOCK,
        WHITE_CARD,
        FAVORITES,
        PARTNER,
        PARTNER_PAGER,
        WEBVIEW,
        PODCAST,
        NEWSPAPERS,
        NEWSPAPERS_DOWNLOADED,
        SEARCH,
        /**
         * This customName equals the lowercased name, so it adds no new spelling.
         */
        VIDEO_FEED("video_feed"),
        SELECTION_AUDIO("selection_audio"),
        SUB_MENU;

        companion object {
            /**
             * Entries are checked in declaration order and the first match wins. A null input
             * lowercases to null, and DEFAULT has a null customName, so null == null matches
             * DEFAULT first. The result is DEFAULT either way, but moving an entry without a
             * customName above DEFAULT would change it.
             */
            fun from(string: String?): Type {
                val stringLowerCase = string?.lowercase(Locale.ROOT)
                return values().firstOrNull {
                    it.name.lowercase(Locale.ROOT) == stringLowerCase
                            || (it.customName?.lowercase(Locale.ROOT) == stringLowerCase)
                } ?: DEFAULT
            }
        }
    }

    enum class UserVisibility(val customName: String? = null) {
        ANONYMOUS("anonyme"),
        LOGGED("connecte"),
        LOGGED_NOT_SUBSCRIBED("connecte-sd"),
        SUBSCRIBED("abonne"),
        NOT_SUBSCRIBED("non-abonne");

        companion object {
            /**
             * Every entry has a customName, so no comparison can be null == null. A null input
             * therefore returns null. "CONNECTE-SD" lowercases to "connecte-sd" and returns
             * LOGGED_NOT_SUBSCRIBED.
             */
            fun from(string: String?): UserVisibility? {
                val stringLowerCase = string?.lowercase(Locale.ROOT)
                return values().firstOrNull {
                    it.name.lowercase(Locale.ROOT) == stringLowerCase
                            || it.customName?.lowercase(Locale.ROOT) == stringLowerCase
                }
            }
        }
    }

    // Nullable values are preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Nullable strings need no flag because Parcel.writeString stores null itself and
        // readString returns it.
        out.writeString(adPage)
        out.writeString(adPosition)
        out.writeString(articlesSequence)
        // A null list is written so that createStringArrayList on the reading side returns null.
        out.writeStringList(colorGradient)
        // Only the name is stored. The reader rebuilds the value with valueOf, so renaming or
        // removing an entry makes older parcels fail to read.
        if (gradientOrientation == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(gradientOrientation.name)
        }
        out.writeString(color)
        out.writeString(colorTitle)
        out.writeString(colorAction)
        out.writeString(colorActionTitle)
        out.writeString(cta)
        out.writeString(extRef)
        out.writeString(icon)
        out.writeString(image)
        out.writeString(imageBackground)
        out.writeString(imageTitle)
        // Booleans are written as 1 or 0. The reader treats any non-zero value as true.
        out.writeInt(if (isMainSection) 1 else 0)
        // nbItems is written as a flag followed by the value, while positionIndex is never null
        // and is always written as a single int.
        if (nbItems == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(nbItems)
        }
        out.writeInt(positionIndex)
        out.writeString(regionId)
        out.writeInt(if (restricted) 1 else 0)
        out.writeString(screenId)
        out.writeString(secondaryTitle)
        if (secondaryType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(secondaryType.name)
        }
        out.writeString(tabId)
        out.writeString(topicsUrl)
        if (userVisibility == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(userVisibility.name)
        }
        out.writeString(widgetsUrl)
        out.writeString(displayTime)
        out.writeString(hideTime)
        // layout and type are non-null, so they carry no flag. The reader applies !! to the string
        // it reads and passes it to valueOf.
        out.writeString(layout.name)
        out.writeString(type.name)
        out.writeString(brand)
        out.writeString(headerLogoUrl)
        out.writeString(playListUrl)
        out.writeInt(if (expand) 1 else 0)
        out.writeInt(if (isExternalUrl) 1 else 0)
        out.writeString(customMdtkVVV)
        out.writeString(customIndexVVV)
    }

    // Zero means the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Options> {
            override fun newArray(size: Int): Array<Options?> {
                return arrayOfNulls(size)
            }

            // Arguments are passed by position in constructor order, and each read must line up
            // with its write. For example, the secondaryType flag 1 followed by "LIVE" gives
            // Type.LIVE through valueOf, while a stored "en_direct" would throw because from is
            // not used here. A new field must go at the same position in the constructor, in
            // writeToParcel and in this list.
            override fun createFromParcel(parcel: Parcel) = Options(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    if (parcel.readInt() == 0) null else GradientOrientation.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Type.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else UserVisibility.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    Layout.valueOf(parcel.readString()!!),
                    Type.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString()
            )
        }
    }
}
