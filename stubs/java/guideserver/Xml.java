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
}
