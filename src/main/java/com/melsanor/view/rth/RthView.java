/*
 * Shows cards from RthBean data as a vertical stack of inflated card views inside an Activity.
 * Each card view is tagged with its bean, which lets addCard detect repeats and lets
 * dismissCardAnimated find the view again. Clicks on the card or its buttons go through
 * ActionClickListener, which opens a screen by act_type and then notifies the shared callback.
 * Dismissals remove the view, prune RthCache and the bean list, and report the card id to the
 * server; when the last card view leaves, ClearListener fires. Style, callback and operation flags
 * must be set before cards are added, since addCard reads them while building each view.
 */
package com.melsanor.view.rth;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.util.NumberUtil;
import com.library.util.ViewWrapper;
import com.melsanor.R;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.http.HttpRequestData;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.ViewStyleUtil;
import com.melsanor.view.rth.bean.RthAction;
import com.melsanor.view.rth.bean.RthBean;
import com.melsanor.view.rth.bean.RthButtonAction;
import com.melsanor.view.rth.view.CollapseImageTextView;

import java.util.List;

import app.callback3.ObjectCallback;

import app.source.AuthGatewayFactory;

import app.util.screen.DensityUtils;

import app.util.screen.ScreenUtil;

import app.http.callback.ApiCallback2;

import util.ListUtil;

/**
 * 资源位卡片的父view
 */

public class RthView extends LinearLayout {
    /**
     * Read at inflation time: picks the card or wide layout, and only the wide one gets the extra
     * vertical margins.
     */
    private boolean cardStyle;
    /**
     * Source list for addFirstCard; dismissals remove from it, so the next card moves to index 0.
     */
    private List<RthBean> beans;
    /**
     * Handed to each ActionClickListener at inflation; changing it later does not affect cards
     * already added.
     */
    private ObjectCallback callback;
    private Activity activity;
    /**
     * When false, buttons are not filled in and do not make the operation row visible.
     */
    private boolean showOperation = true;
    /**
     * Holds the close button of the most recently inflated card only; earlier cards keep their own
     * listeners.
     */
    private ImageView deleteButton;
    private boolean showBottomSpace = false;
    private ClearListener clearListener;

    public RthView(Context context) {
        super(context);
        initView(context);
    }

    public RthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 创建一个view对象
     *
     * @param context    context
     * @param items      com.melsanor.view.rth.bean.RthBean.List
     * @param addFirst   是否添加列表中第一个
     * @param cardStyle  true为卡片样式; false为宽样式
     * @param m_callback 点击回调对象
     * @return 整个对象
     */
    public static RthView create(Context context, List<RthBean> items, boolean addFirst,
                                 boolean cardStyle, ObjectCallback m_callback) {
        // A null list yields no view at all; an empty list yields an empty view.
        if (items == null) {
            return null;
        }
        RthView view = new RthView(context);
        view.setCallback(m_callback);
        view.setCardStyle(cardStyle);
        view.setBeans(items);
        if (addFirst) {
            // Runs after the setters because addCard reads the style and callback while building
            // the card.
            view.addFirstCard();
        }

        return view;
    }

    /**
     * 添加一个卡片
     *
     * @param bean rth bean
     */
    public void addCard(final RthBean bean) {
        if (bean == null) {
            return;
        }

        // Reveals the container itself, which a caller may have hidden.
        setVisibility(VISIBLE);

        // 查看 tag 是否存在,即是否已添加
        View temp = findViewWithTag(bean);
        // The bean itself is the tag, so a bean already shown is only refreshed and re-shown
        // instead of inflated twice.
        if (temp != null) {
            updateOperationRow(temp, bean);
            temp.setVisibility(VISIBLE);
            return;
        }

        // Inflated without a parent, so the layout params set below are the only ones the card
        // gets.
        final View view = LayoutInflater.from(activity).inflate(cardStyle ? R.layout.widget_guide_cardview_card : R.layout.widget_guide_cardview_wide, null);

        // 固定一下宽度
        int width = ScreenUtil.getScreenMinSize();
        // Cards take the screen's smaller side as a fixed width; the 10 dp margin applies only in
        // the wide style, and the bottom one only when showBottomSpace is set.
        int margin = DensityUtils.dpToPx(activity, 10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!cardStyle) {
            params.setMarginStart(0);
            params.setMarginEnd(0);
            params.topMargin = margin;
            params.bottomMargin = !showBottomSpace ? 0 : margin;
        }
        view.setLayoutParams(params);

        // 标题
        TextView titleTextView = (TextView) view.findViewById(R.id.tv_title);

        // 内容
        CollapseImageTextView contentTextView = (CollapseImageTextView) view.findViewById(R.id.tv_content);

        // 左右按钮
        TextView leftButton = (TextView) view.findViewById(R.id.tv_rth_left);
        TextView rightButton = (TextView) view.findViewById(R.id.tv_rth_right);

        // 图片
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);

        // 关闭按钮
        deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
        // 图片相关控件
        View imageContainer = view.findViewById(R.id.rl_img);
        View imageDelete = view.findViewById(R.id.iv_img_delete);

        // 展开动画指示箭头
        View arrowView = view.findViewById(R.id.v_guide_arrow);
        // expand_content "1" shows the full text with no arrow; any other value collapses the text
        // to 3 lines behind the arrow.
        boolean useArrow = "1".equals(bean.expand_content);
        if (useArrow) {
            contentTextView.setCollapseLine(Integer.MAX_VALUE);
            arrowView.setVisibility(GONE);
        } else {
            contentTextView.setCollapseLine(3);
            arrowView.setVisibility(VISIBLE);
            // The text view gets the arrow and reports its visibility changes through the listener
            // below.
            contentTextView.setArrow(arrowView);
            contentTextView.setTextLineSpacing(DensityUtils.dpToPx(activity, 6), 1);
            contentTextView.setOnArrowShowListener(new CollapseImageTextView.OnArrowShowListener() {
                @Override
                public void onToggle(boolean isExpanded) {

                }

                @Override
                public void onArrowVisibilityChanged(boolean visible) {
                    // 更新 Arrow 可见条件
                    arrowView.setTag(visible);
                    // The arrow's reported visibility is kept in its tag, so updateOperationRow
                    // can tell whether the collapsed text actually needs the arrow.
                    updateOperationRow(view, bean);
                }
            });
        }

        // 文字，包括标题内容及按钮
        titleTextView.setText(bean.title);
        contentTextView.setText(bean.content);

        // 处理图片
        String imgUrl = bean.img_url;
        float imgRatio = NumberUtil.parseFloat(bean.img_aspect_ratio);
        // A ratio that parses to 0 falls back by image position: 3 for an image above the text, 1
        // otherwise.
        if (imgRatio == 0) {
            // 未指定宽高比时按图片位置取默认值
            imgRatio = "1".equals(bean.img_pos) ? 3f : 1f;
        }

        // 图片容器高度按宽高比计算
        LayoutParams imgParam = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (width / imgRatio));
        // Height is width divided by ratio, so 1080 px wide at ratio 3 gives a 360 px tall
        // container; it is set even when the container is hidden later.
        imageContainer.setLayoutParams(imgParam);

        // 处理 cardType 为2类型
        boolean withImg = "2".equals(bean.card_type) && !TextUtils.isEmpty(imgUrl);
        // Only image cards (card_type "2") with a URL show an image; all others hide the image
        // area and show the close button.
        if (withImg) {
            boolean imgFront = "1".equals(bean.img_pos);
            // An image above the text (img_pos "1") has its own close control, so the card's close
            // button is hidden.
            if (imgFront) {
                imageContainer.setVisibility(VISIBLE);
                deleteButton.setVisibility(GONE);

                // 将图片显示
                AuthGatewayFactory.create().loadImage(activity, imgUrl, imageView);
            } else {
                imageContainer.setVisibility(GONE);
                deleteButton.setVisibility(VISIBLE);

                int imgLeft = DensityUtils.dpToPx(activity, bean.img_margin_left);
                int imgRight = DensityUtils.dpToPx(activity, bean.img_margin_right);
                // Inline images lose their dp margins from the card width: 1080 px minus 60 and 60
                // px at density 3 leaves 960 px, and at ratio 0.90257 the image is about 1063 px
                // tall.
                int imgWidth = width - imgLeft - imgRight;
                LayoutParams textImgParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (imgWidth / imgRatio));
                textImgParams.topMargin = DensityUtils.dpToPx(activity, bean.img_margin_top);
                textImgParams.bottomMargin = DensityUtils.dpToPx(activity, bean.img_margin_bottom);
                textImgParams.setMarginStart(imgLeft);
                textImgParams.setMarginEnd(imgRight);

                // 在文字中插入图片
                contentTextView.setImage(imgUrl, textImgParams);
            }
        } else {
            imageContainer.setVisibility(GONE);
            deleteButton.setVisibility(VISIBLE);
        }

        // 点击方法
        RthAction card_act = bean.card_act;
        // Only act_type 1, 2, 3 and 6 make the card clickable; type 2 has no case in
        // ActionClickListener, so its click only reaches the callback.
        boolean isCardActionValid = card_act != null && (
                "1".equals(card_act.act_type)
                        || "2".equals(card_act.act_type)
                        || "3".equals(card_act.act_type)
                        || "6".equals(card_act.act_type));
        //地址为空的情况下禁用卡片点击事件
        if (isCardActionValid && "1".equals(card_act.act_type)) {
            // Web actions need a non-blank URL, otherwise the whole card is disabled.
            if (card_act.act_url == null || card_act.act_url.trim().length() == 0) {
                isCardActionValid = false;
            }
        }
        if (isCardActionValid) {
            view.setEnabled(true);
            //卡片点击
            view.setOnClickListener(new ActionClickListener(bean, card_act, true, callback));
        } else {
            view.setEnabled(false);
            view.setOnClickListener(null);
        }

        // 更新按钮方式
        List<RthButtonAction> btn_acts = bean.btn_acts;
        if (showOperation && btn_acts != null && !btn_acts.isEmpty()) {
            // 右按钮，优先显示，且不能为无点击事件状态
            RthButtonAction rightBtnAction = btn_acts.get(0);
            if (rightBtnAction != null && !"0".equals(rightBtnAction.act_type)) {
                rightButton.setVisibility(VISIBLE);
                rightButton.setText(rightBtnAction.btn_title);
                rightButton.setOnClickListener(new ActionClickListener(bean, rightBtnAction, false, callback));
            } else {
                rightButton.setVisibility(GONE);
            }

            // 左按钮，不能为无点击事件状态
            RthButtonAction leftBtnAction = btn_acts.size() > 1 ? btn_acts.get(1) : null;
            if (leftBtnAction != null && !"0".equals(leftBtnAction.act_type)) {
                leftButton.setVisibility(VISIBLE);
                leftButton.setText(leftBtnAction.btn_title);
                leftButton.setOnClickListener(new ActionClickListener(bean, leftBtnAction, false, callback));
            } else {
                leftButton.setVisibility(GONE);
            }
        }

        // 有折叠箭头且没有文字按钮时, 不显示最下方按钮控件
        if (arrowView.getVisibility() == VISIBLE && leftButton.getVisibility() == GONE && rightButton.getVisibility() == GONE) {
            // With only the arrow to show, the button row is hidden so no empty strip remains
            // under the text.
            view.findViewById(R.id.l_rth_button).setVisibility(GONE);
        }

        // The arrow tag may not be set yet here; the arrow listener calls this again whenever the
        // arrow's visibility changes.
        updateOperationRow(view, bean);

        // 点击X——标识已处理，不再重复显示
        imageDelete.setOnClickListener(new DismissClickListener(bean));
        // Both close controls dismiss the card with the height animation.
        deleteButton.setOnClickListener(new DismissClickListener(bean));

        // 设置tag值
        view.setTag(bean);

        // The tag is set before adding so later lookups by bean find this view; new cards go to
        // the bottom.
        addView(view);
    }

    public void clickDeleteButton() {
        if (deleteButton != null) {
            // callOnClick runs the listener even if the button is hidden, which dismisses the last
            // inflated card.
            deleteButton.callOnClick();
        }
    }

    /**
     * 设置列表
     */
    public void setBeans(List<RthBean> items) {
        this.beans = items;
    }

    /** The one card to show: the list becomes just this bean. */
    public void setData(RthBean bean) {
        // A new mutable list is used because dismissals remove from it.
        List<RthBean> items = new java.util.ArrayList<>();
        items.add(bean);
        setBeans(items);
    }

    /** Shows the list's first card. */
    public void show() {
        addFirstCard();
    }

    /**
     * 设置回调
     */
    public void setCallback(ObjectCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置是否是卡片
     */
    public void setCardStyle(boolean isCard) {
        this.cardStyle = isCard;
    }

    /**
     * 初始化
     */
    private void initView(Context context) {
        // The context must be an Activity; any other context fails this cast.
        activity = (Activity) context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 删除某张卡片
     */
    public void dismissCard(RthBean bean) {
        // Removes the card at once with no animation, but still prunes the cache and reports to
        // the server.
        dismissCardAnimated(bean, false);
    }

    /**
     * 删除某张卡片
     */
    private void dismissCardAnimated(RthBean bean, boolean useAnim) {
        if (bean == null) {
            return;
        }
        // 查看 tag 是否存在,即这个动画是否已经播放
        final View view = findViewWithTag(bean);
        if (view == null) {
            return;
        }

        // Clearing the tag first means a second click during the animation finds no view and
        // returns, so the card is not removed or reported twice.
        view.setTag(null);

        if (!useAnim) {
            removeCardView(view);
        } else {
            view.setVisibility(View.INVISIBLE);
            // ObjectAnimator drives the wrapper's height property from the measured height down to
            // 0; the view is only removed when the animation ends.
            ObjectAnimator anim = ObjectAnimator.ofInt(new ViewWrapper(view), "height", view.getMeasuredHeight(), 0);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    removeCardView(view);
                }
            });

            anim.start();
        }

        //在cacheData中删除
        RthCache.removeCard(bean);
        //从beans数据中删除
        if (beans != null) {
            // Cache and list updates happen right away, not after the animation, so addFirstCard
            // can already pick the next card.
            beans.remove(bean);
        }
        // The server report's result is ignored; the card stays gone locally whatever the outcome.
        HttpRequestData.helperSync(bean.id, new ApiCallback2<String>() {
            @Override
            public void onSuccess(boolean isCacheData, String result) {

            }

            @Override
            public void onFailure(String url, String error) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 删除子类view，并且通知删除完成状态
     */
    private void removeCardView(View view) {
        removeView(view);
        // The listener fires only when the last child view is removed.
        if (getChildCount() == 0) {
            if (clearListener != null) {
                clearListener.clear();
            }
        }
    }

    /**
     * 更新操作行
     */
    private void updateOperationRow(View parent, RthBean bean) {
        boolean visible = false;
        View arrowView = parent.findViewById(R.id.v_guide_arrow);
        Boolean arrowViewVisible = (Boolean) arrowView.getTag();
        // The row shows when the arrow reported itself visible and is not hidden, or when
        // showOperation is on and the card has button actions.
        if (arrowViewVisible != null && arrowViewVisible && arrowView.getVisibility() == VISIBLE) {
            visible = true;
        } else {
            List<RthButtonAction> btn_acts = bean.btn_acts;
            if (showOperation && btn_acts != null && !btn_acts.isEmpty()) {
                visible = true;
            }
        }
        parent.findViewById(R.id.rl_operation).setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 添加第一个卡进去,返回值为添加的bean,失败返回null
     */
    public RthBean addFirstCard() {
        // Only index 0 is shown. Since dismissals remove from beans, repeated calls step through
        // the list: after the first of three beans is dismissed, the next call shows the former
        // second one.
        if (ListUtil.isNotEmpty(beans)) {
            RthBean bean = beans.get(0);
            addCard(bean);
            return bean;
        }

        return null;
    }

    public class DismissClickListener implements OnClickListener {
        private final RthBean bean;

        public DismissClickListener(RthBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Takes the animated path, unlike the public dismissCard.
            dismissCardAnimated(bean, true);
        }
    }

    public class ActionClickListener implements OnClickListener {
        private final RthBean bean;
        private final RthAction action;
        private final boolean isCardAction;
        private final ObjectCallback callback;

        public ActionClickListener(RthBean bean, RthAction action, boolean isCardAction, ObjectCallback callback) {
            this.bean = bean;
            this.action = action;
            this.isCardAction = isCardAction;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            // 根据 act_type 进行事件跳转
            String action_type = action.act_type;
            // act_type is parsed as a number: 1 opens the URL in a web page without sharing, 3 and
            // 6 open fixed screens, 14 dismisses this card, and 15 and 16 open the bind result
            // screen with 1 or 2. Other values do nothing here.
            switch (NumberUtil.parseInt(action_type)) {
                case 1: {
                    // H5页面
                    String act_url = action.act_url;
                    if (act_url != null && act_url.trim().length() > 0) {
                        new UmuWebActivity.WebActivityBuilder(getActivity(RthView.this), act_url)
                                .setCanShare(false)
                                .setCanGoBack(true)
                                .open();
                    }
                    break;
                }
                case 3: {
                    // 跳转到课程编辑页
                    NavigationUtil.goCourseEdit(getActivity(RthView.this));
                    break;
                }
                case 6: {
                    NavigationUtil.goContactUpgrade(getActivity(RthView.this));
                    break;
                }
                case 14:
                    //点击删除
                    dismissCardAnimated(bean, true);
                    break;
                case 15:
                    NavigationUtil.goBindResult(getActivity(RthView.this), 1);
                    break;
                case 16:
                    NavigationUtil.goBindResult(getActivity(RthView.this), 2);
                    break;
                default:
                    break;
            }

            // The callback receives the action after every click, including types with no case
            // above.
            if (callback != null) {
                callback.callback(action);
            }
        }
    }

    public void setRightButtonText(String text) {
        // findViewById returns the first matching button in the child hierarchy, so with several
        // cards only one of them is changed.
        View view = findViewById(R.id.tv_rth_right);
        if (null != view) {
            ViewStyleUtil.setViewStyle(view, text);
        }
    }

    public void setOperation(boolean show) {
        this.showOperation = show;
    }

    /**
     * Static accessor the inner listeners use to reach the host Activity.
     */
    public static Activity getActivity(RthView view) {
        return view.activity;
    }

    public void setShowBottomSpace(boolean showBottomSpace) {
        this.showBottomSpace = showBottomSpace;
    }

    public void setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

    /**
     * 所有卡片都被移除后回调
     */
    public interface ClearListener {
        /**
         * Called once the last card view has been removed from this container.
         */
        void clear();
    }
}
