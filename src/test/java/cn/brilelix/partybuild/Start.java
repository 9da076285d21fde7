package cn.brilelix.partybuild;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the server stand-in, App and the launcher under Robolectric. Prints the visible
 * texts of the screen and saves a picture of it as target/start.png.
 * Run: mvn -q test -Dtest=Start  (-Dstart.user=member -Dstart.password=123456 logs in first)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws IOException {
        String user = System.getProperty("start.user");
        Activity screen = user == null ? launch() : login(user, System.getProperty("start.password", PASSWORD));
        idle();
        // the banner's pictures fade in over the clock, which stands still under Robolectric
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : visibleTexts(screen)) System.out.println(text);
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png.getAbsolutePath());
    }
}
