package app.pair;

/**
 * Pairs an int code with its text; both are fixed once constructed.
 */
public class CodeText {
  public final int code;
  public final String text;

  public CodeText(int code, String text) {
    this.code = code;
    this.text = text;
  }
}
