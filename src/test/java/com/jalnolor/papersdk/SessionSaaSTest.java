/*
 * Exercises analysis sessions through PaperAnalysiserSdk and PaperAnalysiser against the local
 * AnalysisServer. It covers create with retries, update after user changes, close with an edited
 * value, cancel, overlapping requests, barcode lookup and init without a key. Each reported
 * Session is appended to results through a method reference, so tests wait on its size and read
 * the entries in order. Request counts are read before each step because the server's record
 * outlives a test. Delays set on a path are put back to 0 before moving on.
 */
package com.jalnolor.papersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnolor.papersdk.contract.PaperSaaSContract;
import com.jalnolor.papersdk.event.ICycleAnalysisResultEvent;
import com.jalnolor.papersdk.event.ISessionResultEvent;
import com.jalnolor.papersdk.event.InitCallback;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.stubserver.AnalysisServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Analysis session through PaperAnalysiserSdk (createSession etc. have no licence check). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SessionSaaSTest {
    private AnalysisServer server;
    private PaperAnalysiserSdk sdk;
    /**
     * Sessions reported to the event callbacks, in arrival order; update results land here as well
     * as create results.
     */
    private final List<Session> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestService.start();
        sdk = PaperAnalysiserSdk.with(RuntimeEnvironment.getApplication());
        // netTimeOutRetryCount 2 lets the first test's two forced failures be retried into a third
        // request.
        sdk.initConfig(new com.jalnolor.papersdk.Config.Builder().netTimeOutRetryCount(2).build(), null);
    }

    private static AnalysisServer.Request last(List<AnalysisServer.Request> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void analysisSessionFindsLinesThenUpdatesAndCloses() throws Exception {
        // A barcode and ArUco data in the coordinates send the session to saasYcPaperAnalysisV2,
        // which the assertions below read.
        PaperCoordinatesData coordinates = new PaperCoordinatesData();
        coordinates.setBarcode("YC0001");
        coordinates.setPoints(new int[][]{{0, 0}, {400, 80}});
        coordinates.setArUcoCode("7");
        coordinates.setArUcoPoints(new int[][]{{1, 2, 3, 4, 5, 6, 7, 8}});
        coordinates.setBoxXStart(100);
        coordinates.setBoxXEnd(300);
        int before = server.requests("saasYcPaperAnalysisV2").size();
        // Two forced failures within a retry budget of 2 give three requests, the last one
        // answered.
        server.failNext("saasYcPaperAnalysisV2", 2, 0);
        sdk.createSession(ImageSaaSTest.strip(), null, 1, 12.5, 0, coordinates, results::add);
        // The barcode info is checked on the same Session object, so the wait also covers it being
        // filled in after the result is reported.
        TestService.await(() -> results.size() == 1 && results.get(0).getBarcodeInfo() != null);

        List<AnalysisServer.Request> sent = server.requests("saasYcPaperAnalysisV2");
        assertEquals(before + 3, sent.size());
        AnalysisServer.Request req = last(sent);
        assertEquals("YC0001", req.fields.get("barcode"));
        // The ArUco code and its points go up as one JSON object under the keys a and l.
        assertEquals("{\"a\":\"7\",\"l\":[[1,2,3,4,5,6,7,8]]}", req.fields.get("arucoAndLoc"));
        Session session = results.get(0);
        assertEquals(0, session.getErrNo());
        assertEquals(0.38, session.gettLinePos(), 0.02);
        assertEquals(0.71, session.getcLinePos(), 0.02);
        assertEquals(25, session.getPaperValue(), 3);
        assertEquals(0.5, session.getRatioValue(), 0.05);
        assertEquals("LH ovulation test", session.getBarcodeInfo());

        // Flipped by the user: the image goes up rotated, so the lines are found at the mirrored positions.
        session.setFlip(true);
        session.setChangedTLinePos(1 - session.gettLinePos());
        session.setChangedCLinePos(1 - session.getcLinePos());
        int value = session.getPaperValue();
        // Zeroing the value shows that the update writes a fresh value into this Session; it
        // equals the original because the mirrored lines match the rotated image.
        session.setPaperValue(0);
        sdk.updateSession(results::add);
        TestService.await(() -> results.size() == 2);
        assertEquals("1", last(server.requests("saasPaperAnalysisChangeForm")).fields.get("reverse"));
        assertEquals(value, session.getPaperValue());

        int closes = server.requests("saasPaperAnalysisSessionClose").size();
        // The value set before closing is what the close sends as lhValue; with a value of 25 that
        // is 35.
        sdk.updatePaperValue(value + 10);
        sdk.closeSession();
        TestService.await(() -> server.requests("saasPaperAnalysisSessionClose").size() > closes);
        AnalysisServer.Request close = last(server.requests("saasPaperAnalysisSessionClose"));
        assertEquals(String.valueOf(value + 10), close.fields.get("lhValue"));
        assertEquals(session.getPaperId(), close.fields.get("lhPaperId"));
    }

    @Test
    public void cancelGives202AndDropsTheLateAnswer() throws Exception {
        int before = server.requests("saasPaperAnalysisForm").size();
        // Holds the answer so the cancel comes while the request is pending.
        server.delay("saasPaperAnalysisForm", 300);
        PaperSaaSContract.ISaaSView view = sdk.createSession(ImageSaaSTest.strip(), null, 1, 12.5, 0, null, results::add);
        TestService.await(() -> server.requests("saasPaperAnalysisForm").size() > before);
        // Cancelling through the view that createSession returned reports 202 with isCancel set.
        view.onCancelSaaS();
        server.delay("saasPaperAnalysisForm", 0);
        // Sleeping past the 300ms hold lets the late answer arrive, and await(() -> true) idles
        // the main looper once to deliver anything queued. A single result shows the late answer
        // was dropped.
        Thread.sleep(600);
        TestService.await(() -> true);
        assertEquals(1, results.size());
        assertEquals(202, results.get(0).getErrNo());
        assertTrue(results.get(0).isCancel());
    }

    /** A session's create and update, as each entry point starts them. */
    interface Requests {
        /**
         * Lets one overlap scenario run against two entry points whose createSession signatures
         * differ.
         */
        void create(ISessionResultEvent event);
        void update(ISessionResultEvent event);
    }

    /** Sends a request, then another while the service still holds the first, whose answer comes first. */
    private void sendTwice(String path, Runnable first, Runnable second) throws Exception {
        int sent = server.requests(path).size();
        // The first request is held 300ms and the second 600ms, so the older answer comes back
        // first while the newer one is still pending.
        server.delay(path, 300);
        first.run();
        TestService.await(() -> server.requests(path).size() > sent);
        server.delay(path, 600);
        second.run();
        TestService.await(() -> server.requests(path).size() > sent + 1);
        server.delay(path, 0);
        // One second covers the longer 600ms hold, so both answers have arrived before the caller
        // checks results.
        Thread.sleep(1000);
    }

    /** Each request is sent again while the first is pending: only the newer answer is reported. */
    private void onlyTheNewerAnswerIsReported(Requests requests) throws Exception {
        // Two creates overlap; there must be exactly one result, and it must carry the paper id of
        // the newest request.
        sendTwice("saasPaperAnalysisForm", () -> requests.create(results::add), () -> requests.create(results::add));
        TestService.await(() -> results.size() == 1);
        assertEquals(last(server.requests("saasPaperAnalysisForm")).fields.get("lhPaperId"), results.get(0).getPaperId());

        Session session = results.get(0);
        int value = session.getPaperValue();
        session.setPaperValue(0);
        // the older update asks for lines where the strip has none, the newer for the lines found
        sendTwice("saasPaperAnalysisChangeForm", () -> {
            // The strip has no lines at 0.1 and 0.9, so the older answer's value would differ from
            // the original.
            session.setChangedTLinePos(0.1);
            session.setChangedCLinePos(0.9);
            requests.update(results::add);
        }, () -> {
            session.setChangedTLinePos(session.gettLinePos());
            session.setChangedCLinePos(session.getcLinePos());
            requests.update(results::add);
        });
        TestService.await(() -> results.size() == 2);
        // A value within 2 of the original shows that the newer update, at the found lines, is the
        // one applied.
        assertEquals(value, session.getPaperValue(), 2);
    }

    @Test
    public void anOlderPendingAnswerIsNotReportedForTheNewerRequest() throws Exception {
        onlyTheNewerAnswerIsReported(new Requests() {
            public void create(ISessionResultEvent event) { sdk.createSession(ImageSaaSTest.strip(), null, 1, 12.5, 0, null, event); }
            public void update(ISessionResultEvent event) { sdk.updateSession(event); }
        });
        // Clearing results lets the second entry point's run count from zero.
        results.clear();
        // PaperAnalysiser is used only after SdkContext is given the same test credentials the
        // server accepts.
        SdkContext.getInstance().initContext(RuntimeEnvironment.getApplication(), "testApp", "testSecret", "testUnion");
        PaperAnalysiser analysiser = PaperAnalysiser.with(RuntimeEnvironment.getApplication());
        onlyTheNewerAnswerIsReported(new Requests() {
            public void create(ISessionResultEvent event) { analysiser.createSession(ImageSaaSTest.strip(), null, 1, 12.5, event); }
            public void update(ISessionResultEvent event) { analysiser.updateSession(event); }
        });
    }

    /**
     * Runs under the zh locale, so the barcode info comes back in Chinese.
     */
    @Test
    @Config(qualifiers = "zh")
    public void barcodeCheckSetsTheInfoForTheLocale() throws Exception {
        PaperCoordinatesData coordinates = new PaperCoordinatesData();
        // Only a last barcode is set; the session reports it as its barcode and fills in its info.
        coordinates.setLastBarcode("YC0002");
        sdk.createSession(ImageSaaSTest.strip(), null, 1, 12.5, 0, coordinates, results::add);
        TestService.await(() -> results.size() == 1 && results.get(0).getBarcodeInfo() != null);
        assertEquals("YC0002", results.get(0).getBarcode());
        assertEquals("HCG早孕试纸", results.get(0).getBarcodeInfo());
    }

    @Test
    public void withoutKeyInitFailsAndCloudCallsAnswerMinus2() throws Exception {
        int[] init = {0};
        // A Config without a key makes init report failure with code -2.
        sdk.initConfig(new com.jalnolor.papersdk.Config.Builder().build(), new InitCallback() {
            public void onSuccess() { init[0] = 1; }
            public void onFailure(int code, String error) { init[0] = code; }
        });
        TestService.await(() -> init[0] != 0);
        assertEquals(-2, init[0]);
        Thread.sleep(300);
        int asks = server.requests("getAuthKey").size();
        int[] error = {0};
        // Without a key, paperCycleAnalysis answers -2 before returning, since error is read
        // straight after, and it triggers exactly one new getAuthKey request.
        sdk.paperCycleAnalysis(new ArrayList<>(), new ICycleAnalysisResultEvent() {
            public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data) { error[0] = 1; }
            public void onFailurePaperCycleAnalysis(int errNo, String message) { error[0] = errNo; }
        });
        assertEquals(-2, error[0]);
        TestService.await(() -> server.requests("getAuthKey").size() == asks + 1);
    }
}
