// Part of the stand-in for the app's server (see StubServer): start, account, messages, settings, teen mode, push, policies, feedback, H5 pages and the tracing host.
package server;

final class StartAndAccount {

    private StartAndAccount() {
    }

    static void register(StubServer server) {
    }
}
