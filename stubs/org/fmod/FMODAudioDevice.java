package org.fmod;

/**
 * Stand-in for FMOD's Android audio device (a device library, not rebuilt): there is no sound
 * output here, start only marks it started.
 */
public class FMODAudioDevice {
    private boolean mStarted;

    public void start() {
        mStarted = true;
    }
}
