package com.google.firebase.q;

public final class e_2 {
    public static String a() {
        try {
            return h.d_2.f.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
