/*
 * Holds a serializable, parcelable widget entry with nested subwidgets that can also be shown as a
 * Section. writeToParcel and the Creator keep one field order and recurse through subwidgets.
 */
package be.misafen.library.editorial.entity

import android.os.Parcel
import android.os.Parcelable
import be.misafen.library.core.builds.AndroidParcel
import kotlinx.serialization.Serializable

@Serializable
data class Widget(
    val id: String,
    val name: String,
    val url: String,
    val options: Options = Options(),
    var subwidgets: List<Widget> = emptyList()
) : SectionItem(Type.WIDGET), AndroidParcel {

    // Same content shown as a section: a copy of the options, with the section layout
    fun asSection() = Section(
        id = id,
        name = name,
        url = url,
        options = options.copy().also { it.layout = Options.Layout.SECTION },
        widgets = subwidgets
    )

    override fun describeContents() = 0
    /**
     * Fields must be written in the order createFromParcel reads them. Subwidgets go as a count,
     * then each child's full record recursively, so two children write 2 followed by both records.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(url)
        options.writeToParcel(out, flags)
        out.writeInt(subwidgets.size)
        subwidgets.forEach { it.writeToParcel(out, flags) }
    }

    class Creator : Parcelable.Creator<Widget> {
        /**
         * The non-null assertions make a null string in the parcel throw instead of building a
         * Widget.
         */
        override fun createFromParcel(parcel: Parcel) = Widget(
            id = parcel.readString()!!,
            name = parcel.readString()!!,
            url = parcel.readString()!!,
            options = Options.CREATOR.createFromParcel(parcel),
            subwidgets = List(parcel.readInt()) { CREATOR.createFromParcel(parcel) }
        )

        override fun newArray(size: Int) = arrayOfNulls<Widget>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where Android's Parcelable lookup expects
         * it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Widget> = Creator()
    }
}
