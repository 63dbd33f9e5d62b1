package connection;

/**
 * The state of the message socket's connection that ConnectionStateListener is told about. Nothing
 * in the app reports one yet, so no states are named.
 */
public enum ConnectionState {
}
