// Stand-in for the Ooyala Pulse SDK (not served): only what the older version calls.
package com.ooyala.pulse;

import java.util.List;

/**
 * Each setter only stores its value, and nothing reads these fields back, so no ad request is
 * built from them here, unlike the Pulse SDK, which sends these settings with the session's ad
 * request.
 */
public class RequestSettings {

    public enum InsertionPointType {
        ON_BEFORE_CONTENT
    }

    private int width;
    private int height;
    private int maxBitRate;
    private boolean gdpr;
    private String gdprConsentString;
    private boolean gdprPersonalDataIncluded;
    private String applicationName;
    private String applicationVersion;
    private String applicationId;
    private String applicationBundle;
    private String advertisingId;
    private String storeUrl;
    private List<InsertionPointType> insertionPointFilter;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaxBitRate(int maxBitRate) {
        this.maxBitRate = maxBitRate;
    }

    public void enableGdpr(boolean enabled) {
        gdpr = enabled;
    }

    public void setGdprConsentString(String consentString) {
        gdprConsentString = consentString;
    }

    public void setGdprPersonalDataIncluded(boolean included) {
        gdprPersonalDataIncluded = included;
    }

    public void setApplicationName(String name) {
        applicationName = name;
    }

    public void setApplicationVersion(String version) {
        applicationVersion = version;
    }

    public void setApplicationID(String id) {
        applicationId = id;
    }

    public void setApplicationBundle(String bundle) {
        applicationBundle = bundle;
    }

    public void setAdvertisingID(String id) {
        advertisingId = id;
    }

    public void setStoreUrl(String url) {
        storeUrl = url;
    }

    public void setInsertionPointFilter(List<InsertionPointType> filter) {
        insertionPointFilter = filter;
    }
}
