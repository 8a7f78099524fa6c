package com.google.firebase.q;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The library versions registered for the whole process, outside the components.
 */
public class d_2 {
    private static final d_2 b_3 = new d_2();
    private final Set<f_2> a = new HashSet<>();

    static d_2 a() {
        return b_3;
    }

    Set<f_2> b() {
        synchronized (a) {
            return Collections.unmodifiableSet(new HashSet<>(a));
        }
    }
}
