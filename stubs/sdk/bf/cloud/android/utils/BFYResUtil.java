// Stand-in for the BF cloud video SDK (not served by any registry): looks up the app's view ids by
// name.
package bf.cloud.android.utils;

import android.content.Context;

public class BFYResUtil {

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
