package com.melsanor.business.network.log;

/**
 * The answer of v1/stat/log. Its content is not read: the action log is sent and forgotten.
 */
public class UploadActionResponse {
}
