/*
 * Holds a single boolean that Gson reads from the JSON key error_guard, and prints it through
 * toString.
 */
package app.config2;

import com.google.gson.annotations.SerializedName;

public final class ErrorGuardConfig {

	@SerializedName("error_guard")
	private boolean isErrorGuard;

	@Override
	public String toString() {
		return "ErrorGuardConfig(isErrorGuard=" + isErrorGuard + ")";
	}

}
