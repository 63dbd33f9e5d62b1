package app.failure;

/**
 * Base for completion callbacks; subclasses supply run(), as PointsManager does.
 */
public abstract class BaseConsumer implements nw.a_2 {

}
