/*
 * Part of the stand-in guide server (see GuideServer): the list of route groups, one line each.
 */
package guideserver;

final class Routes {

    private Routes() {
    }

    static void registerAll() {
        AppRoutes.register();
        ProgramRoutes.register();
        AccountRoutes.register();
        SupportRoutes.register();
        SepgRoutes.register();
        SocialRoutes.register();
    }
}
