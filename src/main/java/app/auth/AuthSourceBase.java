/*
 * Abstract base that adds no members of its own to Transformer2; subclasses supply the
 * implementation.
 */
package app.auth;

import com.melsanor.business.source.auth.Transformer2;

public abstract class AuthSourceBase implements Transformer2 {
}
