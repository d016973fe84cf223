package com.re.tuner.vRadioGuyana;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
