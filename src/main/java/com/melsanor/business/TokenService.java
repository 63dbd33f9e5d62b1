package com.melsanor.business;

/**
 * Whether the user is signed in (a token is kept and the user's profile is there). Registered with
 * the router as com.melsanor.activity.service.TokenServiceImpl.
 */
public interface TokenService {

    boolean isTokenValid();

    default boolean hasToken() {
        return isTokenValid();
    }

    default boolean isLoggedIn() {
        return isTokenValid();
    }
}
