package com.belrerel.montero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

import stubserver.ContentServer;

/**
 * Base of the app's tests: the content server stand-in on its data folder, the JVM proxy setting
 * pointed at it, and AsyncTask work run in line so each screen's fetch ends before the test looks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShowroomTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    protected ContentServer server;

    @Before
    public void startServer() throws IOException {
        server = ContentServer.start(new File("stubs/server/data"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Restarts the server on a copy of its data folder in which each given file (a path inside
     * the folder) has the given content, or is gone where the content is null.
     */
    protected void serve(String... fileAndContent) throws IOException {
        Path data = temp.newFolder().toPath();
        Path from = Paths.get("stubs/server/data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        for (int i = 0; i < fileAndContent.length; i += 2) {
            Path file = data.resolve(fileAndContent[i]);
            Files.deleteIfExists(file);
            if (fileAndContent[i + 1] != null) {
                Files.write(file, fileAndContent[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        server.stop();
        server = ContentServer.start(data.toFile(), 0);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Runs what the main thread has been handed, such as onPostExecute, and lays out the screen. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
