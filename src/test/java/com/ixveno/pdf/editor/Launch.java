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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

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
 * -Dfile= puts a file into the phone's Download folder first (-Dfiles=b.pdf,c.pdf more beside it); -Dtaps=text;text... then taps, in turn, the
 * view that shows each text (waiting for a list to fill) and opens the screen that the tap starts; "#id" or
 * "#id/n" taps a view by its id (a grid's n-th child), and a tap that closes its screen goes back to the one below.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
public class Launch {
    static final String LAUNCHER = "com.ixveno.pdf.editor.bootpage.splash.SplashActivity";

    /** The stand-ins listen, and their settings are set, before the app starts (it reads some addresses once then). */
    @BeforeClass
    public static void standIns() throws Exception {
        host.server.ConvertServer.start();
        host.server.AccountServer.start();
        host.server.FontPackServer.start();
        host.server.OrderServer.start();
        host.server.OperationServer.start();
    }

    @Test
    public void start() throws Exception {
        // -Ddata=/dir: the phone's storage (dir/storage) and the app's data folder (dir/app: prefs, databases, files) are
        // kept there, so the next run with the same -Ddata starts the program with what this one left (the app is made
        // lazily, after this, and reads that folder).
        String data = System.getProperty("data", "");
        if (!data.isEmpty()) {
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(java.nio.file.Paths.get(data, "storage").toAbsolutePath()));
            Files.createSymbolicLink(RuntimeEnvironment.getTempDirectory().getBasePath().resolve(R.class.getPackage().getName() + "-dataDir"),
                    Files.createDirectories(java.nio.file.Paths.get(data, "app").toAbsolutePath()));
        }
        nativeConstants();
        // Frames wait for the clock, as a phone's display does (an endless animation then lets the waits end).
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        String name = System.getProperty("launch", LAUNCHER);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (String kv : System.getProperty("extras", "").split(";")) {
            int eq = kv.indexOf('=');
            if (eq < 0) continue;
            String k = kv.substring(0, eq), v = kv.substring(eq + 1);
            if (v.equals("true") || v.equals("false")) intent.putExtra(k, Boolean.parseBoolean(v)); else intent.putExtra(k, v);
            if (v.startsWith("[") && v.endsWith("]")) intent.putStringArrayListExtra(k, new java.util.ArrayList<>(java.util.Arrays.asList(v.substring(1, v.length() - 1).split(","))));
        }
        // The phone has a mail app (the feedback form's Send offers it), a browser (the push page's Open), the system's file picker
        // (the feedback form's attachments) and the system's app chooser.
        android.content.IntentFilter mailto = new android.content.IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        testing.Apps.install("Mail", "org.example.mail/.Compose", mailto);
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addDataScheme("https");
        testing.Apps.install("Browser", "org.example.browser/.Open", web);
        android.content.IntentFilter files = new android.content.IntentFilter(Intent.ACTION_GET_CONTENT);
        files.addCategory(Intent.CATEGORY_OPENABLE);
        files.addDataType("*/*");
        testing.Apps.install("Files", "com.android.documentsui/.picker.PickActivity", files);
        testing.Apps.chooser();
        // INTERNET is a normal permission: a phone grants it at install (the Tools sheet's rows check it).
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        String file = System.getProperty("file", "");
        if (!file.isEmpty()) {
            File source = new File(file);
            File dir = downloads();
            Files.copy(source.toPath(), new File(dir, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            for (String more : System.getProperty("files", "").split(",")) if (!more.isEmpty()) Files.copy(new File(more).toPath(), new File(dir, new File(more).getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            indexStorage();
        }
        // -Dpictures=a.jpg,b.jpg: pictures in the phone's DCIM/Camera folder and its media index, as the camera leaves them.
        for (String picture : System.getProperty("pictures", "").split(",")) {
            if (!picture.isEmpty()) addPicture(new File(picture));
        }
        Activity activity = opened(Robolectric.buildActivity(cls, intent).setup());
        frames(100);
        show(activity, "");
        if (name.equals(LAUNCHER)) activity = follow(activity);
        for (String text : System.getProperty("taps", "").split(";")) {
            if (!text.isEmpty()) activity = tap(activity, text);
        }
    }

    /**
     * The native graphics' JniConstants finds its classes (java/nio/*Buffer, FileDescriptor) once, at the first use of
     * a buffer or file descriptor, through a JNIEnv that it keeps in one global, which every caller overwrites: when two
     * picture loaders start it together on two workers (the preview's pages), the lookup runs with the other thread's
     * JNIEnv, fails and aborts the JVM ("Class not found: java/nio/FloatBuffer"). One use on the main thread, before
     * any worker, makes that lookup first (once per JVM); start() and downloads() (the tests' setup) call it.
     */
    static void nativeConstants() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
    }

    /** Grants the storage permissions, as a user does at the first start, and returns the phone's Download folder. */
    public static File downloads() {
        nativeConstants();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        return dir;
    }

    /**
     * Builds the app's index of the storage's files once, as an earlier visit to a file list leaves it (the
     * first scan of a phone may outlast a list's first load, which then shows what was found so far).
     */
    public static void indexStorage() throws InterruptedException {
        FileBrowserManager.getInstance().refresh();
        for (int i = 0; i < 100 && FileScanManager.getInstance().isScanning(); i++) Thread.sleep(100);
    }

    /**
     * Puts the picture into the phone's DCIM/Camera folder through its media index (Robolectric's
     * FakeMediaProvider), as the camera saves one; returns the picture's path on the phone.
     */
    public static String addPicture(File picture) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(picture.getPath(), bounds);
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.Images.ImageColumns.DISPLAY_NAME, picture.getName());
        values.put(android.provider.MediaStore.Images.ImageColumns.RELATIVE_PATH, "DCIM/Camera/");
        values.put(android.provider.MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(android.provider.MediaStore.Images.ImageColumns.SIZE, picture.length());
        values.put(android.provider.MediaStore.Images.ImageColumns.WIDTH, bounds.outWidth);
        values.put(android.provider.MediaStore.Images.ImageColumns.HEIGHT, bounds.outHeight);
        values.put(android.provider.MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(android.provider.MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Camera");
        android.net.Uri uri = resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (java.io.OutputStream out = resolver.openOutputStream(uri)) {
            Files.copy(picture.toPath(), out);
        }
        try (android.database.Cursor row = resolver.query(uri, new String[]{android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            return row.getString(0);
        }
    }

    /** The system's file picker (a GET_CONTENT to no app in particular): the user picks all the pictures on the phone (-Dpictures), if there are any. */
    static void pick(Activity activity, Intent request) {
        android.content.ClipData picked = null;
        try (android.database.Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{android.provider.MediaStore.Images.ImageColumns._ID}, null, null, null)) {
            while (rows != null && rows.moveToNext()) {
                android.net.Uri uri = android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.getLong(0));
                if (picked == null) picked = android.content.ClipData.newRawUri("", uri); else picked.addItem(new android.content.ClipData.Item(uri));
            }
        }
        if (picked == null) return;
        System.out.println("  picked " + picked.getItemCount() + " pictures");
        Intent result = new Intent();
        result.setClipData(picked);
        Shadows.shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    /** The latest toast that a tap printed (a tap prints the one it shows). */
    static android.widget.Toast toast;

    /** Taps the view that shows the text (waiting up to 20 s for it) and opens the screen the tap starts. */
    public static Activity tap(Activity activity, String text) throws Exception {
        int eq = text.indexOf('=');
        if (eq > 0) return type(activity, text.substring(0, eq), text.substring(eq + 1));
        // "#name@0.5,0.8": a touch at that point of the view (fractions of its width and height), not its centre.
        String[] point = text.matches("#.*@[\\d.]+,[\\d.]+") ? text.substring(text.indexOf('@') + 1).split(",") : null;
        if (point != null) text = text.substring(0, text.indexOf('@'));
        // "#name<2": two backspaces on the view's keyboard; "#name<6,11": letters 6 to 11 (setSelection(6, 11)) selected and deleted.
        String[] deletes = text.matches("#\\w+<\\d+(,\\d+)?") ? text.substring(text.indexOf('<') + 1).split(",") : null;
        if (deletes != null) text = text.substring(0, text.indexOf('<'));
        View view = null;
        // "Allow" answers the system's permission prompt (a pending request), "back" presses the back key.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
        boolean key = text.equals("back") || text.startsWith("drag") || text.equals("Allow") && asked != null && activity.checkSelfPermission(asked.requestedPermissions[0]) != android.content.pm.PackageManager.PERMISSION_GRANTED;
        Object[] node = null;
        for (int i = 0; i < 40 && view == null && node == null && !key; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            // The window on top first, as a finger meets it: the dialog, the popup (a menu), then the screen.
            for (View window : windows(activity)) {
                if (view == null) view = text.startsWith("#") ? findId(window, text.substring(1)) : findText(window, text);
                if (view == null && !text.startsWith("#")) view = findLabel(window, text);
                if (view == null && node == null && !text.startsWith("#")) node = findNode(window, text);
            }
        }
        if (view == null && node == null && !key) throw new AssertionError("no view shows \"" + text + "\" on " + activity.getClass().getName());
        System.out.println("tap \"" + text + "\"");
        // The finger taps what the display has drawn: a window that just opened (a menu) is laid out first.
        frames(200);
        if (view != null && deletes != null) delete(view, deletes);
        else if (view != null && point != null) testing.Readers.tap(view, view.getWidth() * Float.parseFloat(point[0]), view.getHeight() * Float.parseFloat(point[1]));
        else if (view != null) testing.Views.touch(view);
        else if (node != null) touchNode((View) node[0], (androidx.compose.ui.semantics.SemanticsNode) node[1]);
        else if (text.startsWith("drag@")) {
            String[] line = text.substring(5).split(",");
            View window = windows(activity).get(0);
            testing.Readers.drag(window, window.getWidth() * Float.parseFloat(line[0]), window.getHeight() * Float.parseFloat(line[1]),
                    window.getWidth() * Float.parseFloat(line[2]), window.getHeight() * Float.parseFloat(line[3]));
        }
        // "drag up" from low to high (the pages move on).
        else if (text.equals("drag up")) {
            View window = windows(activity).get(0);
            testing.Readers.drag(window, window.getWidth() / 2f, window.getHeight() * 0.8f, window.getWidth() / 2f, window.getHeight() * 0.2f);
        }
        else if (text.startsWith("drag")) drag(windows(activity).get(0));
        else if (text.equals("back") && dialog() != null) dialog().onBackPressed();
        else if (text.equals("back")) activity.onBackPressed();
        else {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = nextStarted(activity);
            if (ours(next)) {
                activity = open(next);
                break;
            }
            if (next != null) printSent(next, "");
            if (next != null && Intent.ACTION_GET_CONTENT.equals(next.getAction()) && next.getPackage() == null && next.getComponent() == null) pick(activity, next);
        }
        workers();
        // A screen that works in the background (the scan's save step) starts the next one later, as it closes.
        Intent later = activity.isFinishing() ? nextStarted(activity) : null;
        // It is laid out (its frames run) before it is shown and tapped: the picture preview, opened as the loading
        // screen closes, was drawn before its first layout (a 1x1 PNG).
        if (ours(later)) {
            activity = open(later);
            frames(500);
        }
        // A toast that the tap shows (the picture preview's Save to gallery) is printed.
        android.widget.Toast latest = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (latest != null && latest != toast) System.out.println("  (toast) " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        toast = latest;
        activity = back(activity);
        // A screen that closes once the one above it has handed it its result (the picture sheet) goes too.
        for (int i = 0; i < 10 && activity.isFinishing() && SCREENS.size() > 1; i++) {
            frames(500);
            activity = back(activity);
        }
        show(activity, "");
        return activity;
    }

    /** As a soft keyboard deletes through the view's connection: a backspace is deleteSurroundingText(1, 0), a selection goes the same way. */
    static void delete(View view, String[] deletes) {
        android.view.inputmethod.InputConnection input = view.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        if (deletes.length == 2) input.setSelection(Integer.parseInt(deletes[0]), Integer.parseInt(deletes[1]));
        for (int i = deletes.length == 2 ? 1 : Integer.parseInt(deletes[0]); i > 0; i--) input.deleteSurroundingText(1, 0);
        System.out.println("  " + (deletes.length == 2 ? "deleted " + deletes[0] + " to " + deletes[1] : deletes[0] + " backspaces"));
    }

    /** "hint=value" in -Dtaps: types the value into the field that shows the hint ("#name=value": the field with that id). */
    public static Activity type(Activity activity, String hint, String value) throws Exception {
        View field = null;
        for (int i = 0; i < 40 && field == null; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            field = findHint(activity.getWindow().getDecorView(), hint);
            if (field == null && dialog() != null) field = findHint(dialog().getWindow().getDecorView(), hint);
            // "#name=value": the field with that id, on the screen or its dialog (a field whose hint its layout shows).
            int id = hint.startsWith("#") ? activity.getResources().getIdentifier(hint.substring(1), "id", activity.getPackageName()) : 0;
            if (id != 0) field = activity.findViewById(id) != null ? activity.findViewById(id) : dialog() == null ? null : dialog().findViewById(id);
        }
        if (field == null) throw new AssertionError("no field shows the hint \"" + hint + "\" on " + activity.getClass().getName());
        System.out.println("type \"" + value + "\" into \"" + hint + "\"");
        if (field instanceof TextView) ((TextView) field).setText(value);
        // A view that takes its keys itself (the page's fill text): the letters go through its keyboard connection.
        else field.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText(value, 1);
        // The screen after the typing, as after a tap.
        workers();
        show(activity, "");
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

    /**
     * "#name" is the shown view with that id, "#name/2" its third child (a picture in a grid that shows no text);
     * "#-958" the view whose id the code numbers itself (a menu's item: the picture menu's Delete).
     */
    static View findId(View window, String name) {
        String[] parts = name.split("/");
        int id = parts[0].matches("-?\\d+") ? Integer.parseInt(parts[0]) : window.getResources().getIdentifier(parts[0], "id", window.getContext().getPackageName());
        View view = id == 0 ? null : window.findViewById(id);
        if (view == null || !view.isShown() || parts.length < 2) return view;
        return ((ViewGroup) view).getChildAt(Integer.parseInt(parts[1]));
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

    /** A picture button that shows no text (the reader's title bar) is found by its label. */
    public static View findLabel(View view, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View each : found) if (each.isShown() && text.contentEquals(each.getContentDescription())) return each;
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
            frames(4000);
            Intent next = nextStarted(activity);
            if (ours(next)) {
                activity = open(next);
                backPressed = false;
                frames(100);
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
            testing.Views.touch(tap);
            shown = false;
        }
        // Home's first showing asks about notifications: a user answers "Not now".
        if (activity.getClass().getName().equals(HOME)) {
            frames(1000);
            View later = dialog() == null ? null : findText(dialog().getWindow().getDecorView(), activity.getString(R.string.notify_guide_later));
            if (later != null) {
                show(activity, "-" + step);
                System.out.println("tap \"" + activity.getString(R.string.notify_guide_later) + "\"");
                testing.Views.touch(later);
                frames(1000);
                shown = false;
            }
        }
        if (!shown && !activity.isFinishing()) {
            show(activity, "");
        }
        return activity;
    }

    /** Lets the clock run for ms, a frame each 100 ms (frames wait for the clock). */
    /** Workers (page rendering, list loading) post their results to the main looper: their time passes. */
    static void workers() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(200);
        }
    }

    static void frames(long ms) {
        for (long t = 0; t < ms; t += 100) Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** An intent that opens no screen here (a chooser, a link) is printed with its extras (the intent a chooser carries). */
    static void printSent(Intent sent, String indent) {
        System.out.println(indent + "sent " + sent.getAction() + (sent.getData() == null ? "" : " " + sent.getData()) + (sent.getComponent() == null ? "" : " to " + sent.getComponent().flattenToShortString()));
        if (sent.getExtras() != null) for (String key : sent.getExtras().keySet()) {
            Object value = sent.getExtras().get(key);
            if (value instanceof Intent) printSent((Intent) value, indent + "  ");
            else System.out.println(indent + "  " + key + ": " + (value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : value));
        }
    }

    /**
     * Creates and resumes the screen that the intent starts. The screen under it is paused while covered, as on a
     * phone: what it does only in front (a receiver that it holds while resumed) waits until it shows again.
     */
    static Activity open(Intent next) throws Exception {
        System.out.println("-> " + next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<? extends Activity> covered = SCREENS.isEmpty() ? null : SCREENS.get(SCREENS.size() - 1);
        if (covered != null && covered.get().isResumed() && !covered.get().isFinishing()) covered.pause();
        return opened(Robolectric.buildActivity(screen, next).setup());
    }

    public static Activity opened(org.robolectric.android.controller.ActivityController<? extends Activity> screen) {
        SCREENS.add(screen);
        return screen.get();
    }

    /** The screens opened, the top one last: a screen that a tap closes goes, and the one below it comes back. */
    static final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> SCREENS = new java.util.ArrayList<>();

    public static Activity back(Activity activity) {
        if (SCREENS.isEmpty() || SCREENS.get(SCREENS.size() - 1).get() != activity || !activity.isFinishing()) return activity;
        while (SCREENS.size() > 1 && SCREENS.get(SCREENS.size() - 1).get().isFinishing()) {
            org.robolectric.android.controller.ActivityController<? extends Activity> closed = SCREENS.remove(SCREENS.size() - 1);
            Activity gone = closed.get();
            Activity below = SCREENS.get(SCREENS.size() - 1).get();
            System.out.println("back to " + below.getClass().getName());
            try {
                // Its result goes to the screen below, if that one started it for a result.
                Shadows.shadowOf(below).receiveResult(gone.getIntent(), Shadows.shadowOf(gone).getResultCode(), Shadows.shadowOf(gone).getResultIntent());
            } catch (RuntimeException notForResult) {
            }
            // The closed screen is destroyed, as on a phone (its fragments let go of what they held, the picker's ticks);
            // one that another covered is paused already.
            if (gone.isResumed()) closed.pause();
            closed.stop().destroy();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        org.robolectric.android.controller.ActivityController<? extends Activity> top = SCREENS.get(SCREENS.size() - 1);
        if (top.get().isResumed()) top.pause();
        Activity shown = top.stop().restart().start().resume().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shown;
    }

    /** Whether the intent opens one of the app's own screens (another app's, such as the mail app's, is printed). */
    static boolean ours(Intent next) {
        return next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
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
        System.out.println("== " + activity.getClass().getName() + suffix + (activity.isFinishing() ? " (closed)" : ""));
        printTexts(decor);
        if (dialog() != null) {
            System.out.println("  (dialog)");
            printTexts(dialog().getWindow().getDecorView());
        }
        if (popup() != null) {
            System.out.println("  (popup)");
            printTexts(popup());
        }
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The screen, then the windows over it where their layout puts them (the popup, then the dialog on top).
        java.util.List<View> windows = windows(activity);
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            android.graphics.Rect at = new android.graphics.Rect();
            if (window.getLayoutParams() instanceof android.view.WindowManager.LayoutParams && window != decor) {
                android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
                android.view.Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), new android.graphics.Rect(0, 0, w, h), params.x, params.y, at, View.LAYOUT_DIRECTION_LTR);
            }
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/launch/" + activity.getClass().getSimpleName() + suffix + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out.getAbsolutePath());
    }

    /** The dialog that shows over the screen (a chooser, a prompt), if any: the latest one still showing. */
    static android.app.Dialog dialog() {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // A closed screen's dialog (the sign pad once its panel has closed) went with it.
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing() && !closed(shown.get(i).getContext())) return shown.get(i);
        return null;
    }

    static boolean closed(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) context = ((android.content.ContextWrapper) context).getBaseContext();
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    /** The showing popup window's root (a menu over the page), if any. */
    static View popup() {
        android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView() != null ? popup.getContentView().getRootView() : null;
    }

    /** The windows over the screen, the top one first: the dialog, the popup, then the screen itself. */
    static java.util.List<View> windows(Activity activity) {
        java.util.List<View> windows = new java.util.ArrayList<>();
        if (dialog() != null) windows.add(dialog().getWindow().getDecorView());
        if (popup() != null) windows.add(popup());
        windows.add(activity.getWindow().getDecorView());
        return windows;
    }

    /** A finger's drag ("drag") across the top window's middle, left to right in a wave (a signature on the pad). */
    static void drag(View window) {
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 30; i++) {
            float x = window.getWidth() * (0.1f + i * 0.8f / 30);
            float y = window.getHeight() * (0.5f + 0.22f * (float) Math.sin(i * 0.4));
            testing.Readers.touch(window, down, down + i * 16, i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 30
                    ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE, x, y);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** A Compose screen's (the sign panel's) tappable node that shows the text, with its Compose view: {view, node}. */
    static Object[] findNode(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof androidx.compose.ui.platform.ViewRootForTest) {
            androidx.compose.ui.semantics.SemanticsNode node = findNode(((androidx.compose.ui.platform.ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), text);
            return node == null ? null : new Object[] {view, node};
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Object[] found = findNode(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static androidx.compose.ui.semantics.SemanticsNode findNode(androidx.compose.ui.semantics.SemanticsNode node, String text) {
        if (node.getConfig().contains(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick())
                && composeTexts(node).contains(text)) return node;
        for (androidx.compose.ui.semantics.SemanticsNode child : node.getChildren()) {
            androidx.compose.ui.semantics.SemanticsNode found = findNode(child, text);
            if (found != null) return found;
        }
        return null;
    }

    static java.util.List<String> composeTexts(androidx.compose.ui.semantics.SemanticsNode node) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (Object each : node.getConfig().getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getText(), () -> java.util.List.of())) texts.add(each.toString());
        return texts;
    }

    /**
     * A finger's tap at the node's centre through its window; a node below the screen is first brought up by a drag
     * (the sign panel is a bottom sheet taller than its peek). Fails when the node is 0 px or lies off the window.
     */
    public static void touchNode(View compose, androidx.compose.ui.semantics.SemanticsNode node) {
        androidx.compose.ui.geometry.Rect box = node.getBoundsInRoot();
        float x = (box.getLeft() + box.getRight()) / 2, y = (box.getTop() + box.getBottom()) / 2;
        View window = compose.getRootView();
        int[] at = new int[2];
        compose.getLocationInWindow(at);
        if (at[1] + y >= window.getHeight()) {
            long down = android.os.SystemClock.uptimeMillis();
            for (int i = 0; i <= 10; i++) {
                testing.Readers.touch(compose, down, down + i * 20, i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 10
                        ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE, compose.getWidth() / 2f, 20 - i * 20);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            // The sheet settles over some frames.
            for (int i = 0; i < 50 && (i < 10 || at[1] + y >= window.getHeight()); i++) {
                frames(100);
                compose.getLocationInWindow(at);
            }
        }
        if (box.getWidth() == 0 || box.getHeight() == 0) throw new AssertionError(composeTexts(node) + " is 0 px");
        if (at[0] + x >= window.getWidth() || at[1] + y < 0 || at[1] + y >= window.getHeight()) {
            throw new AssertionError(composeTexts(node) + " lies off the window at " + (int) (at[0] + x) + "," + (int) (at[1] + y));
        }
        testing.Readers.tap(compose, x, y);
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof androidx.compose.ui.platform.ViewRootForTest) printTexts(((androidx.compose.ui.platform.ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    static void printTexts(androidx.compose.ui.semantics.SemanticsNode node) {
        for (String text : composeTexts(node)) System.out.println("  " + text);
        for (androidx.compose.ui.semantics.SemanticsNode child : node.getChildren()) printTexts(child);
    }
}
