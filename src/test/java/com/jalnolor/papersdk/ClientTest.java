/*
 * Drives PaperAnalysiserClient's public jobs as an app calls them: init and licence requests,
 * cloud analyses, photo and album analysis, manual crops with the result dialog, barcode scans and
 * session close. Each test runs against the AnalysisServer that TestService starts and checks both
 * the callbacks and the form fields the server logged. Answers arrive asynchronously, so tests
 * count requests first and then wait on the request log or on Rec's fields. Rec and client() are
 * shared with CameraClientTest. codedStrip draws QR or Code 128 codes at known positions on a
 * strip photo.
 */
package com.jalnolor.papersdk;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalnolor.papersdk.event.*;
import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.*;
import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.model.PaperResult;
import com.jalnolor.papersdk.tensorflow.AiPaper;
import com.jalnolor.stubserver.AnalysisServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/** PaperAnalysiserClient's jobs as an app calls them. */
@RunWith(RobolectricTestRunner.class)
public class ClientTest {
    /**
     * Gives the request log by endpoint name, which tests read to see which fields the client
     * sent.
     */
    private AnalysisServer server;

    /** Records every call an analysis makes. */
    static class Rec extends SampleCameraAnalysisEventAdapter implements IScanBarcodeResultEvent {
        final List<String> calls = new ArrayList<>();
        boolean handled;
        PaperCoordinatesData data;
        Bitmap bitmap;
        PaperResult result;
        PaperResultDialog dialog;

        public boolean analysisSuccess(PaperCoordinatesData d, Bitmap origin, Bitmap clip) {
            calls.add("success");
            data = d;
            bitmap = clip;
            // The client gets back whatever the test stored in handled, which is false unless a
            // test sets it.
            return handled;
        }
        public void analysisError(PaperCoordinatesData d, String message, int code) { calls.add("error " + code); }
        public void analysisResult(PaperCoordinatesData d) { calls.add("result"); }
        /**
         * End and cancel overwrite bitmap with the one they carry, or with null, so tests can see
         * which frame came with them.
         */
        public void analysisEnd(Bitmap b, int code, String message) { calls.add("end " + code); bitmap = b; }
        public void analysisCancel(Bitmap b, int code, String message) { calls.add("cancel " + code); bitmap = b; }
        public void saasAnalysisError(String message, int code) { calls.add("saas " + code); }
        public void save(PaperResult r) { calls.add("save"); result = r; }
        public void paperResultDialogShow(PaperResultDialog d) { calls.add("dialog"); dialog = d; }
        public void scanResult(String code) { calls.add("scan " + code); }
        public void scanError(String message, int code) { calls.add("scan error " + code); }
    }

    @Before
    public void setUp() throws Exception {
        server = TestService.start();
    }

    static PaperAnalysiserClient client(Config.Builder config) {
        // Fixed test credentials; the caller's builder is pointed at TestService.baseUrl before it
        // is built, and no init callback is given.
        return new PaperAnalysiserClient(RuntimeEnvironment.getApplication(), "testApp", "testSecret", "testUnion", config.baseUrl(TestService.baseUrl).build());
    }

    /** A strip photo with a QR code holding text on the strip's left end. */
    static Bitmap codedStrip(String text) throws Exception {
        // Encodes the text as a 60 by 60 QR matrix.
        return codedStrip(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 60, 60));
    }

    /** A strip photo with the code drawn from the strip's left end, its top at y 270. */
    static Bitmap codedStrip(BitMatrix code) {
        // The strip photo is 600 wide. The code is copied pixel by pixel from x 30, black for set
        // bits and white otherwise, so a 60-pixel code covers x 30 to 89 and y 270 to 329.
        Bitmap b = OnDeviceDetectionTest.strip(OnDeviceDetectionTest.photo(600, 70), 300, 300, 560, 0);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                b.setPixel(30 + x, 270 + y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    private long asks(String appId) {
        // Counts getAuthKey requests by their appId field so that licence requests from different
        // apps on the shared log can be told apart.
        return server.requests("getAuthKey").stream().filter(r -> appId.equals(r.fields.get("appId"))).count();
    }

    @Test
    public void initRegistersTheAppAndAsksForTheLicence() throws Exception {
        // Stays 0 until a callback runs; success writes 1 and failure writes its code, which is -2
        // against this server.
        int[] init = {0};
        Config config = new Config.Builder().baseUrl(TestService.baseUrl).analysisTime(20).build();
        PaperAnalysiserClient client = new PaperAnalysiserClient(RuntimeEnvironment.getApplication(), "initApp", "initSecret", "initUnion", config, new InitCallback() {
            public void onSuccess() { init[0] = 1; }
            public void onFailure(int code, String error) { init[0] = code; }
        });
        TestService.await(() -> init[0] != 0);
        assertEquals(-2, init[0]);
        assertEquals(1, asks("initApp"));
        // The union id is kept in a static field of ScApp, so the last client to init sets it for
        // all.
        assertEquals("initUnion", ScApp.unionId);
        assertEquals(20, client.getConfig().getAnalysisTime());

        // init(config) alone swaps the settings and asks again; the 5-argument init registers another app.
        client.init(new Config.Builder().analysisTime(30).build());
        assertEquals(30, client.getConfig().getAnalysisTime());
        // Swapping only the config sends a second getAuthKey request for the same appId.
        TestService.await(() -> asks("initApp") == 2);
        client.init(RuntimeEnvironment.getApplication(), "otherApp", "otherSecret", "otherUnion", config);
        // For the newly registered app, the test waits until two getAuthKey requests carry its id.
        TestService.await(() -> asks("otherApp") == 2);
        assertEquals("1.8.5.5", client.getSdkVersion());
        assertEquals("1.0_2532", client.getModelVersionName());
        assertEquals("1.0_1893", client.getCardModelVersionName());
    }

    /** Cloud analyses stop at the licence check at once; type and blur first refuse a strip of the wrong shape. */
    static class Cloud implements ICycleAnalysisResultEvent, ICyclesAnalysisResultEvent, ICycleHcgAnalysisResultEvent,
            ICycleFshAnalysisResultEvent, ICycleBUltraAnalysisResultEvent, ISp10AnalysisResultEvent, IPaperTypeAnalysisResultEvent, IPaperBlurAnalysisResultEvent {
        /**
         * One entry per callback in call order: 0 for any success, the failure code otherwise.
         */
        final List<Integer> codes = new ArrayList<>();
        public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data d) { codes.add(0); }
        public void onSuccessPaperCycleAnalysis(PaperCycleFshAnalysisResp.Data d) { codes.add(0); }
        public void onFailurePaperCycleAnalysis(int code, String message) { codes.add(code); }
        public void onSuccessPaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> d) { codes.add(0); }
        public void onFailurePaperCyclesAnalysis(int code, String message) { codes.add(code); }
        public void onSuccessPaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data d) { codes.add(0); }
        public void onFailurePaperCycleHcgAnalysis(int code, String message) { codes.add(code); }
        public void onSuccessPaperAnalysis(ArrayList<PaperSp10AnalysisResp.Data> d) { codes.add(0); }
        public void onFailurePaperAnalysis(int code, String message) { codes.add(code); }
        public void onSuccessPaperTypeAnalysis(int type) { codes.add(0); }
        public void onFailurePaperTypeAnalysis(int code, String message) { codes.add(code); }
        public void onSuccessPaperBlurAnalysis(PaperBlurAnalysisResp.Data d) { codes.add(0); }
        public void onFailurePaperBlurAnalysis(int code, String message) { codes.add(code); }
    }

    @Test
    public void cloudAnalysesAnswerBehindTheLicence() throws Exception {
        PaperAnalysiserClient client = client(new Config.Builder());
        Cloud e = new Cloud();
        PaperCyclesAnalysisReq.CyclePaper cycle = new PaperCyclesAnalysisReq.CyclePaper();
        client.paperCycleAnalysis(new ArrayList<>(), e);
        client.paperCycleRatioAnalysis(new ArrayList<>(), e);
        client.paperCyclesAnalysis(false, 1, new ArrayList<>(), e);
        client.paperCycleHcgAnalysis(1, cycle, e);
        client.paperCycleFshAnalysis(1, cycle, e);
        client.paperCycleBUltraAnalysis(1, cycle, e);
        client.paperSp10Analysis(cycle, e);
        client.paperTmzpAnalysis(cycle, new ITmzpAnalysisResultEvent() {
            public void onSuccessPaperAnalysis(ArrayList<PaperTmzpAnalysisResp.Data> d) { }
            public void onFailurePaperAnalysis(int code, String message) { e.codes.add(code); }
        });
        // ImageSaaSTest.strip() has a strip's shape, so only the licence stops these two calls.
        client.paperTypeAnalysis(ImageSaaSTest.strip(), e);
        client.paperBlurAnalysis(ImageSaaSTest.strip(), e);
        Bitmap square = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        client.paperTypeAnalysis(square, e);
        client.paperBlurAnalysis(square, e);
        // All ten analyses with valid input fail with -2; the 80 by 80 square is refused with 51
        // by both type and blur.
        assertEquals(List.of(-2, -2, -2, -2, -2, -2, -2, -2, -2, -2, 51, 51), e.codes);
    }

    @Test
    public void sessionCloseSendsTheCorrectedValue() throws Exception {
        PaperAnalysiserClient client = client(new Config.Builder());
        // Counting earlier closes first keeps the check on this test's request, whatever else the
        // shared log holds.
        int closes = server.requests("saasPaperAnalysisSessionClose").size();
        client.updatePaperValue(42);
        client.closeSession();
        TestService.await(() -> server.requests("saasPaperAnalysisSessionClose").size() > closes);
        // The value given to updatePaperValue is sent as the lhValue field of the close request.
        assertEquals("42", server.requests("saasPaperAnalysisSessionClose").get(closes).fields.get("lhValue"));
        // the kept client takes new settings after the close
        long asked = asks("testApp");
        client.init(new Config.Builder().analysisTime(25).build());
        // After the close, init with new settings still sends a fresh getAuthKey request.
        TestService.await(() -> asks("testApp") > asked);
    }

    @Test
    public void photosStopAtTheLicence() throws Exception {
        PaperAnalysiserClient client = client(new Config.Builder());
        Rec rec = new Rec();
        Bitmap photo = OnDeviceDetectionTest.strip(OnDeviceDetectionTest.photo(800, 70), 400, 400, 500, 15);
        client.analysisBitmap(null, rec);
        client.analysisBitmap(photo, rec);
        // The same photo scaled to 800 by 600 is also stopped by the licence.
        client.analysisBitmap(Bitmap.createScaledBitmap(photo, 800, 600, true), rec);
        client.analysisCardBitmap(photo, photo, 0, 0, rec);
        client.analysisBitmapResultCamera(photo, rec);
        client.analysisDocBitmap(photo, rec);
        // Some of the six answers come back asynchronously, hence the wait for the full count.
        TestService.await(() -> rec.calls.size() == 6);
        // Only the null bitmap gets -1001; each real photo, whichever method it went through, gets
        // -2.
        assertEquals(List.of("error -1001", "error -2", "error -2", "error -2", "error -2", "error -2"), rec.calls);
    }

    /** What AiPaper finds in a photo, handed on as analysisBitmap does once the licence lets it. */
    private static void album(PaperAnalysiserClient client, Bitmap photo, Rec rec) throws Exception {
        OnDeviceDetectionTest.Outcome o = new OnDeviceDetectionTest.Outcome();
        // Runs on-device detection directly, without the licence check, and hands its data and
        // clip to analysisBitmapResultAlbum as the client would.
        new AiPaper(RuntimeEnvironment.getApplication(), "1.0", "1.0", "1.0").analysisSinglePaper(photo, o);
        TestService.await(() -> o.code != null);
        assertEquals(Integer.valueOf(0), o.code);
        client.analysisBitmapResultAlbum(photo, rec, o.data, o.bitmap);
    }

    @Test
    public void albumResultIsCheckedByItsBarcode() throws Exception {
        // Brand 1 with barcode scanning on and LH as the expected type is the setup under which
        // the two codes below are accepted or refused.
        PaperAnalysiserClient client = client(new Config.Builder().scanYcBarcode(true).paperBrand(1).paperType(Config.PAPER_LH));
        Rec rec = new Rec();
        // an LH strip goes to the dialog, whose analysis request carries its barcode
        int analyses = server.requests("saasYcPaperAnalysisV2").size();
        // The strip coded 0123451 goes to the dialog, and the analysis request's barcode field
        // carries that code.
        album(client, codedStrip("0123451"), rec);
        TestService.await(() -> server.requests("saasYcPaperAnalysisV2").size() > analyses);
        assertEquals("0123451", server.requests("saasYcPaperAnalysisV2").get(analyses).fields.get("barcode"));

        int uploads = server.requests("saasPaperPanoramaUploadForm").size();
        // The strip coded 0123452 is refused: an upload with errorCode 106 is sent and Rec logs
        // error 106.
        album(client, codedStrip("0123452"), rec);
        TestService.await(() -> server.requests("saasPaperPanoramaUploadForm").size() > uploads);
        assertEquals("106", server.requests("saasPaperPanoramaUploadForm").get(uploads).fields.get("errorCode"));

        // no barcode: the paper type is asked, behind the licence
        album(client, OnDeviceDetectionTest.strip(OnDeviceDetectionTest.photo(600, 70), 300, 300, 560, 0), rec);
        assertEquals(List.of("dialog", "error 106", "error -2"), rec.calls);
    }

    @Test
    public void manualCropIsAnalysedInTheDialogAndSaved() throws Exception {
        PaperAnalysiserClient client = client(new Config.Builder());
        Rec rec = new Rec();
        Bitmap photo = OnDeviceDetectionTest.strip(OnDeviceDetectionTest.photo(600, 70), 300, 300, 560, 0);
        // A null photo is refused with 50, and corners given in the wrong order with 51; each
        // comes through saasAnalysisError.
        client.analysisClipBitmapFromPhoto(null, new Point(20, 265), new Point(580, 335), rec);
        client.analysisClipBitmapFromPhoto(photo, new Point(580, 335), new Point(20, 265), rec);
        int uploads = server.requests("saasPaperPanoramaUploadForm").size();
        // The crop from (20, 265) to (580, 335) lies inside the 600-wide photo and contains the
        // strip.
        client.analysisClipBitmapFromPhoto(photo, new Point(20, 265), new Point(580, 335), rec);
        TestService.await(() -> rec.dialog != null && rec.dialog.showing());
        // Confirming the dialog triggers save and the panorama upload.
        rec.dialog.getConfirmImageView().performClick();
        TestService.await(() -> rec.result != null && server.requests("saasPaperPanoramaUploadForm").size() > uploads);
        assertEquals(List.of("saas 50", "saas 51", "dialog", "save"), rec.calls);
        // The line positions are fractions of the strip's length, within 0.02.
        assertEquals(0.41, rec.result.gettLinePos(), 0.02);
        assertEquals(0.59, rec.result.getcLinePos(), 0.02);
        assertEquals(PaperAnalysiserClient.SOURCE_PHOTO_ALBUM, rec.result.getSource());
        assertEquals(PaperAnalysiserClient.OPERATE_MANUAL, rec.result.getOperation());
        // The saved paperId is the same as the lhPaperId field of this test's upload.
        assertEquals(rec.result.getPaperId(), server.requests("saasPaperPanoramaUploadForm").get(uploads).fields.get("lhPaperId"));
        // the saved result travels as a serializable extra, without its images
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(rec.result);

        // stopped before the service answers, the dialog shows the cancel
        client.analysisClipBitmapFromCamera(photo, new Point(20, 265), new Point(580, 335), rec);
        // Stopping the progress dialog before the server answers gives saas 202 as the sixth call.
        client.stopShowProgressDialog();
        TestService.await(() -> rec.calls.size() == 6);
        assertEquals("saas 202", rec.calls.get(5));

        // a multi-test card crop without all its marks is saved at once, with the card's fixed line positions
        client = client(new Config.Builder().paperBrand(Config.PAPER_BRAND_YC_CARD_MUL));
        // Cleared so that the assert sees this crop's save and not the one from above.
        rec.result = null;
        // Passing null for both marks makes the save happen synchronously, so there is no wait.
        // The value is -1, and the T line sits at 0.432.
        client.analysisClipCardBitmapFromCamera(photo, new Point(20, 265), new Point(580, 335), null, null, rec);
        assertEquals(0.432, rec.result.gettLinePos(), 0.001);
        assertEquals(-1, rec.result.getPaperValue(), 0);
        assertEquals(PaperAnalysiserClient.OPERATE_CARD_MANUAL, rec.result.getOperation());
    }

    @Test
    public void barcodeIsScannedInTheCrop() throws Exception {
        PaperAnalysiserClient client = client(new Config.Builder().scanYcBarcode(true).paperBrand(1).paperType(Config.PAPER_LH));
        Rec rec = new Rec();
        Bitmap lh = codedStrip("0123451");
        // A null bitmap is refused with scan error 50.
        client.scanBarcodeClipBitmapFromCamera(null, new Point(0, 0), new Point(1, 1), rec);
        // The crop from (0, 240) to (300, 360) encloses the QR code drawn at x 30 to 89 and y 270
        // to 329.
        client.scanBarcodeClipBitmapFromCamera(lh, new Point(0, 240), new Point(300, 360), rec);
        TestService.await(() -> rec.calls.size() == 2);
        // busy until the app lets the next frame in; then the code is known
        client.scanBarcodeClipBitmapFromCamera(lh, new Point(0, 240), new Point(300, 360), rec);
        client.setObtainPreviewFrame(false);
        client.scanBarcodeClipBitmapFromCamera(codedStrip("0123452"), new Point(0, 240), new Point(300, 360), rec);
        // The repeat at 691 is dropped. After reopening, a strip coded 0123452 still reports
        // 0123451, the code kept from the earlier scan.
        assertEquals(List.of("scan error 50", "scan 0123451", "scan 0123451"), rec.calls);

        // an HCG strip is refused; the card form scans the whole photo
        client.setObtainPreviewFrame(false);
        // Clears the kept code so that the card scan below reads its own strip.
        client.setLastBarcode(null);
        // The crop at the top of the photo misses the code drawn from y 270; the code is still
        // read because the card form scans the whole photo. It is refused with 106.
        client.scanBarcodeClipCardBitmapFromCamera(codedStrip("0123452"), new Point(300, 0), new Point(600, 100), rec);
        TestService.await(() -> rec.calls.size() == 4);
        assertEquals("scan error 106", rec.calls.get(3));
        client.getConfig().setScanBarcodeTime(0);
        client.scanBarcodeClipBitmapFromCamera(lh, new Point(0, 240), new Point(300, 360), rec);
        // With the scan time at 0, the call answers synchronously with scan error 17.
        assertEquals("scan error 17", rec.calls.get(4));

        // a multi-test card looked for as brand 4 may be one of its other layouts (here 9's, without its 10-129 mark)
        client = client(new Config.Builder().scanYcBarcode(true).paperBrand(Config.PAPER_BRAND_YC_CARD_MUL).paperType(Config.PAPER_HCG));
        Bitmap card = OnDeviceDetectionTest.arUcoCard();
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        // A white 36-pixel square at (300, 580) covers part of the card, the mark the comment
        // above names.
        new Canvas(card).drawRect(300, 580, 336, 616, white);
        client.scanBarcodeClipCardBitmapFromCamera(card, new Point(276, 160), new Point(528, 640), rec);
        TestService.await(() -> rec.calls.size() == 6);
        // The card is read through the other layout, and the report is 5,203,7,0.
        assertEquals("scan 5,203,7,0", rec.calls.get(5));
    }

    @Test
    public void code128BarcodeIsScannedInTheCrop() throws Exception {
        PaperAnalysiserClient client = client(new Config.Builder().scanYcBarcode(true).paperBrand(1).paperType(Config.PAPER_LH));
        Rec rec = new Rec();
        // A Code 128 code 210 wide and 60 high, drawn from (30, 270), falls inside the same crop
        // used for the QR strips.
        client.scanBarcodeClipBitmapFromCamera(codedStrip(new Code128Writer().encode("0246813", BarcodeFormat.CODE_128, 210, 60)), new Point(0, 240), new Point(300, 360), rec);
        TestService.await(() -> rec.calls.size() == 1);
        assertEquals(List.of("scan 0246813"), rec.calls);
    }
}
