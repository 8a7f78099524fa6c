package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.Dependency;

public class h_2 {
    public static com.google.firebase.components.Component<?> a(String s, String s1) {
        return com.google.firebase.components.Component.intoSet(f_2.a(s, s1), f_2.class);
    }

    public static com.google.firebase.components.Component<?> b(String s, a<Context> a1) {
        return com.google.firebase.components.Component.intoSetBuilder(f_2.class).add(Dependency.required(Context.class)).factory(g_2.b(s, a1)).build();
    }

    static f_2 access$1100(String s, a a1, com.google.firebase.components.ComponentContainer e_) {
        return f_2.a(s, a1.a((Context) e_.get(Context.class)));
    }

    public interface a<T> {
        String a(T p0);
    }
}
