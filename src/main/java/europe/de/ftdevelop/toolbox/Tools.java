package europe.de.ftdevelop.toolbox;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Tools {

    // The version name of the installed package
    public static String GetVersion(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // The moment written with the date pattern, in the device's time zone
    public static String getDateAsString(Context context, long time, String format) {
        return new SimpleDateFormat(format).format(new Date(time));
    }

}
