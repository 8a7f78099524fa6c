/*
 * Keeps a library name and a version extractor. When the container builds the component, create
 * hands both, with the container, to LibraryVersionComponent.fromContainer, which reads the
 * Context and makes the LibraryVersion.
 */
package com.google.firebase.q;

final class LibraryVersionFactory implements com.google.firebase.components.ComponentFactory {
    private final String libraryName;
    private final LibraryVersionComponent.VersionExtractor extractor;

    private LibraryVersionFactory(String libraryName, LibraryVersionComponent.VersionExtractor extractor) {
        this.libraryName = libraryName;
        this.extractor = extractor;
    }

    public static com.google.firebase.components.ComponentFactory of(String libraryName, LibraryVersionComponent.VersionExtractor extractor) {
        return new LibraryVersionFactory(libraryName, extractor);
    }

    @Override
    public Object create(com.google.firebase.components.ComponentContainer container) {
        return LibraryVersionComponent.fromContainer(libraryName, extractor, container);
    }
}
