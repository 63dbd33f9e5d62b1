package com.melsanor.websocket;

/**
 * Parameter type of the Builder constructor called by dynamicMethod.
 */
public abstract class BuilderAccessToken {}
