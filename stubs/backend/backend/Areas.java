/*
 * Part of the backend replacement (test code): the list of route areas that Backend.start registers.
 * Each area is a file backend/XxxRoutes.java with `static void register(Backend b)` calling
 * b.route("module/action", req -> ...); an area's seed rows, if any, sit in seed/<area>.json.
 */
package backend;

final class Areas {
    private Areas() {
    }

    static void registerAll(Backend b) throws java.io.IOException {
        CoachAccountRoutes.register(b);
        StudioAccountRoutes.register(b);
        CoachHomeRoutes.register(b);
        CoachMineRoutes.register(b);
        CircleRoutes.register(b);
        MessageRoutes.register(b);
        StudioCoachRoutes.register(b);
        StudioDataRoutes.register(b);
        SettingsRoutes.register(b);
    }
}
