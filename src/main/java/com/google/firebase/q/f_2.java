package com.google.firebase.q;

/**
 * The name and version of one library, as it goes into the user agent.
 */
final class f_2 {
    private final String a;
    private final String b;

    private f_2(String a, String b) {
        this.a = a;
        this.b = b;
    }

    static f_2 a(String name, String version) {
        return new f_2(name, version);
    }

    String b() {
        return a;
    }

    String c() {
        return b;
    }
}
