/*
 * Part of the stand-in guide server (see GuideServer): escapes text for the XML replies.
 */
package guideserver;

public final class Xml {

    private Xml() {
    }

    public static String esc(Object value) {
        String s = value == null ? "" : String.valueOf(value);
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** {@code <name>value</name>} with the value escaped. */
    public static String el(String name, Object value) {
        return "<" + name + ">" + esc(value) + "</" + name + ">";
    }

    /** The reply document: {@code <result><status/><msg/>body</result>} with the XML declaration. */
    public static String result(String status, String msg, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + el("status", status) + el("msg", msg)
                + (body == null ? "" : body) + "</result>";
    }

    /** A start tag with attributes given as name, value pairs ({@code <name a="1" b="2">}). */
    public static String open(String name, Object... attributes) {
        StringBuilder b = new StringBuilder("<").append(name);
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            b.append(' ').append(attributes[i]).append("=\"").append(esc(attributes[i + 1])).append('"');
        }
        return b.append('>').toString();
    }

    /** An element with attributes and escaped text. */
    public static String tag(String name, Object text, Object... attributes) {
        return open(name, attributes) + esc(text) + "</" + name + ">";
    }
}
