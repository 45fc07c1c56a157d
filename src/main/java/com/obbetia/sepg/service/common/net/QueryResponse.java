/*
 * Parses an XML reply into a status code, a message, a flat key/value map and a tree of XModel
 * templates supplied by the caller. parseXml walks the top-level events itself. status and msg at
 * depth 2 set fields, while other depth-2 leaf text and a request tag's session attribute go into
 * data. A tag naming a model hands the parser to parseSubXml, which recurses through childs and
 * list elements and returns when its own element closes. Errors are swallowed, and whatever was
 * filled so far is returned.
 */
package com.obbetia.sepg.service.common.net;

import com.obbetia.sepg.api.tools.SepgLog;
import com.talritor.common.util.WeMath;
import com.obbetia.sepg.service.xml.model.XModel;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class QueryResponse {
    public final static String TAG = "QueryResponse";

    public String action_name = "";
    public int status = -1;
    public String message = "";
    /**
     * Stays null until the first entry is put, so getData can return null.
     */
    public Map<String, String> data;
    public int request_id;
    private XModel[] models;

    public static QueryResponse parseXml(String str, XModel[] models) {
        if (str == null) {
            SepgLog.e("parseXml str null error");
            // With a null string, nothing is parsed and status stays -1.
            return new QueryResponse();
        }
        InputStream is = new ByteArrayInputStream(str.getBytes());
        return parseXml(is, models);
    }

    public static QueryResponse parseXml(InputStream is, XModel[] models) {
    	QueryResponse response = new QueryResponse();
        if(models != null) SepgLog.v("response model name : " + models[0]._name);
        response.models = models;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, "utf-8");
            String text = "";
            int result = parser.getEventType();
            while (result != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (result) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        //session任务id
                        if (name.equals("request")) {
                            // Only the session attribute of a request tag is copied into data, at
                            // whatever depth the tag appears.
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                String attr_name = parser.getAttributeName(i);
                                if (attr_name.equals("session")) {
                                    String attr_value = parser.getAttributeValue(i);
                                    putAttribute(response, attr_name, attr_value);
                                }
                            }
                        }
                        // Depth 2 is a direct child of the root. status and msg there are plain
                        // fields, not models, while any deeper tag may start a model when its name
                        // matches.
                        boolean args_top = (parser.getDepth() == 2) && !name.equals("status") && !name.equals("msg") && models != null; //第一层参数
                        boolean args_sub = parser.getDepth() > 2 && models != null;
                        if (args_top || args_sub) {
                            for (XModel _model : models) {
                                if (name.equals(_model._name)) {
                                    // Consumes the whole element up to its end tag, so this loop
                                    // never sees its contents.
                                    parseSubXml(parser, parser.getDepth(), _model);
                                }
                            }
                        }
                        // Remembers the open tag so the following TEXT event knows which key its
                        // value belongs to.
                        text = name;
                        break;
                    case XmlPullParser.TEXT:
                        String value = parser.getText().trim();
                        // Whitespace between tags and text after a closing tag, where text was
                        // reset to empty, are skipped.
                        if (value.equals("") || text.equals(""))
                            break;
                        // Example: <response><status>0</status><msg>ok</msg></response> gives
                        // status 0 and message ok.
                        if (parser.getDepth() == 2) {
                            if ("status".equals(text)) {
                                response.status = WeMath.IntegerValue(value);
                            } else if ("msg".equals(text)) {
                                response.message = value.trim();
                            } else {
                                putAttribute(response, text, value);
                            }
                        } else if (models != null) {
                            // Deeper text outside a model element is offered to every model whose
                            // _attrs declares the tag name, so several models can receive the same
                            // value.
                            for (XModel _model : models) {
                                if (_model._attrs != null && _model._attrs.containsKey(text)) {
                                    _model._values.put(text, value);
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        text = "";
                        break;
                }
                result = parser.next();
            }
        } catch (Exception e) {
            // Any parser or conversion error ends parsing, and the fields set before it are kept.
            if (SepgLog.IS_LOG_ON)
                e.printStackTrace();
        }
        return response;
    }

    private static void putAttribute(QueryResponse response, String key, String value) {
        // data is created lazily as a HashMap; a repeated key keeps only its last value.
        if (response.data == null) {
            response.data = new HashMap<>();
        }
        response.data.put(key, value);
    }

    //解析 xml 子节点
    private static void parseSubXml(XmlPullParser parser, int current_depth, XModel model) {
        try {
            String text = "";
            // On entry the parser sits on the model's own start tag at current_depth, so result
            // starts as START_TAG instead of reading the event again.
            int result = XmlPullParser.START_TAG;
            while (result != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (result) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        //如果深度在当前层
                        if (parser.getDepth() == current_depth) {
                            // On the model's own tag, its XML attributes that are listed in _attrs
                            // are copied to _values.
                            if (name.equals(model._name) && model._attrs != null) {
                                putAttrs(parser, model);
                            }
                        } else if (parser.getDepth() == current_depth + 1) {
                            //如果深度在下一层
                            boolean isOK = false;
                            // Named child models take precedence; the list element tag is only
                            // tried when no child matched.
                            if (model._childs != null) {
                                for (XModel _child : model._childs) {
                                    if (name.equals(_child._name)) {
                                        //parser.getDepth() 会随解析动态递增,需要即时赋值给current_depth
                                        parseSubXml(parser, parser.getDepth(), _child);
                                        isOK = true;
                                        break;
                                    }
                                }
                            }
                            if (!isOK && model._list != null && model._element != null) {
                                if (name.equals(model._element._name)) {
                                    // For repeated elements, a fresh instance of the _element
                                    // template's class is made by reflection, so that class needs
                                    // an accessible no-argument constructor. Each parsed copy is
                                    // appended to _list.
                                    XModel _newModel = model._element.getClass().newInstance();
                                    parseSubXml(parser, parser.getDepth(), _newModel);
                                    model._list.add(_newModel);
                                }
                            }
                        }
                        text = name;
                        break;
                    case XmlPullParser.TEXT:
                        String value = parser.getText().trim();
                        if (value.equals("") || text == null || text.equals("") || model._attrs == null)
                            break;
                        // Example: a channel model whose _attrs holds id and name, given <channel
                        // id="3"><name>A</name></channel>, ends with _values {id=3, name=A}.
                        if (parser.getDepth() == current_depth + 1) {
                            if (model._attrs.containsKey(text))
                                model._values.put(text, value);
                        } else if (parser.getDepth() == current_depth) {
                            // Text directly inside the model's own element is stored under the key
                            // text, if _attrs declares it.
                            if (model._attrs.containsKey("text"))
                                model._values.put("text", value);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Only the model's own closing tag ends this call; the parser is left on
                        // it, so the caller's next() moves past the element.
                        if (parser.getDepth() == current_depth) {
                            return;
                        }
                        break;
                }
                result = parser.next();
            }
        } catch (Exception e) {
            // An error returns from this level only, and the caller keeps reading from wherever
            // the parser stopped.
            if (SepgLog.IS_LOG_ON)
                e.printStackTrace();
        }
    }

    private static void putAttrs(XmlPullParser parser, XModel model) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String attr_name = parser.getAttributeName(i);
            String attr_value = parser.getAttributeValue(i);
            // Only attributes whose names are keys of _attrs are kept; _values is made a
            // LinkedHashMap to keep document order.
            if (model != null && model._attrs.containsKey(attr_name)) {
                if (model._values == null)
                    model._values = new LinkedHashMap<>();
                model._values.put(attr_name, attr_value);
            }
        }
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Map getData() {
        return data;
    }

    public XModel[] getModels() {
        if (models != null) {
            // genChilds runs on each model on every call, before the array is returned; the result
            // is null when parseXml was given no models.
            for (XModel model : models) {
                model.genChilds();
                SepgLog.v("QueryResponse getModel() name " + model._name);
            }
            return models;
        } else {
            SepgLog.v("QueryResponse getModel() null");
        }
        return null;
    }
}
