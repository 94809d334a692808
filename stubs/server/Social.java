// Part of the stand-in for the app's server (see StubServer): comments, search, reports, image-text/atlas/feed-audio details, recommend and tag feeds, likes, answer book, share.
package server;

final class Social {

    private Social() {
    }

    static void register(StubServer server) {
    }
}
