/*
 * Gives the Kotlin runtime's version text, or null when Kotlin classes are absent.
 */
package com.google.firebase.q;

public final class KotlinDetector {
    public static String detectVersion() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
