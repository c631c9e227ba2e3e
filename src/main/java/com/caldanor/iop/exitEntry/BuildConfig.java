package com.caldanor.iop.exitEntry;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
