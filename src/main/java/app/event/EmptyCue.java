/*
 * Has no members, so only the instance's type carries any information.
 */
package app.event;

public class EmptyCue {
}
