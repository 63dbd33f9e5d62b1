package app.config2;

import lw.e;

import sz.f;
import sz.k_2;
import sz.y_2;

/**
 * Returns ErrorGuardConfig for the url string the caller passes.
 */
public interface CacheApi {

	@f
	@k_2("Cache-Control: no-cache")
	e<ErrorGuardConfig> fetchErrorGuard(@y_2 String url);

}
