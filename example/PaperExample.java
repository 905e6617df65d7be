import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Looper;

import com.jalnolor.papersdk.Config;
import com.jalnolor.papersdk.PaperAnalysiserClient;
import com.jalnolor.papersdk.PaperResultDialog;
import com.jalnolor.papersdk.event.InitCallback;
import com.jalnolor.papersdk.event.SampleBitmapAnalysisEventAdapter;
import com.jalnolor.papersdk.model.PaperResult;
import com.jalnolor.stubserver.AnalysisServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * The library as an app uses it: set up against the analysis service (here its stand-in), clip a strip
 * from a photo, let the result dialog analyse it, save the result and close the session.
 * Robolectric hosts it as a phone would. Run it with: mvn -B -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class PaperExample {
    private String init;
    private PaperResultDialog dialog;
    private PaperResult result;

    @Test
    public void clipAnalyseAndSave() throws Exception {
        AnalysisServer server = new AnalysisServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Config config = new Config.Builder().baseUrl(server.start()).build();
        PaperAnalysiserClient client = new PaperAnalysiserClient(activity, "exampleApp", "exampleSecret", "exampleUser", config, new InitCallback() {
            public void onSuccess() { init = "licensed"; }
            public void onFailure(int code, String message) { init = "refused " + code + " " + message; }
        });
        idleUntil(() -> init != null);
        System.out.println("init: " + init);

        // A photo of a strip (600 x 80 at 100, 260) with a faint T line and a strong C line.
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(90, 90, 90));
        Paint paint = new Paint();
        paint.setColor(0xFFF0EEEA);
        canvas.drawRect(100, 260, 700, 340, paint);
        paint.setColor(0xFFC08AC0);
        canvas.drawRect(320, 260, 332, 340, paint);
        paint.setColor(0xFF902890);
        canvas.drawRect(500, 260, 512, 340, paint);

        client.analysisClipBitmapFromPhoto(photo, new Point(100, 260), new Point(700, 340), new SampleBitmapAnalysisEventAdapter() {
            public void paperResultDialogShow(PaperResultDialog d) { dialog = d; }
            public void save(PaperResult r) { result = r; }
        });
        // The dialog appears once the service has found the lines; confirming it saves them.
        idleUntil(() -> dialog != null && dialog.showing());
        dialog.getConfirmImageView().performClick();
        idleUntil(() -> result != null);
        System.out.printf("saved: T line at %.2f, C line at %.2f of the strip, value %.0f, T/C ratio %.2f%n",
                result.gettLinePos(), result.getcLinePos(), result.getPaperValue(), result.getRatioValue());
        client.closeSession();
        idleUntil(() -> !server.requests("saasPaperAnalysisSessionClose").isEmpty());
        System.out.println("session closed");
        server.stop();
    }

    /** Runs the main thread's queue (where the library answers) until done holds. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) throw new AssertionError("no answer");
    }
}
