/*
 * Interface for an object that exposes its text content as a string.
 */
package te;

/**
 * 文本内容
 *
 */
public interface ContentHolder {
    String getContent();
}
