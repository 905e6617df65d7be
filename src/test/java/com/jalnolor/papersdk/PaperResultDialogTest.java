/*
 * Drives the result dialog end to end against the local AnalysisServer. setUp starts the server,
 * builds an activity and a Config with custom title, flip and hint texts, and initialises the SDK.
 * It then waits until the SaaS settings, which include feedback, can be read back locally. open
 * builds and shows a dialog, waits until it is showing and runs due main-looper work; the listener
 * records cancel and error calls in calls and keeps the saved result. Each test presses buttons or
 * drags the T mark, then compares the dialog's state and the listener's calls with the requests
 * the server received after a baseline count.
 */
package com.jalnolor.papersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalnolor.papersdk.http.reqmodel.AnalysisImgReq;
import com.jalnolor.papersdk.http.reqmodel.FeedbackReq;
import com.jalnolor.papersdk.model.PaperResult;
import com.jalnolor.papersdk.presenter.PaperSaaSPresenter;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.ImageUtil;
import com.jalnolor.papersdk.util.PxDxUtil;
import com.jalnolor.stubserver.AnalysisServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The result dialog, joined as PaperAnalysiserClient.showPaperResultDialog joins it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaperResultDialogTest {
    private AnalysisServer server;
    private Activity activity;
    private PaperAnalysiserSdk sdk;
    private Config config;
    /**
     * Source photo handed to every dialog and, on cancel, uploaded again; it is 500×500 and
     * nothing is drawn on it.
     */
    private final Bitmap photo = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
    /**
     * Listener calls in arrival order, as "cancel <id>" or "error <code>"; tests read only the
     * newest entry.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Result passed to the listener's save, null until a confirm completes; tests poll it to know
     * the update has returned.
     */
    private PaperResult saved;

    @Before
    public void setUp() throws Exception {
        // The server object is shared across tests, so request counts below are taken as baselines
        // rather than assumed to start at zero.
        server = TestService.start();
        // Feedback settings for the dialog: errCode 1 is the flag the negative answer sends in the
        // first test.
        server.setConfig("{\"feedback\":{\"enable\":1,\"errCode\":1,\"rightCode\":0,\"en\":{\"info\":\"Wrong?\",\"detail\":\"Say what\"}}}");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every text and colour is distinct, so the first test can tell that the dialog takes each
        // one from this option.
        UiOption ui = new UiOption.Builder(activity).titleText("Check the strip").titleTextColor(Color.MAGENTA)
                .flipText("Turn").flipTextColor(Color.GREEN).hintText("Move the marks").hintTextColor(Color.RED).build();
        config = new Config.Builder().uiOption(ui).build();
        sdk = PaperAnalysiserSdk.with(activity);
        // Counting getAuthKey requests before initConfig makes the wait below pass only on a new
        // request, not one left from an earlier test.
        int asks = server.requests("getAuthKey").size();
        sdk.initConfig(config, null);
        TestService.await(() -> server.requests("getAuthKey").size() > asks);
        // The presenter asks for the remote settings; the next line waits until getLocalConfigSaaS
        // returns them, so the dialog can read the feedback settings when it opens.
        new PaperSaaSPresenter(null).getConfigSaaS("1.0");
        TestService.await(() -> new PaperSaaSPresenter(null).getLocalConfigSaaS() != null);
    }

    /**
     * Shows a dialog, waits until it is showing, then runs main-looper work that is already due,
     * so the analysis answer's view updates have been applied.
     */
    private PaperResultDialog open(Bitmap clip) throws Exception {
        PaperResultDialog dialog = dialog(clip);
        TestService.await(dialog::showing);
        idle(0);
        return dialog;
    }

    /**
     * Builds and shows a dialog without waiting: no cut, operation 0, no coordinates. The
     * stopped-analysis test calls it directly so it can act while the first request is still held.
     */
    private PaperResultDialog dialog(Bitmap clip) {
        return new PaperResultDialog(activity, config, sdk).builder().setIsCut(0).setOperation(0)
                .setOriginSquareBitmap(photo).setPaperCoordinatesData(null).setClipBitmap(clip)
                .setOnPaperResultListener(new PaperResultDialog.OnPaperResultListener() {
                    public void showProgressDialog() { }
                    public void dismissProgressDialog() { }
                    // Records the id, then uploads the photo with code 201 and its message; the
                    // first test finds this as errorCode 201 with the same paper id.
                    public void cancel(String id) {
                        calls.add("cancel " + id);
                        AnalysisImgReq.uploadPaperImage(sdk.getSessionId(), id, photo, 201, AiCode.getMessage(201), 0, 0, 0);
                    }
                    public void save(PaperResult result) { saved = result; }
                    public void saasAnalysisError(String message, int code) { calls.add("error " + code); }
                    // Forwards id, time, type and code to FeedbackReq, which produces the
                    // saasPaperFeedback request the first test inspects.
                    public void feedback(String id, String time, int type, int code) {
                        FeedbackReq.feedback(sdk.getSessionId(), id, time, type, code);
                    }
                }).show();
    }

    /**
     * Advances the paused main looper's clock by millis and runs whatever becomes due; 0 runs only
     * what is due now.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Where on the track a ratio lies, and where the T mark's line is drawn. */
    private double track(PaperResultDialog d, double ratio) {
        // The track has a 14dp margin at each end, and the usable length is the parent's width
        // minus both margins. With a 14px margin and a 300px parent, ratio 0.5 gives 0.5*272+14 =
        // 150.
        int margin = PxDxUtil.dip2px(activity, 14);
        return ratio * (((View) d.gettLineImageView().getParent()).getWidth() - 2 * margin) + margin;
    }

    private static double tMark(PaperResultDialog d) {
        // The mark's line sits 72/102 across the mark image, so its x is the translation plus that
        // share of the width: a 102px image translated by 40 puts the line at 112.
        return d.gettLineImageView().getTranslationX() + d.gettLineImageView().getWidth() * 72f / 102;
    }

    private static void drag(View v, float from, float to) {
        // All three events share one time stamp and y stays at 10; DOWN uses from, while MOVE and
        // UP both use to.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float x = action == MotionEvent.ACTION_DOWN ? from : to;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10, 0));
        }
    }

    /**
     * Throws on an empty list, so callers use it only after an entry is known to have arrived.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void showsTheAnalysedStripAndSavesTheCorrection() throws Exception {
        // Baseline of analysis requests, since the server's record outlives a single test.
        int creates = server.requests("saasPaperAnalysisForm").size();
        Bitmap clip = ImageSaaSTest.strip();
        PaperResultDialog d = open(clip);
        // Opening the dialog sends exactly one analysis request.
        assertEquals(creates + 1, server.requests("saasPaperAnalysisForm").size());
        // The view holds the very clip passed in, so identity is checked rather than pixels.
        assertSame(clip, ((BitmapDrawable) d.flipImageView.getDrawable()).getBitmap());
        assertEquals("Check the strip", d.getTitleTv().getText().toString());
        assertEquals(Color.MAGENTA, d.getTitleTv().getCurrentTextColor());
        assertEquals("Turn", d.getFlipTv().getText().toString());
        assertEquals(Color.GREEN, d.getFlipTv().getCurrentTextColor());
        assertEquals("Move the marks", d.getHintTv().getText().toString());
        assertEquals(Color.RED, d.getHintTv().getCurrentTextColor());
        // The marks stand where the service found the lines (T 0.385, C 0.71); the value is 25.
        Session found = d.sessionResult;
        assertEquals(0.385, found.gettLinePos(), 0.01);
        assertEquals(0.71, found.getcLinePos(), 0.01);
        assertEquals(25, found.getPaperValue(), 3);
        // The drawn T mark agrees with the found ratio within 1px, tying the stored ratio to the
        // view position.
        assertEquals(track(d, found.gettLinePos()), tMark(d), 1);

        // Feedback: the negative answer sends errCode (1 in the settings) for this strip.
        int feedbacks = server.requests("saasPaperFeedback").size();
        // The feedback button opens a second dialog, and btn_neg on the latest dialog is the
        // negative answer.
        d.getPaperFeedback().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        TestService.await(() -> server.requests("saasPaperFeedback").size() > feedbacks);
        AnalysisServer.Request feedback = last(server.requests("saasPaperFeedback"));
        // The feedback names this analysis's paper id, and flag carries errCode 1 from the
        // settings.
        assertEquals(found.getPaperId(), feedback.fields.get("lhPaperId"));
        assertEquals("1", feedback.fields.get("flag"));

        // Move T 2px right, turn the strip over and confirm: the lines are mirrored and re-measured.
        float x = (float) tMark(d);
        // Dragging from the mark's own x by 2px moves T right, so tLinePos must grow past the
        // found ratio.
        drag(d.gettLineImageView(), x, x + 2);
        // These are the positions before the turn; after it, the new T is the mirror of the old C
        // and the reverse. With c = 0.71, T becomes 0.29.
        double t = d.tLinePos, c = d.cLinePos;
        assertTrue(t > found.gettLinePos());
        d.getFlipTv().performClick();
        // Advances 400ms so the flip's delayed work runs before the confirm.
        idle(400);
        // A confirm after changes sends saasPaperAnalysisChangeForm, and saved is set when its
        // answer arrives, hence the wait.
        d.getConfirmImageView().performClick();
        TestService.await(() -> saved != null);
        AnalysisServer.Request update = last(server.requests("saasPaperAnalysisChangeForm"));
        // reverse 1 records the user's flip, and tLocation is the mirrored C position.
        assertEquals("1", update.fields.get("reverse"));
        assertEquals(1 - c, Double.parseDouble(update.fields.get("tLocation")), 1e-6);
        assertTrue(saved.isFlip());
        assertTrue(saved.isChangeTcLine());
        assertEquals(1 - c, saved.gettLinePos(), 1e-6);
        assertEquals(1 - t, saved.getcLinePos(), 1e-6);
        // The server re-measures at the mirrored lines and gives about 99 instead of 25.
        assertEquals(99, saved.getPaperValue(), 3);
        assertFalse(d.showing());

        // Back on a second strip: cancel with its id, and the photo goes up with code 201.
        int uploads = server.requests("saasPaperPanoramaUploadForm").size();
        // A new dialog on the same clip gets its own paper id, which the cancel must carry.
        PaperResultDialog second = open(clip);
        // Back triggers the listener's cancel; its upload is awaited before the checks.
        second.getBackImageView().performClick();
        TestService.await(() -> server.requests("saasPaperPanoramaUploadForm").size() > uploads);
        assertEquals("cancel " + second.sessionResult.getPaperId(), last(calls));
        AnalysisServer.Request upload = last(server.requests("saasPaperPanoramaUploadForm"));
        assertEquals("201", upload.fields.get("errorCode"));
        assertEquals(second.sessionResult.getPaperId(), upload.fields.get("lhPaperId"));
        assertFalse(second.showing());
    }

    @Test
    public void serviceFailureIsReportedInTheOpenDialog() throws Exception {
        // A broken connection: -3, and the marks keep their design places.
        server.failNext("saasPaperAnalysisForm", 1, 0);
        PaperResultDialog d = open(ImageSaaSTest.strip());
        assertEquals("error -3", last(calls));
        // 62/142 (about 0.4366) is the T mark's default ratio, kept when no result arrives.
        assertEquals(62d / 142, d.tLinePos, 1e-9);
        // No T line: 203, and C stands where it was found.
        Bitmap noT = ImageSaaSTest.strip();
        // Painting the strip's background colour over x 150 to 158 removes the T line and leaves
        // C.
        Paint background = new Paint();
        background.setColor(0xFFF0EEEA);
        new Canvas(noT).drawRect(150, 0, 158, 80, background);
        d = open(noT);
        assertEquals("error 203", last(calls));
        // T stays at its default when no T is found, while C takes the found ratio.
        assertEquals(62d / 142, d.tLinePos, 1e-9);
        assertEquals(0.71, d.cLinePos, 0.01);
    }

    @Test
    public void stripReportedTurnedIsShownTurnedBack() throws Exception {
        // Both lines right of the middle: the service answers reverse 1 with the lines of the turned-back strip.
        Bitmap clip = Bitmap.createBitmap(400, 80, Bitmap.Config.ARGB_8888);
        clip.eraseColor(0xFFF0EEEA);
        Canvas canvas = new Canvas(clip);
        Paint paint = new Paint();
        paint.setColor(0xFF902890);
        canvas.drawRect(242, 0, 250, 80, paint);
        paint.setColor(0xFFC08AC0);
        canvas.drawRect(292, 0, 300, 80, paint);
        PaperResultDialog d = open(clip);
        // Lets the dialog's delayed turn-back work run.
        idle(400);
        // The clip as given is kept as flippedBitmap, and the view shows clipBitmap, the
        // turned-back image.
        assertSame(clip, d.flippedBitmap);
        assertSame(d.clipBitmap, ((BitmapDrawable) d.flipImageView.getDrawable()).getBitmap());
        // The turn reported by the service does not count as a flip by the user.
        assertFalse(d.sessionResult.isFlip());
        // Turning back mirrors each line, so the line at 296 becomes T: 1 − 296/400 = 0.26 for T
        // and 1 − 246/400 = 0.385 for C.
        assertEquals(1 - 296 / 400d, d.tLinePos, 0.01);
        assertEquals(1 - 246 / 400d, d.cLinePos, 0.01);
        assertEquals(track(d, d.tLinePos), tMark(d), 1);
        // Confirmed unchanged: saved at once, the turned-back strip, not flipped by the user.
        d.getConfirmImageView().performClick();
        assertSame(d.clipBitmap, saved.getPaperBitmap());
        assertFalse(saved.isFlip());
    }

    @Test
    public void stoppedAnalysisOpensAtDesignPlacesAndStoppedUpdateSavesMinusOne() throws Exception {
        int creates = server.requests("saasPaperAnalysisForm").size();
        // Holding the analysis answer for 500ms leaves time to stop it while it is pending.
        server.delay("saasPaperAnalysisForm", 500);
        // dialog() does not wait for showing, so the stop below happens while the request is still
        // held.
        PaperResultDialog d = dialog(ImageSaaSTest.strip());
        TestService.await(() -> server.requests("saasPaperAnalysisForm").size() > creates);
        // Stopping reports 202 through the listener but leaves the dialog open.
        d.stopSaasAnalysis();
        // Resets the hold so later requests on this path are answered promptly, as the server is
        // shared.
        server.delay("saasPaperAnalysisForm", 0);
        assertTrue(d.showing());
        assertEquals("error 202", last(calls));
        // Sleeping past the 500ms hold lets the late answer arrive, and idle runs anything it
        // queued; the marks must still be at their defaults.
        Thread.sleep(700);
        idle(0);
        assertEquals(62d / 142, d.tLinePos, 1e-9);
        assertEquals(track(d, 62d / 142), tMark(d), 1);

        // Same pattern for the update: flip, confirm, then stop while the change request is held.
        // The dialog closes and saves the flipped result with value -1.
        server.delay("saasPaperAnalysisChangeForm", 500);
        d.getFlipTv().performClick();
        idle(400);
        d.getConfirmImageView().performClick();
        d.stopUpdateSaaSAnalysis();
        server.delay("saasPaperAnalysisChangeForm", 0);
        assertFalse(d.showing());
        assertTrue(saved.isFlip());
        assertEquals(-1, saved.getPaperValue(), 0);
    }
}
