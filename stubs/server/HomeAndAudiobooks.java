// Part of the stand-in for the app's server (see StubServer): main tabs, home channels and blocks, discover, bookshelf, the audiobook catalogue, lists, rankings.
package server;

final class HomeAndAudiobooks {

    private HomeAndAudiobooks() {
    }

    static void register(StubServer server) {
    }
}
