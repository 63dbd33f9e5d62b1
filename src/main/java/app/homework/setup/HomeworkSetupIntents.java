package app.homework.setup;

import android.content.Intent;

import com.melsanor.activity.session.normal.edit.homework.expressive.bean.HomeworkExpressiveSetupBean;

import java.util.List;

import app.session.host.CacheHolder;

/**
 * The extras of the expressiveness setting page: the setup ("homework_ai_expressive_setup"), the
 * feedback templates (kept in CacheHolder under "large_data_id"), whether the homework is in use
 * and the speaker mode.
 */
public class HomeworkSetupIntents {
    public final HomeworkExpressiveSetupBean setup;
    public final List items;
    public final boolean inUse;
    public final int speakerMode;

    public HomeworkSetupIntents(HomeworkExpressiveSetupBean setup, List items, boolean inUse, int speakerMode) {
        // A missing setup starts from the defaults.
        this.setup = setup == null ? new HomeworkExpressiveSetupBean() : setup;
        this.items = items;
        this.inUse = inUse;
        this.speakerMode = speakerMode;
    }

    /**
     * The templates are taken out of CacheHolder; a missing id gives null templates.
     */
    public static HomeworkSetupIntents fromIntent(Intent intent) {
        return new HomeworkSetupIntents(
                (HomeworkExpressiveSetupBean) intent.getSerializableExtra("homework_ai_expressive_setup"),
                (List) CacheHolder.getInstance().takeObject(intent.getIntExtra("large_data_id", 0)),
                intent.getBooleanExtra("homework_is_in_use", false),
                intent.getIntExtra("homework_speaker_mode", 0));
    }

    /**
     * Puts the templates back under the intent's id so a recreated page finds them again.
     */
    public static void saveItems(Intent intent, List items) {
        CacheHolder.getInstance().putObject(intent.getIntExtra("large_data_id", 0), items);
    }
}
