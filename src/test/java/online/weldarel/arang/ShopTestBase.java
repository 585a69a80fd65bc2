/*
 * Prepares each Robolectric test of the app against a shop server. Before each test, startServer
 * starts the in-process ShopServer on a free port and writes its URL into the
 * retofit_instance.SERVER_URL_SETTING system property, unless a URL was already given on the
 * command line. After each test, stopServer stops that server or restores the given URL. The
 * static helpers drive the app and observe it: they save a signed-in account, pump the main looper
 * while answers arrive, draw a bar code into a camera frame, click views and read started
 * activities or dialogs.
 */
package online.weldarel.arang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import GarneLia.getData_From_App_Save_to_server;
import RetrofitInstance.retofit_instance;
import stubserver.ShopServer;

/**
 * Runs each test against the shop server stand-in, started in-process on a free port; a server
 * named on the command line (-Dshop.server.url=...) is used instead when given.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    /**
     * Read once when the class loads, so the setProperty calls below never change it; null means
     * no server was named.
     */
    private static final String EXTERNAL_SERVER = System.getProperty(retofit_instance.SERVER_URL_SETTING);
    ShopServer server;

    @Before
    public void startServer() {
        if (EXTERNAL_SERVER == null) {
            // Port 0 lets the system pick a free port, and the seed file path is relative to the
            // working directory.
            server = ShopServer.start(0, "stubs/shop_data.json");
            System.setProperty(retofit_instance.SERVER_URL_SETTING, "http://127.0.0.1:" + server.port() + "/api/");
        }
        // Every media source the app plays reports a 100 ms duration with no preparation delay, so
        // ShadowMediaPlayer can play sounds without real files.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        } else {
            // Puts back the named server's URL, which serverAnswersErrors may have rewritten
            // during the test.
            System.setProperty(retofit_instance.SERVER_URL_SETTING, EXTERNAL_SERVER);
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static getData_From_App_Save_to_server api() {
        return retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
    }

    /** The account that Login saves, as after a successful sign-in of that shop. */
    static void signIn(String shop_id) {
        context().getSharedPreferences("account_info", Context.MODE_PRIVATE).edit()
                .putString("username", "staff").putString("password", "pass").putString("shop_id", shop_id).commit();
    }

    /** From now on every call answers an HTTP error (404, no JSON body): the app points at a path with no endpoints. */
    static void serverAnswersErrors() {
        System.setProperty(retofit_instance.SERVER_URL_SETTING, retofit_instance.getBaseUrl().replace("/api/", "/none/"));
    }

    /** Lets the main thread run until the condition holds, as the server's answers arrive. */
    static void waitFor(BooleanSupplier condition) {
        // Waits at most 10 seconds. Each round runs main-thread tasks due within 10 ms and then
        // checks the condition. It sleeps 10 ms so network threads can deliver answers.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop still runs until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }

    /** Shows the camera a CODE-128 bar code. */
    static void scan(Activity activity, String code) {
        try {
            // Draws a 400 by 120 image with a quiet zone of 20 on each side, so the reader finds
            // the start and end of the code.
            BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 400, 120,
                    Collections.singletonMap(EncodeHintType.MARGIN, 20));
            // One byte per pixel, row by row: the luminance plane the scanner reads first. Bars
            // are 0 (black) and spaces 255 (white).
            byte[] frame = new byte[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    frame[y * matrix.getWidth() + x] = (byte) (matrix.get(x, y) ? 0 : 255);
                }
            }
            CodeScannerView view = activity.findViewById(R.id.scanner_view);
            view.onPreviewFrame(frame, matrix.getWidth(), matrix.getHeight());
            // Runs the work that the decode callback posted to the main thread, before the test
            // asserts on it.
            ShadowLooper.idleMainLooper();
        } catch (WriterException e) {
            // A text that CODE-128 cannot encode fails the test here instead of scanning nothing.
            throw new AssertionError(e);
        }
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(View view) {
        view.performClick();
        // Runs the work the click handler posted, so its effects are visible right after the call.
        ShadowLooper.idleMainLooper();
    }

    static Intent nextStarted(Activity activity) {
        // Each call takes the next queued intent off the shadow's list and gives null once none
        // are left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
