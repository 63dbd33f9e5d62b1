// Stand-in for WMRouter (com.sankuai.waimai.router, not served): the result codes its callers compare with.
package com.sankuai.waimai.router.core;

public interface UriResult {
    int CODE_SUCCESS = 200;
    int CODE_BAD_REQUEST = 400;
    int CODE_NOT_FOUND = 404;
    int CODE_ERROR = 500;
}
