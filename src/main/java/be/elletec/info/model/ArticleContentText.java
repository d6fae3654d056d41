package be.elletec.info.model;

/**
 * A paragraph of article text, in HTML.
 */
public class ArticleContentText extends ArticleContentPart {

    private String text;

    public ArticleContentText(String text) {
        this.text = text;
        setType(Type.TEXT);
    }

    public String getText() {
        return text;
    }
}
