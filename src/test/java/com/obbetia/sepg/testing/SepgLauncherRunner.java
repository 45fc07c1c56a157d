package com.obbetia.sepg.testing;

import com.talritor.tvguide.testing.LauncherRunner;

import org.junit.runners.model.InitializationError;

/** Runs SepgProgramLauncher as the SEPG program, with the native graphics LauncherRunner sets. */
public class SepgLauncherRunner extends SepgProgramRunner {

    static {
        LauncherRunner.chooseGraphics();
    }

    public SepgLauncherRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
