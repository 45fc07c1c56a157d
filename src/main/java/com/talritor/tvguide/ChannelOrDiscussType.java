/*
 * Two values, channel and discuss, marking which of the two kinds an item belongs to.
 */
package com.talritor.tvguide;

public enum ChannelOrDiscussType {
    channel, discuss
}
