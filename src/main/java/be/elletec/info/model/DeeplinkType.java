/*
 * Two deep-link kinds, NOTIFICATION and CATEGORY, carrying no extra data.
 */
package be.elletec.info.model;

public enum DeeplinkType {

    NOTIFICATION, CATEGORY;

}
