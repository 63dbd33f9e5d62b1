package app.event;

import com.melsanor.bean.Chapter;

import java.util.List;
import java.util.Map;

public class ChapterHolderY {
    public Chapter chapter;
}
