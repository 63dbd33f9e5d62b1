/*
 * Turns rule text and image URLs into a list of GsaTranRulesBean entries. It starts with one
 * type-1 entry holding the text, followed by one type-2 entry per image in list order.
 */
package app.gsa.files;

import android.text.TextUtils;

import com.melsanor.business.gsa.bean.GsaTranRulesBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 拼接GsaTranRulesBean
 */

public abstract class TranRulesBuilder {
    public static List buildTranRules(String txtRules, List listImg){
        // Empty text or a null list gives an empty list, so images without text are dropped. An
        // empty image list still yields the text entry.
        if(TextUtils.isEmpty(txtRules) || listImg == null){
            return new ArrayList<>();
        }

        List listTranRules = new ArrayList<>();
        GsaTranRulesBean root = new GsaTranRulesBean(1);
        root.txt = txtRules;
        listTranRules.add(root);

        Iterator i = listImg.iterator();
        while (i.hasNext()){
            String img = (String) i.next();
            // The same URL is used for both full image and thumbnail. A non-String element throws
            // ClassCastException.
            GsaTranRulesBean image = new GsaTranRulesBean(2);
            image.imgUrl = img;
            image.imgThumbUrl = img;
            listTranRules.add(image);
        }

        return listTranRules;
    }
}
