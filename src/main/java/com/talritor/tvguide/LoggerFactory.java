/*
 * getLogger returns one shared, lazily created Logger2 and resets its tag to "Logger2" on each
 * call. getNamedLogger builds a new logger tagged with the given name, or with "Logger2" when the
 * name is null or empty.
 */
package com.talritor.tvguide;

public final class LoggerFactory {
    private static Logger2 logger = null;

    public static Logger2 getLogger() {
        if (logger == null) {
            logger = new Logger2();
        }
        logger.setTag("Logger2");
        return logger;
    }

    public static Logger2 getNamedLogger(String name) {
        Logger2 named = new Logger2();
        if (name == null || name.length() <= 0) {
            named.setTag("Logger2");
        } else {
            named.setTag(name);
        }
        return named;
    }
}
