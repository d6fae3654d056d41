/*
 * Wraps the list of LotameAudience entries and starts it as an empty ArrayList, so a freshly built
 * instance returns an empty list rather than null.
 */
package be.elletec.info.model.lotame;

import java.util.ArrayList;
import java.util.List;

public class LotameAudiences {

    private List<LotameAudience> audiences = null;

    public LotameAudiences() {
        this.audiences = new ArrayList<>();
    }

    public List<LotameAudience> getAudiences() {
        return audiences;
    }
}
