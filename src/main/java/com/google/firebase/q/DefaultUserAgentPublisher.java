/*
 * Publishes a user-agent string made of "name/version" pairs. The pairs from the container's
 * LibraryVersion components are joined once, in the constructor. The pairs in the process-wide
 * registrar are joined at each getUserAgent call and added after a space, so versions registered
 * later still appear.
 */
package com.google.firebase.q;

import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
    private final String userAgent;
    private final GlobalLibraryVersionRegistrar registrar;

    DefaultUserAgentPublisher(Set<LibraryVersion> set, GlobalLibraryVersionRegistrar registrar) {
        userAgent = toUserAgent(set);
        this.registrar = registrar;
    }

    /**
     * Declares a UserAgentPublisher that needs every LibraryVersion in the container, and builds
     * it through UserAgentPublisherFactory.
     */
    public static com.google.firebase.components.Component<UserAgentPublisher> component() {
        return com.google.firebase.components.Component.builder(UserAgentPublisher.class).add(Dependency.setOf(LibraryVersion.class)).factory(UserAgentPublisherFactory.getInstance()).build();
    }

    static UserAgentPublisher fromContainer(com.google.firebase.components.ComponentContainer container) {
        return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
    }

    /**
     * Joins pairs with single spaces in the set's iteration order: {a/1, b/2} gives "a/1 b/2", and
     * an empty set gives "".
     */
    private static String toUserAgent(Set<LibraryVersion> set) {
        StringBuilder builder = new StringBuilder();
        Iterator<LibraryVersion> iterator = set.iterator();
        while (iterator.hasNext()) {
            LibraryVersion libraryVersion = iterator.next();
            builder.append(libraryVersion.getLibraryName());
            builder.append('/');
            builder.append(libraryVersion.getVersion());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String getUserAgent() {
        if (registrar.getRegisteredVersions().isEmpty()) {
            return userAgent;
        }
        return userAgent + " " + toUserAgent(registrar.getRegisteredVersions());
    }
}
