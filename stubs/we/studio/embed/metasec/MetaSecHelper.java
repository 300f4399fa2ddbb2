package we.studio.embed.metasec;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the embed SDK's MetaSec module: answers a device id and an install id derived from
 * the app, its app id and its licence.
 */
public class MetaSecHelper {

    public interface OnDeviceIDListener {
        void onIdLoaded(String did, String installId);
    }

    private static final MetaSecHelper instance = new MetaSecHelper();

    public static MetaSecHelper getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String license, OnDeviceIDListener listener) {
        String did = id(context.getPackageName() + "/" + appId);
        listener.onIdLoaded(did, id(did + "/" + license));
    }

    private static String id(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
