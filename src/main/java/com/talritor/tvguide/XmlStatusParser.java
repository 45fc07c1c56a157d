/*
 * Pull-parses an XML response string and keeps the text of its status and msg elements in public
 * fields. A start tag with either name at any depth overwrites its field, so the last one wins.
 */
package com.talritor.tvguide;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class XmlStatusParser {

  private Logger2 log = LoggerFactory.getLogger();

  /**
   * The fields are not reset between calls, so a response without one of these tags keeps the
   * earlier value.
   */
  public String status = "";
  public String msg = "";

  // Returns true for any non-empty input that parses without error.
  public final boolean parseResponse(String xmlString) {

    if (xmlString == null || xmlString.length() == 0) {
      return false;
    }

    try {
      XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();

      pullParserFactory.setNamespaceAware(true);

      XmlPullParser xpp = pullParserFactory.newPullParser();

      StringReader sr = new StringReader(xmlString);

      xpp.setInput(sr);
      int eventType = xpp.getEventType();
      String currentTag = null;

      while (eventType != XmlPullParser.END_DOCUMENT) {
        switch (eventType) {
        case XmlPullParser.START_TAG:
          currentTag = xpp.getName();

          if ("status".equals(currentTag)) {
            // nextText reads the element's text and moves to its end tag, so a status element
            // holding child elements throws and the parse returns false.
            status = xpp.nextText();
          } else if ("msg".equals(currentTag)) {
            msg = xpp.nextText();
          }
          break;
        default:
        }

        eventType = xpp.next();
      }
    } catch (Exception e) {
      // Malformed XML and any other parse exception are logged and reported as false, though a
      // field read earlier in that string keeps its new value.
      log.logError("parse xml file exception, e: " + e.toString());
      return false;
    }

    return true;
  }
}
