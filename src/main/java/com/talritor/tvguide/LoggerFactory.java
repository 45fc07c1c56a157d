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
        if (logger == null) {
            logger = new Logger2();
        }
        if (name == null || name.length() <= 0) {
            logger.setTag("Logger2");
        } else {
            logger.setTag(name);
        }
        return logger;
    }
}
