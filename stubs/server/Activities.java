// Part of the stand-in for the app's server (see StubServer): sign calendar, punch, task centre and points, downloads, campaign pages and their bridge.
package server;

final class Activities {

    private Activities() {
    }

    static void register(StubServer server) {
    }
}
