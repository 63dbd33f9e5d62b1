/*
 * Lets web content drive the native navigation bar. register subscribes to "render" messages,
 * handleRender parses each one into a PageNavigation, and dispatchAction either draws it or closes
 * the page, then answers the web side through the callback. renderNavigation fills the builder
 * from the first label and the left and right bar items. When the web sends none of these, it
 * falls back to the constructor's default title, back and close settings. Taps on web-defined
 * items send their action string to resultCallback, while the built-in back and close buttons go
 * to itemHandler. NavigationHolder keeps the last drawn model, so a later destroy can tell whether
 * it still applies.
 */
package app.navigation3;

import android.content.Context;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.core.util.Consumer;

import app.base3.ComponentHolder;
import hybrid.msg.HybridWebMsg;
import app.navigation2.NavigationBarBuilder;
import app.navigation2.UmuButtonItem;
import app.navigation2.UmuIconFontItem;
import app.navigation2.UmuTextButtonItem;
import app.navbar.BarItem;
import app.navbar.LabelItem;
import app.navbar.NavigationBarConfig;
import app.navbar.PageNavigation;
import app.bridge.JsBridgeContext;

import com.library.util.JsonUtil;
import com.melsanor.hybrid.common.CallBackFunction;
import com.melsanor.hybrid.common.JsRespondObj;
import com.melsanor.support.log.UMULog;
import com.melsanor.widget.iconfont.UmuIconFont;

import java.util.List;

public class NavigationBridge extends ComponentHolder {

    public final Context context;
    public final NavigationHolder holder;
    /**
     * Receives taps on the default back arrow and close icon, unlike actions, which dispatchAction
     * calls for render messages.
     */
    public final NavigationActions itemHandler;

    public final NavigationBarHost barHost;
    public final NavigationActions actions;

    public final String title;
    public final boolean showBack;
    public final boolean showClose;

    /**
     * Gets the action string of any tapped web-defined item, left or right.
     */
    public final TextCallback resultCallback;

    public NavigationBridge(
            Context context,
            JsBridgeContext bridgeContext,

            NavigationBarHost barHost,
            NavigationActions actions,

            TextCallback callback,
            NavigationActions itemHandler,

            String defaultTitle, boolean showBack, boolean showClose
    ) {
        super(bridgeContext);

        this.holder = new NavigationHolder();

        this.context = context;
        this.barHost = barHost;
        this.actions = actions;

        this.title = defaultTitle;
        this.showBack = showBack;
        this.showClose = showClose;

        this.resultCallback = callback;
        this.itemHandler = itemHandler;
    }

    /**
     * Expects a config whose lists NavigationParser has replaced with non-null filtered lists; the
     * builder.apply() call at the end commits everything set here.
     */
    public final void renderNavigation(PageNavigation navigation) {
        NavigationBarBuilder builder = barHost.getBar();
        NavigationBarConfig config = navigation.getNavigationBar();

        List<BarItem> left = config.getLeftBarItems();
        List<BarItem> right = config.getRightBarItems();
        List<LabelItem> labels = config.getLabelList();

        // Only the first label supplies the title; with no labels and an empty default title, the
        // builder keeps whatever title it already had.
        if (!labels.isEmpty()) {
            builder.setTitle(labels.get(0).getConfig().getText());
        } else {
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
        }

        // With no left items and showBack true, the arrow's look is left to the builder and only
        // its click is routed to onBackClick; with showBack false, the icon is removed.
        if (left.isEmpty()) {
            if (showBack) {
                builder.setNavigationClickListener(this::onBackClick);
            } else {
                builder.setNavigationIcon(null);
            }
        } else {
            // todo: 目前只做第一个

            BarItem barItem = left.get(0);

            String iconName = barItem.getConfig().getIconName();
            UMULog.d("renderNavigation", "iconName : " + iconName);
            // An unknown icon name falls back to the back icon here.
            builder.setNavigationIcon(UmuIconFont.getForName(iconName, UmuIconFont.AndroidBack));

            builder.setNavigationClickListener(v -> onItemClick(barItem, v));
        }

        // Right items replace the default close icon, which is added only when the web sends no
        // right items and showClose is true.
        if (right.isEmpty()) {
            if (showClose) {
                builder.addItem(new UmuIconFontItem("", UmuIconFont.NavClose, this::onCloseMenuClick, MenuItem.SHOW_AS_ACTION_ALWAYS));
            }
        } else {
            for (BarItem barItem : right) {
                switch (barItem.getType()) {
                    // Contained and outlined buttons share one path; their look comes only from
                    // the style resource named in the config.
                    case "NavigationContainedButtonBarItem":
                    case "NavigationOutlinedButtonBarItem":
                        // getIdentifier looks the style name up among the app's style resources
                        // and yields 0 when no such style exists.
                        builder.addItem(new UmuButtonItem(barItem.getConfig().getText(),
                                context.getResources().getIdentifier(barItem.getConfig().getStyle(), "style", context.getPackageName()),
                                item -> onOutlinedItemClick(barItem, item)).setEnabled(barItem.getConfig().isEnable())
                        );
                        break;
                    case "NavigationTextButtonBarItem":
                        builder.addItem(new UmuTextButtonItem(barItem.getConfig().getText(), item -> onTextItemClick(barItem, item)).setEnabled(barItem.getConfig().isEnable()));
                        break;
                    case "NavigationIconFontBarItem":
                        String iconName = barItem.getConfig().getIconName();
                        UMULog.d("renderNavigation", "iconName : " + iconName);
                        // Unlike the left side, an unknown icon name gets no fallback icon here,
                        // and the config's image URL is passed along as well.
                        builder.addItem(new UmuIconFontItem(iconName, UmuIconFont.getForName(iconName, null), item -> onIconItemClick(barItem, item), MenuItem.SHOW_AS_ACTION_ALWAYS)
                                .setEnabled(barItem.getConfig().isEnable()).setImageUrl(barItem.getConfig().getImageUrl()));
                        break;
                    // Items of any other type are dropped without notice, so a right list holding
                    // one text button and one unknown item yields just the text button.
                    default:
                        // ignore
                }
            }
        }
        builder.apply();
    }

    /**
     * A message whose data does not parse is answered at once with code 0 and an error text, and
     * nothing on the bar changes.
     */
    public final void handleRender(HybridWebMsg msg, CallBackFunction callBackFunction) {
        PageNavigation model = NavigationParser.parseRender(msg.data);
        if (null == model) {
            callBackFunction.onCallBack(JsonUtil.object2Json(new JsRespondObj(0, "数据error")));
            return;
        }
        // The message's method name, not its data, picks create, update or destroy.
        dispatchAction(msg.method, model, callBackFunction);
    }

    // 返回左侧按钮点击
    public final void onBackClick(View item) {
        itemHandler.onBack();
    }

    // 外部自定义 Icon 按钮点击
    public final void onItemClick(BarItem barItem, View item) {
        resultCallback.onResult(barItem.getConfig().getAction());
    }

    // 关闭按钮点击
    public final boolean onCloseMenuClick(MenuItem item) {
        itemHandler.onClose();
        return true;
    }

    // 外部Outline按钮点击
    public final boolean onOutlinedItemClick(BarItem barItem, MenuItem item) {
        resultCallback.onResult(barItem.getConfig().getAction());
        return true;
    }

    // 外部文字按钮点击
    public final boolean onTextItemClick(BarItem barItem, MenuItem item) {
        resultCallback.onResult(barItem.getConfig().getAction());
        return true;
    }

    // 外部Icon按钮点击
    public final boolean onIconItemClick(BarItem barItem, MenuItem item) {
        resultCallback.onResult(barItem.getConfig().getAction());
        return true;
    }

    public final void dispatchAction(String method, PageNavigation model, CallBackFunction function) {
        // Wraps the code in a JsRespondObj with no message and sends it to the web as JSON; 1
        // means success and 0 means failure.
        Consumer<Integer> response = result -> function.onCallBack(JsonUtil.object2Json(new JsRespondObj(result, null)));
        switch (method) {
            case "create":
            case "update": {
                // Create and update first call actions.onClose, then store the model as current
                // before drawing it, so a later destroy compares against this model.
                actions.onClose();
                holder.setCurrent(model);
                renderNavigation(model);

                // 更新成功
                response.accept(1);
                break;
            }
            case "destroy": {
                // Destroy acts only when the model equals the last one stored; a destroy for a
                // page that has since been re-rendered gets 0 and leaves the page open. A method
                // other than create, update or destroy gets no reply at all.
                if (holder.isCurrent(model)) {
                    // 执行销毁
                    actions.onBack();

                    // 销毁成功
                    response.accept(1);
                } else {
                    // 销毁失败：页面已更新
                    response.accept(0);
                }
                break;
            }
        }
    }

    /**
     * Must run before any web message can reach handleRender; delegate is inherited.
     */
    public void register() {
        delegate.subscribeMessageFromWeb("render", this::handleRender);
    }
}
