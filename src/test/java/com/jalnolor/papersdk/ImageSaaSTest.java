/*
 * Checks the image endpoints against the stub server: type and blur analyses of compressed bitmaps
 * through their presenters, and the upload and feedback calls, which are static and have no
 * callback. Images are drawn in memory in Robolectric's native graphics mode, so the compressed
 * bytes hold real pixels. To know the upload has finished, the upload test wraps RxJava's IO
 * scheduler to count workers created and disposed, and waits until the two counts are equal before
 * it reads the server's log.
 */
package com.jalnolor.papersdk;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalnolor.papersdk.contract.PaperBlurSaaSContract;
import com.jalnolor.papersdk.contract.PaperTypeSaaSContract;
import com.jalnolor.papersdk.http.reqmodel.AnalysisImgReq;
import com.jalnolor.papersdk.http.reqmodel.FeedbackReq;
import com.jalnolor.papersdk.http.reqmodel.PaperBlurAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.PaperTypeAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperBlurAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperTypeAnalysisResp;
import com.jalnolor.papersdk.presenter.PaperBlurSaaSPresenter;
import com.jalnolor.papersdk.presenter.PaperTypeSaaSPresenter;
import com.jalnolor.papersdk.util.ImageUtil;
import com.jalnolor.stubserver.AnalysisServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSaaSTest {
    private AnalysisServer server;

    @Before
    public void setUp() throws Exception {
        server = TestService.start();
    }

    /** A light 400x80 strip with a faint T line at x 150..157 and a strong C line at x 280..287. */
    static Bitmap strip() {
        // 400 wide by 80 high on a light background; both lines run the full height.
        Bitmap bitmap = Bitmap.createBitmap(400, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFF0EEEA);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(0xFFC08AC0);
        // The right edges 158 and 288 give each line exactly eight pixel columns.
        canvas.drawRect(150, 0, 158, 80, paint);
        paint.setColor(0xFF902890);
        canvas.drawRect(280, 0, 288, 80, paint);
        return bitmap;
    }

    /**
     * The newest entry of a log; an empty list throws IndexOutOfBoundsException.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void paperTypeAndBlurOfUploadedImages() throws Exception {
        // One-element arrays let the anonymous callbacks, which run later, pass their result back;
        // a lambda or inner class can't assign a local variable.
        PaperTypeAnalysisResp.Data[] type = {null};
        PaperBlurAnalysisResp.Data[] blur = {null};
        PaperTypeAnalysisReq typeReq = PaperTypeAnalysisReq.getDefault();
        // Both images are compressed with the same helper and the same 2048 argument.
        typeReq.setFile(ImageUtil.getCompressBitmapData(strip(), 2048));
        new PaperTypeSaaSPresenter(new PaperTypeSaaSContract.View() {
            public void onSuccessPaperTypeAnalysis(PaperTypeAnalysisResp.Data d) { type[0] = d; }
            // A failure leaves the slot null, so the await below ends only when both analyses
            // succeed.
            public void onFailurePaperTypeAnalysis(PaperTypeAnalysisResp.Data d, int e, String m) { }
        }).onPaperTypeAnalysis(typeReq);
        // A blank card-shaped image: no line, no sharpness.
        Bitmap blank = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFF0EEEA);
        PaperBlurAnalysisReq blurReq = PaperBlurAnalysisReq.getDefault();
        blurReq.setFile(ImageUtil.getCompressBitmapData(blank, 2048));
        new PaperBlurSaaSPresenter(new PaperBlurSaaSContract.View() {
            public void onSuccessPaperBlurAnalysis(PaperBlurAnalysisResp.Data d) { blur[0] = d; }
            public void onFailurePaperBlurAnalysis(PaperBlurAnalysisResp.Data d, int e, String m) { }
        }).onPaperBlurAnalysis(blurReq);
        // The two requests run together, and the wait needs both replies.
        TestService.await(() -> type[0] != null && blur[0] != null);

        assertEquals(1, type[0].getLhPaperAlType());
        // The last logged form is checked, because other tests may have sent earlier ones to the
        // same server.
        assertEquals("testApp", last(server.requests("saasPaperTypeAnalysisForm")).fields.get("appId"));
        assertEquals(7, blur[0].getLhPaperAlType());
        assertEquals(15, blur[0].getMaxTime());
    }

    @Test
    public void imageUploadAndFeedbackReachTheService() throws Exception {
        // Counts taken before sending, so the wait picks up new requests even when the log already
        // holds some.
        int uploads = server.requests("saasPaperPanoramaUploadForm").size();
        int feedbacks = server.requests("saasPaperFeedback").size();
        // the IO workers taken and handed back: an upload's worker goes back to the pool once it has run
        int[] workers = {0, 0};
        // Each call still goes to a worker of the real IO scheduler; the wrapper only counts
        // creations in workers[0] and disposals in workers[1].
        RxJavaPlugins.setIoSchedulerHandler(io -> new Scheduler() {
            public Worker createWorker() {
                Worker worker = io.createWorker();
                workers[0]++;
                return new Worker() {
                    public Disposable schedule(Runnable run, long delay, TimeUnit unit) { return worker.schedule(run, delay, unit); }
                    public void dispose() { workers[1]++; worker.dispose(); }
                    public boolean isDisposed() { return worker.isDisposed(); }
                };
            }
        });
        try {
            // Of the numbers after the bitmap, 17 arrives as errorCode and 12 as blurValue; the
            // others are not checked here.
            AnalysisImgReq.uploadPaperImage("s1", "p1", "2024-05-01 08:00:00", strip(), 17, "timeout", 1, 2, 30, 12);
            FeedbackReq.feedback("s1", "p2", "2024-05-01 08:01:00", 3, 1);
            // Equal counts mean every worker taken has been handed back, so the upload has run to
            // the end rather than only started.
            TestService.await(() -> server.requests("saasPaperPanoramaUploadForm").size() > uploads
                    && server.requests("saasPaperFeedback").size() > feedbacks && workers[1] == workers[0]);
        } finally {
            // Clearing the handler in finally brings back the default IO scheduler for later tests
            // even when the wait throws.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }

        AnalysisServer.Request upload = last(server.requests("saasPaperPanoramaUploadForm"));
        assertEquals("p1", upload.fields.get("lhPaperId"));
        assertEquals("17", upload.fields.get("errorCode"));
        assertEquals("12", upload.fields.get("blurValue"));
        // The uploaded file decodes to an image that keeps the strip's 400-pixel width.
        assertEquals(400, BitmapFactory.decodeByteArray(upload.file, 0, upload.file.length).getWidth());
        AnalysisServer.Request feedback = last(server.requests("saasPaperFeedback"));
        assertEquals("p2", feedback.fields.get("lhPaperId"));
        // Numbers given to feedback arrive as strings: 3 as lhPaperAlType and 1 as flag.
        assertEquals("3", feedback.fields.get("lhPaperAlType"));
        assertEquals("1", feedback.fields.get("flag"));
    }
}
