/*
 * Makes components that add a LibraryVersion to the set DefaultUserAgentPublisher collects. create
 * fixes the version at once. fromContext works out the version later: its component requires a
 * Context, and LibraryVersionFactory calls fromContainer, which passes that Context to the
 * extractor.
 */
package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {
    public static com.google.firebase.components.Component<?> create(String libraryName, String version) {
        return com.google.firebase.components.Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
    }

    public static com.google.firebase.components.Component<?> fromContext(String libraryName, VersionExtractor<Context> extractor) {
        return com.google.firebase.components.Component.intoSetBuilder(LibraryVersion.class).add(Dependency.required(Context.class)).factory(LibraryVersionFactory.of(libraryName, extractor)).build();
    }

    static LibraryVersion fromContainer(String libraryName, VersionExtractor extractor, com.google.firebase.components.ComponentContainer container) {
        return LibraryVersion.create(libraryName, extractor.extract(container.get(Context.class)));
    }

    public interface VersionExtractor<T> {
        String extract(T p0);
    }
}
