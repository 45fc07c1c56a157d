/*
 * Holder pairing a group title with its untyped list of items.
 */
package com.talritor.tvguide;

import java.util.List;

public final class ListGroup {

    public String title;
    public List items;
}
