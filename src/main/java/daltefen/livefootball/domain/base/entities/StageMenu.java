/*
 * A serializable menu entry for a stage: name, code, an in-progress marker and a separator flag.
 * Setters turn null into "", and the in-progress marker counts as set when it is any non-empty
 * string.
 */
package daltefen.livefootball.domain.base.entities;

import java.io.Serializable;

public class StageMenu implements Serializable {

    private String stageName = "";
    private String stageCode = "";
    /**
     * Being transient, this field is null after deserialization, not "", which is why the getter
     * and hasInProgressMatches still check for null.
     */
    private transient String inProgressMatches = "";
    private boolean isSeparator;

    public void setStageName(String stageName) {
        this.stageName = stageName == null ? "" : stageName;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageCode(String code) {
        this.stageCode = code == null ? "" : code;
    }

    public String getStageCode() {
        return stageCode;
    }

    public void setInProgressMatches(String flag) {
        this.inProgressMatches = flag == null ? "" : flag;
    }

    public String getInProgressMatches() {
        return inProgressMatches == null ? "" : inProgressMatches;
    }

    public boolean hasInProgressMatches() {
        return inProgressMatches != null && inProgressMatches.length() > 0;
    }

    public void setIsSeparator(boolean isSeparator) {
        this.isSeparator = isSeparator;
    }

    public boolean isSeparator() {
        return isSeparator;
    }
}
