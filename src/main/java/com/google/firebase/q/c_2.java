package com.google.firebase.q;

import com.google.firebase.components.q;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements i_2 {
    private final String a;
    private final d_2 b_3;

    c_2(Set<f_2> set, d_2 b_3) {
        a = d(set);
        this.b_3 = b_3;
    }

    public static com.google.firebase.components.d_2<i_2> b() {
        return com.google.firebase.components.d_2.a(i_2.class).b(q.k(f_2.class)).e(b.b()).c();
    }

    static i_2 access$1100(com.google.firebase.components.e_2 e_) {
        return new c_2(e_.b(f_2.class), d_2.a());
    }

    private static String d(Set<f_2> set) {
        StringBuilder builder = new StringBuilder();
        Iterator<f_2> iterator = set.iterator();
        while (iterator.hasNext()) {
            f_2 f_ = iterator.next();
            builder.append(f_.b());
            builder.append('/');
            builder.append(f_.c());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String a() {
        if (b_3.b().isEmpty()) {
            return a;
        }
        return a + " " + d(b_3.b());
    }
}
