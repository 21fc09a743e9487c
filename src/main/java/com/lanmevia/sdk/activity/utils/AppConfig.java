/*
 * Holds a single global mutable flag, false until code sets it.
 */
package com.lanmevia.sdk.activity.utils;

public final class AppConfig {
    public static boolean enabled = false;
}
