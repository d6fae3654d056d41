/*
 * Subclasses fix a part's Type through the protected setter, as the Dailymotion part does in its
 * constructor; getType returns null until then.
 */
package be.elletec.info.model;

/**
 * One part of an article's content, of the kind its type names.
 */
public abstract class ArticleContentPart {

    public enum Type {
        TEXT("text"),
        WEBVIEW("webview"),
        YOUTUBE("youtube"),
        DAILYMOTION("dailymotion");

        private String id;

        Type(String id) {
            this.id = id;
        }

        /**
         * Exact, case-sensitive match on the lowercase id; an unknown or null id gives null, so
         * callers must check.
         */
        public static Type findTypeById(String id) {
            for (Type type : values()) {
                if (type.id.equals(id)) {
                    return type;
                }
            }
            return null;
        }
    }

    private Type type;

    public Type getType() {
        return type;
    }

    protected void setType(Type type) {
        this.type = type;
    }
}
