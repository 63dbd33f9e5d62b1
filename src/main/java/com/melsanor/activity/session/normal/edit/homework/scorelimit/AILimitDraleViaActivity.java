/*
 * Lets the user choose a minimum score: either none, or a typed value capped by the full mark. A
 * ScoreLimitPresenter parsed from the launching intent supplies the options as Counter items,
 * where count 0 means "not set" and count 1 means a row with a score field. The options are shown
 * in a SelectItemVerticalLayout, whose renderer builds rows and toggles their check mark and
 * keyboard. Both the toolbar home button and the back key call saveMinScore, which hands the
 * selected row's number to the presenter. The view callbacks then either toast an error or return
 * the bean as the activity result and finish.
 */
package com.melsanor.activity.session.normal.edit.homework.scorelimit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.library.base.BaseActivity;
import com.library.util.EditTextUtil;
import com.library.util.NumberUtil;
import com.library.util.SoftInputUtil;
import com.library.util.ToastUtil;
import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;
import com.melsanor.exception.UnreachableException;
import com.melsanor.i18n.R;
import com.melsanor.util.KeyBoardUtil;
import com.melsanor.view.ITRelativeLayout;
import com.melsanor.view.SelectItemVerticalLayout;

import java.util.List;

import app.homework.scorelimit.ScoreLimitIntentParser;
import app.homework.scorelimit.ScoreLimitPresenter;
import app.homework.scorelimit.ScoreLimitView;

import app.counter.Counter;

public class AILimitDraleViaActivity extends BaseActivity implements ScoreLimitView {
    public SelectItemVerticalLayout itemLayout;
    public ScoreLimitPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created before super.onCreate, so anything reached during base setup,
        // such as initView reading the score type, finds it set.
        presenter = new ScoreLimitPresenter(ScoreLimitIntentParser.parse(getIntent()));
        super.onCreate(savedInstanceState);
        setContentView(com.melsanor.R.layout.activity_homework_limit_score);
        KeyBoardUtil.recomputeCustomKeyboard(findViewById(com.melsanor.R.id.root));
        // The view is attached before showOptions so that the options callback reaches this
        // activity.
        presenter.attachView(this);
        presenter.showOptions();
    }

    private void onBackClick() {
        // The back key saves through the same path as the toolbar home button.
        saveMinScore();
    }

    @Override
    public void initView() {
        super.initView();
        final Toolbar toolbar = findViewById(com.melsanor.support.ui.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getMinScoreTitle(presenter.getScoreType()));
        actionBar.setDisplayHomeAsUpEnabled(true);

        final TextView tvSubmitMsg = findViewById(com.melsanor.R.id.tv_submit_msg);
        tvSubmitMsg.setText(getSubmitMsg(presenter.getScoreType()));
        itemLayout = findViewById(com.melsanor.R.id.layout_select_item_vertical);
        onKeyBack(this::onBackClick);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @NonNull
    public final String getMinScoreTitle(int scoreType) {
        // Score type 1 is the keyword rule (with an overall variant), 0 is expressive and 2 is
        // gesture practice. Other values give an empty title.
        switch (scoreType) {
            case 1:
                return getString(presenter.isPresentationCommentary() ? R.string.ai_homework_keywords_min_score_title_overall : R.string.ai_homework_keywords_min_score_title);
            case 0:
                return getString(R.string.ai_homework_expressive_min_score_title);
            case 2:
                return getString(R.string.ai_homework_gesture_practice_min_score_title);
            default:
                return "";
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The save runs and then the base handling still runs, and its result is returned.
                saveMinScore();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showOptions(List<Counter> optionList) {
        final LayoutInflater inflater = LayoutInflater.from(this);
        // The current type's count picks which option starts selected.
        itemLayout.setItems(optionList, presenter.getCurrentType().count, new SelectItemVerticalLayout.ItemRenderer() {
            @Override
            public View createView(Object item, ViewGroup parent) {
                return createItemView((Counter) item, parent);
            }

            @Override
            public void updateSelection(boolean preSelected, View preSelectedView, View curSelectedView, Object curObj) {
                applySelection(preSelected, preSelectedView, curSelectedView, (Counter) curObj);
            }

            public View createItemView(Counter item, ViewGroup parent) {
                View v = inflater.inflate(com.melsanor.R.layout.include_select_edit_item, parent, false);
                ((ITRelativeLayout) v).setInterceptTouchEvent(true);
                TextView tvContent = v.findViewById(com.melsanor.R.id.tv_content);
                View llScoreColumn = v.findViewById(com.melsanor.R.id.ll_score_column);
                EditText etScore = v.findViewById(com.melsanor.R.id.et_score);
                TextView tvScoreTips = v.findViewById(com.melsanor.R.id.tv_score_tips);
                tvScoreTips.setText(AILimitDraleViaActivity.this.getString(R.string.exam_unit_cent));
                // For the count-1 row, the score field is prefilled with the presenter's current
                // lowest score; the count-0 row hides the score column entirely.
                String content = getMinScoreHint(item.count);
                tvContent.setText(content);
                llScoreColumn.setVisibility(item.count == 0 ? View.GONE : View.VISIBLE);
                if (1 == item.count) {
                    etScore.setText(presenter.getLowestScoreText());
                }
                return v;
            }


            public final void openSoftInput(EditText editText) {
                SoftInputUtil.openSoftInput(AILimitDraleViaActivity.this, editText);
            }

            public final void closeSoftInput(EditText editText) {
                SoftInputUtil.closeSoftInput(AILimitDraleViaActivity.this, editText);
            }

            public void applySelection(boolean preSelected, View preSelectedView, View curSelectedView, Counter item) {
                ImageView imgSelect = curSelectedView.findViewById(com.melsanor.R.id.iv_select);
                final EditText etScore = curSelectedView.findViewById(com.melsanor.R.id.et_score);
                // When both views are the same row, it is checked and becomes the presenter's
                // current type. A count-1 row then gets focus, a cursor at the end and, 100 ms
                // later, the soft keyboard.
                if (preSelectedView == curSelectedView) {
                    imgSelect.setVisibility(View.VISIBLE);
                    presenter.setCurrentType(item);
                    if (item.count == 1) {
                        etScore.requestFocus();
                        EditTextUtil.setSelectionEnd(etScore);
                        etScore.postDelayed(() -> openSoftInput(etScore), 100);
                        etScore.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                String text = s.toString();
                                // Typed values are clamped into 1..full mark. With a full mark of
                                // 80, typing 95 becomes "80" and typing 0 becomes "1". The
                                // corrected text fires this watcher again, but it is then in
                                // range, so no further change happens. Empty text is left alone so
                                // the field can be cleared while typing.
                                if (!TextUtils.isEmpty(text)) {
                                    int mScore = NumberUtil.parseInt(text);
                                    int fullScore = presenter.getFullMarkScore2();
                                    if (mScore > fullScore) {
                                        etScore.setText(String.valueOf(fullScore));
                                        EditTextUtil.setSelectionEnd(etScore);
                                    } else if (mScore <= 0) {
                                        etScore.setText(String.valueOf(1));
                                        EditTextUtil.setSelectionEnd(etScore);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // When the views differ, the check mark is hidden. If the row's item is "not
                    // set", the field loses focus and the keyboard is closed after the same 100 ms
                    // delay.
                    imgSelect.setVisibility(View.INVISIBLE);
                    if (item.count == 0) {
                        etScore.clearFocus();
                        etScore.postDelayed(() -> closeSoftInput(etScore), 100);
                    }
                }
            }
        });
    }

    /**
     * Row label by option count: 0 is "not set", 1 is "set minimum score", and anything else is
     * empty.
     */
    public final String getMinScoreHint(int minScoreType) {
        switch (minScoreType) {
            case 0:
                return getString(R.string.not_set);
            case 1:
                return getString(R.string.ai_homework_min_score_set);
            default:
                return "";

        }
    }

    public final String getSubmitMsg(int idx) {
        // Uses the same score-type numbering as getMinScoreTitle; an unknown type leaves the
        // message empty.
        String str = "";
        switch (idx) {
            case 1:
                str = getString(presenter.isPresentationCommentary() ? R.string.homework_ai_keywords_score_below_minimum_overall : R.string.homework_ai_keywords_score_below_minimum);
                break;
            case 0:
                str = getString(R.string.ai_homework_expressive_score_limit_explain);
                break;
            case 2:
                str = getString(R.string.ai_homework_gesture_practice_score_limit_explain);
                break;
        }
        return str;
    }

    @Override
    public void showScoreLimit(HomeworkScoreLimitBean bean) {
        Intent intent = new Intent();
        // The extra key must match the one KeywordSettingFragment reads in onActivityResult.
        intent.putExtra("homework_ai_limit_score_setup_back", bean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showScoreTypeError(int errorType, int errType) {
        // Error 0 is silent and 1 shows the range tip. For 2, the exceeds-full-mark message
        // depends on errType, which uses the same 0/1/2 score-type numbering. Any other error
        // value throws.
        switch (errorType) {
            case 0:
                break;
            case 1:
                ToastUtil.showText(getString(R.string.ai_homework_score_setting_rule_tips_0_100));
                break;
            case 2:
                if (errType == 0) {
                    ToastUtil.showText(getString(R.string.ai_homework_expressive_score_set_cross_full_mark));
                } else if (errType == 1) {
                    ToastUtil.showText(getString(presenter.isPresentationCommentary() ? R.string.ai_homework_keyword_score_set_cross_full_mark_overall : R.string.ai_homework_keyword_score_set_cross_full_mark));
                } else if (errType == 2) {
                    ToastUtil.showText(getString(R.string.ai_homework_gesture_practice_score_set_cross_full_mark));
                }
                break;
            default:
                throw new UnreachableException();
        }
    }

    /**
     * Reads the score text of whichever row is selected, including the "not set" row whose score
     * column is hidden. The presenter receives the value from NumberUtil.parseInt.
     */
    public void saveMinScore() {
        View view = itemLayout.getCurrentSelectView();
        EditText etScore = view.findViewById(com.melsanor.R.id.et_score);
        String scoreStr = etScore.getText().toString().trim();
        presenter.onScoreChanged(NumberUtil.parseInt(scoreStr));
    }

}
