package com.library.base;

/**
 * Marks a kind of page (checked with instanceof); it has no members.
 */
public interface LaunchPage {
}
