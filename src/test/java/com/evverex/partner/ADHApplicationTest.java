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

    @Test
    public void aCrashOnAnyThreadIsAppendedToTheErrorLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File log = new File(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory() : app.getFilesDir(), "errorLog.log");
        Files.write(log.toPath(), "earlier crash".getBytes(StandardCharsets.UTF_8));
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("printer thread broke");
        });
        worker.start();
        worker.join();

        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.startsWith("earlier crash\n\n"));
        assertTrue(text.contains("java.lang.IllegalStateException: printer thread broke"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
