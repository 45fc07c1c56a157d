/*
 * Holds a DLNA search criteria string as a binary tree and turns it into a WHERE clause for
 * Android's media database. Each node is either a string node that holds only strValue, or an
 * operator node whose two children hold the operands. A leaf is an operator node over a string
 * first child, or a "*" string node. The query helpers and the SQL converter each walk a deep copy
 * of the tree depth-first through a stack, left branch before right, and hand each leaf to a
 * callback or rewrite it in place. parseExpressionToAndroidSQL rewrites every leaf of its copy
 * into SQL fragments and prints that copy with toString, so the caller's tree keeps its original
 * text.
 */
package com.android.dlna.server;

import android.provider.MediaStore;
import android.util.Log;

import com.android.dlna.server.services.cfg.DlnaCfg;

import java.util.Stack;

public class SearchExpression {
    private static final boolean DEBUG = false;
    private static final String TAG = "SearchExpression";

    /**
     * A string node has only strValue set. An operator node has firstExp, secondExp and a
     * non-blank operator set, and a blank or null strValue.
     */
    String strValue;
    SearchExpression firstExp;
    SearchExpression secondExp;
    String operator;

    public SearchExpression() {
        strValue = null;
        firstExp = null;
        secondExp = null;
        operator = null;
    }

    /**
     * Makes a deep copy: a string node copies its text, and any other node recursively copies both
     * children, so rewriting the copy's leaves does not reach the source tree. A node that is not
     * a string node must have two non-null children, since each one is passed back into this
     * constructor.
     */
    public SearchExpression(SearchExpression exp) {
        if (exp.isStringNode()) {
            strValue = exp.strValue;
            firstExp = null;
            secondExp = null;
            operator = null;
        } else if (exp.isLeafNode()) {
            strValue = null;
            firstExp = new SearchExpression(exp.firstExp);
            secondExp = new SearchExpression(exp.secondExp);
            operator = exp.operator;
        } else {
            firstExp = new SearchExpression(exp.firstExp);
            secondExp = new SearchExpression(exp.secondExp);
            operator = exp.operator;
            strValue = null;
        }
    }

    public SearchExpression(String value) {
        strValue = value;
        firstExp = null;
        secondExp = null;
        operator = null;
    }

    /**
     * Both operands are deep-copied, so later edits to first or second do not show up in this
     * node.
     */
    public SearchExpression(SearchExpression first, String operator,
            SearchExpression second) {
        firstExp = new SearchExpression(first);
        secondExp = new SearchExpression(second);
        this.operator = operator;
        strValue = null;
    }

    /**
     * Shorthand for one comparison leaf, e.g. ("dc:title", "contains", "tom").
     */
    public SearchExpression(String firstExpStringValue, String operator,
            String secondExpStringValue) {
        firstExp = new SearchExpression(firstExpStringValue);
        secondExp = new SearchExpression(secondExpStringValue);
        this.operator = operator;
        strValue = null;
    }

    /**
     * True for a "*" string node, or for an operator node with blank strValue whose first child is
     * a string node. For example, (dc:title contains tom) is a leaf, but ((a = b) and (c = d)) is
     * not, because its first child is itself an operator node.
     */
    public boolean isLeafNode() {
        return (isStringNode() && "*".equals(strValue.trim())) || (firstExp != null && secondExp != null 
                && !isStringEmpty(operator) && isStringEmpty(strValue)
                && firstExp.isStringNode() && firstExp.isStringNode());
    }

    /**
     * An empty or blank strValue still counts here; only null is rejected.
     */
    public boolean isStringNode() {
        return firstExp == null && secondExp == null && isStringEmpty(operator)
                && strValue != null;
    }

    @Override
    public String toString() {
        // Operator nodes print as "(first op second)" and string nodes print as their text padded
        // with spaces, so (upnp:class = 123) prints "( upnp:class  =  123 )". A node with neither
        // returns null, which a parent's concatenation prints as "null".
        if ((firstExp != null) && (secondExp != null) && operator != null
                && !operator.trim().equals("")) {
            return "(" + firstExp.toString() + " " + operator + " "
                    + secondExp + ")";
        } else if (strValue != null && !strValue.trim().equals("")) {
            return " " + strValue + " ";
        } else {
            return null;
        }
    }

    /**
     * Sample run that nests three "and" nodes over four leaves, prints the tree, then prints true
     * because the first leaf holds upnp:class = 123.
     */
    public static void main(String[] args) {
        SearchExpression e1 = new SearchExpression("upnp:class", "=", "123");
        SearchExpression e2 = new SearchExpression("dc:title", "exists", "true");
        SearchExpression e3 = new SearchExpression(e1, "and", e2);

        SearchExpression e4 = new SearchExpression("dc:title", "contains",
                "tom");
        SearchExpression e5 = new SearchExpression(e3, "and", e4);

        SearchExpression e6 = new SearchExpression("dc:title", "contains",
                "tom");
        SearchExpression e7 = new SearchExpression(e5, "and", e6);
        System.out.println(e7);
        System.out.println(e7.isUpnpClassValuesMatched(new String[] { "123" }));
    }

    /**
     * Callback for traverseAndHandle. It receives nodes of a copied tree, so anything it changes
     * does not reach the tree that was walked.
     */
    public static interface HandleLeafExpInterface {
        void handleLeafNode(SearchExpression leafNode);
    }

    /**
     * Traverse expression tree, do what want to do as HandleLeafExpInterface
     * implements.
     * 
     *@param handleInterface
     *            a interface which handles what you want to do when meeting
     *            leaf node
     */
    public void traverseAndHandle(HandleLeafExpInterface handleInterface) {
        Stack<SearchExpression> stack = new Stack<SearchExpression>();
        // Walks a deep copy, so a handler that edits leaves leaves this tree untouched.
        SearchExpression newMyExpression = new SearchExpression(this);
        stack.push(newMyExpression);
        while (!stack.isEmpty()) {
            SearchExpression popExp = stack.pop();
            if (popExp.isLeafNode()) {
                // A root that is a plain string node other than "*" is neither leaf nor operator
                // node, so it produces no callback.
                handleInterface.handleLeafNode(popExp);
            } else {
                if (!popExp.isLeafNode() && !popExp.isStringNode()) {
                    // The second child is pushed before the first so that the first is popped
                    // first, which visits leaves left to right. String-node children are never
                    // pushed.
                    if (!popExp.secondExp.isStringNode())
                        stack.push(popExp.secondExp);
                    if (!popExp.firstExp.isStringNode())
                        stack.push(popExp.firstExp);
                }
            }
        }
    }

    /**
     * Judge whether an upnp:class property exists in SearchExpression.
     * 
     * @return true for some upnp:class exsits.
     */
    public boolean hasUpnpClassProperty() {
        // use array to workaround the problem of
        // "local variable must declare final"
        final Boolean[] result = new Boolean[] { false };
        this.traverseAndHandle(new HandleLeafExpInterface() {
            @Override
            public void handleLeafNode(SearchExpression leafNode) {
                // A "*" leaf has no firstExp and is skipped. The property name must equal
                // "upnp:class" exactly, case included.
                if (leafNode.firstExp != null && leafNode.firstExp.strValue.equals("upnp:class")) {
                    result[0] = true;
                }
            }
        });
        return result[0];
    }

    /**
     * Judge whether some upnp:class value in SearchExpression matches one of
     * the specified upnpClass values.
     * 
     * @param upnpclasses
     *            upnpClass array against which SearchExpression to be match.
     * @return true for some upnp:class value matches.
     */
    public boolean isUpnpClassValuesMatched(final String[] upnpclasses) {
        // use array to workaround the problem of
        // "local variable must declare final"
        final Boolean[] result = new Boolean[] { false };
        this.traverseAndHandle(new HandleLeafExpInterface() {
            @Override
            public void handleLeafNode(SearchExpression leafNode) {
                // The property name is matched with its case, but the value ignores case, so
                // "Object.Item.VideoItem" matches "object.item.videoItem". The operator is not
                // checked, so a leaf like (upnp:class exists 123) also counts as a match for
                // "123".
                if (leafNode.firstExp != null && leafNode.firstExp.strValue.equals("upnp:class")) {
                    for (String upnpclass : upnpclasses) {
                        if (leafNode.secondExp.strValue
                                .equalsIgnoreCase(upnpclass)) {
                            result[0] = true;
                        }
                    }
                }
            }
        });
        return result[0];
    }

    /**
     * Get binop and value of a property.
     * @param propertyName the property which needs to obtain value;
     * @return a string array whose length is 2, string[0] represents the binop
     * of this property and string[1] represents the value of such property,
     * or null if not found.
     * For example, upnp:class derivedfrom "object.item.videoItem", so binop is
     * "derivedfrom", value is "object.item.videoItem".
     */
    public String[] getOpAndValueByPropertyName(String propertyName) {
        if (propertyName != null) {
            final String propertyNameInside = propertyName;
            final String[] ss = new String[2];
            this.traverseAndHandle(new HandleLeafExpInterface() {
                @Override
                public void handleLeafNode(SearchExpression leafNode) {
                    // Later matches overwrite earlier ones, and leaves are visited left to right,
                    // so with two dc:title leaves the operator and value of the rightmost one are
                    // returned.
                    if (leafNode.firstExp != null && leafNode.firstExp.strValue.equals(propertyNameInside)) {
                        ss[0] = leafNode.operator;
                        ss[1] = leafNode.secondExp.strValue;
                    }
                }
            });
            // Null unless a matching leaf supplied both a non-null operator and a non-null value.
            if(!(ss[0]==null ||ss[1]==null)){
                return ss;
            }
        }
        return null;
    }

    /**
     * As a non-static inner class it can only be created through a SearchExpression instance, as
     * parseLeafExpressionToSql does.
     */
    public class ParseSQLException extends Exception {
        public ParseSQLException(String string) {
            super(string);
        }
    }

    public String parseExpressionToAndroidSQL() throws ParseSQLException {
        // Returns null when no leaf names upnp:class. Otherwise every leaf of a deep copy is
        // rewritten to SQL, e.g. (upnp:class = object.item.audioItem) becomes "( media_type  =  2
        // )". A "*" leaf makes this throw ParseSQLException.
        if (this.hasUpnpClassProperty()) {
            Stack<SearchExpression> stack = new Stack<SearchExpression>();
            SearchExpression newMyExpression = new SearchExpression(this);
            stack.push(newMyExpression);

            while (!stack.isEmpty()) {
                SearchExpression popExp = stack.pop();
                if (popExp.isLeafNode()) {
                    if(DEBUG)Log.d(TAG, "leafnode:"+popExp);
                    // Rewrites the node in place; it stays on the copied tree, so the change is
                    // part of what toString returns below.
                    popExp.parseLeafExpressionToSql();
                    if(DEBUG)Log.d(TAG, "after parse, leafnode:"+popExp);
                } else {
                    if (!popExp.isLeafNode() && !popExp.isStringNode()) {
                        if (!popExp.secondExp.isStringNode())
                            stack.push(popExp.secondExp);
                        if (!popExp.firstExp.isStringNode())
                            stack.push(popExp.firstExp);
                    }
                }
            }
            // The stack held the copy's own nodes, so every leaf rewrite is already part of this
            // tree when it is printed.
            return newMyExpression.toString();
        } else {
            return null;
        }
    }

    public boolean isStringEmpty(String s) {
        // Null or whitespace-only counts as empty.
        return s == null || s.trim().length() == 0;
    }

    /**
     * Rewrites this leaf's operator and its children's text into SQL pieces that toString then
     * joins. A upnp:class condition that cannot be mapped becomes the constant-false 1 != 1. A
     * property with no column becomes the constant-true 1 = 1, so it does not narrow an "and".
     */
    private void parseLeafExpressionToSql() throws ParseSQLException {
        if (this.isLeafNode()) {
            if (strValue != null && strValue.trim().equals("*")) {
                throw new ParseSQLException("'*' can not be parsed to SQL.");
            } else if (firstExp.strValue.equals("upnp:class")) {
                if (operator.equals("derivedfrom")
                        || operator.equals("derivedFrom")
                        || operator.equals("=")) {
                    // Gives 0 for an unknown or blank class, otherwise 1 for image, 2 for audio or
                    // 3 for video.
                    int media_type = this.getAndroidSupportedMediaTypeFromObjectClass(secondExp.strValue);
                    if (media_type != ANDROID_MEDIA_TYPE_NONE) {
                        if (media_type == ANDROID_MEDIA_TYPE_VIDEO) {
                            String pvrrecPath = DlnaCfg.getPvrRecordPath();
                            // These sub-class tests use case-sensitive equals while the media-type
                            // lookup ignores case, so "OBJECT.ITEM.VIDEOITEM" maps to video here
                            // but falls through to the non-PVR branch.
                            if (secondExp.strValue
                                    .equals(DLNA_OBJECT_CLASS_VIDEOITEM)) {
                                // return all pvr videos and all non-pvr videos.
                                firstExp.strValue = MEDIA_TYPE;
                                operator = "=";
                                secondExp.strValue = "3";
                                // SQL expression might be:
                                // (media_type = 3)
                            } else if (secondExp
                                    .strValue.equals(DLNA_OBJECT_CLASS_VIDEOITEM_VIDEOBROADCAST)) {
                                // return all pvr videos which contains pvr path,
                                // such as: "/mnt/sdcard/pvr/"
                                if (!isStringEmpty(pvrrecPath)) {
                                    // The leaf prints as "(  media_type=3    and    _data like
                                    // '%path%'  )", which is valid SQL because the children hold
                                    // whole conditions.
                                    firstExp.strValue = " media_type=3 ";
                                    operator = " and ";
                                    secondExp.strValue = " _data like '%"
                                            + pvrrecPath + "%' ";
                                    // SQL expression might be:
                                    // " media_type=3 " + " and " + " _data like
                                    // '%pvrpath%' ";
                                } else {
                                    // if there is no pvr path, return
                                    // constant false.
                                    firstExp.strValue = "1";
                                    operator = "!=";
                                    secondExp.strValue = "1";
                                }
                            } else {
                                // return all non-pvr videos.
                                if (!isStringEmpty(pvrrecPath)) {
                                    // _data not like '%/mnt/sdcard/pvr/%'
                                    firstExp.strValue = "media_type=3";
                                    // Movie, or a video class that differs only in case, lands
                                    // here and excludes rows whose path contains the PVR recording
                                    // path.
                                    operator = "and";
                                    secondExp.strValue = "_data not like '%"
                                            + pvrrecPath + "%'";
                                    // SQL expression might be:
                                    // "media_type=3" + " and "
                                    // + "_data not like '%pvrpath%'";
                                } else {
                                    firstExp.strValue = MEDIA_TYPE;
                                    operator = "=";
                                    secondExp.strValue = "3";
                                    // SQL expression might be:
                                    // (media_type = 3)
                                }
                            }
                        } else {
                            // This mediatype is not video.
                            firstExp.strValue = MEDIA_TYPE;
                            operator = "=";
                            // Image or audio, e.g. object.item.imageItem.photo becomes media_type
                            // = 1.
                            secondExp.strValue = new StringBuilder()
                                    .append(media_type).toString();
                        }
                    } else {
                        // return constant false.
                        firstExp.strValue = "1";
                        operator = "!=";
                        secondExp.strValue = "1";
                    }
                } else {
                    // other operators on upnp:class, such as exists or
                    // doesNotExist, return constant false.
                    firstExp.strValue = "1";
                    operator = "!=";
                    secondExp.strValue = "1";
                }
            } else {
                // The property name is trimmed and matched against mapOfPropertyAndColumn without
                // regard to case. Null means the property has no column.
                String matchedColumnName = transformPropertyToColumnName(firstExp.strValue);
                if (matchedColumnName != null) {
                    firstExp.strValue = matchedColumnName;
                    // we do not have upnp:class here
                    // single quotes are doubled so the value stays inside the SQL literal
                    if (operator.equals("contains")) {
                        // For contains with value O'Neil, the right side becomes '%O''Neil%',
                        // giving a title like '%O''Neil%'.
                        operator = " like ";
                        secondExp.strValue = "'%" + secondExp.strValue.replace("'", "''") + "%'";
                    } else if (operator.equals("doesNotContain")) {
                        operator = " not like ";
                        secondExp.strValue = "'%" + secondExp.strValue.replace("'", "''") + "%'";
                    } else if (operator.equals("startsWith")) {
                        operator = " like ";
                        secondExp.strValue = "'" + secondExp.strValue.replace("'", "''") + "%'";
                    } else if (operator.equals("=") || operator.equals("!=")
                            || operator.equals(">") || operator.equals(">=")
                            || operator.equals("<") || operator.equals("<=")) {
                        // Comparisons keep their operator and only quote the value, e.g. res@size
                        // >= 1000 becomes _size >= '1000'.
                        secondExp.strValue = "'" + secondExp.strValue.replace("'", "''") + "'";
                    } else if (operator.equals("exists")) {
                        // exists becomes the always-true 1 = 1; doesNotExist and any other
                        // operator become 1 != 1 below.
                        firstExp.strValue = "1";
                        operator = "=";
                        secondExp.strValue = "1";
                    } else {
                        // any other operator, such as doesNotExist.
                        firstExp.strValue = "1";
                        operator = "!=";
                        secondExp.strValue = "1";
                    }
                } else {
                    // The property has no column, so the leaf becomes 1 = 1 and does not restrict
                    // the result.
                    firstExp.strValue = "1";
                    operator = "=";
                    secondExp.strValue = "1";
                }
            }
        } else {
            // Reached only when this is called on a non-leaf; the walk in
            // parseExpressionToAndroidSQL calls it on leaves only.
            throw new ParseSQLException(
                    "No a leaf expression. can not be parsed to SQL for "
                            + this.toString());
        }
    }

    /**
     * upnp:class values checked by getAndroidSupportedMediaTypeFromObjectClass and the video
     * branches above. The epgItem and directTV classes are not mapped there, so they give
     * ANDROID_MEDIA_TYPE_NONE.
     */
    public static final String DLNA_OBJECT_CLASS_IMAGEITEM = "object.item.imageItem";
    public static final String DLNA_OBJECT_CLASS_IMAGEITEM_PHOTO = "object.item.imageItem.photo";
    public static final String DLNA_OBJECT_CLASS_AUDIOITEM = "object.item.audioItem";
    public static final String DLNA_MUSICTRACK_OBJECT_CLASS = "object.item.audioItem.musicTrack";
    public static final String DLNA_OBJECT_CLASS_VIDEOITEM = "object.item.videoItem";
    public static final String DLNA_OBJECT_CLASS_VIDEOITEM_VIDEOBROADCAST = "object.item.videoItem.videoBroadcast";
    public static final String DLNA_OBJECT_CLASS_VIDEOITEM_MOVIE = "object.item.videoItem.movie";
    public static final String DLNA_OBJECT_CLASS_EPGITEM = "object.item.epgItem";
    public static final String DLNA_OBJECT_CLASS_EPGITEM_VIDEOPROGRAM = "object.item.epgItem.videoProgram";
    public static final String DLNA_OBJECT_CLASS_VIDEOITEM_DIRECTTV = "object.item.videoItem.directTV";
    /**
     * 1, 2 and 3 are the image, audio and video codes that MediaStore's files table uses in its
     * media_type column. 0 marks a class with no media type.
     */
    public static final int ANDROID_MEDIA_TYPE_NONE = 0;
    public static final int ANDROID_MEDIA_TYPE_AUDIO = 2;
    public static final int ANDROID_MEDIA_TYPE_IMAGE = 1;
    public static final int ANDROID_MEDIA_TYPE_VIDEO = 3;
    public static final String MEDIA_TYPE = "media_type";

    /**
     * Lookup that ignores case. Null, blank or unlisted classes give ANDROID_MEDIA_TYPE_NONE, and
     * "object.item.videoItem.movie" gives 3.
     */
    public int getAndroidSupportedMediaTypeFromObjectClass(String objectclass) {
        int media_type = ANDROID_MEDIA_TYPE_NONE;
        if (objectclass != null && !objectclass.trim().equals("")) {
            if (objectclass.equalsIgnoreCase(DLNA_OBJECT_CLASS_IMAGEITEM)
                    || objectclass
                            .equalsIgnoreCase(DLNA_OBJECT_CLASS_IMAGEITEM_PHOTO)) {
                media_type = ANDROID_MEDIA_TYPE_IMAGE;
            } else if (objectclass
                    .equalsIgnoreCase(DLNA_OBJECT_CLASS_AUDIOITEM)
                    || objectclass
                            .equalsIgnoreCase(DLNA_MUSICTRACK_OBJECT_CLASS)) {
                media_type = ANDROID_MEDIA_TYPE_AUDIO;
            } else if (objectclass
                    .equalsIgnoreCase(DLNA_OBJECT_CLASS_VIDEOITEM)
                    || objectclass
                            .equalsIgnoreCase(DLNA_OBJECT_CLASS_VIDEOITEM_MOVIE)
                    || objectclass
                            .equalsIgnoreCase(DLNA_OBJECT_CLASS_VIDEOITEM_VIDEOBROADCAST)) {
                media_type = ANDROID_MEDIA_TYPE_VIDEO;
            } else {
                media_type = ANDROID_MEDIA_TYPE_NONE;
            }
        }
        return media_type;
    }

    /**
     * dlna searchCapabilities.
     */
    public static final String searchCapability = new String(
            "*,upnp:class,dc:title,upnp:album,upnp:artist,dc:creator,dc:date,res@size,res@duration,@refID");

    /**
     * dlna sortCapabilities.
     */
    public static final String sortCapability = new String(
            "dc:title,upnp:album,upnp:artist,dc:date,res@size,res@duration");

    /**
     * STRING MAP , dlna to Android property name. Any property's name is not
     * case sensitive.
     */
    public static final String[][] mapOfPropertyAndColumn = {
            { "dc:title", MediaStore.Audio.AudioColumns.TITLE, },
            { "upnp:album", MediaStore.Audio.AudioColumns.ALBUM, },
            { "upnp:artist", MediaStore.Audio.AudioColumns.ARTIST, },
            { "dc:creator", MediaStore.Audio.AudioColumns.COMPOSER, },
            { "dc:date", MediaStore.Audio.AudioColumns.YEAR, },
            { "res@size", MediaStore.Audio.AudioColumns.SIZE, },
            { "res@duration", MediaStore.Audio.AudioColumns.DURATION, },
            { "@refID", MediaStore.Audio.AudioColumns._ID, }, };

    /**
     * Scans mapOfPropertyAndColumn in order, and the first name equal to the trimmed input
     * (ignoring case) wins. For example, " UPNP:Album " returns the album column. Null or unknown
     * names return null.
     */
    public String transformPropertyToColumnName(String propertyName) {
        String name = null;
        if (propertyName != null) {
            name = propertyName.trim();
            for (String[] propertyToColumnName : mapOfPropertyAndColumn) {
                if (propertyToColumnName[0].equalsIgnoreCase(name)) {
                    name = propertyToColumnName[1];
                    return name;
                }
            }
        }
        return null;
    }

}
