/*
 * Part of the backend replacement (test code): the addresses of issue 7: coach mine tab, profile, finance and withdraw.
 */
package backend;

final class CoachMineRoutes {
    private CoachMineRoutes() {
    }

    static void register(final Backend b) throws java.io.IOException {
    }
}
