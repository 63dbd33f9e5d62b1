package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubserver.AppServer;
import stubserver.StubServer;

/**
 * The start command (README "Start"): starts the stub server and the app under Robolectric from
 * the manifest's application and launcher, points the app at the server through HostUtil's stored
 * server choice (AppServer.pointAt, which keeps it in force after log-in), optionally opens a route
 * (-Dstart.route: an umu:// link, opened through the app's RouterHelper, or an activity's class
 * name), then applies the inputs (-Dstart.inputs, separated
 * by "|": "type:ID=TEXT" types into the view with that id, "tap:ID" or "tap:'TEXT'" taps the view
 * with that id or that text). After the start and after each input it prints the activity and the
 * texts of the visible views and writes a PNG (a plain drawing of the views' bounds, colours and
 * texts) to -Dstart.out (target/start). Not a test: run it by name, see the README.
 * App classes are reached by name (the stub-server setup aside).
 */
@RunWith(StartApp.Runner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = "retrofit2.")
public class StartApp {
    static final String APPLICATION = "com.melsanor.base.IApplication";

    /** Starts the app only when the manifest's application is in the build; says so otherwise. */
    public static class Runner extends AndroidVmRunner {
        public Runner(Class<?> c) throws InitializationError {
            super(c);
        }

        @Override
        public void run(RunNotifier notifier) {
            if (Runner.class.getClassLoader().getResource(APPLICATION.replace('.', '/') + ".class") == null) {
                System.out.println("start: the manifest's application " + APPLICATION
                        + " is not in the build yet (build/out-list), so the app can't start");
                return;
            }
            super.run(notifier);
        }
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private File outDir;
    private int step;

    @Test
    public void run() throws Exception {
        outDir = new File(System.getProperty("start.out", "target/start"));
        outDir.mkdirs();
        try (StubServer server = StubServer.start()) {
            System.out.println("start: stub server " + server.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("start: application " + app.getClass().getName());
            AppServer.pointAt(server.baseUrl());
            String launcher = launcherActivity(app);
            Class<? extends Activity> cls = activityClass(launcher);
            if (cls == null) {
                System.out.println("start: the launcher " + launcher + " is not in the build yet");
                return;
            }
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(app, cls));
            open(cls, main);
            settle();
            show("start");
            String route = System.getProperty("start.route", "");
            if (!route.isEmpty()) {
                openRoute(route);
                settle();
                show("route " + route);
            }
            String inputs = System.getProperty("start.inputs", "");
            for (String input : inputs.split("\\|")) {
                if (!input.trim().isEmpty()) {
                    apply(input.trim());
                    settle();
                    show(input.trim());
                }
            }
        }
    }

    private static String launcherActivity(Application app) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return info.activityInfo.name;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            return null;
        }
    }

    private void open(Class<? extends Activity> cls, Intent intent) {
        try {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(c);
        } catch (RuntimeException e) {
            System.out.println("start: " + cls.getName() + " failed to start: " + e);
            e.printStackTrace(System.out);
        }
    }

    private Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** Runs the main looper and the app's background work until it rests, starting the activities it asks for. */
    private void settle() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                String name = next.getComponent() == null ? null : next.getComponent().getClassName();
                Class<? extends Activity> cls = name == null ? null : activityClass(name);
                if (cls == null) {
                    System.out.println("start: the app asked for " + next + ", which is not in the build");
                } else {
                    open(cls, next);
                }
            }
            Thread.sleep(50);
        }
    }

    private void openRoute(String route) throws Exception {
        Activity top = top();
        if (top == null) {
            System.out.println("start: no activity to open " + route + " from");
            return;
        }
        if (route.contains("://")) {
            Class.forName("app.router3.RouterHelper").getMethod("openUri", android.content.Context.class, String.class)
                    .invoke(null, top, route);
        } else {
            Class<? extends Activity> cls = activityClass(route);
            if (cls == null) {
                System.out.println("start: " + route + " is not in the build");
            } else {
                top.startActivity(new Intent(top, cls));
            }
        }
    }

    private static final Pattern TYPE = Pattern.compile("type:([A-Za-z0-9_]+)=(.*)");
    private static final Pattern TAP_TEXT = Pattern.compile("tap:'(.*)'");
    private static final Pattern TAP_ID = Pattern.compile("tap:([A-Za-z0-9_]+)");

    private void apply(String input) {
        Activity a = top();
        if (a == null) {
            System.out.println("start: no activity for " + input);
            return;
        }
        Matcher m;
        View window = dialog() != null ? dialog().getWindow().getDecorView() : a.getWindow().getDecorView();
        if ((m = TYPE.matcher(input)).matches()) {
            View v = byId(a, window, m.group(1));
            if (v instanceof TextView) {
                v.requestFocus();
                ((TextView) v).setText(m.group(2));
            } else {
                System.out.println("start: no text view with id " + m.group(1));
            }
        } else if ((m = TAP_TEXT.matcher(input)).matches()) {
            tap(byText(window, m.group(1)), input);
        } else if ((m = TAP_ID.matcher(input)).matches()) {
            tap(byId(a, window, m.group(1)), input);
        } else {
            System.out.println("start: unknown input " + input + " (type:ID=TEXT, tap:ID, tap:'TEXT')");
        }
    }

    private static View byId(Activity a, View window, String name) {
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        return id == 0 ? null : window.findViewById(id);
    }

    /** The dialog on top of the activity (the app's dialogs take the inputs while they show), or null. */
    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static View byText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View v, String input) {
        View target = v;
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (target == null || !target.isShown()) {
            System.out.println("start: nothing visible to tap for " + input);
        } else {
            target.performClick();
        }
    }

    private void show(String after) throws Exception {
        step++;
        Activity a = top();
        System.out.println();
        System.out.println("== " + step + " after " + after);
        if (a == null) {
            System.out.println("activity: none (the app has no screen open)");
            return;
        }
        System.out.println("activity: " + a.getClass().getName());
        View root = a.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String t : texts) {
            System.out.println("  " + t);
        }
        Dialog d = dialog();
        View dialogRoot = d == null ? null : d.getWindow().getDecorView();
        if (dialogRoot != null) {
            System.out.println("dialog:");
            texts.clear();
            collectTexts(dialogRoot, texts);
            for (String t : texts) {
                System.out.println("  " + t);
            }
        }
        File png = new File(outDir, String.format("step-%02d.png", step));
        ImageIO.write(draw(root, dialogRoot), "png", png);
        System.out.println("png: " + png.getPath());
    }

    private static void collectTexts(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String id = v.getId() == View.NO_ID ? "" : name(v) + ": ";
            CharSequence text = t.getText();
            if (text != null && text.length() > 0) {
                out.add(id + (v instanceof EditText ? "[" + text + "]" : text));
            } else if (t.getHint() != null && t.getHint().length() > 0) {
                out.add(id + "[hint: " + t.getHint() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out);
            }
        }
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(v.getId());
        }
    }

    /** A plain drawing of the view tree (and of the dialog over it): backgrounds, outlines of inputs and buttons, and texts. */
    private static BufferedImage draw(View root, View dialogRoot) {
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        drawView(g, root);
        if (dialogRoot != null) {
            g.setColor(new Color(0, 0, 0, 0x60));
            g.fillRect(0, 0, w, h);
            drawView(g, dialogRoot);
        }
        g.dispose();
        return img;
    }

    private static void drawView(Graphics2D g, View v) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        Drawable bg = v.getBackground();
        if (bg instanceof ColorDrawable) {
            g.setColor(new Color(((ColorDrawable) bg).getColor(), true));
            g.fillRect(at[0], at[1], v.getWidth(), v.getHeight());
        }
        if (v instanceof android.widget.ImageView) {
            g.setColor(v.isSelected() ? new Color(0x1A73E8) : Color.LIGHT_GRAY);
            g.fillOval(at[0], at[1], v.getWidth(), v.getHeight());
        }
        if (v instanceof EditText || (v.isClickable() && v instanceof TextView)) {
            g.setColor(Color.GRAY);
            g.setStroke(new BasicStroke(2));
            g.drawRect(at[0] + 1, at[1] + 1, v.getWidth() - 2, v.getHeight() - 2);
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            boolean hint = t.getText().length() == 0;
            CharSequence text = hint ? t.getHint() : t.getText();
            if (text != null && text.length() > 0) {
                g.setColor(hint ? Color.LIGHT_GRAY : new Color(t.getCurrentTextColor(), true));
                try {
                    g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(8, (int) t.getTextSize())));
                    g.drawString(text.toString(), at[0] + t.getPaddingLeft() + 4,
                            at[1] + (v.getHeight() + (int) t.getTextSize()) / 2 - 2);
                } catch (RuntimeException | Error e) {
                    // no fonts on this machine: the PNG keeps the shapes only
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                drawView(g, group.getChildAt(i));
            }
        }
    }
}
