/*
 * Part of the stand-in guide server (see GuideServer): the share services the social part talks to
 * besides SEPG (Sina Weibo's open API; see WeiboRoutes).
 */
package guideserver;

final class SocialRoutes {

    private SocialRoutes() {
    }

    static void register() {
        WeiboRoutes.register();
    }
}
