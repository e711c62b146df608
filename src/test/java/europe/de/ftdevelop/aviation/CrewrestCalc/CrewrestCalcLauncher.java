/*
 * Resolves the activity the package manager would launch for this app and runs it through a full
 * Robolectric lifecycle on a 360 by 640 dp xhdpi screen. It then draws that activity's window into
 * a PNG and prints the file's absolute path.
 */
package europe.de.ftdevelop.aviation.CrewrestCalc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as the launcher does and draws its window into target/screen.png.
 * Run it with: mvn -B test -Dtest=CrewrestCalcLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CrewrestCalcLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent names its target only as a class name, so the class is loaded by
        // reflection; that cast is unchecked, hence the suppression on the method.
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        View window = Robolectric.buildActivity(main, launch).setup().get().getWindow().getDecorView();

        // The bitmap takes the decor view's laid-out size, which setup() has produced, so the
        // whole window fits; native graphics mode lets draw() fill real pixels.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File file = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file);
    }
}
