package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.q;

public class h_2 {
    public static com.google.firebase.components.d_2<?> a(String s, String s1) {
        return com.google.firebase.components.d_2.g(f_2.a(s, s1), f_2.class);
    }

    public static com.google.firebase.components.d_2<?> b(String s, a<Context> a1) {
        return com.google.firebase.components.d_2.h(f_2.class).b(q.i(Context.class)).e(g_2.b(s, a1)).c();
    }

    static f_2 access$1100(String s, a a1, com.google.firebase.components.e_2 e_) {
        return f_2.a(s, a1.a((Context) e_.a(Context.class)));
    }

    public interface a<T> {
        String a(T p0);
    }
}
