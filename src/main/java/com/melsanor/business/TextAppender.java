package com.melsanor.business;

/**
 * Lets an object write its text form into a caller-supplied StringBuilder.
 */
public interface TextAppender {
    void appendTo(StringBuilder builder);
}
