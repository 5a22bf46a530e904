/*
 * Part of the backend replacement (test code): the addresses of issue 10: studio main screen, courses and the studio's coaches.
 */
package backend;

final class StudioCoachRoutes {
    private StudioCoachRoutes() {
    }

    static void register(final Backend b) throws java.io.IOException {
    }
}
