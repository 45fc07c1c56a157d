package com.obbetia.sepg.testing;

import java.io.File;
import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test as the standalone SEPG program (package com.obbetia.sepg.service, TV mode): its own
 * manifest, resources (sepg-resources.ap_ from the pom's second aapt run) and assets under
 * /sepg, found beside the app's ones that the build names in test_config.properties.
 */
public class SepgProgramRunner extends RobolectricTestRunner {

    public SepgProgramRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties app = super.getBuildSystemApiProperties();
        if (app == null) {
            throw new IllegalStateException("com/android/tools/test_config.properties is not on the class path");
        }
        File manifest = new File(app.getProperty("android_merged_manifest"));
        File base = manifest.getParentFile().getParentFile().getParentFile();
        File apk = new File(new File(app.getProperty("android_resource_apk")).getParentFile(), "sepg-resources.ap_");
        Properties sepg = new Properties();
        sepg.setProperty("android_merged_manifest", new File(base, "sepg/AndroidManifest.xml").getPath());
        sepg.setProperty("android_merged_assets", new File(base, "sepg/assets").getPath());
        sepg.setProperty("android_resource_apk", apk.getPath());
        sepg.setProperty("android_custom_package", "com.obbetia.sepg.service");
        return sepg;
    }
}
