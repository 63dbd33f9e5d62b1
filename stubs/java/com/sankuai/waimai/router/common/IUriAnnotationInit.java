// Stand-in for WMRouter (com.sankuai.waimai.router, not served): registers routes with the UriAnnotationHandler.
package com.sankuai.waimai.router.common;

public interface IUriAnnotationInit {
    void init(UriAnnotationHandler handler);
}
