/*
 * Describes one request: the full URL, one of the HttpType codes and an optional body, which
 * ApiExecute reads to build and send the call.
 */
package com.melsanor.support.networklib.api;

import network.VersionConfig;

@Deprecated
public class ApiObj<T extends ApiBody> {

	/**
	 * ApiExecute switches on these values; any other code makes it log and return without sending.
	 */
	public @interface HttpType {
		int GET = 0x01;
		int POST = 0x02;
		int DELETE = 0x03;
	}

	public String url;
	public int httpType;
	public ApiBody apiBody;

	public ApiObj(String url, int httpType, T apiBody) {
		this(VersionConfig.provider.getBaseUrl(), url, httpType, apiBody);
	}

	public ApiObj(String baseUrl, String url, int httpType, T apiBody) {
		// Plain concatenation, no separator added; the three-argument constructor takes baseUrl
		// from VersionConfig.provider.
		this.url = baseUrl + url;
		this.httpType = httpType;
		this.apiBody = apiBody;
	}

	@Override
	public String toString() {
		return "ApiObj{" +
				"url='" + url + '\'' +
				", httpType=" + httpType +
				", apiBody=" + apiBody +
				'}';
	}
}
