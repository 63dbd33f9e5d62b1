/*
 * Launch dialog that shows the user's daily reading level, styled by level range. initView binds
 * the layout's views; bind then parses the JSON string carried by DialogUnRead into ReadLevelInfo,
 * fills the title, colours, background and privilege text, and calls showDialog. Only the top
 * range sets bgColor, which the show listener then paints over the dialog window's content area.
 */
package app.readlevel;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.util.dialog.launch.base.BaseLaunchDialog;
import com.melsanor.util.dialog.launch.base.DialogUnRead;

import java.util.Random;

public class ReadLevelDialog extends BaseLaunchDialog {
    public TextView privilegeText, levelText, contentText, levelPromptText;
    public View levelBgView;
    public View rootView;
    public View promptLayout;
    /**
     * -1 means no custom window background; it is set only for level 999 and above.
     */
    public int bgColor = -1;

    public ReadLevelDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void bind(DialogUnRead data) {
        // With null data or a null payload nothing is bound and the dialog is not shown.
        if (null != data && null != data.data) {
            ReadLevelInfo readLevelInfo = JsonUtil.getGsonInstance().fromJson(data.data, ReadLevelInfo.class);
            //计算背景图/文字颜色
            if (!TextUtils.isEmpty(readLevelInfo.userLevel)) {
                // The level title is set only when a level string is present; the top range then
                // replaces it with the max-level title.
                String title = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.read_daily_level, readLevelInfo.userLevel);
                levelText.setText(title);
            }
            // Ranges are up to 10, 11 to 20, 21 to 998, and 999 or more; e.g. 15 picks bg_read_3
            // and tv_level20.
            int level = NumberUtil.parseInt(readLevelInfo.userLevel);
            if (level <= 10) {
                levelBgView.setBackgroundResource(R.drawable.bg_read_1);
                levelText.setTextColor(activity.getResources().getColor(R.color.tv_level10));
                levelPromptText.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.Text1));
                privilegeText.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.Text1));
                contentText.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.Text2));
            } else if (level <= 20) {
                levelBgView.setBackgroundResource(R.drawable.bg_read_3);
                levelText.setTextColor(activity.getResources().getColor(R.color.tv_level20));
                levelPromptText.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.Text1));
                privilegeText.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.Text1));
                contentText.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.Text2));
            } else if (level < 999) {
                levelBgView.setBackgroundResource(R.drawable.bg_read_2);
                levelText.setTextColor(activity.getResources().getColor(R.color.tv_level20Top));
                levelPromptText.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.Text1));
                privilegeText.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.Text1));
                contentText.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.Text2));
            } else {
                String title = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.read_daily_level_max);
                levelText.setText(title);
                // Stored so the show listener can also colour the window content behind the
                // dialog.
                bgColor = activity.getResources().getColor(R.color.bg_level999);
                rootView.setBackgroundColor(bgColor);
                // The level background is made transparent so the root colour shows through.
                levelBgView.setBackgroundColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.Transparent));
                levelText.setTextColor(activity.getResources().getColor(R.color.tv_level999));
                levelPromptText.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.White));
                privilegeText.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.White));
                contentText.setTextColor(activity.getResources().getColor(com.melsanor.support.ui.R.color.White));
            }

            // With privilege text the prompt block is shown and tips replace the content text;
            // without it the block is hidden and a random hint from the Level array fills the
            // content.
            if (!TextUtils.isEmpty(readLevelInfo.privilege)) {
                promptLayout.setVisibility(View.VISIBLE);
                privilegeText.setText(readLevelInfo.privilege);
                // If the tips are empty, the content text keeps whatever it held before.
                if (!TextUtils.isEmpty(readLevelInfo.privilegeTips)) {
                    contentText.setText(readLevelInfo.privilegeTips);
                }
            } else {
                promptLayout.setVisibility(View.GONE);
                contentText.setText(pickRandomTitle());
            }
            showDialog();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_dialog_read_user_level;
    }

    @Override
    public DialogInterface.OnShowListener createOnShowListener() {
        return new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The dialog passed to the show event is cast to MaterialDialog to reach its
                // window.
                if (bgColor != -1) {
                    ((MaterialDialog) dialog).getWindow()
                            .findViewById(android.R.id.content)
                            .setBackgroundColor(bgColor);
                }
            }
        };
    }

    @Override
    public void initView(View rootView) {
        // The field points to rl_root inside the inflated view, not to the view passed in, so bind
        // colours that inner layout.
        this.rootView = rootView.findViewById(R.id.rl_root);
        levelBgView = rootView.findViewById(R.id.iv_level_bg);
        levelText = (TextView) rootView.findViewById(R.id.tv_level);
        privilegeText = (TextView) rootView.findViewById(R.id.tv_permission_prompt);
        levelPromptText = (TextView) rootView.findViewById(R.id.tv_level_prompt);
        // The prompt string is loaded through the top context rather than the activity.
        String promptMsg = XApplication.getTopContext().getString(com.melsanor.i18n.R.string.read_daily_level_prompt);
        levelPromptText.setText(promptMsg);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        promptLayout = rootView.findViewById(R.id.ll_prompt);
    }


    /**
     * 随机获取一条等级提示
     */
    public final String pickRandomTitle() {

        String[] questionTypes = activity.getResources().getStringArray(com.melsanor.i18n.R.array.Level);
        // An empty array yields an empty string.
        if (questionTypes != null && questionTypes.length > 0) {
            int index = randomIndex(questionTypes.length);
            return questionTypes[index];
        } else {
            return "";
        }
    }

    /**
     * 生成一个小于 n 的乱数值
     */
    public final int randomIndex(int n) {
        // Seeded from the clock on each call; a draw of 0 to 99 is reduced modulo n, so n = 7 and
        // a draw of 45 give 3, always within 0 to n - 1.
        Random rand = new Random(System.currentTimeMillis());
        return rand.nextInt(100) % n;
    }
}
