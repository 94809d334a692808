// Part of the stand-in for the app's server (see StubServer): VIP, checkout, orders, group buy, gifts, addresses, wallet, coupons, exchange codes, welfare.
package server;

final class Membership {

    private Membership() {
    }

    static void register(StubServer server) {
    }
}
