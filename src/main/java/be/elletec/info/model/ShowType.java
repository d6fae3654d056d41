/*
 * Enum of show categories, each with a display title and a numeric id. Both lookups scan the
 * constants and return null when nothing matches.
 */
package be.elletec.info.model;

public enum ShowType {

    INFORMATION("Information", 3),
    MAGAZINES("Magazines", 5),
    SPORT("RTL Sport", 8);

    private String mTitle;

    private int mId;

    private ShowType(String title, int id) {
        mTitle = title;
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getId() {
        return mId;
    }

    public static ShowType findShowTypeById(int id) {
        for (ShowType showType : ShowType.values()) {
            if (showType.getId() == id) {
                return showType;
            }
        }

        return null;
    }

    /**
     * Exact, case-sensitive title match, unlike the case-insensitive lookups in MenuItem and
     * Article. A null title yields null.
     */
    public static ShowType findShowTypeByTitle(String title) {
        for (ShowType showType : ShowType.values()) {
            if (showType.getTitle().equals(title)) {
                return showType;
            }
        }

        return null;
    }

}
