/*
 * Part of the backend replacement (test code): the addresses of issue 8: the circle.
 */
package backend;

final class CircleRoutes {
    private CircleRoutes() {
    }

    static void register(final Backend b) throws java.io.IOException {
    }
}
