/*
 * Shows a list of municipalities in an AdapterView. Each position gets a newly inflated row that
 * displays the postal code followed by the locality.
 */
package be.elletec.app.ui.account.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import be.misafen.library.editorial.entity.municipalities.Municipality
import be.elletec.app.databinding.MunicipalityItemBinding

class MunicipalitiesAdapter(private val municipalities: List<Municipality>) : BaseAdapter() {
    override fun getCount(): Int = municipalities.size

    override fun getItem(position: Int): Any = municipalities[position]

    /**
     * The id is simply the position, so it identifies an item only as long as the list given to
     * the constructor is unchanged.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return MunicipalityItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
            .apply {

                val municipality = municipalities[position]
                // For example, postal code 1000 and locality Brussels are shown as "1000
                // Brussels".
                localityTextView.text =
                    "${municipality.postalCode} ${municipality.locality}"

            }.root
    }
}
