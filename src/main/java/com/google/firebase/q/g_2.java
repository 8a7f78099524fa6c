package com.google.firebase.q;

final class g_2 implements com.google.firebase.components.ComponentFactory {
    private final String a;
    private final h_2.a b;

    private g_2(String a1, h_2.a b) {
        a = a1;
        this.b = b;
    }

    public static com.google.firebase.components.ComponentFactory b(String s, h_2.a a1) {
        return new g_2(s, a1);
    }

    @Override
    public Object create(com.google.firebase.components.ComponentContainer e_) {
        return h_2.access$1100(a, b, e_);
    }
}
