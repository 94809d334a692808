// Part of the stand-in for the app's server (see StubServer): home channels and blocks, discover, bookshelf, audiobooks, lists, rankings, listen lists.
package server;

final class HomeAndAudiobooks {

    private HomeAndAudiobooks() {
    }

    static void register(StubServer server) {
    }
}
