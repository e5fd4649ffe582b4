/*
 * Turns a string into single-line Base64 of its UTF-8 bytes, and back again. NO_WRAP keeps line
 * breaks out of the output, so decode(encode(s)) returns s.
 */
package com.brirator.framework.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding of the bodies sent to the game's server and of its answers: Base64 of the UTF-8
 * text.
 */
public class DataEncode {
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String data) {
        return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
