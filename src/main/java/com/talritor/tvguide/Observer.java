package com.talritor.tvguide;

/**
 * Marker interface with no methods; implementing it adds no behaviour.
 */
public interface Observer {
}
