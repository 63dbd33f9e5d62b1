package app.event;

import com.melsanor.bean.ElementDataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementHolderX implements Serializable {
    public ElementDataBean element;
}
