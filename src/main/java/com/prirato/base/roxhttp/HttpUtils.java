package com.prirato.base.roxhttp;

import java.util.HashMap;

public class HttpUtils {

    /**
     * @return the headers of a JSON post to the SDK's server
     */
    public static HashMap<String, String> generatePriraToPostHeader() {
        // A new map is made on each call, so callers may add headers to it.
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json; charset=utf-8");
        return header;
    }
}
