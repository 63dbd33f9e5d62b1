package element.photo;

import com.melsanor.activity.session.normal.show.photo.bean.ElementPhotoInfoBean;

import java.util.List;

/**
 * Plain field bag. Nothing here checks position against the list sizes.
 */
public class ElementPhotoPageData {

    public List photos;
    public List selected;
    public ElementPhotoInfoBean info;
    public int position;
    public int kind;
}
