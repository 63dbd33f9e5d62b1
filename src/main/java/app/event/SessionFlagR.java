package app.event;

import com.melsanor.model.SessionData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionFlagR implements Serializable {
    public boolean flag;
    public SessionData session;
}
