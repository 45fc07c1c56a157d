/*
 * Part of the stand-in guide server (see GuideServer): registers the SEPG actions (dtv_guide,
 * tv_contact, tv_resources) and starts the SEPG UDP proxy.
 */
package guideserver;

final class SepgRoutes {

    private SepgRoutes() {
    }

    static void register() {
        SepgUdpProxy.start();
        SepgDtvRoutes.register();
        SepgContactRoutes.register();
        SepgResourceRoutes.register();
    }
}
