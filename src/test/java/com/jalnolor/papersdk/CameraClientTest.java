/*
 * Checks how PaperAnalysiserClient handles camera preview frames against the AnalysisServer
 * started by TestService, where the licence check refuses each frame. ClientTest.Rec logs every
 * callback as a name and a code, so each test compares the ordered call list and the last bitmap
 * handed over. Tests end sessions by setting the analysis time to 0, let frames in again after a
 * cancel with setObtainPreviewFrame(false), and call reset between sessions. Some tests use
 * reflection to reach the anonymous listener that analysisImageData creates and feed it found or
 * blurred results directly. One test also switches the sensor flag on to see tilt and shake
 * reports.
 */
package com.jalnolor.papersdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.jalnolor.papersdk.event.IAnalysisResultEvent;
import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.stubserver.AnalysisServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

/** Camera preview frames through PaperAnalysiserClient. */
@RunWith(RobolectricTestRunner.class)
public class CameraClientTest {
    private AnalysisServer server;
    /**
     * Shared recorder type from ClientTest; JUnit builds a new test object for each test, so every
     * test starts with an empty call list.
     */
    private final ClientTest.Rec rec = new ClientTest.Rec();

    @Before
    public void setUp() throws Exception {
        server = TestService.start();
    }

    /**
     * Each call builds a new bitmap, so assertSame can tell which frame came back with an end or a
     * cancel.
     */
    private static Bitmap frame() {
        return OnDeviceDetectionTest.photo(400, 70);
    }

    @Test
    public void framesCountErrorsThenEndOrCancel() throws Exception {
        PaperAnalysiserClient client = ClientTest.client(new Config.Builder().analysisErrorCount(2));
        client.setCameraDataCallback(rec);
        // A null frame is reported at once with -1001, ahead of any licence check.
        client.analysisCameraData(null);
        // every frame is refused by the licence check: the second refusal in a row is reported
        client.analysisCameraCardData(frame(), frame(), 0, 0);
        client.analysisCameraShecareCardData(frame());
        Bitmap third = frame();
        client.analysisCameraData(third);
        // After stop, the next frame is not analysed; it is answered with a cancel.
        client.stop();
        client.analysisCameraData(frame());
        // Three refused frames give two error reports because reporting starts at the second
        // refusal in a row. The cancel carries the last refusal's code, -2, and the last analysed
        // frame, third.
        assertEquals(List.of("error -1001", "error -2", "error -2", "cancel -2"), rec.calls);
        assertSame(third, rec.bitmap);

        // a cancel leaves frames dropped until the app lets them in again; past the analysis time the session ends
        client.analysisCameraData(frame());
        client.setObtainPreviewFrame(false);
        client.getConfig().setAnalysisTime(0);
        Bitmap last = frame();
        int uploads = server.requests("saasPaperPanoramaUploadForm").size();
        // With the analysis time at 0, this frame ends the session: the end carries the last error
        // code and this frame, and the frame after it adds no call.
        client.analysisCameraData(last);
        client.analysisCameraData(frame());
        assertEquals(List.of("error -1001", "error -2", "error -2", "cancel -2", "end -2"), rec.calls);
        assertSame(last, rec.bitmap);
        // The end also sends a panorama upload whose errorCode field holds that last error. The
        // upload arrives asynchronously, so the test waits for the request count to rise past the
        // value it read before.
        TestService.await(() -> server.requests("saasPaperPanoramaUploadForm").size() > uploads);
        assertEquals("-2", server.requests("saasPaperPanoramaUploadForm").get(uploads).fields.get("errorCode"));
    }

    /**
     * Runs one frame on a worker thread, then drains the main looper so that callbacks the client
     * posts there reach rec before the asserts.
     */
    private static void offTheMainThread(Runnable frame) throws InterruptedException {
        Thread t = new Thread(frame);
        t.start();
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timeoutOffTheMainThreadReportsTheLastErrorAndTheNextSessionStartsClean() throws Exception {
        // With an error count of 1, the first refusal is reported at once.
        PaperAnalysiserClient client = ClientTest.client(new Config.Builder().analysisErrorCount(1));
        client.setCameraDataCallback(rec);
        Bitmap refused = frame();
        client.analysisCameraData(refused);
        client.getConfig().setAnalysisTime(0);
        // Reaching the timeout from a background thread still ends with the code and bitmap of the
        // refused frame from the main thread.
        offTheMainThread(() -> client.analysisCameraData(frame()));
        assertEquals(List.of("error -2", "end -2"), rec.calls);
        assertSame(refused, rec.bitmap);
        // the next session's cancel holds no frame of the last one
        client.setObtainPreviewFrame(false);
        client.stop();
        client.analysisCameraData(frame());
        // This cancel has code -1, not the -2 left over from the session that just ended.
        assertEquals("cancel -1", rec.calls.get(2));
        assertNull(rec.bitmap);

        // reset starts a fresh session on the document path. The analysis time is set to 30 so the
        // first document frame is only refused, then set to 0 so the next frame on the worker
        // thread ends the session.
        client.reset();
        client.setObtainPreviewFrame(false);
        client.getConfig().setAnalysisTime(30);
        client.analysisDocImageData(refused);
        client.getConfig().setAnalysisTime(0);
        offTheMainThread(() -> client.analysisDocImageData(frame()));
        assertEquals(List.of("error -2", "end -2", "cancel -1", "error -2", "end -2"), rec.calls);
        assertSame(refused, rec.bitmap);
    }

    /** The listener a camera frame's analysis answers to: the licence check stops the SDK just before it. */
    private static IAnalysisResultEvent frameListener(PaperAnalysiserClient client, Bitmap frame) throws Exception {
        // Tries the numbered anonymous classes $1, $2 and so on in order until one implements
        // IAnalysisResultEvent and was declared inside analysisImageData; if none matches,
        // Class.forName throws. The first constructor takes the enclosing client and the captured
        // frame.
        for (int i = 1; ; i++) {
            Class<?> c = Class.forName(PaperAnalysiserClient.class.getName() + "$" + i);
            if (IAnalysisResultEvent.class.isAssignableFrom(c) && c.getEnclosingMethod().getName().equals("analysisImageData")) {
                Constructor<?> k = c.getDeclaredConstructors()[0];
                k.setAccessible(true);
                return (IAnalysisResultEvent) k.newInstance(client, frame);
            }
        }
    }

    /**
     * A detection result with only its blur value set, the one field these tests vary.
     */
    private static PaperCoordinatesData found(double blur) {
        PaperCoordinatesData d = new PaperCoordinatesData();
        d.setBlurValue(blur);
        return d;
    }

    @Test
    public void sharpestFrameIsKeptAndTheBlurLimitRelaxes() throws Exception {
        PaperAnalysiserClient client = ClientTest.client(new Config.Builder().blurLimitValue(100).minBlurLimitValue(60).analysisSuccessCount(3));
        client.setCameraDataCallback(rec);
        rec.handled = true;
        Bitmap sharp = frame();
        // Three found frames with blur 70, 90 and 80 reach the success count of 3: the first two
        // give result calls and the third gives success.
        frameListener(client, frame()).analysisBitmap(found(70), frame());
        frameListener(client, frame()).analysisBitmap(found(90), sharp);
        frameListener(client, frame()).analysisBitmap(found(80), frame());
        // The success receives the sharpest frame seen, blur 90, not the last one (80).
        assertEquals(90, rec.data.getBlurValue(), 0);
        // a high-resolution photo the licence refuses falls back on the kept frame
        rec.data = null;
        rec.bitmap = null;
        // The refused photo gives a second success that reuses the kept blur-90 data and its
        // bitmap, sharp.
        client.analysisBitmapResultCamera(frame(), rec);
        assertEquals(List.of("result", "result", "success", "success"), rec.calls);
        assertEquals(90, rec.data.getBlurValue(), 0);
        assertSame(sharp, rec.bitmap);

        // from the second blurred frame in a row the limit drops by n(n+1), and to 0 once the blur time is up
        client.reset();
        // The blur limit is read from the PaperAnalysiserSdk instance for the application, not
        // from the client.
        PaperAnalysiserSdk sdk = PaperAnalysiserSdk.with(RuntimeEnvironment.getApplication());
        int[] limits = new int[4];
        for (int i = 0; i < 4; i++) {
            if (i == 3) client.getConfig().setBlurMaxTime(0);
            frameListener(client, frame()).analysisError(found(20), "blurred", 11);
            limits[i] = sdk.getBlurLimitValue();
        }
        // Worked through: the first blurred frame leaves 100; the second drops it by 1*2 to 98;
        // the third drops it by 2*3 to 94; with the blur time set to 0, the fourth sends it to 0.
        assertArrayEquals(new int[]{100, 98, 94, 0}, limits);
        // The four blurred frames add three error 11 calls after the four calls from the first
        // half.
        assertEquals(List.of("result", "result", "success", "success", "error 11", "error 11", "error 11"), rec.calls);
    }

    @Test
    public void blurredClipKeptForTheTimeoutOutlivesASharperFrame() throws Exception {
        // Loads OpenCV natively so that a Mat can be built for the blurred clip.
        OpenCVLoader.initDebug();
        PaperAnalysiserClient client = ClientTest.client(new Config.Builder().analysisErrorCount(5).analysisSuccessCount(3));
        client.setCameraDataCallback(rec);
        PaperCoordinatesData blurred = found(20);
        // A grey clip 40 wide and 10 high, stored as the blurred result's image; its width
        // identifies it when the session ends.
        blurred.setImageL(new Mat(10, 40, CvType.CV_8UC3, new Scalar(200, 200, 200)));
        frameListener(client, frame()).analysisError(blurred, "blurred", 11);
        frameListener(client, frame()).analysisBitmap(found(90), frame());
        client.getConfig().setAnalysisTime(0);
        client.analysisCameraData(frame());
        // The end hands over the blurred clip kept from the error, 40 wide, not the sharper found
        // frame, and that bitmap has not been recycled.
        assertTrue(rec.calls.get(1).startsWith("end "));
        assertEquals(40, rec.bitmap.getWidth());
        assertFalse(rec.bitmap.isRecycled());
    }

    @Test
    public void documentFramesReportTiltAndShakeFromTheSensors() throws Exception {
        PaperAnalysiserClient client = ClientTest.client(new Config.Builder().analysisErrorCount(1));
        // the client keeps its sensors off (isSensorOpen is never set); switched on here
        Field open = PaperAnalysiserClient.class.getDeclaredField("isSensorOpen");
        open.setAccessible(true);
        open.set(client, true);
        client.setCameraDataCallback(rec);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // An orientation reading of 30 in its second value and a gyroscope reading of 0.5 on the
        // first axis go to every registered listener before the document frame arrives.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)).setValues(new float[]{0, 30, 0}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE)).setValues(new float[]{0.5f, 0, 0}).build());
        client.analysisDocImageData(frame());
        // The sensor reports are posted to the main looper, so it is drained to get the two extra
        // errors after the licence refusal.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error -2", "error -1002", "error -1003"), rec.calls);
        client.getConfig().setAnalysisTime(0);
        client.analysisDocImageData(frame());
        // The timeout end carries -2, the licence refusal, not either sensor code.
        assertEquals("end -2", rec.calls.get(3));

        client.closeSession();
        // After closeSession no sensor listener is left registered with the SensorManager.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
