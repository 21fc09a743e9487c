package com.ixnevio.pvz.selrovan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
