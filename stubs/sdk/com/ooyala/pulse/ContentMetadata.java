// Stand-in for the Ooyala Pulse SDK (not served): only what the older version calls.
package com.ooyala.pulse;

import java.util.List;

/**
 * The setters only store their values and nothing here reads them back; in the Pulse SDK this
 * metadata shapes the ad request.
 */
public class ContentMetadata {

    public enum ContentForm {
        SHORT, LONG, UNKNOWN
    }

    private String category;
    private List<String> flags;
    private List<String> tags;
    private int duration;
    private ContentForm contentForm;
    private String identifier;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFlags(List<String> flags) {
        this.flags = flags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setContentForm(ContentForm contentForm) {
        this.contentForm = contentForm;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
