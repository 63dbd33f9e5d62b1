package app.lifecycle2

/**
 * Receives the operations LifecycleDispatcher dispatches (no-arg, flag and code operations).
 */
interface OperationListener
