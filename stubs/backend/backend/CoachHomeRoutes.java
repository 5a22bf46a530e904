/*
 * Part of the backend replacement (test code): the addresses of issue 6: coach home, studio binding, price and work time.
 */
package backend;

final class CoachHomeRoutes {
    private CoachHomeRoutes() {
    }

    static void register(final Backend b) throws java.io.IOException {
    }
}
