// Part of the stand-in for the app's server (see StubServer): playing audiobooks, chapters, play progress and history, listen lists.
package server;

final class Listening {

    private Listening() {
    }

    static void register(StubServer server) {
    }
}
