/*
 * Checks the app's handling of uncaught exceptions under Robolectric. A worker thread throws, and
 * the tests then read the error log and ask ShadowProcess whether the current process was killed.
 * errorLog resolves the log file in the external storage directory when storage is mounted, and in
 * the app's files directory otherwise.
 */
package com.evverex.partner;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.os.Process;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ADHApplicationTest extends AppTest {

    private static void crashOnAWorkerThread() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("printer thread broke");
        });
        worker.start();
        // Joining the thread means the crash handler has finished before the test reads the log or
        // checks the kill.
        worker.join();
    }

    private static File errorLog() {
        Application app = RuntimeEnvironment.getApplication();
        return new File(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory() : app.getFilesDir(), "errorLog.log");
    }

    @Test
    public void aCrashOnAnyThreadIsAppendedToTheErrorLog() throws Exception {
        File log = errorLog();
        Files.write(log.toPath(), "earlier crash".getBytes(StandardCharsets.UTF_8));
        crashOnAWorkerThread();

        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // The earlier text must survive, followed by a blank line, so the new report is appended
        // rather than written over the file.
        assertTrue(text.startsWith("earlier crash\n\n"));
        assertTrue(text.contains("java.lang.IllegalStateException: printer thread broke"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aCrashEndsTheProcessEvenWhenTheLogCannotBeWritten() throws Exception {
        File log = errorLog();
        log.delete();
        // A directory with the log's name makes writing the log fail; the process must still be
        // killed.
        assertTrue(log.mkdir());
        crashOnAWorkerThread();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
