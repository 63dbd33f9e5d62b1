/*
 * Base for switches that pair a name with an enabled flag; a new switch starts enabled, with a
 * null name until setName is called.
 */
package app.model.base;

public abstract class NamedSwitch {

    private String name;
    private boolean enabled;

    public NamedSwitch() {
        this.enabled = true;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
