package com.google.firebase.q;

final class b implements com.google.firebase.components.h_2 {
    private static final b a = new b();

    private b() {}

    public static com.google.firebase.components.h_2 b() {
        return a;
    }

    @Override
    public Object a(com.google.firebase.components.e_2 e_) {
        return c_2.access$1100(e_);
    }
}
