package be.misafen.library.editorial.entity

import android.os.Parcel
import android.os.Parcelable
import be.misafen.library.core.builds.AndroidParcel
import kotlinx.serialization.Serializable

/**
 * A section of the menu. url is the address of its content in the editorial API; zone is the
 * target (for example "cible_principale") its content is asked for.
 */
@Serializable
data class Section(
    val id: String,
    val name: String,
    val url: String,
    val zone: String? = null,
    val options: Options = Options(),
    var widgets: List<Widget> = emptyList(),
    val subsections: List<Section> = emptyList(),
) : SectionItem(Type.SECTION), AndroidParcel {

    // The zone is the section's target in the cache keys and requests.
    val target: String?
        get() = zone

    override fun describeContents() = 0

    /**
     * Fields are written in the order CREATOR reads them; lists go as their size, then each item.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(url)
        out.writeString(zone)
        options.writeToParcel(out, flags)
        out.writeInt(widgets.size)
        widgets.forEach { it.writeToParcel(out, flags) }
        out.writeInt(subsections.size)
        subsections.forEach { it.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Section> {
            override fun createFromParcel(parcel: Parcel): Section = Section(
                id = parcel.readString()!!,
                name = parcel.readString()!!,
                url = parcel.readString()!!,
                zone = parcel.readString(),
                options = Options.CREATOR.createFromParcel(parcel),
                widgets = List(parcel.readInt()) { Widget.CREATOR.createFromParcel(parcel) },
                subsections = List(parcel.readInt()) { createFromParcel(parcel) },
            )

            override fun newArray(size: Int) = arrayOfNulls<Section>(size)
        }
    }
}
