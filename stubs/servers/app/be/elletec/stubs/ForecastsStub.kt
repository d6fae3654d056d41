/*
 * Stand-in for the host of the 3-day forecasts JSON that the app's MainViewModel.loadMeteo loads
 * through EditorialManager.loadForecasts: a list of days [{"label", "icon", "temperature",
 * "temperatureMin", "temperatureMax"}] (the editorial Weather entity), served at the path it was
 * put under, from what a test or the start command put into it.
 */
package be.elletec.stubs

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

class ForecastsStub(private val server: StubServer) {

    private val files = ConcurrentHashMap<String, MutableList<Map<String, Any?>>>()

    /** Adds a day to the forecasts at path (e.g. "/sites/default/importer/meteo/3daysforecasts.json"); returns its URL. */
    fun putForecast(path: String, label: String, icon: String, temperature: Int, temperatureMin: Int, temperatureMax: Int): String {
        files.computeIfAbsent(path) {
            server.route("GET", Pattern.quote(path)) { jsonResponse(files[path]) }
            CopyOnWriteArrayList()
        } += mapOf(
            "label" to label, "icon" to icon, "temperature" to temperature,
            "temperatureMin" to temperatureMin, "temperatureMax" to temperatureMax,
        )
        return server.url() + path
    }
}
