/*
 * Lets a user choose the accounts an object is assigned to, and submit that choice. The object is
 * identified by obj_id and obj_type from the launching intent. On start the current assignees are
 * fetched, shown as per-kind counts and a row of avatars, and tapping that row opens the full
 * assignee list; a returned result_state of true triggers a reload. Accounts typed into the input
 * box are matched on the server, inserted as tags before a trailing "add" tag and kept in members,
 * and deleting a tag drops the member with that account. Submitting splits members into existing
 * and unregistered accounts, asks for confirmation when any are unregistered, posts the existing
 * ones and finishes with result_state true.
 */
package com.melsanor.activity.expand.set.assign;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.library.base.BaseActivity;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.AssignMember;
import com.melsanor.model.GroupColor;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.InnerScrollView;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.widget.flowlayout.FlowLayout;
import com.melsanor.widget.flowlayout.TagAdapter;
import com.melsanor.widget.flowlayout.TagFlowLayout;

import app.text2.AvatarUtils;
import app.http.callback.ResponseHandler;
import app.dialog3.DialogHelper;
import app.router3.RouterHelper;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import comment.CommentBox;
import comment.ScrollToReplyHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignSetActivity extends BaseActivity {

    /**
     * Read from the intent; used as the match scope in fetchMemberByAccount whenever objType is
     * not "class".
     */
    private String groupId;
    /**
     * Together with objType, identifies the object whose assignees are loaded, saved and opened in
     * the list route.
     */
    private String objId;
    /**
     * Compared with "class" to pick the match scope and with "group" to build the flag sent on
     * save.
     */
    private String objType;

    /**
     * Input box for typing an account; its comment callback passes the typed text to
     * fetchMemberByAccount.
     */
    private CommentBox inputDialog;
    /**
     * Links the outer scroll view, the tag scroller and the input box; it also receives the window
     * insets through onInsetsApplied.
     */
    private ScrollToReplyHelper scrollHelper;
    private LinearLayout memberLayout;
    private TagFlowLayout tagFlowLayout;
    /**
     * Holds the typed account strings followed by one trailing "add" entry; inserts go at count -
     * 1 and only earlier positions get a delete button, so real tags occupy positions 0 to count -
     * 2.
     */
    private TagAdapter tagAdapter;
    private TextView atAssignText;
    private TextView assignMsgText;
    private LinearLayout assignedLayout;
    private InnerScrollView innerScrollView;
    /**
     * Created lazily by addMember, so it stays null until the first successful match; a tag whose
     * account matched nothing has no entry here.
     */
    private List<AssignMember> members;

    /**
     * Avatar edge in pixels, shared by the avatar row, the "+N" badge and the width calculation.
     */
    private int avatarSize;
    /**
     * Number of avatar slots that fit in one row; also used as the page size when loading
     * assignees.
     */
    private int maxVisibleCount;
    /**
     * Start margin between neighbouring avatars, derived from the leftover row width.
     */
    private int itemMargin;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_course_assign_set);
        // Window insets applied to the root are handed to scrollHelper through onInsetsApplied.
        PadLayoutUtil.adjustRootWithListener(findViewById(R.id.root), (view, insets) -> onInsetsApplied(view, insets));
    }

    @Override
    public boolean isWhiteTheme() {
        return GroupColor.isWhiteTheme(this);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        GroupColor.installGroupTheme(this);
        // Any of these extras may be absent; fetchMemberByAccount finishes the activity when the
        // scope id it picks is empty.
        groupId = intent.getStringExtra("group_id");
        objId = intent.getStringExtra("obj_id");
        objType = intent.getStringExtra("obj_type");
    }

    @Override
    public void initView() {
        final Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setTitle(getString(com.melsanor.i18n.R.string.assign_set));
        ab.setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.add_assign_tv)).setText(getString(com.melsanor.i18n.R.string.add_assign));
        memberLayout = findViewById(R.id.ll_member);
        assignedLayout = findViewById(R.id.ll_assigned);
        innerScrollView = findViewById(R.id.innerScrollView);
        tagFlowLayout = findViewById(R.id.tagFlowLayout);
        atAssignText = findViewById(R.id.tv_at_assign);
        assignMsgText = findViewById(R.id.tv_assign_msg);

        //初始化头像计算数据
        avatarSize = DensityUtils.dpToPx(activity, 40.0F);
        // Row width is the screen width minus the normal horizontal spacing on both sides.
        float width = ScreenUtil.getScreenWidth(activity) - getResources().getDimension(com.melsanor.support.ui.R.dimen.spacing_normal) * 2;
        int avatarSpace = DensityUtils.dpToPx(activity, 6.0F);
        // Example: a 1080 px screen with 48 px spacing gives width 984; avatars of 120 px plus 18
        // px spacing need 138 px each, and 984 / 138 truncates to 7 slots.
        maxVisibleCount = (int) (width / (avatarSize + avatarSpace));
        // Spreads the unused width evenly over the gaps between slots; continuing the example,
        // (984 - 7 * 120) / 6 = 24 px.
        itemMargin = (int) ((width - avatarSize * maxVisibleCount) / (maxVisibleCount - 1));
        //tagLayout最大高度
        innerScrollView.setMaxHeight(DensityUtils.dpToPx(activity, 128.0F));

        final LayoutInflater inflater = LayoutInflater.from(activity);

        // Starts with a single entry, the add label, which stays last as accounts are inserted
        // before it.
        tagAdapter = new TagAdapter<String>(new String[]{getString(com.melsanor.i18n.R.string.tag_add)}) {

            @NonNull
            @Override
            public View getView(@NonNull FlowLayout parent, int position, @NonNull String who) {
                return createTagView(parent, position, who);
            }


            @NonNull
            private View createTagView(@NonNull FlowLayout parent, int position, @NonNull String who) {
                View tag = inflater.inflate(R.layout.partial_tag_tiny_session_create, parent, false);
                TextView tv = tag.findViewById(R.id.tv_tag);
                tv.setText(who);
                View delete = tag.findViewById(R.id.iv_tag_delete);
                // The accent colour marks the trailing entry as an action rather than an account.
                if (position == tagAdapter.getCount() - 1) {
                    //”+“不需要删除按钮
                    delete.setVisibility(View.GONE);
                    tv.setTextColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.accent_light));
                } else {
                    // Removes the member by the tag's text first, then the tag at the position
                    // captured when this view was built, then refreshes the menu so OK hides once
                    // only the add entry remains.
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeMember(who);
                            tagAdapter.remove(position);
                            invalidateMenu();
                        }
                    });
                }
                return tag;
            }
        };

        tagFlowLayout.setAdapter(tagAdapter);
    }

    @Override
    public void initData() {
        // Sets the explanatory text first, then starts the network load of current assignees.
        updateAssignMessage();
        loadAssignedList();
    }

    @Override
    public void initListener() {
        // Back finishes with result_state false, so the caller does not reload.
        onKeyBack(new BaseActivity.OnKeyBackListener() {
            @Override
            public void onBack() {
                finishWithResultState(false);
            }
        });

        // Handled in onClick, which opens the full assignee list.
        memberLayout.setOnClickListener(this);

        inputDialog = new CommentBox(activity, getString(com.melsanor.i18n.R.string.add));
        inputDialog.setMentionSource(tagAdapter);
        scrollHelper = new ScrollToReplyHelper(activity, (ScrollView) findViewById(R.id.scrollView), innerScrollView, inputDialog);

        // Only the trailing add entry opens the input box; taps on other tags are consumed without
        // action because the method returns true.
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (position == tagAdapter.getCount() - 1) {
                    // Asks the scroll helper to prepare for the input box before it is shown.
                    scrollHelper.onInputFocus();
                    inputDialog.showWithHint("", new CommentBox.CommentBoxListener() {

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onHide() {

                        }

                        @Override
                        public void comment(String toWho) {
                            // The typed text is looked up on the server before it becomes a tag.
                            fetchMemberByAccount(toWho);
                        }
                    });
                }
                return true;
            }
        });
    }

    /**
     * Always returns RESULT_OK; the caller tells outcomes apart through the result_state boolean,
     * which onActivityResult here also reads.
     */
    private void finishWithResultState(boolean result) {
        Intent intent = new Intent();
        intent.putExtra("result_state", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadAssignedList() {
        // Requests page 1 with a page size of maxVisibleCount, so only as many assignees as fit in
        // the row come back, while page_info carries the totals.
        HttpRequestData.getCourseAccessList(objId, objType, 1, maxVisibleCount, new ResponseHandler() {
            @Override
            public void onStart() {
                showProgressBar();
            }

            @Override
            public void onEnd() {
                hideProgressBar();
            }

            @Override
            public void sendSuccess(boolean res, String msg, String result) {
                if (!TextUtils.isEmpty(result)) {
                    final JSONObject json;
                    try {
                        json = new JSONObject(result);
                        JSONObject pageInfo = json.optJSONObject("page_info");
                        if (pageInfo != null) {
                            // Counts arrive as strings and are converted with NumberUtil.parseInt
                            // before being turned into plural text.
                            displayAssignedCount(
                                    NumberUtil.parseInt(pageInfo.optString("list_user_num")),
                                    NumberUtil.parseInt(pageInfo.optString("list_group_num")),
                                    NumberUtil.parseInt(pageInfo.optString("list_class_num")),
                                    NumberUtil.parseInt(pageInfo.optString("list_department_num")));
                        }

                        JSONArray jArray = json.optJSONArray("list");
                        if (jArray != null) {
                            final TypeToken<List<AssignMember>> type = new TypeToken<List<AssignMember>>() {
                            };
                            List<AssignMember> aList = JsonUtil.Json2ListObject(jArray.toString(), type);

                            // Without page_info the total passed is 0, so renderAvatars keeps the
                            // old avatars for any non-empty list, while an empty list still hides
                            // the row.
                            renderAvatars(assignedLayout, aList, pageInfo == null ? 0 : NumberUtil.parseInt(pageInfo.optString("list_total_num")));
                        }
                    } catch (JSONException e) {
                        // A parse error is only logged; counts already set and avatars already
                        // drawn stay on screen.
                        e.printStackTrace();
                    }
                }
            }

            // Failures are ignored here; the progress bar is still hidden by onEnd.
            @Override
            public void sendFailure(boolean res, String msg, String result, String head) {
            }
        });
    }

    private void saveAssignees(List<AssignMember> aList) {
        // A null or empty list sends no request and leaves the activity open.
        if (aList != null && !aList.isEmpty()) {
            final String access_users = JsonUtil.object2Json(aList);
            // The third argument is "1" for group objects and "0" otherwise.
            HttpRequestData.updateAccessUser(objId, objType, isGroupObject() ? "1" : "0", access_users, new ResponseHandler() {
                @Override
                public void onStart() {
                    showProgressBar();
                }

                @Override
                public void onEnd() {
                    hideProgressBar();
                }

                @Override
                public void sendSuccess(boolean res, String msg, String result) {
                    if (!TextUtils.isEmpty(result)) {

                        final JSONObject json;
                        try {
                            json = new JSONObject(result);
                            JSONArray jArray = json.optJSONArray("fail_list");
                            // Accounts the server could not assign are collected into one message;
                            // an absent or empty fail_list finishes at once.
                            if (jArray != null && jArray.length() > 0) {
                                JSONObject object;
                                String account;
                                StringBuilder sb = new StringBuilder();
                                final int length = jArray.length();
                                final String assign_group = getString(com.melsanor.i18n.R.string.assign_group);
                                for (int i = 0; i < length; i++) {
                                    object = jArray.getJSONObject(i);
                                    account = object.optString("account");
                                    if (!TextUtils.isEmpty(account)) {
                                        sb.append(account);
                                        // Group accounts get the group suffix so they can be told
                                        // apart from people in the message.
                                        if ("group".equals(object.optString("account_type"))) {
                                            sb.append(assign_group);
                                        }
                                        // A separator follows every appended account; the
                                        // substring below drops the last one, so accounts a and b
                                        // build "a，b，" and display "a，b".
                                        sb.append("，");
                                    }
                                }

                                // The single listener passed finishes with result_state true; the
                                // other button has no listener.
                                DialogHelper.showTwoButtonDialog(
                                        activity,
                                        getString(com.melsanor.i18n.R.string.tilte_cooperate_mail),
                                        getString(com.melsanor.i18n.R.string.content_assign_mail, sb.substring(0, sb.length() - 1)),
                                        getString(com.melsanor.i18n.R.string.Cancel),
                                        getString(com.melsanor.i18n.R.string.OK),
                                        null,
                                        (dialog, which) -> finishWithResultState(true));
                            } else {
                                finishWithResultState(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An empty response body counts as success and finishes with result_state
                        // true.
                        finishWithResultState(true);
                    }
                }

                @Override
                public void sendFailure(boolean res, String msg, String result, String head) {

                }
            });
        }
    }

    private boolean isGroupObject() {
        return "group".equals(objType);
    }

    /**
     * Class objects are matched within their own id; every other type is matched within groupId.
     */
    private void fetchMemberByAccount(final String account) {
        final String obj_id;
        if ("class".equals(objType)) {
            obj_id = objId;
        } else {
            obj_id = groupId;
        }
        if (TextUtils.isEmpty(obj_id)) {
            // Finishes without setting a result when the scope id is missing.
            finish();
            return;
        }
        HttpRequestData.accessAccountMatch(obj_id, objType, account, new ResponseHandler() {
            @Override
            public void onStart() {
                showProgressBar();
            }

            @Override
            public void onEnd() {
                hideProgressBar();
            }

            @Override
            public void sendSuccess(boolean res, String msg, String result) {
                if (!TextUtils.isEmpty(result)) {
                    AssignMember member = null;

                    final TypeToken<List<AssignMember>> type = new TypeToken<List<AssignMember>>() {
                    };
                    // The response is parsed as a list, and only its first element is used as the
                    // matched member.
                    List<AssignMember> aList = JsonUtil.Json2ListObject(result, type);

                    if (tagAdapter != null) {
                        // Hide-on-focus-loss is turned off while the tag is inserted and turned
                        // back on 10 ms later on the handler.
                        inputDialog.setHideOnFocusLoss(false);
                        // Inserted just before the trailing add entry; the tag is added even when
                        // the server returned no match.
                        tagAdapter.add(tagAdapter.getCount() - 1, account);
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                inputDialog.setHideOnFocusLoss(true);
                            }
                        }, 10);
                        invalidateMenu();
                    }

                    if (aList != null && !aList.isEmpty()) {
                        member = aList.get(0);
                        member.setUpdate();
                        // Class accounts that lack a class_id take their id as the class_id.
                        if ("class".equals(member.account_type) && TextUtils.isEmpty(member.class_id)) {
                            member.class_id = member.id;
                        }
                    }

                    if (member != null) {
                        // The account is set to the typed text so removeMember can match it
                        // against the tag text later.
                        member.account = account;
                        addMember(member);
                    }

                    //清空输入框
                    inputDialog.clearInput(false);

                    // Scrolls so that the tag area stays in view after the insertion.
                    scrollHelper.requestScroll();
                }
            }

            @Override
            public void sendFailure(boolean res, String msg, String result, String head) {

            }
        });
    }

    /**
     * Removes only the first member whose account equals the tag text; with duplicate tags, each
     * delete drops one matching member.
     */
    private void removeMember(String account) {
        if (!TextUtils.isEmpty(account) && members != null && !members.isEmpty()) {
            for (AssignMember i : members) {
                if (account.equals(i.account)) {
                    // Breaking right after the removal avoids continuing a for-each over a list
                    // that was just changed, which would throw ConcurrentModificationException.
                    members.remove(i);
                    break;
                }
            }
        }
    }

    private void addMember(AssignMember member) {
        if (member != null) {
            if (members == null) {
                members = new ArrayList<>();
            }
            members.add(member);
        }
    }

    /**
     * Causes onCreateOptionsMenu to run again, which recomputes whether OK is visible.
     */
    public void invalidateMenu() {
        supportInvalidateOptionsMenu();
    }

    /**
     * Draws up to maxVisibleCount avatars and, when totalCount is larger, replaces the last slot
     * with a "+N" badge.
     */
    private void renderAvatars(ViewGroup container, List<AssignMember> aList, int totalCount) {
        if (container != null && aList != null) {
            final int size = aList.size();
            // A list longer than the reported total is ignored, and the current avatars are left
            // in place.
            if (size > totalCount) {
                return;
            }
            container.removeAllViews();
            memberLayout.setVisibility(size > 0 ? View.VISIBLE : View.GONE);

            // Example: with 7 slots, a total of 20 and 7 returned members, avatars 0 to 5 are
            // drawn and slot 6 shows "+14"; with a total of 7, all 7 avatars are drawn.
            boolean isGreater = totalCount > maxVisibleCount;
            int count = isGreater ? maxVisibleCount : size;

            AvatarLayout avatarView;
            AssignMember member;
            LinearLayout.LayoutParams params;
            for (int i = 0; i < count; i++) {
                if (isGreater && i == maxVisibleCount - 1) {
                    View more = createAvatarView();
                    TextView countText = more.findViewById(com.melsanor.foundation.framework.R.id.circle_txt_image);
                    int value = totalCount - (maxVisibleCount - 1);
                    // The badge number is capped at 99, so a total of 300 shows "+99".
                    value = value > 99 ? 99 : value;
                    if (value > 0) {
                        countText.setText("+" + value);
                        container.addView(more);
                    }
                    // Returning here ends the loop, since the badge always fills the final slot.
                    return;
                }

                avatarView = new AvatarLayout(activity);
                avatarView.setAvatarSize(avatarSize);

                params = new LinearLayout.LayoutParams(avatarSize, avatarSize);
                // The first avatar gets no start margin, so the gaps come only between avatars.
                if (container.getChildCount() > 0) {
                    params.setMarginStart(itemMargin);
                }
                container.addView(avatarView, params);

                member = aList.get(i);
                Drawable rId;
                // The background is chosen by account kind; any other kind falls back to a generic
                // group icon.
                switch (member.account_type) {
                    case "user":
                        rId = AvatarUtils.getDefaultAvatar(this);
                        break;
                    case "group":
                        rId = ContextCompat.getDrawable(activity, R.drawable.ic_assign_group);
                        break;
                    case "class":
                        rId = ContextCompat.getDrawable(activity, R.drawable.ic_assign_class);
                        break;
                    case "department":
                        rId = ContextCompat.getDrawable(activity, R.drawable.ic_assign_department);
                        break;
                    default:
                        rId = ContextCompat.getDrawable(activity, R.drawable.ic_account_group);
                        break;
                }

                avatarView.setAvatarBackgroundDrawable(rId);
                String type = member.account_type;
                // Only user accounts get a medal and a remote image; the other kinds clear the
                // medal and keep the kind icon.
                if ("user".equals(type)) {
                    avatarView.updateMedal(member.getMedalRId(), member.isShowAchievement());
                    avatarView.setAvatar(member.getImageUrl());
                } else {
                    avatarView.updateMedal(0, false);
                    avatarView.refreshAvatar();
                }
            }
        }
    }

    private View createAvatarView() {
        // The view is inflated without a parent, so size and start margin are set explicitly; the
        // badge always follows at least one avatar, so it always gets the margin.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        params.setMarginStart(itemMargin);
        View more = LayoutInflater.from(activity).inflate(R.layout.include_cooperare_circle_layout, null);
        more.setLayoutParams(params);
        return more;
    }

    /**
     * People and group counts are always shown; class and department counts are added only in
     * enterprise mode.
     */
    private void displayAssignedCount(int people, int group, int className, int departmentName) {
        if (atAssignText == null) {
            return;
        }

        UMULog.d("setAssignedCount", "p：" + people);
        StringBuilder sb = new StringBuilder();
        sb.append(getResources().getQuantityString(com.melsanor.i18n.R.plurals.at_assign_people, people, people));
        sb.append(getResources().getQuantityString(com.melsanor.i18n.R.plurals.at_assign_group, group, group));
        if (TeacherUtil.isEnterprise()) {
            sb.append(getResources().getQuantityString(com.melsanor.i18n.R.plurals.at_assign_class, className, className));
            sb.append(getResources().getQuantityString(com.melsanor.i18n.R.plurals.at_assign_department, departmentName, departmentName));
        }
        // The joined plural phrases are placed into the at_assign string.
        atAssignText.setText(getString(com.melsanor.i18n.R.string.at_assign, sb.toString()));
    }

    private void updateAssignMessage() {
        // The explanatory text differs between enterprise mode and other modes.
        String assignMsg = getString(TeacherUtil.isEnterprise() ? com.melsanor.i18n.R.string.accessibility_visible_to_designated_enterprise_users_detail :
                com.melsanor.i18n.R.string.accessibility_visible_to_designated_users_detail);
        assignMsgText.setText(assignMsg);
    }

    /**
     * Does nothing when no member was ever matched.
     */
    private void submitAssignments() {
        if (members != null && !members.isEmpty()) {
            List<AssignMember> list = new ArrayList<>();
            List<String> unRegList = new ArrayList<>();
            for (AssignMember i : members) {
                // Members that exist are saved; the others are only named in the confirmation
                // dialog.
                if (i.isExist()) {
                    list.add(i);
                } else {
                    unRegList.add(i.account);
                }
            }
            // With no unregistered accounts, the list is saved without asking.
            if (unRegList.isEmpty()) {
                saveAssignees(list);
                return;
            }

            // Joins the unregistered accounts with a separator between them and none at the end.
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (String s : unRegList) {
                if (!first) {
                    sb.append("，");
                }
                first = false;
                sb.append(s);
            }

            new MaterialDialog.Builder(activity)
                    .title(getString(com.melsanor.i18n.R.string.tilte_cooperate_mail))
                    .content(getString(com.melsanor.i18n.R.string.content_assign_mail, sb.toString()))
                    .positiveText(getString(com.melsanor.i18n.R.string.OK))
                    .negativeText(getString(com.melsanor.i18n.R.string.Cancel))
                    .onPositive((res, action) -> saveAssignees(list))
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result that carries result_state true triggers a fresh load of the
        // assignee row.
        if (data != null && data.getBooleanExtra("result_state", false)) {
            loadAssignedList();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_member) {
            Map<String, Object> params = new HashMap<>();
            params.put("obj_id", objId);
            params.put("obj_type", objType);
            // The list route receives the same object id and type used here.
            RouterHelper.openUriWithParams(activity, "umu://course/assign/list", params);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ok, menu);

        final MenuItem item = menu.findItem(R.id.menu_ok);
        if (item != null) {
            item.setTitle(getString(com.melsanor.i18n.R.string.OK));
            List<String> tags = tagAdapter != null ? tagAdapter.getTags() : null;
            // More than one tag means at least one account sits before the trailing add entry, so
            // OK is shown only when there is something to submit.
            if (tags != null && tags.size() > 1) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        final int miid = menuItem.getItemId();
        if (miid == android.R.id.home) {
            // Up navigation matches the back key and finishes with result_state false.
            finishWithResultState(false);
        } else if (miid == R.id.menu_ok) {
            // Does not finish directly; the activity closes only after a successful save path.
            submitAssignments();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    private WindowInsetsCompat onInsetsApplied(View root, WindowInsetsCompat insets) {
        // Relies on scrollHelper, which is created in initListener.
        return scrollHelper.onApplyInsets(insets);
    }

}
