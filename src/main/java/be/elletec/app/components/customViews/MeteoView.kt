/*
 * Shows one day's weather from XML-inflated layout: the day label, an icon loaded from the SVG URL
 * in the weather, and a temperature string whose format depends on whether that day is today.
 */
package be.elletec.app.components.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import be.misafen.library.editorial.entity.Weather
import be.elletec.app.databinding.MeteoViewBinding
import be.elletec.app.extensions.loadAndSetSvgFromUrl

class MeteoView(
    context: Context,
    attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {

    val binding = MeteoViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setWeather(weather: Weather, isToday: Boolean) {
        binding.textViewDay.text = weather.label

        binding.imageViewMeteo.loadAndSetSvgFromUrl(context, weather.icon)

        binding.textViewTemperature.text = getTemperatureFromWeather(weather, isToday)
    }

    /**
     * Today shows only the current temperature. Other days show the range, collapsed to one value
     * when the ends match: min 12 and max 12 gives "12°", while min 8 and max 14 gives "8° / 14°".
     */
    private fun getTemperatureFromWeather(weather: Weather, isToday: Boolean): String {
        return if (isToday) "${weather.temperature}°" else
            if (weather.temperatureMin == weather.temperatureMax) "${weather.temperatureMin}°" else
                "${weather.temperatureMin}° / ${weather.temperatureMax}°"
    }
}
