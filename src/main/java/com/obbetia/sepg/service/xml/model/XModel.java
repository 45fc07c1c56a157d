/*
 * Holds one node of an XML-shaped tree: a name, string fields in _values, and child nodes in both
 * the _childs array and the _list list. genChilds and echoTestString walk the tree depth-first,
 * first through _childs, then through _list. Subclasses read fields through the typed ByKey
 * helpers. genXml writes the node and its _list items as a flat two-level document.
 */
package com.obbetia.sepg.service.xml.model;

import com.obbetia.sepg.api.tools.SepgLog;
import com.talritor.common.util.WeMath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class XModel implements Cloneable {
    /**
     * Used as the root tag by genXml, as the element tag for _list items, and by XModelHelper as
     * the key for grouping models.
     */
    public String _name = "";

    public Map<String, String> _attrs = null;

    /**
     * In genXml, the root's entries become child elements, while a _list item's entries become
     * attributes.
     */
    public Map<String, String> _values = new HashMap<String, String>();

    public XModel[] _childs = null;

    /**
     * A raw list whose entries are cast to XModel wherever it is walked, so any other element type
     * causes a ClassCastException.
     */
    public ArrayList _list = null;

    public XModel _element = null;

    @Override
    protected void finalize() throws Throwable {
    }

    /**
     * Only recurses into both child collections and changes nothing itself, so any effect comes
     * from subclasses that override it.
     */
    public void genChilds() {
        if (_childs != null) {
            for (XModel model : _childs) {
                model.genChilds();
            }
        }

        if (_list != null && _list.size() > 0) {
            for (Object element : _list) {
                XModel model = (XModel) element;
                model.genChilds();
            }
        }
    }

    public void echoTestString() {
        echoTestString(this, 0);
    }

    /**
     * deep counts the nesting level for the log line. Null entries in _childs are skipped, while
     * _list entries are used as they are.
     */
    protected void echoTestString(XModel model, int deep) {
        String test_str = model._name + " ";

        if (model._values != null) {
            for (Map.Entry<String, String> entity : model._values.entrySet()) {
                test_str += entity.getKey() + " => " + entity.getValue() + " , ";
            }
            test_str += "\r\n";
        }

        SepgLog.v("echo model " + deep + " " + test_str);

        if (model._childs != null) {
            for (XModel child : model._childs) {
                if (child != null) {
                    echoTestString(child, deep + 1);
                }
            }
        }

        if (model._list != null) {
            for (Object obj : model._list) {
                echoTestString((XModel) obj, deep + 1);
            }
        }
    }

    /**
     * Trims and lowercases the text, so " TRUE " and "1" give true, while null, "yes" or "2" give
     * false.
     */
    protected boolean BooleanValue(String text) {
        boolean value = false;

        if (text != null) {
            String tmp = text.trim().toLowerCase();
            if (tmp.equals("true") || tmp.equals("1")) {
                value = true;
            }
        }

        return value;
    }

    protected String BooleanStr(boolean value) {
        return value ? "true" : "false";
    }

    /**
     * Keeps only digits and minus signs before parsing, so "12px" gives 12 and "3.7" gives 37. The
     * word true gives 1, and empty or digit-free text gives 0. Text such as "1-2", or digits
     * beyond int range, make parseInt throw NumberFormatException.
     */
    protected int IntegerValue(String text) {
        int value = 0;

        if (text != null) {
            String tmp = text.replaceAll("[^\\d\\-]", "");
            if (text.trim().equalsIgnoreCase("true")) {
                tmp = "1";
            } else if (tmp.equals("")) {
                tmp = "0";
            }
            value = Integer.parseInt(tmp);
        }

        return value;
    }

    /**
     * Keeps digits, dots and minus signs, so "$1,234.5" becomes 1234.5 and empty text becomes 0.0;
     * "1.2.3" makes parseDouble throw NumberFormatException.
     */
    protected double DoubleValue(String text) {
        double value = 0.0f;
        if (text != null) {
            String tmp = text.replaceAll("[^\\d\\.\\-]", "");
            if (tmp.equals("")) {
                tmp = "0.0";
            }
            value = Double.parseDouble(tmp);
        }

        return value;
    }

    /**
     * A missing key, a null value or the literal text "null" all give the default (0 here, false,
     * "" or 0.0 in the sibling methods); other values go to WeMath for conversion.
     */
    protected int IntegerValueByKey(String key) {
        int value = 0;
        if (_values != null && _values.containsKey(key) && _values.get(key) != null && !_values.get(key).equals("null")) {
            value = WeMath.IntegerValue(_values.get(key));
        }
        return value;
    }

    protected boolean BooleanValueByKey(String key) {
        boolean value = false;
        if (_values != null && _values.containsKey(key) && _values.get(key) != null && !_values.get(key).equals("null")) {
            value = WeMath.BooleanValue(_values.get(key));
        }
        return value;
    }

    protected String StringValueByKey(String key) {
        String value = "";
        if (_values != null && _values.containsKey(key) && _values.get(key) != null && !_values.get(key).equals("null")) {
            value = _values.get(key).toString();
        }
        return value;
    }

    protected double DoubleValueByKey(String key) {
        double value = 0.0;
        if (_values != null && _values.containsKey(key) && _values.get(key) != null && !_values.get(key).equals("null")) {
            value = WeMath.DoubleValue(_values.get(key));
        }
        return value;
    }

    /**
     * Only one level of _list is written; _childs are left out, and each item's own _list is
     * ignored. Values are escaped but names and keys are not, so they must already be valid XML
     * names. Entry order follows the HashMap. For example, root a with {x=1} and one item b with
     * {y=q} gives <a>, <x>1</x>, <b y="q" /> and </a>.
     */
    public String genXml() {
        String xmlBegin = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<" + this._name + ">\r\n";
        String xmlEnd = "</" + this._name + ">";

        // 设置属性
        if (this._values != null) {
            for (Map.Entry<String, String> entity : this._values.entrySet()) {
                xmlBegin += "  <" + entity.getKey() + ">" + escapeXml(entity.getValue()) + "</" + entity.getKey() + ">\r\n";
            }
        }

        // 输出二级
        if (this._list != null) {
            for (Object obj : this._list) {
                XModel one = (XModel) obj;

                String str = "  <" + one._name + " ";

                if (one._values != null) {
                    for (Map.Entry<String, String> entity : one._values.entrySet()) {
                        str += entity.getKey() + "=\"" + escapeXml(entity.getValue()) + "\" ";
                    }
                }
                str += "/>\r\n";

                xmlBegin += str;
            }
        }

        return xmlBegin + xmlEnd;
    }

    /**
     * & is replaced first so that the ampersands of entities added later are not escaped twice;
     * "a<b&c" becomes "a&lt;b&amp;c".
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
