// Stand-in for the BF cloud video SDK (not served by any registry): the SDK's global settings.
package bf.cloud.android.base;

public class BFYApplication {
    private static final BFYApplication INSTANCE = new BFYApplication();

    public static BFYApplication getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debug) {
    }
}
