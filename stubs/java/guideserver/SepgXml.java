/*
 * Part of the stand-in guide server (see GuideServer): builds the XML replies of the SEPG actions
 * (dtv_guide, tv_contact, tv_resources) in the shape the SEPG service's QueryResponse.parseXml reads:
 * <result><status/><msg/> + depth-2 values + model elements </result>.
 */
package guideserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SepgXml {

    /** One element: attributes, text, children. */
    static final class Node {
        final String name;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<Node> children = new ArrayList<>();
        String text;

        Node(String name) {
            this.name = name;
        }

        Node attr(String key, Object value) {
            attrs.put(key, value == null ? "" : String.valueOf(value));
            return this;
        }

        Node text(Object value) {
            text = value == null ? "" : String.valueOf(value);
            return this;
        }

        Node add(Node child) {
            if (child != null) {
                children.add(child);
            }
            return this;
        }

        Node addAll(List<Node> list) {
            for (Node n : list) {
                add(n);
            }
            return this;
        }

        void write(StringBuilder out, String indent) {
            out.append(indent).append('<').append(name);
            for (Map.Entry<String, String> e : attrs.entrySet()) {
                out.append(' ').append(e.getKey()).append("=\"").append(Xml.esc(e.getValue())).append('"');
            }
            if (children.isEmpty() && (text == null || text.isEmpty())) {
                out.append("/>\n");
                return;
            }
            out.append('>');
            if (text != null) {
                out.append(Xml.esc(text));
            }
            if (!children.isEmpty()) {
                out.append('\n');
                for (Node c : children) {
                    c.write(out, indent + "  ");
                }
                out.append(indent);
            }
            out.append("</").append(name).append(">\n");
        }
    }

    private SepgXml() {
    }

    static Node node(String name) {
        return new Node(name);
    }

    /** A reply: status, message, then the depth-2 values and the models. */
    static String result(int status, String msg, Map<String, ?> values, Node... models) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>\n");
        out.append("  ").append(Xml.el("status", status)).append('\n');
        out.append("  ").append(Xml.el("msg", msg == null ? "" : msg)).append('\n');
        if (values != null) {
            for (Map.Entry<String, ?> e : values.entrySet()) {
                out.append("  ").append(Xml.el(e.getKey(), e.getValue())).append('\n');
            }
        }
        for (Node m : models) {
            if (m != null) {
                m.write(out, "  ");
            }
        }
        return out.append("</result>\n").toString();
    }

    static String ok(Node... models) {
        return result(200, "", null, models);
    }

    static String error(int status, String msg) {
        return result(status, msg, null);
    }

    /** Small ordered map for the depth-2 values. */
    static Map<String, Object> values(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return map;
    }
}
