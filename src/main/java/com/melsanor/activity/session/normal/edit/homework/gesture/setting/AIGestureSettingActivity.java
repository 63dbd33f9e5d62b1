/*
 * Lets the user edit a homework's AI gesture practice setup: the gesture list, the full mark,
 * whether the gestures may be skipped and the lowest submit score. onCreate builds a
 * GesturePresenter from the launch Intent and attaches this screen as its GestureView. User input
 * is routed into the presenter, and the presenter reports back through showGestureCount,
 * showFullMarkError, setScoreText and showGestureSetup. Sub-screens are opened with request codes
 * 8005 (score limit), 8007 (add gestures) and 8008 (skip choice), and their results are merged in
 * onActivityResult. Saving asks the presenter to apply the full mark, and the setup is returned
 * through CacheHolder only when the presenter calls showGestureSetup.
 */
package com.melsanor.activity.session.normal.edit.homework.gesture.setting;

import app.session.host.CacheHolder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.dialog3.ClickThrottle;
import app.dialog3.DialogHelper;
import app.gesture2.GestureModelFactory;
import app.gesture2.GesturePresenter;
import app.gesture2.GestureView;
import app.router3.RouterHelper;

import com.library.base.BaseActivity;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.lanmelia.FullWindowPlayActivity;
import com.melsanor.activity.session.normal.edit.homework.gesture.bean.GestureData;
import com.melsanor.activity.session.normal.edit.homework.gesture.bean.HomeworkGestureSetup;
import com.melsanor.activity.session.normal.edit.homework.gesture.setting.view.GestureOperationLayout;
import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;
import com.melsanor.exception.UnreachableException;
import com.melsanor.i18n.R;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PadLayoutUtil;

import intentutil.ActivityResultHelper;

import java.util.List;
import java.util.Map;

import routeparam.AddGestureParams;
import routeparam.SingleChoiceParams;

/**
 * ai手势配置
 *
 */
public class AIGestureSettingActivity extends BaseActivity implements GestureView {

    /**
     * Holds the setup being edited; every read and write of gestures, scores and the skip flag
     * goes through it rather than through the views.
     */
    public GesturePresenter presenter;

    //手势内容
    public GestureOperationLayout llGestures;
    //添加手势按钮
    public TextView addButton;
    //不允许跳过ai手势的配置项显示
    public TextView tvSkipResult;
    /**
     * Parsed by parseFullMark on each text change, on save, when refreshing gestures and before
     * opening the score limit screen.
     */
    public EditText etFullMark;
    public TextView tvGestureScoreLimitResult;
    //提交按钮
    public TextView btSubmit;

    //1.选择手势的数量
    public TextView tvGestureCount;
    //2.每组的分数
    public TextView tvGestureScore;
    //3.已选择的手势数量显示
    public TextView tvSelectGestureCount;
    //处理提交手势的数量和分数
    @Override
    public void showGestureCount(int count, float score){
        // The same count feeds two strings; the float score goes through String.valueOf, so 12.5
        // is shown as "12.5".
        tvGestureCount.setText(getString(R.string.ai_homework_gesture_practice_count,count));
        tvGestureScore.setText(getString(R.string.ai_homework_gesture_practice_score_per_group,String.valueOf(score)));
        tvSelectGestureCount.setText(getString(R.string.ai_homework_gesture_practice_select_action_count,count));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model comes only from the launch Intent, so the presenter must exist before any view
        // callback can reach it.
        presenter = new GesturePresenter(GestureModelFactory.fromIntent(getIntent()));
        setContentView(com.melsanor.R.layout.activity_homework_ai_gesture_setting);

        PadLayoutUtil.applyScrollInsets(findViewById(com.melsanor.R.id.scrollView));

        // Attached before renderSetup because setting the full-mark text and refreshing the
        // gestures make presenter calls that report back to this view.
        presenter.attachView(this);

        // renderSetup uses etFullMark, llGestures and the other views looked up in initView, so
        // initView must already have run at this point.
        renderSetup(presenter.getGestureSetup());
    }


    @Override
    public void initView() {
        Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.ai_homework_gesture_practice_set));
        actionBar.setDisplayHomeAsUpEnabled(true);

        llGestures = findViewById(com.melsanor.R.id.ll_gesture_display);
        // The layout never applies its own menu edits; it hands the edited list back here to be
        // stored and re-rendered.
        llGestures.setOnDataChangedListener(data -> onGesturesChanged(data));
        llGestures.setGesturePreviewListener(gestureData -> previewGesture(gestureData));

        addButton = findViewById(com.melsanor.R.id.bt_add_gesture);
        addButton.setOnClickListener(v -> onAddClick(v));

        findViewById(com.melsanor.R.id.rl_allow_skip).setOnClickListener(v -> onSkipClick(v));
        findViewById(com.melsanor.R.id.rl_gesture_lowest_submit_score).setOnClickListener(view -> onScoreLimitClick(view));

        etFullMark = findViewById(com.melsanor.R.id.et_gesture_full_mark);
        // Fires on programmatic setText too, so renderSetup and setScoreText also trigger
        // validation and recounting.
        etFullMark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Validation comes first; any error code returns through showFullMarkError, and
                // the group count is then recomputed from the parsed mark.
                presenter.checkMaxScore(s.toString());
                presenter.updateGestureCount(parseFullMark());
            }
        });

        tvSkipResult = findViewById(com.melsanor.R.id.tv_gesture_skip_setting_result);
        tvGestureScoreLimitResult = findViewById(com.melsanor.R.id.tv_gesture_score_limit_result);

        tvGestureCount = findViewById(com.melsanor.R.id.tv_gesture_group_count);
        tvGestureScore = findViewById(com.melsanor.R.id.tv_gesture_group_score);
        tvSelectGestureCount = findViewById(com.melsanor.R.id.ai_homework_gesture_practice_select_action_count);

        btSubmit = findViewById(com.melsanor.R.id.bt_submit);
        btSubmit.setOnClickListener(v -> onSubmitClick(v));
    }

    private void onSkipClick(View view) {
        // Uses the default throttle window, so a double tap opens the skip dialog only once.
        if (ClickThrottle.canClick()) {
            showSkipActionDialog();
        }
    }

    private void onSubmitClick(View view) {
        // Submit uses a 500 throttle window, the same one the toolbar save item uses.
        if (ClickThrottle.canClickAfter(500)) {
            saveSetup();
        }
    }

    /**
     * Option order matters: index 0 is "allow" and index 1 is "not allowed", and onActivityResult
     * maps position 0 back to allow.
     */
    public final void showSkipActionDialog() {
        SingleChoiceParams model = new SingleChoiceParams()
                .setTitle(getString(R.string.ai_homework_gesture_practice_skip_action_title))
                .setContent(getString(R.string.ai_homework_gesture_practice_skip_action_explain));

        SingleChoiceParams.Option option1 = new SingleChoiceParams.Option();
        option1.text = getString(R.string.allow);
        model.addOption(option1);

        SingleChoiceParams.Option option2 = new SingleChoiceParams.Option();
        option2.text = getString(R.string.un);
        model.addOption(option2);
        // Preselects the option that matches the presenter's current skip flag.
        model.setSelectedIndex(presenter.getGestureSetup().isAllowSkipAiGesture() ? 0 : 1);

        RouterHelper.dispatchUriWithProviderCode(this, "umu://common/single-choice", model, 8008);
    }

    public final void showSkipSetting(boolean isAllow) {
        tvSkipResult.setText(isAllow ? getString(R.string.allow) : getString(R.string.un));
    }

    /**
     * A lowest score of zero or less reads as "not set"; 60 is shown as "60" followed by the unit
     * string.
     */
    public final void showScoreLimit(HomeworkGestureSetup model) {
        int scoreLimit = model.getLowestScore();

        if (scoreLimit <= 0) {
            tvGestureScoreLimitResult.setText(getString(R.string.not_set));
        } else {
            tvGestureScoreLimitResult.setText(scoreLimit + getString(R.string.exam_unit_cent));
        }
    }

    /**
     * Passes the presenter's current gesture params so the add screen knows what is already
     * chosen; the result comes back under request code 8007.
     */
    public final void openAddGesture() {
        RouterHelper.dispatchUriWithProviderCode(activity, "umu://umu/app/homework-ai-gesture-list/add",
                new AddGestureParams().setGestureParams(presenter.getGestureParams()), 8007);
    }

    /**
     * 页面数据渲染
     */
    public final void renderSetup(HomeworkGestureSetup model) {
        showScoreLimit(model);
        showSkipSetting(model.isAllowSkipAiGesture());
        // Setting this text fires the TextWatcher, so the initial full mark is validated and
        // counted like typed input.
        etFullMark.setText(String.valueOf(model.getFullMarkScore()));
        refreshGestures(model.getGestureDataList());
    }

    /**
     * Reads the presenter's list, not the layout's copy, which is why every list change updates
     * the presenter before the menu is invalidated.
     */
    private boolean hasGestureData() {
        return !presenter.getGestureSetup().getGestureDataList().isEmpty();
    }

    /**
     * The presenter is updated before refreshGestures so that the count and the menu state
     * computed there see the new list.
     */
    public final void onGesturesChanged(List<GestureData> data) {
        presenter.setGestureDataList(data); //数据的变化也要更新到对应的参数
        refreshGestures(data);
    }

    /**
     * Plays the gesture's preview video full screen with autoplay, caching enabled and the
     * full-screen and speed controls hidden.
     */
    public final void previewGesture(GestureData data) {
        FullWindowPlayActivity.IntentBuilder intentBuilder =  new FullWindowPlayActivity.IntentBuilder(this);
        intentBuilder.setVideoUrl(data.getGesturePreviewVideo())
                .setAutoPlay(true)
                .setHideControlsOnPlay(true)
                .setPlayerCacheState(true)
                .setFullVisible(false)
                .setSpeedVisible(false)
                .startFullWindow();
    }

    public final void onAddClick(@SuppressWarnings("unused") View view) {
        if (ClickThrottle.canClick()) {
            openAddGesture();
        }
    }

    public final void onScoreLimitClick(@SuppressWarnings("unused") View view) {
        if (ClickThrottle.canClick()) {
            // The presenter receives the current full mark first; if it refuses, a "forbidden"
            // toast is shown and the score limit screen is not opened.
            if (!presenter.setScoreIfInUse(parseFullMark())) {
                ToastUtil.showText(getString(R.string.ai_homework_edit_forbidden_tip));
            } else {
                openScoreLimit(presenter.getScoreLimit());
            }
        }
    }

    /**
     * Whitespace is trimmed before the presenter parses the text, so " 80 " is treated like "80".
     */
    private int parseFullMark() {
        String text = etFullMark.getText().toString().trim();
        return presenter.parseScoreInput(text);
    }


    @Override
    public void showFullMarkError(int error) {
      // Code 0 means no error and shows nothing, 1 shows the range tip and 2 shows the
      // exceeds-full-mark tip; any other code throws UnreachableException.
      switch (error){
         case 0:
             break;
          case 1:
              ToastUtil.showText(getString(R.string.ai_homework_score_setting_rule_tips_0_100));
              break;
          case 2:
              ToastUtil.showText(getString(R.string.ai_homework_gesture_practice_score_set_cross_full_mark));
              break;
          default:
              throw new UnreachableException();
      }
    }

    /**
     * Finishes without calling setResult, so no edits are handed back to the caller.
     */
    public final void onDiscardConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called: back always asks first, and only the discard button
        // closes the screen, while the continue button has no listener.
        DialogHelper.showTwoButtonDialog(
                activity,
                getString(R.string.Confirm_discard_changes),
                getString(R.string.dialog_content_give_up_gesture_score_set),
                getString(R.string.Discard),
                getString(R.string.Continue_Editing),
                (dialog, which) -> onDiscardConfirmed(dialog, which), null
        );

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An absent result Intent is ignored for every request code, including a cancelled
        // sub-screen.
        if (data == null) {
            return;
        }

        // 设置打分上限
        if (requestCode == 8005) {
            HomeworkScoreLimitBean bean = (HomeworkScoreLimitBean)data.getSerializableExtra("homework_ai_limit_score_setup_back");
            presenter.setScoreLimit(bean);
            // The limit is redrawn from the presenter's setup rather than from the returned bean.
            showScoreLimit(presenter.getGestureSetup());
        }
        // 设置ai手势
        else if (requestCode == 8007) {
            // The add screen returns a CacheHolder id, not the list itself, and the id defaults to
            // 0 when the extra is absent.
            int id = data.getIntExtra("ai_gesture_add_back", 0);
            List<GestureData> list = (List<GestureData>) CacheHolder.getInstance().takeObject(id);
            presenter.addGestureData(list);
            // The list is re-rendered from the presenter after the merge, so the count, the button
            // states and the menu all follow the combined list.
            refreshGestures(presenter.getGestureSetup().getGestureDataList());
        }
        // 跳过设置
        else if (requestCode == 8008 && resultCode == RESULT_OK) {
            Object result = ActivityResultHelper.getActivityResult(data);
            if (result instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> objectMap = (Map<String, Object>) result;
                int position = NumberUtil.parseInt(objectMap.get("position"));
                // The returned position follows the option order built in showSkipActionDialog, so
                // 0 means allow and 1 means not allowed.
                boolean allowSkip = position == 0;
                presenter.setAllowSkipAiGesture(allowSkip);
                showSkipSetting(allowSkip);
            }
        }
    }

    public final void openScoreLimit(HomeworkScoreLimitBean bean) {
        // The returned HomeworkScoreLimitBean is read back under request code 8005.
        NavigationUtil.goHomeworkScoreLimit(activity, bean, false, 8005);
    }

    // 列表变更
    public final void refreshGestures(List<GestureData> data) {
        //每次更新参数的时候，再更新界面的显示
        presenter.updateGestureCount(parseFullMark());
        // The layout draws at most its limit of 10 rows, so the add button is disabled once that
        // many items exist.
        llGestures.setData(data);
        // For example, 9 items leave add enabled and 10 disable it; the row menu's copy action
        // uses the same bound.
        addButton.setEnabled(data.size() < 10);
        // An empty list cannot be submitted; the toolbar save item follows the same rule through
        // hasGestureData.
        btSubmit.setEnabled(data.size() > 0);
        // Forces onCreateOptionsMenu to run again so the save item's enabled state tracks the new
        // list.
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.melsanor.support.ui.R.menu.save, menu);
        MenuItem item = menu.findItem(com.melsanor.support.ui.R.id.menu_save);
        item.setTitle(getString(com.melsanor.i18n.R.string.OK));
        boolean enable = hasGestureData();
        // The enable flag is passed twice, so the item's enabled and visual states both depend
        // only on whether gestures exist.
        enableMenuItem(item, enable, enable);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up navigation goes through the same discard confirmation as the back button.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == com.melsanor.support.ui.R.id.menu_save) {
            if (ClickThrottle.canClickAfter(500)) {
                saveSetup();
            }
        } else {
            // Any menu id other than home or save throws, so a new menu item needs its own branch
            // here.
            throw new UnreachableException();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setScoreText(String score) {
        // Moves the cursor to the end after the presenter rewrites the score; the TextWatcher
        // fires again for this text.
        etFullMark.setText(score);
        EditTextUtil.setSelectionEnd(etFullMark);
    }


    public final void saveSetup() {
        // Only hands the parsed mark to the presenter; the screen closes only if the presenter
        // then calls showGestureSetup.
        presenter.setScore(parseFullMark());
    }

    @Override
    public void showGestureSetup(HomeworkGestureSetup model) {
        // The setup travels by a fresh CacheHolder id instead of being put into the Intent, so the
        // caller must look it up by the id in "homework_ai_gesture_set_up_back".
        int id = CacheHolder.nextId();
        CacheHolder.getInstance().putObject(id, model);
        Intent intent = new Intent();
        intent.putExtra("homework_ai_gesture_set_up_back", id);
        setResult(RESULT_OK, intent);
        finish();
    }
}
