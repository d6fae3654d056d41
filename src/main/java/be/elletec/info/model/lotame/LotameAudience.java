package be.elletec.info.model.lotame;

/**
 * One audience segment of the Lotame profile, known by its id.
 */
public class LotameAudience {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
