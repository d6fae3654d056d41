/*
 * Serializable bag of application and advertising strings, built by chaining setters since each
 * setter returns this instance. Every field starts null until set, and each getter returns the
 * stored value unchanged.
 */
package com.sollevia.rtlvideos.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the default computed one applies and changes to the fields
 * alter it.
 */
public class OoyalaRequestData implements Serializable {

    private String applicationName;
    private String applicationVersion;
    private String applicationId;
    private String applicationBundle;
    private String advertisingId;
    private String storeUrl;

    public String getApplicationName() {
        return applicationName;
    }

    /**
     * Returning this allows a chain such as new
     * OoyalaRequestData().setApplicationName(a).setApplicationVersion(v) in one expression; the
     * other setters follow the same pattern.
     */
    public OoyalaRequestData setApplicationName(final String applicationName) {
        this.applicationName = applicationName;
        return this;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public OoyalaRequestData setApplicationVersion(final String applicationVersion) {
        this.applicationVersion = applicationVersion;
        return this;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public OoyalaRequestData setApplicationId(final String applicationId) {
        this.applicationId = applicationId;
        return this;
    }

    public String getApplicationBundle() {
        return applicationBundle;
    }

    public OoyalaRequestData setApplicationBundle(final String applicationBundle) {
        this.applicationBundle = applicationBundle;
        return this;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public OoyalaRequestData setAdvertisingId(final String advertisingId) {
        this.advertisingId = advertisingId;
        return this;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public OoyalaRequestData setStoreUrl(final String storeUrl) {
        this.storeUrl = storeUrl;
        return this;
    }
}
