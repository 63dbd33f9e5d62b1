/*
 * Has no constructor, so name and resource start null until assigned directly.
 */
package app.event;

import com.melsanor.bean.ResourceInfoBean;

public class ResourceHolder {
    public String name;
    public ResourceInfoBean resource;
}
