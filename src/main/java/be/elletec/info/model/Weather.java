/*
 * Holds a category home page's weather block: three temperatures plus city, description, icon and
 * background, serializable as one value. Each temperature starts at a sentinel rather than zero,
 * so a real reading of 0 degrees stays distinct from a value that was never given.
 */
package be.elletec.info.model;

import java.io.Serializable;

/**
 * The weather block of a category home page. A temperature that was not given stays
 * Double.MIN_VALUE, which the screens test for.
 */
public class Weather implements Serializable {

    /**
     * Double.MIN_VALUE is the smallest positive double, about 4.9e-324, not the most negative one.
     * Testing for a missing temperature therefore needs an equality check against it.
     * BaseParser.parseDouble returns this same value for malformed or null text, so a failed parse
     * looks the same as an unset field.
     */
    private double lowTemperature = Double.MIN_VALUE;

    private double highTemperature = Double.MIN_VALUE;

    private double currentTemperature = Double.MIN_VALUE;

    private String city;

    private String description;

    private String iconUrl;

    private String backgroundUrl;

    public double getLowTemperature() {
        return lowTemperature;
    }

    /**
     * Passing Double.MIN_VALUE here marks the low temperature as absent again.
     */
    public void setLowTemperature(double lowTemperature) {
        this.lowTemperature = lowTemperature;
    }

    public double getHighTemperature() {
        return highTemperature;
    }

    public void setHighTemperature(double highTemperature) {
        this.highTemperature = highTemperature;
    }

    public double getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(double currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }
}
