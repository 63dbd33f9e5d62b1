/*
 * Empty abstract base type that declares no fields or methods.
 */
package com.melsanor.homepage.homepage.model;

public abstract class HomePageBase {
}
