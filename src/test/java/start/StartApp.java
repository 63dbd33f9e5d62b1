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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.idlefish.flutterboost.containers.FlutterViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import io.flutter.plugin.common.MethodChannel;

import stubserver.AppServer;
import stubserver.StubServer;

/**
 * The start command (README "Start"): starts the stub server and the app under Robolectric from
 * the manifest's application and launcher, points the app at the server through HostUtil's stored
 * server choice (AppServer.pointAt, which keeps it in force after log-in), optionally opens a route
 * (-Dstart.route: an umu:// link, opened through the app's RouterHelper, or an activity's class
 * name), then applies the inputs (-Dstart.inputs, separated
 * by "|": "type:ID=TEXT" types into the view with that id, "tap:ID" or "tap:'TEXT'" taps the view
 * or toolbar menu item with that id or that text or content description ("tap:ID@N" the Nth shown view with that id), "hold:ID" or "hold:'TEXT'"
 * (likewise, its long click), "back", "route:LINK" ("route:LINK JSON" a Flutter page's push of it),
 * "scroll:ID", "dart:CHANNEL METHOD JSON", "pop:JSON", "push:TEXT {EXTRA}" (a push delivered and its notification tapped) and
 * "launch:KEY=VALUE&..." (the launcher as a widget or shortcut starts it), "pick:N" (the photo or file picker), "shoot:N" (the camera app), "copy:TEXT" (another app copies it); "{sent}" in an input is the last word of what the server last texted
 * or mailed; README "Start"). -Dstart.qualifiers sets the screen (e.g. "h2000dp").
 * Inputs go to the pop-up window or dialog on top while one shows. Activities started for a result
 * get it back when they finish, and the one below is paused and resumed as on a device. After the
 * start and after each input it prints the activity, the texts of the visible views, the menu items,
 * the dialog's or pop-up's texts and the toasts shown, and writes a PNG (a plain drawing of the
 * views' bounds, colours and texts) to -Dstart.out (target/start). Not a test: run it by name.
 * App classes are reached by name (the stub-server setup aside).
 */
@RunWith(StartApp.Runner.class)
@LooperMode(LooperMode.Mode.PAUSED)
// OpenCV's native library (opencv_java3) and TFLite's face model are not on a JVM: the start uses the tests' plain
// stand-ins for them instead
// its web views keep the page they loaded apart from the scripts run on it (the web: input)
// its media framework reads the length of the videos it makes (the camera app's and the photo picker's)
@Config(instrumentedPackages = "retrofit2.", shadows = {ixdalix.OpenCvShadow.class, ixdalix.FaceModelShadow.class, StartApp.PageShadow.class,
        StartApp.MediaShadow.class, StartApp.MediaShadow.Extractor.class, StartApp.GalleryShadow.class, StartApp.SpeakerShadow.class})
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
                        + " is not in the build yet (build/out-list.txt), so the app can't start");
                return;
            }
            super.run(notifier);
        }
    }

    /** An activity the start opened: its controller, the intent and request code it was started with, and whether it is stopped. */
    private static final class Opened {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        boolean stopped;

        Opened(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /** A web view that keeps the last page it loaded and the headers it sent (not the javascript: URLs run on the page). */
    @org.robolectric.annotation.Implements(android.webkit.WebView.class)
    public static class PageShadow extends org.robolectric.shadows.ShadowWebView {
        String pageUrl;
        Map<String, String> pageHeaders;

        @Override
        @org.robolectric.annotation.Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            if (url == null) {
                return; // no URL loads nothing, as on a device (the JS bridge's script, an asset not in the tree, reads as null)
            }
            if (!url.startsWith("javascript:")) {
                pageUrl = url;
                pageHeaders = headers;
            }
            super.loadUrl(url, headers);
        }
    }

    /**
     * The device's media framework reads a media file's length from the file: the start's videos are WAVs of silence (no
     * video is encoded here), whose header gives it; other files are as Robolectric's retriever has them (what a test gave).
     */
    @org.robolectric.annotation.Implements(android.media.MediaMetadataRetriever.class)
    public static class MediaShadow extends org.robolectric.shadows.ShadowMediaMetadataRetriever {
        @Override
        @org.robolectric.annotation.Implementation
        protected void setDataSource(String path) {
            readLength(org.robolectric.shadows.util.DataSource.toDataSource(path), () -> new java.io.FileInputStream(path));
            super.setDataSource(path);
        }

        @Override
        @org.robolectric.annotation.Implementation
        protected void setDataSource(android.content.Context context, android.net.Uri uri) {
            readLength(org.robolectric.shadows.util.DataSource.toDataSource(context, uri), () -> context.getContentResolver().openInputStream(uri));
            super.setDataSource(context, uri);
        }

        private static void readLength(org.robolectric.shadows.util.DataSource source, java.util.concurrent.Callable<java.io.InputStream> open) {
            try (java.io.InputStream in = open.call()) {
                java.nio.ByteBuffer header = wavHeader(in.readNBytes(44));
                if (header != null) {
                    addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION,
                            String.valueOf(header.getInt(40) * 1000L / header.getInt(28)));
                }
            } catch (Exception e) {
                // no file to read: as Robolectric's retriever has it
            }
        }

        /** The bytes' WAV header (little-endian, its fields at their offsets), or null when they don't begin with one. */
        private static java.nio.ByteBuffer wavHeader(byte[] bytes) {
            boolean wav = bytes.length >= 44 && new String(bytes, 0, 4).equals("RIFF") && new String(bytes, 8, 4).equals("WAVE");
            return wav ? java.nio.ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN) : null;
        }

        /** And it reads a WAV's samples as its audio track: raw 16-bit PCM (8-bit samples widened) at the WAV's rate and channels. */
        @org.robolectric.annotation.Implements(android.media.MediaExtractor.class)
        public static class Extractor extends org.robolectric.shadows.ShadowMediaExtractor {
            @Override
            @org.robolectric.annotation.Implementation
            protected void setDataSource(String path) {
                try {
                    byte[] wav = java.nio.file.Files.readAllBytes(new File(path).toPath());
                    java.nio.ByteBuffer header = wavHeader(wav);
                    if (header != null) {
                        byte[] pcm = java.util.Arrays.copyOfRange(wav, 44, 44 + header.getInt(40));
                        if (header.getShort(34) == 8) {
                            java.nio.ByteBuffer wide = java.nio.ByteBuffer.allocate(pcm.length * 2).order(java.nio.ByteOrder.nativeOrder());
                            for (byte b : pcm) {
                                wide.putShort((short) (((b & 0xff) - 128) << 8));
                            }
                            pcm = wide.array();
                        }
                        addTrack(org.robolectric.shadows.util.DataSource.toDataSource(path),
                                android.media.MediaFormat.createAudioFormat("audio/raw", header.getInt(24), header.getShort(22)), pcm);
                    }
                } catch (java.io.IOException e) {
                    // no file to read: as Robolectric's extractor has it
                }
                super.setDataSource(path);
            }
        }
    }

    /**
     * The device's speaker plays an audio track's frames in real time, by the clock that the app reads (Robolectric's
     * counts each frame written as played, so a player's position ran as fast as it decoded: the start's silent videos
     * reached their end within a step or two). Played: the time playing since play() (up to a pause) in frames, at most
     * those written since the last flush.
     */
    @org.robolectric.annotation.Implements(android.media.AudioTrack.class)
    public static class SpeakerShadow extends org.robolectric.shadows.ShadowAudioTrack {
        @org.robolectric.annotation.RealObject
        private android.media.AudioTrack track;
        private long played;
        private long playingSince = -1;

        @Override
        @org.robolectric.annotation.Implementation
        protected void play() {
            super.play();
            if (playingSince < 0) {
                playingSince = android.os.SystemClock.elapsedRealtime();
            }
        }

        @org.robolectric.annotation.Implementation
        protected void native_pause() {
            played = played();
            playingSince = -1;
        }

        @Override
        @org.robolectric.annotation.Implementation
        protected void flush() {
            super.flush();
            played = 0;
            if (playingSince >= 0) {
                playingSince = android.os.SystemClock.elapsedRealtime();
            }
        }

        @Override
        @org.robolectric.annotation.Implementation
        protected int getPlaybackHeadPosition() {
            return (int) played();
        }

        private long played() {
            long since = playingSince < 0 ? 0 : (android.os.SystemClock.elapsedRealtime() - playingSince) * track.getSampleRate() / 1000;
            return Math.min(played + since, super.getPlaybackHeadPosition());
        }
    }

    /** The gallery's picture of a URI is decoded from its bytes, as on a device (Robolectric's is a blank 100x100 stand-in). */
    @org.robolectric.annotation.Implements(android.provider.MediaStore.Images.Media.class)
    public static class GalleryShadow {
        @org.robolectric.annotation.Implementation
        protected static android.graphics.Bitmap getBitmap(android.content.ContentResolver resolver, android.net.Uri uri) throws java.io.IOException {
            try (java.io.InputStream in = resolver.openInputStream(uri)) {
                return android.graphics.BitmapFactory.decodeStream(in);
            }
        }
    }

    private final List<Opened> stack = new ArrayList<>();
    /** What came since the last step (toasts, Dart answers), printed with it. */
    private final List<String> notes = new ArrayList<>();
    /** The last post's or web form's answer, "{answer}" in an input. */
    private String answer = "";
    /** The first activity: its shadow hands out the activities the app starts. */
    private Activity first;
    private int toasts;
    /** The system's photo picker that the app opened, and the activity that asked for it. */
    private IntentForResult picker;
    private Activity pickerActivity;
    /** The device's camera app that the app opened (a photo or a video), and the activity that asked for it. */
    private IntentForResult camera;
    private Activity cameraActivity;
    private File outDir;
    private int step;
    private StubServer server;

    @Test
    public void run() throws Exception {
        outDir = new File(System.getProperty("start.out", "target/start"));
        outDir.mkdirs();
        try (StubServer server = StubServer.start()) {
            this.server = server;
            System.out.println("start: stub server " + server.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("start: application " + app.getClass().getName());
            AppServer.pointAt(server.baseUrl());
            DeviceMediaStore.install();
            String qualifiers = System.getProperty("start.qualifiers", "");
            if (!qualifiers.isEmpty()) {
                RuntimeEnvironment.setQualifiers(qualifiers);
            }
            String launcher = launcherActivity(app);
            Class<? extends Activity> cls = activityClass(launcher);
            if (cls == null) {
                System.out.println("start: the launcher " + launcher + " is not in the build yet");
                return;
            }
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(app, cls));
            open(cls, main, -1);
            first = top();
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
                    // {sent}: the last word of what the server last texted or mailed (a code, a link)
                    List<String> sent = server.store().outbox;
                    String last = sent.isEmpty() ? "" : sent.get(sent.size() - 1);
                    // {server}: the stub server's address, e.g. for a page's link
                    // {answer}: the last post's or web form's answer, e.g. the log-in a Dart page hands over
                    apply(input.trim().replace("{sent}", last.substring(last.lastIndexOf(' ') + 1)).replace("{server}", server.url())
                            .replace("{answer}", answer));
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

    /**
     * As Android starts an activity that the stack holds already: a single-top one on top (its launch mode or the
     * intent's flag) and a single-task one or one asked with FLAG_ACTIVITY_CLEAR_TOP anywhere; those above it close and it
     * gets the new intent (CLEAR_TOP alone closes it too, and a new one opens). True when no new activity opens.
     */
    private boolean reuse(Class<? extends Activity> cls, Intent intent) {
        int mode;
        try {
            Application app = RuntimeEnvironment.getApplication();
            mode = app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
        boolean singleTask = mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean singleTop = singleTask || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean clearTop = singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        Opened existing = null;
        for (Opened o : stack) {
            Activity a = o.controller.get();
            if (a.getClass() == cls && !a.isFinishing() && !a.isDestroyed() && (clearTop || o == topOpened())) {
                existing = o;
            }
        }
        if (existing == null) {
            return false;
        }
        for (int i = stack.indexOf(existing) + (singleTop ? 1 : 0); i < stack.size(); i++) {
            stack.get(i).controller.get().finish();
        }
        if (!singleTop) {
            return false;
        }
        boolean resumed = !existing.stopped;
        if (resumed) {
            existing.controller.pause();
        }
        existing.controller.newIntent(intent);
        System.out.println("start: new intent to " + cls.getName());
        if (resumed) {
            existing.controller.resume();
        }
        closeFinished();
        return true;
    }

    /** Opens the activity over the top one, which is paused, and stopped once the new one shows. */
    private void open(Class<? extends Activity> cls, Intent intent, int requestCode) {
        if (reuse(cls, intent)) {
            return;
        }
        Opened below = topOpened();
        try {
            if (below != null) {
                below.controller.pause();
            }
            // the activity's own copy of the intent, as a device hands it over (one that sets its intent's data keeps its result)
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, new Intent(intent));
            if (below != null && requestCode >= 0) { // as Android tells an activity started for a result who asked
                shadowOf(c.get()).setCallingActivity(below.controller.get().getComponentName());
            }
            c.setup();
            // an attached window's insets go to the activity's views, as a device hands them on (from the content view:
            // the app-compat frame above it, fitting system windows, keeps them here)
            View content = c.get().findViewById(android.R.id.content);
            if (content.getRootWindowInsets() != null) {
                content.dispatchApplyWindowInsets(content.getRootWindowInsets());
            }
            stack.add(new Opened(c, intent, requestCode));
            System.out.println("start: opened " + cls.getName()); // also those that close again before the step ends
            if (below != null && !below.controller.get().isFinishing()) {
                below.controller.stop();
                below.stopped = true;
            }
        } catch (RuntimeException e) {
            System.out.println("start: " + cls.getName() + " failed to start: " + e);
            e.printStackTrace(System.out);
            if (below != null && !below.stopped) {
                below.controller.resume();
            }
        }
    }

    /**
     * Ends the activities that finished: the one below gets the result if it asked for one, and is
     * started and resumed again when it is on top.
     */
    private void closeFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Opened o = stack.get(i);
            Activity a = o.controller.get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                continue;
            }
            stack.remove(i);
            if (a.isDestroyed()) {
                continue;
            }
            Opened under = null;
            for (int j = i - 1; j >= 0 && under == null; j--) {
                under = stack.get(j).controller.get().isFinishing() ? null : stack.get(j);
            }
            try {
                if (!o.stopped) {
                    o.controller.pause();
                }
                if (under != null && o.requestCode >= 0) {
                    shadowOf(under.controller.get()).receiveResult(o.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                if (under != null && under.stopped && under == topOpened()) {
                    under.controller.restart().resume();
                    under.stopped = false;
                }
                if (!o.stopped) {
                    o.controller.stop();
                }
                o.controller.destroy();
            } catch (RuntimeException e) {
                System.out.println("start: closing " + a.getClass().getName() + " failed: " + e);
                e.printStackTrace(System.out);
            }
        }
    }

    private Opened topOpened() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).controller.get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return stack.get(i);
            }
        }
        return null;
    }

    private Activity top() {
        Opened o = topOpened();
        return o == null ? null : o.controller.get();
    }

    /** Runs the main looper and the app's background work until it rests, starting the activities it asks for. */
    private void settle() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The started activities, latest last (the instrumentation hands them out latest first).
            List<IntentForResult> started = new ArrayList<>();
            IntentForResult next;
            while (first != null && (next = shadowOf(first).getNextStartedActivityForResult()) != null) {
                started.add(0, next);
            }
            for (IntentForResult s : started) {
                String name = s.intent.getComponent() == null ? null : s.intent.getComponent().getClassName();
                Class<? extends Activity> cls = name == null ? null : activityClass(name);
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(s.intent.getAction()) && top() != null) {
                    // the system's permission dialog: the user allows what the app asks for
                    String[] names = s.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                    shadowOf(app).grantPermissions(names);
                    int[] granted = new int[names.length];
                    System.out.println("start: allowed " + String.join(", ", names));
                    // as the system hands it back: to the activity, or to the fragment that asked
                    shadowOf(top()).receiveResult(s.intent, Activity.RESULT_OK, new Intent()
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted));
                } else if ("android.intent.action.GET_CONTENT".equals(s.intent.getAction()) && top() != null) {
                    // the system's file picker: the user picks a document with pick:1
                    picker = s;
                    pickerActivity = top();
                    System.out.println("start: the system's file picker is open (pick:1)");
                } else if ("android.provider.action.PICK_IMAGES".equals(s.intent.getAction()) && top() != null) {
                    // the system's photo picker: the user picks with pick:N
                    picker = s;
                    pickerActivity = top();
                    System.out.println("start: the system's photo picker is open (pick:N)");
                } else if ((android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(s.intent.getAction())
                        || android.provider.MediaStore.ACTION_VIDEO_CAPTURE.equals(s.intent.getAction())) && top() != null) {
                    // the device's camera app: the user takes the photo or records the video with shoot:N
                    camera = s;
                    cameraActivity = top();
                    System.out.println("start: the camera app is open for a "
                            + (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(s.intent.getAction())
                            ? "photo (shoot:1)" : "video (shoot:N, N seconds)"));
                } else if (cls == null) {
                    System.out.println("start: the app asked for " + s.intent + ", which is not in the build");
                } else {
                    open(cls, s.intent, s.requestCode);
                }
            }
            closeFinished();
            Thread.sleep(50);
        }
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            notes.add("toast: " + toastText(shown.get(toasts)));
        }
    }

    private static String toastText(Toast toast) {
        try {
            java.lang.reflect.Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            Object t = text.get(Shadow.extract(toast));
            if (t != null || toast.getView() == null) {
                return String.valueOf(t);
            }
        } catch (ReflectiveOperationException e) {
            // a custom toast's view is read below
        }
        List<String> texts = new ArrayList<>();
        collectTexts(toast.getView(), texts, false);
        return String.join(" / ", texts);
    }

    @SuppressWarnings("unchecked")
    private void openRoute(String route) throws Exception {
        Activity top = top();
        if (top == null) {
            System.out.println("start: no activity to open " + route + " from");
            return;
        }
        int space = route.indexOf(' ');
        if (route.contains("://") && space > 0) { // a Flutter page's push of the link with its arguments, as FlutterBoost hands it to the app
            FlutterBoost.instance().open(new com.idlefish.flutterboost.FlutterBoostRouteOptions.Builder()
                    .pageName(route.substring(0, space)).arguments((Map<String, Object>) fromJson(route.substring(space + 1))).build());
        } else if (route.contains("://")) {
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

    private static final Pattern TYPE = Pattern.compile("type:([A-Za-z0-9_]+)(?:@(\\d+))?=(.*)");
    private static final Pattern TAP_TEXT = Pattern.compile("tap:'(.*)'");
    private static final Pattern TAP_ID = Pattern.compile("tap:(#?[A-Za-z0-9_]+)(?:@(\\d+))?");
    private static final Pattern HOLD = Pattern.compile("hold:(?:'(.*)'|([A-Za-z0-9_]+)(?:@(\\d+))?)");
    private static final Pattern SCROLL = Pattern.compile("scroll:([A-Za-z0-9_]+)");
    private static final Pattern DART = Pattern.compile("dart:(\\S+) (\\S+)(?: (.*))?");
    private static final Pattern DART_ANSWER = Pattern.compile("dart-answer:(\\S+) (\\S+) (.*)");
    /** What the Dart end answers the app's calls with, by channel and method ("dart-answer:"). */
    private final Map<String, Map<String, Object>> dartAnswers = new java.util.HashMap<>();
    private static final Pattern POST = Pattern.compile("post:(\\S+?)/(\\S+) (\\S+) ?(.*)");
    private static final Pattern PUSH = Pattern.compile("push:(.+?) (\\{.*\\})");

    /**
     * The push service hands the app a message (JPush's broadcast to the receiver that the manifest
     * names, with message_id, message and extra), and the user taps the notification that it shows:
     * its intent starts as the system starts it (a task it clears is closed first).
     */
    private void push(String message, String extra) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.app.NotificationManager manager = app.getSystemService(android.app.NotificationManager.class);
        if (manager.areNotificationsEnabled()) { // the device's notifications are on: so is Android 13's permission
            shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        }
        List<android.app.Notification> before = shadowOf(manager).getAllNotifications();
        Intent intent = new Intent("cn.jpush.android.intent.RECEIVER_MESSAGE").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("message_id", "push-" + System.currentTimeMillis())
                .putExtra("message", message).putExtra("extra", extra);
        List<android.content.pm.ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers.isEmpty()) {
            System.out.println("start: no receiver in the manifest takes the push");
            return;
        }
        for (android.content.pm.ResolveInfo r : receivers) {
            ((android.content.BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, intent);
        }
        settle();
        List<android.app.Notification> shown = shadowOf(manager).getAllNotifications();
        android.app.Notification n = shown.stream().filter(s -> !before.contains(s)).findFirst().orElse(null); // the tray's order is none
        if (n == null) {
            System.out.println("start: the push showed no notification");
            return;
        }
        notes.add("notification: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText() + " (" + shown.size() + " shown)");
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        if ((tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Opened o : stack) {
                o.controller.get().finish();
            }
            closeFinished();
        }
        Class<? extends Activity> cls = tap.getComponent() == null ? null : activityClass(tap.getComponent().getClassName());
        if (cls == null) {
            System.out.println("start: the notification opens " + tap + ", which is not in the build");
        } else {
            open(cls, tap, -1);
        }
    }

    /**
     * Launches the app's launcher activity as a home-screen widget or shortcut does: over the app's
     * task, with the string extras given as KEY=VALUE&KEY=VALUE (e.g. shortcut_id=tasks).
     */
    private void launch(String extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Class<? extends Activity> cls = activityClass(launcherActivity(app));
        Intent intent = new Intent(app, cls);
        for (String pair : extras.split("&")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        open(cls, intent, -1);
    }

    /**
     * Another app copies the text to the device's clipboard: the user leaves the app (its top activity is paused and
     * stopped, so the app is in the background), copies it there and comes back (restarted and resumed: the app is in
     * the foreground again).
     */
    private void copy(String text) {
        Opened o = topOpened();
        if (o != null) {
            o.controller.pause().stop();
        }
        ((android.content.ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("copied", text));
        System.out.println("start: another app copied " + text);
        if (o != null) {
            o.controller.restart().resume();
        }
    }

    private static final Pattern FIELD = Pattern.compile("<(input|textarea|select)\\b[^>]*?name=\"([^\"]+)\"(?:[^>]*?value=\"([^\"]*)\")?[^>]*>([^<]*)");

    private static final Pattern JS = Pattern.compile("js:(\\S+) ?(.*)");
    private int jsCalls;

    /**
     * The shown page's script calls the app through its JS bridge as WebViewJavascriptBridge does: it signals its
     * queue (yy://__QUEUE_MESSAGE__/), and when the app fetches it, hands over the message to the handler with the
     * data; the app's answer, loaded into the page, is printed with the step.
     */
    private void js(View window, String handler, String data) throws InterruptedException {
        android.webkit.WebView web = webView(window);
        if (web == null) {
            System.out.println("start: no web page shows for js:" + handler);
            return;
        }
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        String callbackId = "cb_start_" + (++jsCalls);
        client.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        String answered = shadowOf(web).getLastLoadedUrl();
        client.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/[{\"handlerName\":\"" + handler
                + "\",\"callbackId\":\"" + callbackId + "\",\"data\":" + (data.isEmpty() ? "{}" : data) + "}]");
        settle();
        String reply = shadowOf(web).getLastLoadedUrl();
        notes.add("js answer: " + (reply != null && !reply.equals(answered) && reply.contains(callbackId) ? reply : "none"));
    }

    private static android.webkit.WebView webView(View v) {
        return webView(v, true);
    }

    /** The web view in v, shown on screen (not a pager's other page) or (loading, a page that shows itself once loaded, as the AI report's) not. */
    private static android.webkit.WebView webView(View v, boolean shown) {
        if (v instanceof android.webkit.WebView && (v.isShown() && onScreen(v) || !shown && v.isAttachedToWindow())) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) v).getChildAt(i), shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Within the window's width: not a pager's page beside the shown one. */
    private static boolean onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0] >= 0 && at[0] < v.getRootView().getWidth();
    }

    /**
     * Another device, logged in to the stub server as that account, sends it the form; the answer is printed with the step.
     * With "-/-" no one logs in: a page that posts before a log-in (a Dart page's own request) sends it.
     */
    private void post(String email, String password, String path, String form) throws Exception {
        if (email.equals("-")) {
            notes.add("post answer: " + (answer = httpPost(path, form, null)));
            return;
        }
        String login = httpPost("account/login", "username=" + java.net.URLEncoder.encode(email, "UTF-8")
                + "&passwd=" + java.net.URLEncoder.encode(password, "UTF-8"), null);
        Matcher token = Pattern.compile("\"token\":\"([^\"]+)\"").matcher(login);
        notes.add("post answer: " + (answer = token.find() ? httpPost(path, form, token.group(1)) : login));
    }

    private String httpPost(String path, String form, String token) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/" + path).openConnection();
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("tk", token);
        }
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * The page that the top activity's web view (or the dialog's) loaded, fetched as the web view fetches it (its URL, the app's headers):
     * its text and its form's fields are printed. With fields (NAME=VALUE&NAME=VALUE, plain values), the user fills
     * those fields of the page's form and submits it: it is sent as the form sends it (its method and action, with the
     * page's cookie), and the answer's text is printed. The web view's client is told that the page has loaded.
     */
    private void web(View window, String fields) throws Exception {
        android.webkit.WebView shown = webView(window);
        android.webkit.WebView view = shown != null ? shown : webView(window, false);
        PageShadow shadow = view == null ? null : Shadow.extract(view);
        String url = shadow == null ? null : shadow.pageUrl;
        if (url == null) {
            System.out.println("start: no web page loaded for web:" + fields);
            return;
        }
        // as a web view fetches it: what a URL can't hold (spaces, quotes, braces, other than ASCII) percent-encoded
        StringBuilder encoded = new StringBuilder();
        for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            encoded.append(b > 32 && b < 127 && "\"<>\\^`{|}".indexOf(b) < 0 ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
        }
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(encoded.toString()).openConnection();
        if (shadow.pageHeaders != null) {
            shadow.pageHeaders.forEach(page::setRequestProperty);
        }
        String html;
        try {
            html = page.getResponseCode() >= 400 ? page.getResponseCode() + " " + page.getResponseMessage()
                    : new String(page.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException unreachable) { // a host that can't be reached: the error is the page's text
            html = unreachable.toString();
        }
        notes.add("web page: " + url + ": " + html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        if (shadow.getWebViewClient() != null) { // loaded: a device's web view tells its client (Robolectric's never does)
            shadow.getWebViewClient().onPageFinished(view, url);
        }
        Matcher form = Pattern.compile("<form([^>]*)>(.*?)</form>", Pattern.DOTALL).matcher(html);
        if (!form.find()) {
            notes.add(fields.isEmpty() ? "web: the page has no form" : "web: the page has no form to fill");
            return;
        }
        List<String> names = new ArrayList<>();
        for (Matcher f = FIELD.matcher(form.group(2)); f.find(); names.add(f.group(2))) {
            notes.add("web field: " + f.group(2) + (f.group(3) == null ? "" : "=" + f.group(3)) + " " + f.group(4).trim());
        }
        if (fields.isEmpty()) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (String pair : fields.split("&")) {
            String name = pair.substring(0, Math.max(pair.indexOf('='), 0));
            if (!names.contains(name)) {
                notes.add("web: the page's form has no field " + pair);
                return;
            }
            body.append(body.length() == 0 ? "" : "&").append(java.net.URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(java.net.URLEncoder.encode(pair.substring(name.length() + 1), "UTF-8"));
        }
        Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(form.group(1));
        java.net.URL target = new java.net.URL(new java.net.URL(url), action.find() ? action.group(1) : "");
        boolean post = form.group(1).toLowerCase(java.util.Locale.ROOT).contains("method=\"post\"");
        java.net.HttpURLConnection submit = (java.net.HttpURLConnection) (post ? target
                : new java.net.URL(target, "?" + body)).openConnection();
        if (page.getHeaderField("Set-Cookie") != null) {
            submit.setRequestProperty("Cookie", page.getHeaderField("Set-Cookie").split(";")[0]);
        }
        if (post) {
            submit.setDoOutput(true);
            submit.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            submit.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        notes.add("web answer: " + (answer = new String(submit.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)
                .replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()));
    }

    /**
     * The user picks N photos in the system's photo picker that the app opened: N plain photos, one colour each, are put
     * in the device's gallery (MediaStore) and handed back as the picker does, as content URIs (read through the
     * content resolver).
     */
    private void pick(int count, String url) throws Exception {
        if (picker == null || pickerActivity.isDestroyed()) {
            System.out.println("start: no photo picker is open");
            return;
        }
        if ("android.intent.action.GET_CONTENT".equals(picker.intent.getAction())) {
            // a document of the device (a one-page PDF), handed back as a content URI (the app's FileProvider serves it)
            File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "document" + count + ".pdf");
            byte[] bytes = ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                    + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n3 0 obj<</Type/Page/Parent 2 0 R"
                    + "/MediaBox[0 0 595 842]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes();
            java.nio.file.Files.write(pdf.toPath(), bytes);
            android.net.Uri uri = androidx.core.content.FileProvider.getUriForFile(
                    RuntimeEnvironment.getApplication(), "com.melsanor.android.provider", pdf);
            // its bytes as a plain stream (closing the provider's file descriptor fails on the JVM's closed java.io)
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
                    () -> new java.io.ByteArrayInputStream(bytes));
            Intent result = new Intent().setData(uri);
            shadowOf(pickerActivity).receiveResult(picker.intent, Activity.RESULT_OK, result);
            picker = null;
            return;
        }
        android.content.ClipData clip = null;
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // a picker for videos only (PickVisualMedia's VideoOnly, type video/*) shows the gallery's videos: one minute each
        boolean videos = picker.intent.getType() != null && picker.intent.getType().startsWith("video/");
        for (int i = 0; i < count; i++) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, videos ? "video" + (i + 1) + ".mp4" : "photo" + (i + 1) + ".jpg");
            values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, videos ? "video/mp4" : "image/jpeg");
            android.net.Uri uri = resolver.insert(videos ? android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            byte[] bytes = videos ? stubserver.MediaRoutes.silence("60") : url != null ? new java.net.URL(url).openStream().readAllBytes()
                    : jpeg(320, 240, Color.getHSBColor(i * 0.3f, 0.6f, 0.9f));
            shadowOf(resolver).registerInputStreamSupplier(uri, () -> new java.io.ByteArrayInputStream(bytes));
            if (clip == null) {
                clip = android.content.ClipData.newRawUri(null, uri);
            } else {
                clip.addItem(new android.content.ClipData.Item(uri));
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(pickerActivity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        picker = null;
    }

    /**
     * The user takes the photo, or records a video of N seconds, in the device's camera app that the app opened. A photo is a
     * plain grey JPEG written to the app's EXTRA_OUTPUT (through the content resolver, as the camera app writes it), or
     * handed back as its small bitmap ("data") when the app gave none. A video is a file in the device's shared storage
     * (DCIM/Camera), handed back as a file URI: its bytes are a WAV of silence of N seconds (no video is encoded here; a
     * player under Robolectric plays it through, and MediaShadow reads its length).
     */
    private void shoot(int seconds) throws Exception {
        if (camera == null || cameraActivity.isDestroyed()) {
            System.out.println("start: no camera app is open");
            return;
        }
        Intent result = new Intent();
        if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction())) {
            byte[] jpeg = jpeg(640, 480, Color.GRAY);
            android.net.Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                // written as is and left open: closing the provider's file descriptor fails on the JVM's closed java.io
                java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output);
                out.write(jpeg);
                out.flush();
            } else {
                result.putExtra("data", android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
            }
            System.out.println("start: the camera app took a photo");
        } else {
            File dir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "Camera");
            dir.mkdirs();
            File video = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
            java.nio.file.Files.write(video.toPath(), stubserver.MediaRoutes.silence(String.valueOf(seconds)));
            result.setData(android.net.Uri.fromFile(video));
            System.out.println("start: the camera app recorded " + seconds + " s to " + video);
        }
        shadowOf(cameraActivity).receiveResult(camera.intent, Activity.RESULT_OK, result);
        camera = null;
    }

    /** A plain photo of one colour, as JPEG bytes. */
    private static byte[] jpeg(int width, int height, Color colour) throws java.io.IOException {
        BufferedImage photo = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, width, height);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        ImageIO.write(photo, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    private void apply(String input) throws Exception {
        Activity a = top();
        Matcher m;
        if (input.startsWith("route:")) {
            openRoute(input.substring("route:".length()));
            return;
        }
        if (input.startsWith("dart:")) {
            dart(input);
            return;
        }
        if ((m = DART_ANSWER.matcher(input)).matches()) { // the Dart end answers the app's call of METHOD on CHANNEL with JSON
            dartAnswers.computeIfAbsent(m.group(1), channel -> {
                new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(), channel).setMethodCallHandler((call, result) -> {
                    notes.add("dart call: " + call.method + " " + call.arguments);
                    Object answer = dartAnswers.get(channel).get(call.method);
                    if (answer != null) {
                        result.success(answer);
                    } else {
                        result.notImplemented();
                    }
                });
                return new java.util.HashMap<>();
            }).put(m.group(2), fromJson(m.group(3)));
            return;
        }
        if ((m = POST.matcher(input)).matches()) {
            post(m.group(1), m.group(2), m.group(3), m.group(4));
            return;
        }
        if ((m = PUSH.matcher(input)).matches()) {
            push(m.group(1), m.group(2));
            return;
        }
        if (input.startsWith("launch:")) {
            launch(input.substring("launch:".length()));
            return;
        }
        if (input.startsWith("copy:")) {
            copy(input.substring("copy:".length()));
            return;
        }
        if (a == null) {
            System.out.println("start: no activity for " + input);
            return;
        }
        if (input.matches("pick:\\d+")) {
            pick(Integer.parseInt(input.substring("pick:".length())), null);
            return;
        }
        if (input.startsWith("pick:http")) { // pick:URL: the one photo picked is the picture at that address (e.g. a course's QR code)
            pick(1, input.substring("pick:".length()));
            return;
        }
        if (input.matches("shoot:\\d+")) {
            shoot(Integer.parseInt(input.substring("shoot:".length())));
            return;
        }
        if (input.matches("wait:\\d+")) {
            // the user waits N seconds while the app works in the background (the face check)
            for (long end = System.currentTimeMillis() + 1000L * Integer.parseInt(input.substring(5)); System.currentTimeMillis() < end; ) {
                settle();
            }
            return;
        }
        View over = popup() != null ? popup() : dialog() != null ? dialog().getWindow().getDecorView() : null;
        View window = over != null ? over : a.getWindow().getDecorView();
        if (input.startsWith("web:")) {
            web(window, input.substring("web:".length()));
            return;
        }
        if (input.equals("back")) {
            if (over != null) {
                over.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                over.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                a.onBackPressed();
            }
        } else if (input.startsWith("pop:")) {
            pop(a, input.substring("pop:".length()));
        } else if ((m = JS.matcher(input)).matches()) {
            js(window, m.group(1), m.group(2));
        } else if ((m = SCROLL.matcher(input)).matches()) {
            View v = byId(a, window, m.group(1));
            if (v instanceof AbsListView) {
                ((AbsListView) v).scrollListBy(v.getHeight());
            } else if (v != null) {
                v.scrollBy(0, v.getHeight());
            } else {
                System.out.println("start: no view with id " + m.group(1));
            }
        } else if ((m = TYPE.matcher(input)).matches()) {
            View v = byId(a, window, m.group(1), m.group(2)); // type:ID@N=TEXT: the Nth shown view with that id (e.g. an exam question's options)
            View shownOne = v == null || v.isShown() ? null : nthShown(window, v.getId(), new int[] {1});
            if (shownOne != null) { // the shown one of its id
                v = shownOne;
            }
            if (v instanceof ViewGroup) { // an editor whose text field the view holds, with no id of its own
                v = firstOf(v, EditText.class);
            }
            if (v instanceof TextView) {
                v.requestFocus();
                ((TextView) v).setText(m.group(3));
                if (v instanceof EditText) { // as typing does, the cursor after the text
                    ((EditText) v).setSelection(((EditText) v).length());
                }
            } else {
                System.out.println("start: no text view with id " + m.group(1));
            }
        } else if ((m = TAP_TEXT.matcher(input)).matches()) {
            View v = byText(window, m.group(1));
            MenuItem item = v == null && over == null ? menuItem(a, 0, m.group(1)) : null;
            if (item != null) {
                tapMenu(a, item);
            } else {
                tap(v, input);
            }
        } else if ((m = TAP_ID.matcher(input)).matches()) {
            View v = byId(a, window, m.group(1), m.group(2)); // tap:ID@N: the Nth shown view with that id (a list's rows)
            int id = m.group(1).startsWith("#") ? Integer.parseInt(m.group(1).substring(1)) // an id the code gives, as "menu:" prints it
                    : a.getResources().getIdentifier(m.group(1), "id", a.getPackageName());
            MenuItem item = v == null && over == null && id != 0 ? menuItem(a, id, null) : null;
            if (item != null) {
                tapMenu(a, item);
            } else {
                tap(v, input);
            }
        } else if ((m = HOLD.matcher(input)).matches()) { // the view that tap: finds, pressed and held
            hold(m.group(1) != null ? byText(window, m.group(1)) : byId(a, window, m.group(2), m.group(3)), input);
        } else {
            System.out.println("start: unknown input " + input
                    + " (type:ID=TEXT, type:ID@N=TEXT, tap:ID, tap:'TEXT', hold:ID, hold:'TEXT', back, route:LINK, scroll:ID, dart:CHANNEL METHOD JSON, dart-answer:CHANNEL METHOD JSON, pop:JSON, post:EMAIL/PASSWORD PATH FORM, push:TEXT {EXTRA}, launch:KEY=VALUE&..., js:HANDLER JSON, web:FIELDS, pick:N, shoot:N)");
        }
    }

    /** The pop-up window's view while one shows, or null. */
    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() && p.getContentView() != null ? p.getContentView().getRootView() : null;
    }

    /** The visible items of the activity's toolbars and options menu. */
    private static List<MenuItem> menuItems(Activity a) {
        List<Menu> menus = new ArrayList<>();
        collectMenus(a.getWindow().getDecorView(), menus);
        if (shadowOf(a).getOptionsMenu() != null) {
            menus.add(shadowOf(a).getOptionsMenu());
        }
        List<MenuItem> items = new ArrayList<>();
        for (Menu menu : menus) {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) {
                    items.add(menu.getItem(i));
                }
            }
        }
        return items;
    }

    private static void collectMenus(View v, List<Menu> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof androidx.appcompat.widget.Toolbar) {
            out.add(((androidx.appcompat.widget.Toolbar) v).getMenu());
        } else if (v instanceof android.widget.Toolbar) {
            out.add(((android.widget.Toolbar) v).getMenu());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectMenus(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The visible menu item with that id (when not 0) or that title, or null. */
    private static MenuItem menuItem(Activity a, int id, String title) {
        for (MenuItem item : menuItems(a)) {
            if (id != 0 ? item.getItemId() == id : item.getTitle() != null && title.contentEquals(item.getTitle())) {
                return item;
            }
        }
        return null;
    }

    /** Taps a menu item as its toolbar or the action bar does. */
    private static void tapMenu(Activity a, MenuItem item) {
        if (!item.isEnabled()) {
            System.out.println("start: the menu item " + item.getTitle() + " is disabled");
            return;
        }
        List<Menu> menus = new ArrayList<>();
        collectMenus(a.getWindow().getDecorView(), menus);
        for (Menu menu : menus) {
            if (menu.findItem(item.getItemId()) == item) {
                menu.performIdentifierAction(item.getItemId(), 0);
                return;
            }
        }
        a.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
    }

    /** Calls a method channel of the Flutter engine from its Dart end, as a Flutter page does; the answer is printed with the step. */
    private void dart(String input) {
        Matcher m = DART.matcher(input);
        if (!m.matches()) {
            System.out.println("start: dart:CHANNEL METHOD JSON, not " + input);
            return;
        }
        if (FlutterBoost.instance().getEngine() == null) {
            System.out.println("start: no Flutter engine yet for " + input);
            return;
        }
        Object args = m.group(3) == null ? null : fromJson(m.group(3));
        if ("listen".equals(m.group(2))) { // an event channel's stream: its events are printed as they come
            FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger()
                    .setMessageHandler(m.group(1), (event, reply) -> notes.add("dart event: " + event));
        }
        new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(), m.group(1))
                .invokeMethod(m.group(2), args, new MethodChannel.Result() {
                    @Override public void success(Object result) { notes.add("dart answer: " + result); }
                    @Override public void error(String code, String message, Object details) {
                        notes.add("dart error: " + code + " " + message + " " + details);
                    }
                    @Override public void notImplemented() { notes.add("dart answer: not implemented (or null)"); }
                });
    }

    /** Closes the top Flutter container (the activity, or the page in it) with the result, as the Flutter page does when it ends. */
    @SuppressWarnings("unchecked")
    private static void pop(Activity a, String json) {
        Object result = json.trim().isEmpty() ? null : fromJson(json);
        Map<String, Object> map = result instanceof Map ? (Map<String, Object>) result : null;
        if (a instanceof FlutterViewContainer) {
            ((FlutterViewContainer) a).finishContainer(map);
            return;
        }
        if (a instanceof androidx.fragment.app.FragmentActivity) {
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f instanceof FlutterBoostFragment && f.isVisible()) {
                    ((FlutterBoostFragment) f).finishContainer(map);
                    return;
                }
            }
        }
        System.out.println("start: " + a.getClass().getName() + " shows no Flutter page to pop");
    }

    /** JSON as Flutter's codec hands it to Java: maps, lists, strings, booleans, Integer or Long for whole numbers, Double. */
    private static Object fromJson(String json) {
        return flutterValue(new Gson().fromJson(json, Object.class));
    }

    private static Object flutterValue(Object v) {
        if (v instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                map.put(String.valueOf(e.getKey()), flutterValue(e.getValue()));
            }
            return map;
        }
        if (v instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) v) {
                list.add(flutterValue(o));
            }
            return list;
        }
        if (v instanceof Double && (Double) v == Math.rint((Double) v) && Math.abs((Double) v) < 1e18) {
            long l = ((Double) v).longValue();
            return l == (int) l ? (Object) (int) l : (Object) l;
        }
        return v;
    }

    /** The view with that id, or with N (ID@N) the Nth shown one. */
    private static View byId(Activity a, View window, String name, String n) {
        return n == null ? byId(a, window, name)
                : nthShown(window, a.getResources().getIdentifier(name, "id", a.getPackageName()), new int[] {Integer.parseInt(n)});
    }

    private static View byId(Activity a, View window, String name) {
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        return id == 0 ? null : window.findViewById(id);
    }

    private static View nthShown(View v, int id, int[] left) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id && id != 0 && --left[0] == 0) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = nthShown(((ViewGroup) v).getChildAt(i), id, left);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The dialog on top of the activity (the app's dialogs take the inputs while they show), or null. */
    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The first view of that type in v's tree (v itself included), depth first. */
    private static View firstOf(View v, Class<? extends View> type) {
        if (type.isInstance(v) || !(v instanceof ViewGroup)) {
            return type.isInstance(v) ? v : null;
        }
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstOf(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View byText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) || text.equals(Objects.toString(v.getContentDescription(), null))) {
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
        // rey's Switch toggles on a touch, down and up on it, not on performClick: the switch, or a cell that holds one
        // (tapped by its id or its title) and is not clickable itself
        View cell = v instanceof ViewGroup || !(v != null && v.getParent() instanceof View) ? v : (View) v.getParent();
        View toggle = v instanceof com.rey.material.widget.Switch ? v : target != null && !target.isClickable() ? firstOf(cell, com.rey.material.widget.Switch.class) : null;
        if (toggle != null && toggle.isShown() && toggle.isEnabled()) {
            long now = android.os.SystemClock.uptimeMillis();
            toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, toggle.getWidth() / 2f, toggle.getHeight() / 2f, 0));
            toggle.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toggle.getWidth() / 2f, toggle.getHeight() / 2f, 0));
            return;
        }
        if (target == null || !target.isShown()) {
            System.out.println("start: nothing visible to tap for " + input);
        } else if (!target.isEnabled()) {
            // a finger's tap does nothing on a disabled view; performClick would click it all the same
            System.out.println("start: " + input + " is disabled");
        } else {
            target.performClick();
        }
    }

    /** A press and hold: the view, or the first of its parents that takes a long press, performs its long click. */
    private static void hold(View v, String input) {
        View target = v;
        while (target != null && !target.isLongClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (target == null || !target.isShown() || !target.isLongClickable()) {
            System.out.println("start: nothing visible to hold for " + input);
        } else if (!target.isEnabled()) {
            System.out.println("start: " + input + " is disabled");
        } else {
            target.performLongClick();
        }
    }

    private void show(String after) throws Exception {
        step++;
        Activity a = top();
        System.out.println();
        System.out.println("== " + step + " after " + after);
        for (String note : notes) {
            System.out.println(note);
        }
        notes.clear();
        if (a == null) {
            System.out.println("activity: none (the app has no screen open)");
            return;
        }
        System.out.println("activity: " + a.getClass().getName());
        View root = a.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts, true);
        for (String t : texts) {
            System.out.println("  " + t);
        }
        List<MenuItem> items = menuItems(a);
        if (!items.isEmpty()) {
            System.out.println("menu:");
            for (MenuItem item : items) {
                System.out.println("  " + (item.getItemId() == 0 ? "" : idName(a, item.getItemId()) + ": ") + item.getTitle()
                        + (item.isEnabled() ? "" : " (disabled)"));
            }
        }
        Dialog d = dialog();
        View dialogRoot = popup() != null ? popup() : d == null ? null : d.getWindow().getDecorView();
        if (dialogRoot != null) {
            System.out.println(popup() != null ? "pop-up:" : "dialog:");
            texts.clear();
            collectTexts(dialogRoot, texts, true);
            for (String t : texts) {
                System.out.println("  " + t);
            }
        }
        File png = new File(outDir, String.format("step-%02d.png", step));
        ImageIO.write(draw(root, dialogRoot), "png", png);
        System.out.println("png: " + png.getPath());
    }

    private static void collectTexts(View v, List<String> out, boolean shownOnly) {
        if (shownOnly ? !v.isShown() : v.getVisibility() != View.VISIBLE) {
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
        } else if (v instanceof com.rey.material.widget.Switch) { // a switch shows whether it is on
            out.add((v.getId() == View.NO_ID ? "" : name(v) + ": ") + (((com.rey.material.widget.Switch) v).isChecked() ? "on" : "off"));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out, shownOnly);
            }
        }
    }

    private static String name(View v) {
        return idName(v.getContext(), v.getId());
    }

    private static String idName(android.content.Context c, int id) {
        if (id >>> 24 == 0) {
            return "#" + id; // an id the code gives, not a resource
        }
        try {
            return c.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(id);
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
        v.computeScroll(); // as a device's frame draws it: a pager's scroll to its selected page moves on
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
