package com.brivolor.healthcollege;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
