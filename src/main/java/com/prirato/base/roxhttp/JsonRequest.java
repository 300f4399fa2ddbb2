/*
 * Nests the request method enum; POST is its only value, and it is sent by name.
 */
package com.prirato.base.roxhttp;

public class JsonRequest {

    public static class RequestHelper {

        public enum Method {
            POST
        }
    }
}
