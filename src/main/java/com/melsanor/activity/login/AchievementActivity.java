/*
 * Shows a full-screen welcome page with the teacher's photo, learner count and learning time, then
 * opens the main page after a 3-2-1 countdown or a tap on skip. onIntentEvent fills the model
 * fields from Teacher.newInstance().splashInfo, and onCreate's loading steps then read those
 * fields, so they must be set before loadPhoto, showWelcome and setupSkip run. The photo's cache
 * state is checked on a background thread and the result is applied on the UI thread. The
 * countdown, the skip button and the no-teacher path all end in jumpToMain, whose finishing flag
 * lets only the first call navigate.
 */
package com.melsanor.activity.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.orientation.OrientationLock;

import com.library.base.BaseActivity;
import com.library.base.LaunchPage;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.melsanor.R;
import com.melsanor.dao.Teacher;
import com.melsanor.model.SplashInfo;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.WindowInsetsUtil;

import imageload.ImageLoadRequestBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.source.AuthGatewayFactory;

import app.util.screen.ScreenUtil;

/**
 * 老师学习成就页
 */
public class AchievementActivity extends BaseActivity implements LaunchPage {
    /** 模型 */
    private String splashImage;
    /**
     * Number of learners. Zero or less hides the learner line, and together with learningTime
     * under 60 it selects the first-visit greeting.
     */
    private int    learnerCount;
    /**
     * Learning time in seconds, since formatDuration divides it by 3600 and 60. Under 60 the time
     * line is hidden.
     */
    private int    learningTime;
    private String userName;
    /** 参数 */
    public  Bundle intentExtras;
    private TextView skipText;              /* 跳过文案 */
    private boolean  finishing;             /* 是跳页中 */
    private Runnable countdownTask;         /* 倒计时  */

    /**
     * Static, so the font asset is loaded at most once per process and shared by every instance.
     * It is only created on API 28 and up.
     */
    private static TypefaceSpan skipTypefaceSpan;

    /***************************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OrientationLock.INSTANCE.ensureOrientation(this);
        super.onCreate(savedInstanceState);

        WindowInsetsUtil.disableNavigationBarContrast(getWindow());

        setContentView(R.layout.activity_achievement);
        loadPhoto();	            /* 加载照片 */
        showWelcome();              /* 加载欢迎 */
        setupSkip();                /* 设置跳过 */
        onKeyBack(() -> {});        /* 禁用物理返回键 */
    }


    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);

        // With no teacher the page jumps straight to the main page. intentExtras has not been
        // assigned yet at this point, so it is null on a fresh instance. Setting finishing here
        // also makes the countdown's later jump return early.
        Teacher teacher = Teacher.newInstance();
        if (teacher == null) {
            jumpToMain();
            return;
        }
        SplashInfo splashInfo = teacher.splashInfo;
        if (splashInfo != null) {
            this.splashImage   = splashInfo.splashImg;
            this.learnerCount  = NumberUtil.parseInt(splashInfo.leanerCount);   // 这里是leaner 不是learner 下面需要主要
            this.learningTime  = NumberUtil.parseInt(splashInfo.learningTime);
            this.userName      = splashInfo.userName;
        }
        this.intentExtras = intent.getExtras();
    }

    /* 跳转首页 */
    private void jumpToMain() {
        // Both skip and the countdown's last step can reach this method. The flag makes any later
        // call return, so the main page is opened only once.
        if (finishing) {
            return;
        }

        finishing = true;
        NavigationUtil.goMainIndex(activity, intentExtras);
        // Zero enter and exit animations make the switch instant. finish() is delayed by 2000 ms
        // instead of running right away.
        overridePendingTransition(0, 0);
        OS.delayRun(this::finish, 2000L);
    }

    /* 是否没有学习者 */
    private boolean hasNoLearners() {
        return learnerCount <= 0;
    }

    /* 学习时间是否少于一分钟 */
    private boolean learningTimeUnderMinute() {
        return learningTime < 60;
    }

    /**************************************************** 加载 *****************************************************/

    /**
     * 加载欢迎语
     */
    private void showWelcome() {
        ((TextView) findViewById(R.id.tv_user_name)).setText(userName);

        showLearnerCount();
        showLearningTime();

        TextView welcomeView = findViewById(R.id.tv_welcome);
        TextView defaultView = findViewById(R.id.tv_default);
        // The first-visit greeting needs both values to be empty. For example, learnerCount 0 with
        // learningTime 45 picks splash_welcome and shows tv_default, while learnerCount 0 with
        // learningTime 120 picks splash_welcome_back and hides it.
        if (hasNoLearners() && learningTimeUnderMinute()) {
            welcomeView.setText(getString(com.melsanor.i18n.R.string.splash_welcome));
            defaultView.setVisibility(View.VISIBLE);
        } else {
            welcomeView.setText(getString(com.melsanor.i18n.R.string.splash_welcome_back));
            defaultView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载学生文案内容
     */
    private void showLearnerCount() {
        TextView tv = findViewById(R.id.tv_learner_count);
        if (hasNoLearners()) {
            tv.setVisibility(View.GONE);
            return;
        }
        tv.setVisibility(View.VISIBLE);
        // learnerCount chooses the plural form, and the comma-grouped text fills the placeholder.
        // For example, 1234 becomes "1,234", which highlightNumbers then matches as a single
        // number.
        String text = getResources().getQuantityString(com.melsanor.i18n.R.plurals.splash_affect_students_describe, learnerCount, NumberUtil.addCommaForNumber(learnerCount));
        tv.setText(highlightNumbers(text));
    }

    /**
     * 加载时间（分钟）内容
     */
    private void showLearningTime() {
        /* 获取学习时间文案 */
        TextView tv = findViewById(R.id.tv_learning_time);
        if (learningTimeUnderMinute()) {
            tv.setVisibility(View.GONE);
            return;
        }
        tv.setVisibility(View.VISIBLE);
        String formatTime   = formatDuration(learningTime);
        // Picks one of two wordings, depending on whether any learners exist.
        int stringRes       = learnerCount<=0 ? com.melsanor.i18n.R.string.splash_learned_time_0 : com.melsanor.i18n.R.string.splash_learned_time_1;
        String text         = getString(stringRes, formatTime);
        tv.setText(highlightNumbers(text));
    }

    /**
     * 加载照片
     */
    private void loadPhoto() {
        final ImageView imageView = findViewById(R.id.iv_photo);

        // 计算可用最大宽度
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int screenHeight = ScreenUtil.getScreenHeight(this);
        // The width is the smaller of 330/375 of the screen width and 46% of the screen height.
        // For example, on 1080x2340 this gives 1080*330/375 = 950 and (int)(2340*0.46) = 1076, so
        // the image is 950 px wide. The multiplication runs before the division to keep integer
        // precision.
        int maxWidth1 = screenWidth * 330 / 375;
        int maxWidth2 = (int) (screenHeight * 0.46f);
        int imgWidth = Math.min(maxWidth1, maxWidth2);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = imgWidth;
        imageView.setLayoutParams(params);

        // The cache check runs off the UI thread. loadPhotoAsync posts its result back before any
        // view is touched.
        OS.async(() -> loadPhotoAsync(imageView));

    }

    /**
     * 在后台线程检查图片，再回到主线程加载
     * @param imageView 图片控件
     */
    private void loadPhotoAsync(ImageView imageView) {
        // The result decides between showing the cached picture now and falling back to the
        // bundled background.
        boolean hasRoleAvailable = AuthGatewayFactory.getInstance().isImageCached(this, splashImage);
        OS.runOnUiThread(() -> loadImage(hasRoleAvailable, imageView));
    }

    /**
     * 根据检查结果展示图片或默认背景图
     * @param hasRoleAvailable 检查结果
     * @param imageView 图片控件
     */
    private void loadImage(boolean hasRoleAvailable, ImageView imageView) {
        if (hasRoleAvailable) {
            AuthGatewayFactory.getInstance().getPictureThumbnail(activity, splashImage, R.drawable.shape_transparent, R.drawable.shape_transparent, imageView);
        } else {
            // When the image is not cached, the bundled background is shown and a preload starts
            // with a null callback, so this view does not change when the preload completes.
            imageView.setImageResource(R.drawable.bg_achievement_center);
            ImageLoadRequestBuilder request = new ImageLoadRequestBuilder().setContext(this).setUrl(splashImage);
            AuthGatewayFactory.getInstance().preload(request, null);
        }
    }

    /**************************************************** 跳过倒计时 ***********************************************/

    /**
     * 启动倒计时跳过
     */
    private void setupSkip() {
        skipText = findViewById(R.id.tv_skip);
        findViewById(R.id.ll_skip).setOnClickListener(this::onSkipClick);
        // Posted rather than called inline, so the first number is set after the current UI-thread
        // task finishes.
        OS.runOnUiThread(this::startCountdown);
    }

    private void onSkipClick(View v) {
        // This cancels only the pending step between numbers. The final 800 ms jump is never
        // stored in countdownTask, so jumpToMain's finishing flag is what stops it from navigating
        // a second time.
        if (countdownTask != null)
            OS.cancelDelayTask(countdownTask);
        jumpToMain();
    }

    /* 启动 3→2→1 倒计时 */
    private void startCountdown() {
        updateCountdown(3);
    }

    /* 更新倒计时数字 */
    private void updateCountdown(int count) {
        skipText.setText(String.valueOf(count));
        // Trace: 3 is shown at once, 2 after 1000 ms, 1 after another 1000 ms, and the jump
        // follows 800 ms later, about 2.8 s in all.
        if (count <= 1) {
            OS.delayRun(() -> {
                // After finish() has run, the pending step does nothing.
                if (isFinishing()) return;
                jumpToMain();
            }, 800L);
            return;
        }
        // Each step replaces the stored task, so a skip click cancels only the step that is still
        // pending.
        countdownTask = () -> {
            if (isFinishing()) return;
            updateCountdown(count - 1);
        };
        OS.delayRun(countdownTask, 1000L);
    }


    /**************************************** 辅助 ************************************************/

    /* 找出 content 中的所有数字（可带千位逗号）并高亮：
     * 设置颜色和 1.1 倍字号，API 28 及以上再设置字体。
     */
    private SpannableString highlightNumbers(String content) {
        SpannableString spanContent = new SpannableString(content);
        
        // Matches 1 to 3 digits followed by groups of three digits, each group optionally preceded
        // by a comma. For example, "1,234" and "12345" each match as one span, and "60" matches
        // alone.
        Matcher matcher = Pattern.compile("\\b\\d{1,3}(,?\\d{3})*\\b").matcher(content);
        while (matcher.find()) {
            int start = matcher.start(), end = matcher.end();
            
            /* 色彩 */
            spanContent.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, com.melsanor.support.ui.R.color.normal_yellow)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            
            /* 尺寸 1.1 倍 */
            spanContent.setSpan(new RelativeSizeSpan(1.1f), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            
            /* 字体 */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The TypefaceSpan(Typeface) constructor only exists from API 28, which is why the
                // version check wraps it.
                if (skipTypefaceSpan==null)
                    skipTypefaceSpan = new TypefaceSpan(Typeface.createFromAsset(getAssets(), "fonts/DINPro-Medium.otf"));
                
                spanContent.setSpan(skipTypefaceSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return spanContent;
    }

    /* hh时mm分 */
    private String formatDuration(int totalSeconds) {
        StringBuilder result    = new StringBuilder();
        // Negative input is clamped to 0, which gives an empty string because both parts are
        // skipped.
        totalSeconds = Math.max(totalSeconds, 0);
        int hours   = totalSeconds / 3600;
        // Leftover seconds are dropped. For example, 3725 gives hours 1 and minutes (3725-3600)/60
        // = 2, so both plural strings are joined by a space.
        int minutes = (totalSeconds - hours * 3600) / 60;
        
        if (hours != 0) {
            String hourText = getResources().getQuantityString(com.melsanor.i18n.R.plurals.welcome_hour, hours, hours);
            result.append(hourText);
        }
        
        if (minutes != 0) {
            // The separating space is added only when an hour part is already present.
            if (result.length() > 0)
                result.append(" ");
    
            String minuteText = getResources().getQuantityString(com.melsanor.i18n.R.plurals.welcome_minute, minutes, minutes);
            result.append(minuteText);
        }

        return result.toString();
    }
}
