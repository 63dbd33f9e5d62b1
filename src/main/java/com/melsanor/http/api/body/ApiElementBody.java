package com.melsanor.http.api.body;

import com.melsanor.support.networklib.api.ApiBody;

/** The base of an element's request bodies (ResourceInfoBody): an ApiBody that each body fills in. */
public abstract class ApiElementBody implements ApiBody {
}
