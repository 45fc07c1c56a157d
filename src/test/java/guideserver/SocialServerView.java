package guideserver;

/**
 * The social tests' view of the stand-in server's SEPG store: shares and recommendations other
 * clients posted (what a friend posted from another device), and what reached Sina Weibo.
 */
public final class SocialServerView {

    private SocialServerView() {
    }

    /**
     * A share of a programme (or a recommendation to the given friends) the user posted from
     * another device; returns its item id.
     */
    public static String post(String userId, int channelId, int progId, String text, String... to) {
        SepgStore store = SepgStore.get();
        synchronized (store) {
            SepgStore.Item item = store.addItem(to.length == 0 ? "share" : "recomm", userId);
            item.channelId = channelId;
            item.progId = progId;
            item.text = text;
            item.recipients.addAll(java.util.Arrays.asList(to));
            return String.valueOf(item.id);
        }
    }

    /** The operator's polls (or quizzes) of this type close: their deadline was an hour ago. */
    public static void endPolls(String type) {
        SepgStore store = SepgStore.get();
        synchronized (store) {
            for (SepgStore.Poll p : store.polls.values()) {
                if (p.type.equals(type)) {
                    p.deadline = System.currentTimeMillis() - 3600 * 1000L;
                }
            }
        }
    }

    /** The texts of the statuses posted to Weibo, oldest first. */
    public static java.util.List<String> weiboTexts() {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (WeiboRoutes.Status s : WeiboRoutes.posted()) {
            out.add(s.text);
        }
        return out;
    }

    /** The annotations sent with the statuses posted to Weibo, oldest first. */
    public static java.util.List<String> weiboAnnotations() {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (WeiboRoutes.Status s : WeiboRoutes.posted()) {
            out.add(s.annotations);
        }
        return out;
    }

    /** Whether the status last posted to Weibo carried a picture. */
    public static boolean lastWeiboHasPicture() {
        java.util.List<WeiboRoutes.Status> all = WeiboRoutes.posted();
        return !all.isEmpty() && all.get(all.size() - 1).picture != null;
    }
}
