/*
 * Holds a replay show's id, title, type, image and priority, is Serializable so it can be passed
 * between screens, and gives shows a natural order through compareTo.
 */
package be.elletec.info.model;

import java.io.Serializable;

/**
 * A replay show. Shows sort by priority, highest first.
 */
public class Show implements Serializable, Comparable<Show> {

    private int id;

    private String title;

    private ShowType showType;

    private String imageUrl;

    private int priority;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(Show other) {
        // The arguments are swapped so higher priority comes first. For priorities 5 and 2,
        // Integer.compare(2, 5) is -1, so 5 sorts ahead. Equal priorities give 0, so a stable sort
        // keeps their original order.
        return Integer.compare(other.getPriority(), getPriority());
    }
}
