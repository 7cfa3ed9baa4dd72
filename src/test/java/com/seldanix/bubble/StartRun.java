/*
 * Runs the app's launch and one trip to the background and back under Robolectric, and prints a
 * report instead of asserting. Before the class runs, local servers replace the BI endpoints and
 * the level host, and their addresses are set in system properties that the app reads. start()
 * stores a level number, starts the launcher, draws frames, then pauses and resumes. After each
 * step, say() prints what the game, the AlarmManager shadow, DeviceGLES20's counters and the local
 * servers show. Last, it walks the stubs/ source root and uses reflection to print each class's
 * non-empty public static collections and maps.
 */
package com.seldanix.bubble;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.doodlemobile.doodle_bi.server.BiServer;
import com.seldanix.bubble.assets.Assets;
import com.seldanix.bubble.assets.Constant;
import com.seldanix.bubble.game.BubbleGame;
import com.seldanix.bubble.host.DeviceGLES20;
import com.seldanix.bubble.host.HostSurface;
import com.seldanix.bubble.levelhost.LevelHost;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The start command (README): starts the manifest's AFApplication and the launcher AndroidLauncher in Robolectric
 * as Android would (onCreate, onStart, onResume), gives libGDX's view its surface so BubbleGame.create runs and
 * LoadingScreen draws its first frames, then onPause, onStop, and back (onRestart, onStart, onResume). It prints
 * what the app did: the screen, reminders scheduled and cleared, and everything each stand-in in stubs/ kept.
 * Screens past LoadingScreen need the UI-editor scenes, which are not shipped. Not a test: run it with
 * {@code mvn -o -B test -Dtest=StartRun}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGLES20.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class StartRun {
    /** The level number the start run stores, as the game would have after playing. */
    private static final int STORED_LEVEL = 5;
    /**
     * Static so startServers can create it before the test, and the test can read what it received
     * afterwards.
     */
    private static BiServer biServer;

    /**
     * The BI endpoints and the level host the app names can't be reached: their replacements in stubs/ listen on
     * 127.0.0.1, and the app is pointed at them before AFApplication starts. The level host serves a guide video
     * of every type.
     */
    @BeforeClass
    public static void startServers() throws IOException {
        biServer = new BiServer(0).start();
        System.setProperty("doodle_bi.ad_url", biServer.url("/ad"));
        System.setProperty("doodle_bi.event_url", biServer.url("/event"));
        Path folder = Files.createTempDirectory("levelhost");
        Files.createDirectories(folder.resolve("videoFile"));
        for (Constant.GuideType type : Constant.GuideType.values()) {
            // Each type gets a file 200 + ordinal bytes long, so the sizes that downloads() prints
            // tell the types apart: the first type is 200 bytes, the third 202.
            Files.write(folder.resolve("videoFile/" + type + ".mp4"), new byte[200 + type.ordinal()]);
        }
        // Port 0 gives a free port; the host is not kept in a field, so it runs for the rest of
        // the JVM.
        System.setProperty("bubble.levelhost", new LevelHost(0, folder.toFile()).baseUrl());
    }

    @After
    public void unloadAssets() {
        // Assets is a process-wide singleton: what this start queued must not reach the next test's start.
        Assets.getManager().clear();
    }

    @Test
    public void start() throws Exception {
        say("AFApplication.onCreate", RuntimeEnvironment.getApplication().getClass().getName());
        // commit() writes synchronously, so the stored level is already in the "custom"
        // preferences when the launcher starts below.
        RuntimeEnvironment.getApplication().getSharedPreferences("custom", Context.MODE_PRIVATE).edit()
                .putInt("customNum", STORED_LEVEL).commit();
        ActivityController<AndroidLauncher> launcher = Robolectric.buildActivity(AndroidLauncher.class).setup();
        say("AndroidLauncher onCreate, onStart, onResume", "Gdx.app = " + Gdx.app.getClass().getSimpleName()
                + ", listener = " + Gdx.app.getApplicationListener().getClass().getSimpleName());

        // Only HostSurface.create is timed, since that is where create() runs. Nanoseconds divided
        // by 1,000,000 give milliseconds, e.g. 1,250,000,000 ns prints 1250 ms.
        long started = System.nanoTime();
        HostSurface surface = HostSurface.create(launcher.get());
        long created = (System.nanoTime() - started) / 1000000;
        BubbleGame game = (BubbleGame) Gdx.app.getApplicationListener();
        say("surface created and changed: BubbleGame.create ran", Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight()
                + ", screen = " + name(game.getScreen()) + ", music on " + game.getSettingData().isMusicOn()
                + ", sound on " + game.getSettingData().isSoundOn() + ", notifications on "
                + game.getSettingData().isNotification() + "; create took " + created + " ms");
        frames(surface, 5, game);
        // Pause then stop is the order Android uses when the app goes to the background. The
        // alarms listed afterwards are the reminders the app scheduled on the way there.
        launcher.pause().stop();
        say("onPause, onStop: reminders scheduled", alarms());
        // Restart, start, resume brings the activity back, and listing the alarms again shows
        // which reminders were cleared on return.
        launcher.restart().start().resume();
        say("onRestart, onStart, onResume: reminders", alarms());
        frames(surface, 2, game);
        // Runs what is queued on the main looper, so work posted while resuming has run before the
        // downloads are read.
        shadowOf(Looper.getMainLooper()).idle();
        say("guide videos for the stored level " + STORED_LEVEL, downloads());
        // DoodleBI sends its events 5 s after the last one, on the main looper.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The send completes off the main looper, so the server is polled until a session record
        // arrives or 10 s pass.
        awaitPosts();
        say("BI replacement received", "sessions " + biServer.received("record_session") + ", events "
                + biServer.received("record_event") + ", ad records " + biServer.received("record_ad"));

        say("what each stand-in in stubs/ received", "");
        // The class names come back sorted, so the report's order stays the same between runs.
        for (String stub : standIns()) {
            report(stub);
        }
        say("not shown", "screens past LoadingScreen (CustomScreen, GameScreen, dialogs) need the UI-editor scenes, which are not written");
    }

    private static void frames(HostSurface surface, int count, BubbleGame game) {
        try {
            // If a frame throws GdxRuntimeException, the rest of this call's frames are dropped
            // and the counters are not printed for it.
            surface.frames(count);
            say(count + " frames drawn", "screen = " + name(game.getScreen()) + "; GPU stand-in so far: "
                    + DeviceGLES20.textures + " textures, " + DeviceGLES20.uploads + " uploads, " + DeviceGLES20.programs
                    + " shader programs, " + DeviceGLES20.clears + " clears, " + DeviceGLES20.draws + " draw calls");
        } catch (GdxRuntimeException e) {
            // A frame's time includes what ran before it (the first one create()); past LoadingScreen's 1 s minimum
            // the screen loads the rest of the game's assets.
            say("LoadingScreen's minimum time passed: it went on to load the UI scenes, fonts and sounds, which are"
                    + " not shipped", String.valueOf(e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
        }
    }

    /** Waits for AndroidLauncher.onStart's downloads to end, and names each video with the size stored for it. */
    private static String downloads() throws InterruptedException {
        BubbleGame game = BubbleGame.getGame();
        List<String> stored = new ArrayList<>();
        for (Constant.GuideType type : Constant.GuideType.values()) {
            // Types past the end of levelVideoNum are always wanted. Other types are wanted only
            // when their level is between STORED_LEVEL and STORED_LEVEL + 10, i.e. 5 to 15 here,
            // so a type at level 16 is not waited for.
            boolean wanted = type.ordinal() >= Constant.levelVideoNum.length
                    || Constant.levelVideoNum[type.ordinal()] >= STORED_LEVEL
                    && Constant.levelVideoNum[type.ordinal()] <= STORED_LEVEL + 10;
            long end = System.currentTimeMillis() + 10000;
            // Each wanted type gets its own 10 s, polled every 20 ms, until a size is stored under
            // the type's name. Unwanted types skip the wait but are still printed if a size
            // exists.
            while (wanted && game.getDoodleHelper().syncGetInt(type.name(), 0) == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            int size = game.getDoodleHelper().syncGetInt(type.name(), 0);
            if (size > 0) {
                // Prints the size kept in preferences next to the file's length on disk, so the
                // two can be compared. A missing file shows length 0.
                stored.add(type + ".mp4 " + size + " bytes, file " + new File(Constant.storeUrl + type + ".mp4").length());
            }
        }
        return stored.toString();
    }

    private static void awaitPosts() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Only record_session is waited for; events and ad records are printed as they stand at
        // that moment.
        while (biServer.received("record_session").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    private static String alarms() {
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarmManager).getScheduledAlarms();
        // Minutes are the difference from now, cut toward zero by long division, e.g. 90 s ahead
        // prints +1 min. The short class name is the component that the alarm's PendingIntent
        // targets.
        return scheduled.stream().map(a -> "alarm type " + a.getType() + " at +"
                + (a.getTriggerAtMs() - System.currentTimeMillis()) / 60000 + " min -> "
                + shadowOf(a.operation).getSavedIntent().getComponent().getShortClassName())
                .collect(Collectors.toList()).toString();
    }

    private static String name(Object o) {
        return o == null ? "none" : o.getClass().getSimpleName();
    }

    private static void say(String what, String detail) {
        System.out.println("[start] " + what + (detail.isEmpty() ? "" : ": " + detail));
    }

    /** The stand-ins' classes, from the files of the stubs/ source root. */
    private static List<String> standIns() throws IOException {
        // Relative to the working directory. A file stubs/a/b/C.java maps to the class name a.b.C,
        // which holds only while stubs/ is laid out in package folders.
        Path root = Paths.get("stubs");
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(p -> p.toString().endsWith(".java"))
                    .map(p -> root.relativize(p).toString().replace(File.separatorChar, '.').replaceAll("\\.java$", ""))
                    .sorted().collect(Collectors.toList());
        }
    }

    /** Prints what a stand-in kept: its public static collections and maps that hold something. */
    private static void report(String className) throws IllegalAccessException {
        Class<?> c;
        try {
            c = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A file whose class is not on the classpath is skipped without output.
            return;
        }
        for (Field f : c.getFields()) {
            // Only public static fields are read, which is why get(null) works here.
            if (!Modifier.isStatic(f.getModifiers())) continue;
            Object v = f.get(null);
            // A null or a value that is neither a Collection nor a Map counts as size 0 and is
            // skipped.
            int size = v instanceof Collection ? ((Collection<?>) v).size() : v instanceof Map ? ((Map<?, ?>) v).size() : 0;
            if (size == 0) continue;
            System.out.println("  " + c.getSimpleName() + "." + f.getName() + " (" + size + "):");
            // The collection is copied before the loop, so the loop iterates a snapshot; a map is
            // listed as key=value entries.
            Iterable<?> items = v instanceof Collection ? new ArrayList<>((Collection<?>) v) : ((Map<?, ?>) v).entrySet();
            for (Object item : items) {
                System.out.println("    " + describe(item));
            }
        }
    }

    /** An item's own toString, or its fields where it has none. */
    private static String describe(Object item) {
        if (item == null) return "null";
        try {
            // When the class that declares toString is anything but Object, the hierarchy
            // overrides it and that text is used as is.
            if (item.getClass().getMethod("toString").getDeclaringClass() != Object.class) return item.toString();
        } catch (NoSuchMethodException ignored) {
        }
        StringBuilder s = new StringBuilder(item.getClass().getSimpleName()).append('{');
        // Only fields declared on the item's own class are listed, not inherited ones. A field
        // that cannot be opened or read prints as name=?.
        for (Field f : item.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            try {
                f.setAccessible(true);
                s.append(f.getName()).append('=').append(f.get(item)).append(' ');
            } catch (RuntimeException | IllegalAccessException e) {
                s.append(f.getName()).append("=? ");
            }
        }
        // trim drops the space left after the last field, e.g. "Call{path=/x code=200}".
        return s.toString().trim() + '}';
    }
}
