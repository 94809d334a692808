// Part of the stand-in for the app's server (see StubServer): ebooks, courses, lessons, video, articles, columns, purchased content, learning history.
package server;

final class ReadingAndLearning {

    private ReadingAndLearning() {
    }

    static void register(StubServer server) {
    }
}
