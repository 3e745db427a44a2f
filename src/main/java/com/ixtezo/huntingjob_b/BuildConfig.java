package com.ixtezo.huntingjob_b;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
