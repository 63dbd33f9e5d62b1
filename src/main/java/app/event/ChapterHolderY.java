package app.event;

import com.melsanor.bean.Chapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterHolderY implements Serializable {
    public Chapter chapter;
}
