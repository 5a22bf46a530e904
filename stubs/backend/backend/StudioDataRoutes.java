/*
 * Part of the backend replacement (test code): the addresses of issue 11: studio bills, withdraw, studio data and address.
 */
package backend;

final class StudioDataRoutes {
    private StudioDataRoutes() {
    }

    static void register(final Backend b) throws java.io.IOException {
    }
}
