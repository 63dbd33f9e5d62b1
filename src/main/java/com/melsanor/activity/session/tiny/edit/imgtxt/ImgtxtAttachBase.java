/*
 * An abstract class that declares no members and no behaviour.
 */
package com.melsanor.activity.session.tiny.edit.imgtxt;

public abstract class ImgtxtAttachBase {
}
