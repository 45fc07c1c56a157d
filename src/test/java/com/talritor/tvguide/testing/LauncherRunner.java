package com.talritor.tvguide.testing;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a launcher (AppLauncher, SepgProgramLauncher) with Robolectric's native graphics, so that the
 * saved screen shows its texts, where Robolectric's native runtime has a library for the machine;
 * elsewhere (Linux on Arm) with the default graphics, which draw no text.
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
            String arch = System.getProperty("os.arch", "");
            boolean linuxArm = System.getProperty("os.name", "").toLowerCase().contains("linux")
                    && (arch.equals("aarch64") || arch.equals("arm64"));
            System.setProperty("robolectric.graphicsMode", linuxArm ? "LEGACY" : "NATIVE");
        }
    }
}
