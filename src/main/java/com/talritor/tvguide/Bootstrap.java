/*
 * Loading this class calls LoggerFactory.getLogger() once, from its static initializer.
 */
package com.talritor.tvguide;

public final class Bootstrap {

    static {
        LoggerFactory.getLogger();
    }
}
