package com.ixveno.pdf.editor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.pdf.document.common.db.controller.FileBrowserManager;
import cn.norvavio.pdf.document.common.db.engine.FileScanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * The start command (README): creates the launcher activity, or the activity class given as -Dlaunch=,
 * under Robolectric, prints the texts that its screen shows and writes a PNG of it to target/launch/.
 * It then goes on as a user would on a first launch: where a page waits for a tap it ticks the agreement
 * box and taps the button that goes on (the ids in TAPS), where a screen starts another it opens that one,
 * and each screen it passes is printed and saved, until a screen waits for nothing more.
 * -Dfile= puts a file into the phone's Download folder first; -Dtaps=text;text... then taps, in turn, the
 * view that shows each text (waiting for a list to fill) and opens the screen that the tap starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    static final String LAUNCHER = "com.ixveno.pdf.editor.bootpage.splash.SplashActivity";

    @Test
    public void start() throws Exception {
        host.server.ConvertServer.start();
        host.server.AccountServer.start();
        host.server.FontPackServer.start();
        host.server.OrderServer.start();
        String name = System.getProperty("launch", LAUNCHER);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (String kv : System.getProperty("extras", "").split(";")) {
            int eq = kv.indexOf('=');
            if (eq < 0) continue;
            String k = kv.substring(0, eq), v = kv.substring(eq + 1);
            if (v.equals("true") || v.equals("false")) intent.putExtra(k, Boolean.parseBoolean(v)); else intent.putExtra(k, v);
        }
        String file = System.getProperty("file", "");
        if (!file.isEmpty()) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            File source = new File(file);
            File dir = new File(Environment.getExternalStorageDirectory(), "Download");
            dir.mkdirs();
            Files.copy(source.toPath(), new File(dir, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            indexStorage();
        }
        Activity activity = opened(Robolectric.buildActivity(cls, intent).setup());
        ShadowLooper.idleMainLooper();
        show(activity, "");
        activity = follow(activity);
        for (String text : System.getProperty("taps", "").split(";")) {
            if (!text.isEmpty()) activity = tap(activity, text);
        }
    }

    /**
     * Builds the app's index of the storage's files once, as an earlier visit to a file list leaves it (the
     * first scan of a phone may outlast a list's first load, which then shows what was found so far).
     */
    public static void indexStorage() throws InterruptedException {
        FileBrowserManager.getInstance().refresh();
        for (int i = 0; i < 100 && FileScanManager.getInstance().isScanning(); i++) Thread.sleep(100);
    }

    /** Taps the view that shows the text (waiting up to 20 s for it) and opens the screen the tap starts. */
    public static Activity tap(Activity activity, String text) throws Exception {
        int eq = text.indexOf('=');
        if (eq > 0) return type(activity, text.substring(0, eq), text.substring(eq + 1));
        View view = null;
        for (int i = 0; i < 40 && view == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            view = findText(activity.getWindow().getDecorView(), text);
            if (view == null && dialog() != null) view = findText(dialog().getWindow().getDecorView(), text);
        }
        if (view == null) throw new AssertionError("no view shows \"" + text + "\" on " + activity.getClass().getName());
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        System.out.println("tap \"" + text + "\"");
        view.performClick();
        for (int i = 0; i < 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = nextStarted(activity);
            if (next != null && next.getComponent() != null) {
                activity = open(next);
                break;
            }
        }
        // Workers (page rendering, list loading) post their results to the main looper.
        for (int i = 0; i < 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(200);
        }
        // A screen that closed itself (a sign-in that succeeded) hands back to the one below it.
        while (activity.isFinishing() && SCREENS.size() > 1 && SCREENS.peek().get() == activity) {
            SCREENS.pop();
            activity = SCREENS.peek().pause().resume().get();
            System.out.println("<- " + activity.getClass().getName());
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        show(activity, "");
        return activity;
    }

    /** "hint=value" in -Dtaps: types the value into the field that shows the hint. */
    public static Activity type(Activity activity, String hint, String value) throws Exception {
        TextView field = null;
        for (int i = 0; i < 40 && field == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            field = findHint(activity.getWindow().getDecorView(), hint);
        }
        if (field == null) throw new AssertionError("no field shows the hint \"" + hint + "\" on " + activity.getClass().getName());
        System.out.println("type \"" + value + "\" into \"" + hint + "\"");
        field.setText(value);
        return activity;
    }

    static TextView findHint(View view, String hint) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof android.widget.EditText && hint.contentEquals(String.valueOf(((TextView) view).getHint()))) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findHint(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Ids of the views that a first launch waits on, in the order a user taps them. */
    static final String[] TAPS = {"agreement_cb", "agree", "divider"};
    static final int MAX_STEPS = 40;
    /** The home screen, where a first launch ends. */
    static final String HOME = "com.ixveno.pdf.editor.ui.main.MainActivity";

    /** Lets the flow run from the given screen on, tapping and opening what it waits for; returns the last screen. */
    public static Activity follow(Activity activity) throws Exception {
        int step = 1;
        boolean backPressed = false;
        boolean shown = true;
        for (int i = 0; i < MAX_STEPS && !activity.getClass().getName().equals(HOME); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next = nextStarted(activity);
            if (next != null && next.getComponent() != null) {
                activity = open(next);
                backPressed = false;
                ShadowLooper.idleMainLooper();
                show(activity, "");
                shown = true;
                continue;
            }
            View tap = findTap(activity);
            if (tap == null) {
                // A screen with nothing to tap (an offer page) is left with back, once.
                if (backPressed) {
                    break;
                }
                backPressed = true;
                System.out.println("back");
                activity.onBackPressed();
                shown = false;
                continue;
            }
            show(activity, "-" + step++);
            System.out.println("tap " + activity.getResources().getResourceEntryName(tap.getId()));
            tap.performClick();
            shown = false;
        }
        if (!shown && !activity.isFinishing()) {
            show(activity, "");
        }
        return activity;
    }

    /** Creates and resumes the screen that the intent starts. */
    static Activity open(Intent next) throws Exception {
        System.out.println("-> " + next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return opened(Robolectric.buildActivity(screen, next).setup());
    }

    /** The screens opened so far, the top one first. */
    static final java.util.Deque<org.robolectric.android.controller.ActivityController<? extends Activity>> SCREENS = new java.util.ArrayDeque<>();

    public static Activity opened(org.robolectric.android.controller.ActivityController<? extends Activity> screen) {
        SCREENS.push(screen);
        return screen.get();
    }

    static Intent nextStarted(Activity activity) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    static View findTap(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        for (String name : TAPS) {
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            View view = id == 0 ? null : decor.findViewById(id);
            if (view == null || !view.isShown() || !view.hasOnClickListeners() && !(view instanceof CompoundButton)) {
                continue;
            }
            if (view instanceof CompoundButton && ((CompoundButton) view).isChecked()) {
                continue;
            }
            return view;
        }
        return null;
    }

    static void show(Activity activity, String suffix) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + suffix);
        printTexts(decor);
        if (dialog() != null) {
            System.out.println("  (dialog)");
            printTexts(dialog().getWindow().getDecorView());
        }
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/launch/" + activity.getClass().getSimpleName() + suffix + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out.getAbsolutePath());
    }

    /** The dialog that shows over the screen (a chooser, a prompt), if any. */
    static android.app.Dialog dialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
