/*
 * Builds a Firebase ComponentRuntime from the user-agent publisher and two library-version
 * components, and checks that the user agent holds one name/version pair for each.
 */
package com.google.firebase.q;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.platforminfo.UserAgentPublisher;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class UserAgentTest {

    @Test
    public void userAgentListsEveryRegisteredLibraryVersion() {
        // Runnable::run runs start-up work on the calling thread, and the empty list adds no
        // registrars beyond the three components.
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                DefaultUserAgentPublisher.component(), LibraryVersionComponent.create("fire-core", "19.3.0"),
                LibraryVersionComponent.create("kotlin", "2.2.21"));

        String userAgent = runtime.get(UserAgentPublisher.class).getUserAgent();

        // Compared as sets of space-separated pairs, so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("fire-core/19.3.0", "kotlin/2.2.21")),
                new HashSet<>(Arrays.asList(userAgent.split(" "))));
    }
}
