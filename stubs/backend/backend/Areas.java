/*
 * Part of the backend replacement (test code): the list of route areas that Backend.start registers.
 * Each area is a file backend/XxxRoutes.java with `static void register(Backend b)` calling
 * b.route("module/action", req -> ...); add one line per area below.
 */
package backend;

final class Areas {
    private Areas() {
    }

    static void registerAll(Backend b) {
        // e.g. CoachAccountRoutes.register(b);
    }
}
