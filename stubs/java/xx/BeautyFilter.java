package xx;

/**
 * Stand-in for the streaming library's beauty filter (a GL skin-smoothing pass; not served):
 * no GL runs here, so it does nothing on its own; the preview only holds it.
 */
public class BeautyFilter {
}
