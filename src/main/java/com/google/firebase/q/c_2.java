package com.google.firebase.q;

import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements UserAgentPublisher {
    private final String a;
    private final d_2 b_3;

    c_2(Set<f_2> set, d_2 b_3) {
        a = d(set);
        this.b_3 = b_3;
    }

    public static com.google.firebase.components.Component<UserAgentPublisher> b() {
        return com.google.firebase.components.Component.builder(UserAgentPublisher.class).add(Dependency.setOf(f_2.class)).factory(b.b()).build();
    }

    static UserAgentPublisher access$1100(com.google.firebase.components.ComponentContainer e_) {
        return new c_2(e_.setOf(f_2.class), d_2.a());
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
    public String getUserAgent() {
        if (b_3.b().isEmpty()) {
            return a;
        }
        return a + " " + d(b_3.b());
    }
}
