package me.lake.librestreaming.filter;

/**
 * Stand-in for librestreaming's hardware video filter (a GL pass over the camera texture; the
 * library is not served): the type the preview's setHardVideoFilter takes. No GL runs here,
 * so a filter only says whether it is on.
 */
public abstract class HardVideoFilter {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
