package net.cyberix.pk.doudizhu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.FileOutputStream;
import java.io.IOException;
import net.cyberix.pk.util.GameConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.HallServer;
import standin.MatchServer;
import standin.WebBackend;

/**
 * The start (README): the stand-in servers of stubs/ on loopback, the settings that point the app at them,
 * and the launcher LoginActivity under Robolectric, the host here. The host only creates the activity and runs
 * its main looper; a PNG of the screen is saved to -Dstart.png (default target/start.png).
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class Start {
    public static HallServer hall;
    public static MatchServer match;
    public static WebBackend web;

    private static int hallPort, matchPort, webPort;

    /** Starts the three stand-ins once and (again at every call) points the app's settings at them. */
    public static void standIns() throws IOException {
        if (hall == null) {
            web = new WebBackend(0);
            webPort = web.start();
            hall = new HallServer(0);
            hall.matchListUrl = web.matchListUrl();
            hallPort = hall.start();
            match = new MatchServer(0);
            matchPort = match.start();
        }
        GameConfig.host = "127.0.0.1";
        GameConfig.port = hallPort;
        com.drateria.ServerConfig.host = "127.0.0.1";
        com.drateria.ServerConfig.port = (short) matchPort;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(webPort));
    }

    /** Draws the activity's window into a PNG file. */
    public static void savePng(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        standIns();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        savePng(login, System.getProperty("start.png", "target/start.png"));
    }
}
