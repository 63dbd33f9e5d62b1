/*
 * Common entry point for post-upload callbacks; each implementation casts the untyped arguments
 * itself.
 */
package app.upload2;

/**
 * @description: 回调处理接口
 */

public interface UploadCallbackHandler {
	void handle(Object uploadObj, Object requestUploadObj, Object cloudObj, Object callback);


}
