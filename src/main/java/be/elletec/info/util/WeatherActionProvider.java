/*
 * Supplies a toolbar view with a weather icon and the current temperature. Tapping it sends a
 * statistics hit under the weather section title and opens the configured weather page in a web
 * view. update fills the icon and text and relies on onCreateActionView having set both views.
 */
package be.elletec.info.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ActionProvider;

import be.elletec.info.R;
import be.elletec.info.activity.WebViewActivity;
import be.elletec.info.helper.PicassoHelper;
import be.elletec.info.model.SubMenuItem;
import be.elletec.info.model.Weather;

import com.sollevia.rtlvideos.helper.GemiusHelper;

public class WeatherActionProvider extends ActionProvider {

    private ImageView mIcon;
    private TextView mTemperature;

    public WeatherActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.weather_action_provider, null, false);
        mIcon = (ImageView) view.findViewById(R.id.icon);
        mTemperature = (TextView) view.findViewById(R.id.temperature);
        // The listener is on the whole inflated view, so tapping the icon or the temperature opens
        // the page.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GemiusHelper.sendStatsHit(getContext(), getContext().getString(SubMenuItem.METEO.getTitle()));
                WebViewActivity.startActivity(getContext(), getContext().getString(R.string.config_weather_webview_url));
            }
        });
        return view;
    }

    public void update(Weather weather) {
        PicassoHelper.load(getContext(), mIcon, weather.getIconUrl(), false);
        // Double.MIN_VALUE is compared as a no-reading value and blanks the temperature; any other
        // value goes through the format resource.
        mTemperature.setText(weather.getCurrentTemperature() != Double.MIN_VALUE ?
                getContext().getString(R.string.weather_temperature_format, weather.getCurrentTemperature()) : "");
    }
}
