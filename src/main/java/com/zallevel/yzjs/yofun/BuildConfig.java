package com.zallevel.yzjs.yofun;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
