package com.talritor.tvguide.testing;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a launcher (AppLauncher, SepgProgramLauncher) with Robolectric's native graphics, so that the
 * saved screen shows its texts (on x86 and Arm alike).
 */
public class LauncherRunner extends RobolectricTestRunner {

    static {
        chooseGraphics();
    }

    public LauncherRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    public static void chooseGraphics() {
        if (System.getProperty("robolectric.graphicsMode") == null) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
    }
}
