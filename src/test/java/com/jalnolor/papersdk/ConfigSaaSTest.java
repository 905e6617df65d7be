/*
 * Checks that PaperSaaSPresenter fetches the SDK config from the stub AnalysisServer that
 * TestService starts, keeps it in the PaperAnalysiserSdk shared preferences and downloads the
 * model file the config names. Each test first gives the server a config JSON and files, then
 * calls getConfigSaaS. It waits on TestService.await for an effect it can see, such as a model
 * file on disk or a larger request count, and only then asserts, because getConfigSaaS returns
 * before that work is done.
 */
package com.jalnolor.papersdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.jalnolor.papersdk.http.respmodel.SaasConfigResp;
import com.jalnolor.papersdk.presenter.PaperSaaSPresenter;
import com.jalnolor.papersdk.util.FileUtil;
import com.jalnolor.stubserver.AnalysisServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConfigSaaSTest {
    /**
     * A fresh stub server from setUp for each test; tests give it a config, files and failures,
     * and read back the requests it logged.
     */
    private AnalysisServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestService.start();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the preferences directly rather than through the presenter, so the test sees the raw
     * stored string, or null when nothing was stored.
     */
    private String cached() {
        return context.getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE).getString("KEY_SAAS_CONFIG", null);
    }

    @Test
    public void fetchesCachesAndDownloadsNewModel() throws Exception {
        byte[] model = "model bytes".getBytes();
        server.putFile("model-2.0.tflite", model);
        // Version 2.0 with useNewModel 1, and androidUrl pointing at the file registered just
        // above through the {base} placeholder.
        server.setConfig("{\"useNewModel\":1,\"modelConfig\":{\"version\":\"2.0\",\"androidUrl\":\"{base}files/model-2.0.tflite\",\"configVersion\":2.0}}");
        File modelFile = FileUtil.getModelFile(context, "2.0");

        // The view is null and 1.0 is the version passed in; the file only appears once the config
        // has come back and its download has run, so waiting for it covers both steps.
        new PaperSaaSPresenter(null).getConfigSaaS("1.0");
        TestService.await(modelFile::exists);

        SaasConfigResp.SaasConfig config = new PaperSaaSPresenter(null).getLocalConfigSaaS();
        assertEquals("2.0", config.getModelConfig().getVersion());
        assertArrayEquals(model, Files.readAllBytes(modelFile.toPath()));
        assertEquals("1.8.5.5_1.0", server.requests("getConfig").get(0).fields.get("sdkVersion"));
        // Goes on from the stored 2.0 model: a newer config for that same version must replace the
        // file.
        failedDownloadIsTriedAgain("2.0", () -> new PaperSaaSPresenter(null).getConfigSaaS("1.0"));
    }

    /** A newer config of the model held in version's file, whose download fails: the next fetch downloads it. */
    private void failedDownloadIsTriedAgain(String version, Runnable fetch) throws Exception {
        String name = "model-" + version + ".tflite";
        byte[] newer = "newer model bytes".getBytes();
        server.putFile(name, newer);
        // configVersion 9.0 marks this config as newer, while the version, and so the model file
        // path, stays the same.
        server.setConfig("{\"useNewModel\":1,\"modelConfig\":{\"version\":\"" + version + "\",\"androidUrl\":\"{base}files/" + name + "\",\"configVersion\":9.0}}");
        // Only the first download of the file answers HTTP 500, so the first fetch fails and the
        // second can succeed.
        server.failNext(name, 1, 500);
        // The download count before fetching; waiting for it to grow shows that the failing
        // attempt was made before the second fetch.
        int tries = server.requests(name).size();
        fetch.run();
        TestService.await(() -> server.requests(name).size() > tries);
        // The second fetch has to download again instead of treating the failed attempt as done,
        // and the wait ends only when the file holds the newer bytes.
        fetch.run();
        TestService.await(() -> Arrays.equals(newer, read(FileUtil.getModelFile(context, version))));
    }

    /** The same for the settings PaperAnalysiser keeps (SaasPaperAnalysisClient). */
    @Test
    public void aFailedModelDownloadIsTriedAgainOnTheNextFetch() throws Exception {
        // SdkContext gets test credentials, and an older model is already stored at the 3.0 path,
        // so the retried download has to overwrite it.
        SdkContext.getInstance().initContext(context, "testApp", "testSecret", "testUnion");
        FileUtil.writeToSD(FileUtil.getModelFile(context, "3.0"), "old model bytes".getBytes());
        failedDownloadIsTriedAgain("3.0", () -> new PaperSaasPresenter(null).getConfigSaaS("1.0"));
    }

    /**
     * Gives null while the file is missing or unreadable, so the await in
     * failedDownloadIsTriedAgain keeps waiting instead of throwing.
     */
    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            return null;
        }
    }

    @Test
    public void keepsCacheWhenServiceFails() throws Exception {
        // useNewModel 0 keeps downloads out of it, so only the config call itself fails.
        server.setConfig("{\"useNewModel\":0}");
        // Each kind of failure in turn: HTTP 500, 0 (a broken connection, as CycleSaaSTest uses
        // it) and HTTP 403.
        for (int failure : new int[]{500, 0, 403}) {
            int before = server.requests("getConfig").size();
            server.failNext("getConfig", 1, failure);
            new PaperSaaSPresenter(null).getConfigSaaS("1.0");
            TestService.await(() -> server.requests("getConfig").size() > before);
            // The server logs the request before the presenter has handled the failed reply; the
            // pause gives it time, so a cache wrongly written would show up in the assert.
            Thread.sleep(100);
            TestService.await(() -> true);
            // No config was ever cached in this test, so each failure must leave the key empty.
            assertNull(cached());
        }
    }

    @Test
    public void malformedCacheReadsAsNoConfig() {
        // commit writes at once, so the presenter reads the broken JSON immediately after.
        context.getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE).edit().putString("KEY_SAAS_CONFIG", "{not json").commit();
        assertNull(new PaperSaaSPresenter(null).getLocalConfigSaaS());
    }
}
