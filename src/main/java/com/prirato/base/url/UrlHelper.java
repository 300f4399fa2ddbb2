package com.prirato.base.url;

import com.prirato.base.codec.StringDecoder;

public class UrlHelper {

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /**
     * @return the builder's text (the server address) followed by the path, or "" when no server
     * address is set
     */
    public static String buildUrl(String encodedPath, StringBuilder builder) {
        // Without a server address the result is "", which JsonRequestHelper reports as
        // onFail(-1).
        if (builder.length() == 0) {
            return "";
        }
        // The path is appended into the given builder, so that builder is changed.
        return builder.append(StringDecoder.decode(encodedPath)).toString();
    }
}
