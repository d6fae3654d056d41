/*
 * Data holder for a profile with two id strings, tpid and pid, and a LotameAudiences wrapper.
 */
package be.elletec.info.model.lotame;

import java.util.List;

public class LotameProfile {
    private String tpid;
    private String pid;
    private LotameAudiences audiences;

    public String getTpid() {
        return tpid;
    }

    public void setTpid(String tpid) {
        this.tpid = tpid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public LotameAudiences getLotameAudiences() {
        return audiences;
    }

    /**
     * Unwraps the audience list in one step, returning null rather than throwing when no wrapper
     * has been set.
     */
    public List<LotameAudience> getAudiencesList() {
        return audiences != null ? audiences.getAudiences() : null;
    }

    public void setLotameAudiences(LotameAudiences audiences) {
        this.audiences = audiences;
    }
}
