/*
 * Part of the backend replacement (test code): the addresses of issue 12: settings on both sides.
 */
package backend;

final class SettingsRoutes {
    private SettingsRoutes() {
    }

    static void register(final Backend b) throws java.io.IOException {
    }
}
