/*
 * Runs DownloadTask synchronously against a local DownloadServer that serves 200 KiB of seeded
 * random bytes. The download database is set up before each test. A Recorder listener logs
 * callbacks and can pause or cancel once progress reaches a threshold. Each test checks the final
 * file with its .tmp suffix dropped, whether the database record stays, and the Range header sent
 * on resume.
 */
package com.zenbetia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenbetia.bean.DownloadBean;
import com.zenbetia.database.DatabaseManager;
import com.zenbetia.database.DownloadInfoDB;
import com.zenbetia.listener.DownloadTaskListener;
import com.zenbetia.stub.DownloadServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final byte[] body = new byte[200 * 1024];
    private DownloadServer server;

    /** Records callbacks; pauses or cancels the task once progress reaches stopAt. */
    static class Recorder implements DownloadTaskListener {
        final List<String> events = new ArrayList<>();
        /**
         * Progress never goes above 100, so the default of 101 lets a run finish without pausing
         * or cancelling.
         */
        int stopAt = 101;
        boolean cancel;
        int progress = -1;
        public void onDownloadStart(DownloadTask t) {
            // The recorded flag shows whether a database record for the package already exists
            // when the start callback fires; every test expects "start true".
            events.add("start " + DownloadInfoDB.queryDownloadBeanIsExist(t.mDownloadBean.packageName));
        }
        public void onDownloadChange(DownloadTask t, int p) {
            // Progress reports must strictly increase, starting above −1.
            assertTrue(p > progress);
            progress = p;
            if (p >= stopAt) {
                if (cancel) t.cancel(); else t.pause();
            }
        }
        public void onDownloadPause(DownloadTask t) { events.add("pause"); }
        public void onDownloadCancel(DownloadTask t) { events.add("cancel"); }
        public void onDownloadComplete(DownloadTask t) { events.add("complete"); }
        public void onDownloadException(DownloadTask t) { events.add("exception"); }
    }

    @Before
    public void setUp() throws Exception {
        DatabaseManager.getInstance().initDatabase();
        DatabaseManager.getInstance().checkInterstitialDatabase();
        // A fixed seed gives the same body on every run.
        new Random(4).nextBytes(body);
        server = new DownloadServer(body);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private DownloadBean bean(String pkg, String url) {
        DownloadBean bean = new DownloadBean();
        bean.packageName = pkg;
        bean.downloadUrl = url;
        // The task writes to this .tmp path, and on completion the file appears without the
        // suffix, as the checks below expect.
        bean.filePath = new File(tmp.getRoot(), pkg + "/game.apk.tmp").getPath();
        return bean;
    }

    private Recorder run(DownloadBean bean, Recorder recorder) {
        // run() is called on the test thread rather than a worker; idling the main looper then
        // delivers anything posted to it.
        new DownloadTask(bean, recorder).run();
        ShadowLooper.idleMainLooper();
        return recorder;
    }

    @Test
    public void downloadsRenamesAndDropsRecord() throws Exception {
        DownloadBean bean = bean("pkg.full", server.url("/game.apk"));
        Recorder r = run(bean, new Recorder());
        assertEquals(List.of("start true", "complete"), r.events);
        assertEquals(100, r.progress);
        // A fresh download sends no Range header.
        assertNull(server.lastRange);
        assertFalse(new File(bean.filePath).exists());
        assertArrayEquals(body, Files.readAllBytes(new File(tmp.getRoot(), "pkg.full/game.apk").toPath()));
        assertFalse(DownloadInfoDB.queryDownloadBeanIsExist("pkg.full"));
    }

    @Test
    public void pauseKeepsPartThenResumeFinishesWithRange() throws Exception {
        DownloadBean bean = bean("pkg.pause", server.url("/game.apk"));
        Recorder paused = new Recorder();
        paused.stopAt = 30;
        run(bean, paused);
        assertEquals(List.of("start true", "pause"), paused.events);
        // Pausing at 30% leaves a partial file strictly between empty and the full size, and the
        // record keeps its path.
        long part = new File(bean.filePath).length();
        assertTrue(part > 0 && part < body.length);
        assertEquals(bean.filePath, DownloadInfoDB.queryDownloadBean("pkg.pause").filePath);

        Recorder resumed = run(bean, new Recorder());
        // The resume asks for bytes from the part's length onward, for example bytes=61440- for a
        // 61440-byte part.
        assertEquals("bytes=" + part + "-", server.lastRange);
        assertEquals(List.of("start true", "complete"), resumed.events);
        assertEquals(100, resumed.progress);
        assertArrayEquals(body, Files.readAllBytes(new File(tmp.getRoot(), "pkg.pause/game.apk").toPath()));
        assertFalse(DownloadInfoDB.queryDownloadBeanIsExist("pkg.pause"));

        // a server that ignores the range sends the whole file, which replaces the part
        DownloadBean whole = bean("pkg.norange", server.url("/game.apk"));
        // A 1000-byte part is written first. Because the server then ignores the range and sends
        // the whole body, a correct result means the part was replaced rather than appended to.
        new File(whole.filePath).getParentFile().mkdirs();
        Files.write(new File(whole.filePath).toPath(), Arrays.copyOf(body, 1000));
        server.ignoreRange = true;
        assertEquals(List.of("start true", "complete"), run(whole, new Recorder()).events);
        assertArrayEquals(body, Files.readAllBytes(new File(tmp.getRoot(), "pkg.norange/game.apk").toPath()));
    }

    @Test
    public void cancelDeletesFileAndRecord() {
        DownloadBean bean = bean("pkg.cancel", server.url("/game.apk"));
        Recorder r = new Recorder();
        r.stopAt = 30;
        r.cancel = true;
        run(bean, r);
        assertEquals(List.of("start true", "cancel"), r.events);
        // Cancelling at 30% stops before completion.
        assertTrue(r.progress < 100);
        assertFalse(new File(bean.filePath).exists());
        assertFalse(DownloadInfoDB.queryDownloadBeanIsExist("pkg.cancel"));
    }

    @Test
    public void unreachableUrlReportsExceptionAndKeepsRecord() throws Exception {
        int port;
        // Binding to port 0 picks a free port, which is closed again at once, so nothing listens
        // there and the connection fails.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Recorder r = run(bean("pkg.down", "http://127.0.0.1:" + port + "/game.apk"), new Recorder());
        assertEquals(List.of("start true", "exception"), r.events);
        // After the exception the record stays, with a non-empty timestamp.
        assertTrue(DownloadInfoDB.queryDownloadBean("pkg.down").timeStamp.length() > 0);

        // A request to a path the server does not serve as the file also ends in an exception, and
        // no final file is created.
        DownloadBean missing = bean("pkg.missing", server.url("/gone"));
        assertEquals(List.of("start true", "exception"), run(missing, new Recorder()).events);
        assertFalse(new File(tmp.getRoot(), "pkg.missing/game.apk").exists());
    }
}
