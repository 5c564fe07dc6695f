// Stand-in for the Hansel SDK entry point (not served here). There is no Hansel service to pair a
// test device with, so pairing does nothing.
package io.hansel.hanselsdk;

public class Hansel {
    private Hansel() {
    }

    public static void pairTestDevice(String deepLink) {
    }
}
