package com.prirato.base.codec;

/**
 * Gives back the hidden strings of the SDK as they are written: it is no decoder.
 */
public class StringDecoder {

    public static String decode(String text) {
        // Keys and paths are therefore used exactly as they are written.
        return text;
    }
}
