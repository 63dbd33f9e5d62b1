package app.event;

import com.melsanor.bean.ElementDataBean;

import java.util.List;
import java.util.Map;

public class ElementHolderX {
    public ElementDataBean element;
}
