package app.model;

public class LocalDiscount {

    public String amount;
    public boolean enabled;
    public String code;
    public boolean applicable = true;
    public boolean applied;
    public boolean fresh;

    public LocalDiscount(String amount, boolean enabled, String code) {
        this.amount = amount;
        this.enabled = enabled;
        this.code = code;
    }

    public boolean isApplicable() {
        return applicable;
    }

    public void setApplicable(boolean applicable) {
        this.applicable = applicable;
    }

    public boolean isApplied() {
        return applied;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    public void setFresh(boolean fresh) {
        this.fresh = fresh;
    }
}
