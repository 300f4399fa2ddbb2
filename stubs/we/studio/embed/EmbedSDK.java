package we.studio.embed;

import android.content.Context;

/**
 * Stand-in for the embed SDK: reports its version and keeps the application it was started in.
 */
public class EmbedSDK {

    private static final EmbedSDK instance = new EmbedSDK();

    private Context context;

    public static EmbedSDK getInstance() {
        return instance;
    }

    public static String getSdkVersion() {
        return "4.0.0";
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
