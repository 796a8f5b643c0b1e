package org.fmod;

/**
 * Stand-in for FMOD's Android audio device (a device library, not rebuilt): there is no sound
 * output here, start and stop only mark it started or stopped.
 */
public class FMODAudioDevice {
    private boolean mStarted;

    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
    }
}
