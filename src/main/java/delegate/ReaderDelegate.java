package delegate;

/**
 * Where a socket reader (BaseSocketReader) hands what it reads. No reader in the app is built with
 * one yet, so it names no calls.
 */
public interface ReaderDelegate {
}
