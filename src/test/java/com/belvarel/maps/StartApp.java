package com.belvarel.maps;

import com.belvarel.maps.Activities.AddonsListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): `mvn test -Dtest=StartApp`. Runs the app from its launcher under
 * Robolectric against the catalogue server stand-in and prints what the list shows; the server prints
 * what it recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public AppHost host = new AppHost();

    @Test
    public void start() {
        System.out.println("catalogue server stand-in at " + host.server.url());

        AddonsListActivity list = host.openList();
        AppHost.until(() -> host.server.received.stream().anyMatch(r -> r.startsWith("build-prop")));

        System.out.println("The list shows:");
        for (String title : AppHost.titles(list)) {
            System.out.println("  " + title);
        }
    }
}
