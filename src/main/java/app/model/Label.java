/*
 * Mutable holder for a single text string.
 */
package app.model;

public class Label {

    public Label(String text) {
        this.text = text;
    }

    public String text;

}
