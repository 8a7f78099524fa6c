/*
 * One shared factory whose create builds a DefaultUserAgentPublisher from the container's
 * LibraryVersion set. DefaultUserAgentPublisher.component() registers it.
 */
package com.google.firebase.q;

final class UserAgentPublisherFactory implements com.google.firebase.components.ComponentFactory {
    private static final UserAgentPublisherFactory INSTANCE = new UserAgentPublisherFactory();

    private UserAgentPublisherFactory() {}

    public static com.google.firebase.components.ComponentFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object create(com.google.firebase.components.ComponentContainer container) {
        return DefaultUserAgentPublisher.fromContainer(container);
    }
}
