// Stand-in for WMRouter (com.sankuai.waimai.router, not served): registers fragment pages with the PageAnnotationHandler.
package com.sankuai.waimai.router.common;

public interface IPageAnnotationInit {
    void init(PageAnnotationHandler handler);
}
