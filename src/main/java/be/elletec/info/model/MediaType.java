/*
 * Two media kinds, a picture or a video, with no data attached.
 */
package be.elletec.info.model;

public enum MediaType {

    PICTURE, VIDEO

}
