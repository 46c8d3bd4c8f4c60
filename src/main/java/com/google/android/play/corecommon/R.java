package com.google.android.play.corecommon;

/** Minimal R class. */
public final class R {
  private R() {}

  public static final class style {
    public static final int Theme_PlayCore_Transparent = 2131952291;
  }
}
