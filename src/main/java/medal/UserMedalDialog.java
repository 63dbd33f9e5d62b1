/*
 * Shows a launch dialog announcing a medal the user has earned, built from JSON carried in a
 * DialogUnRead. initView finds the layout's views and sets fixed button labels. bind then parses
 * the JSON into a MedalBean, fills in the icon, title, growth points and rank-specific text, and
 * builds two web addresses ahead of time. The two buttons open those addresses through onClick,
 * and getId reports the parsed medal's id.
 */
package medal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.business.common.view.user.AvatarCircleImageView;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.model.UserMedal;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.dialog.launch.base.BaseLaunchDialog;
import com.melsanor.util.dialog.launch.base.DialogUnRead;

public class UserMedalDialog extends BaseLaunchDialog {

    public TextView medalButton;
    public TextView shareButton;

    public AvatarCircleImageView avatarView;
    public TextView titleView;
    public TextView contentView;
    public TextView upCountView;
    /**
     * Set by bind and read by getId, so getId needs bind to have parsed data first.
     */
    public MedalBean medal;
    public String medalDetailUrl;
    public String shareUrl;

    public UserMedalDialog(Activity activity) {
        super(activity);
    }

    /**
     * Reads the view fields that initView assigns, so initView has to have run first. With no
     * payload it returns before anything is shown.
     */
    @Override
    public void bind(DialogUnRead dialogUnRead) {
        if (dialogUnRead == null || dialogUnRead.data == null) {
            return;
        }

        medal = JsonUtil.getGsonInstance().fromJson(dialogUnRead.data, MedalBean.class);

        // The icon is looked up from the type and rank pair, not from the medal id.
        avatarView.setImageResource(ConstantDisplayUtil.getBigMedalIcon(new UserMedal(medal.medalType, medal.medalRank)));
        // An empty or missing title or point value leaves the layout's existing text in place.
        // Points show with a plus sign, so "15" becomes "+15".
        if (!TextUtils.isEmpty(medal.medalTitle)) {
            titleView.setText(medal.medalTitle);
        }
        if (!TextUtils.isEmpty(medal.growthPoints)) {
            upCountView.setText("+" + medal.growthPoints);
        }
        // Rank arrives as a string and is parsed to pick the wording; for example "2" selects the
        // silver message.
        contentView.setText(buildMedalText(NumberUtil.parseInt(medal.medalRank), medal.medalTitle, medal.medalRemark, medal.actionName));
        medalDetailUrl = buildDetailUrl(medal.id, medal.medalType);
        shareUrl = buildShareUrl(medal.id);

        // Listeners are attached only once a medal is bound, so the buttons act on URLs that are
        // already built.
        medalButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        showDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_dialog_read_user_medal;
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.read_daily_up)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.read_daily_up));
        avatarView = (AvatarCircleImageView) view.findViewById(R.id.iv_avatar);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        upCountView = (TextView) view.findViewById(R.id.tv_up_count);
        medalButton = (TextView) view.findViewById(R.id.bt_medal);
        medalButton.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.view_medal));
        shareButton = (TextView) view.findViewById(R.id.bt_share);
        shareButton.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.share));
    }

    @Override
    public String getId() {
        return medal.id;
    }

    /**
     * Null arguments become empty strings, so the formatted message never contains the word null.
     * Ranks 1 and 2 put the remark, title and action name into the copper or silver string. Rank 3
     * puts only the remark and title into the gold string, and any other rank gives an empty
     * string.
     */
    public final String buildMedalText(int rank, String medalTitle, String medalRemark, String actionName) {
        if (medalTitle == null) {
            medalTitle = "";
        }
        if (medalRemark == null) {
            medalRemark = "";
        }
        if (actionName == null) {
            actionName = "";
        }
        switch (rank) {
            case 1:
                return XApplication.getTopContext().getString(com.melsanor.i18n.R.string.dialog_read_medal_copper, medalRemark, medalTitle, actionName);
            case 2:
                return XApplication.getTopContext().getString(com.melsanor.i18n.R.string.dialog_read_medal_silver, medalRemark, medalTitle, actionName);
            case 3:
                return XApplication.getTopContext().getString(com.melsanor.i18n.R.string.dialog_read_medal_gold, medalRemark, medalTitle);
        }
        return "";
    }

    /**
     * Joins the mobile host with a fragment route; for id "7" and type "3" it gives HOST_M
     * followed by profile/medal#/detail/7/type/3.
     */
    public final String buildDetailUrl(String medalId, String medalType) {
        StringBuffer sb = new StringBuffer();
        sb.append(HostUtil.HOST_M)
                .append("profile/medal#/detail/").append(medalId).append("/type/").append(medalType);
        return sb.toString();
    }

    public String buildShareUrl(String medalId) {
        StringBuffer sb = new StringBuffer();
        sb.append(HostUtil.HOST_M)
                .append("profile/medal#/share/").append(medalId);
        return sb.toString();
    }

    /**
     * After the base class handles the click, each button opens its prebuilt URL in a web page
     * titled with the same label the button shows.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.bt_medal) {
            NavigationUtil.openWebUrl(activity, medalDetailUrl, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.view_medal));
        } else if (id == R.id.bt_share) {
            NavigationUtil.openWebUrl(activity, shareUrl, XApplication.getTopContext().getString(com.melsanor.i18n.R.string.share));
        }
    }
}
