package com.google.firebase.q;

final class b implements com.google.firebase.components.ComponentFactory {
    private static final b a = new b();

    private b() {}

    public static com.google.firebase.components.ComponentFactory b() {
        return a;
    }

    @Override
    public Object create(com.google.firebase.components.ComponentContainer e_) {
        return c_2.access$1100(e_);
    }
}
