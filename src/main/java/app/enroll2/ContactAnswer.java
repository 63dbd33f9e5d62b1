/*
 * Holds one answer sent back to the server: a field key, its question title and the displayed
 * value.
 */
package app.enroll2;

public
class ContactAnswer {

    public final String key;
    public final String title;
    public final String value;

    public ContactAnswer(String key, String title, String value) {
        this.key = key;
        this.title = title;
        this.value = value;
    }
}
