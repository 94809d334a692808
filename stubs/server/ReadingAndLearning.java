// Part of the stand-in for the app's server (see StubServer): ebooks, courses, video, articles, comments, search, feeds, likes, answer book, share.
package server;

final class ReadingAndLearning {

    private ReadingAndLearning() {
    }

    static void register(StubServer server) {
    }
}
