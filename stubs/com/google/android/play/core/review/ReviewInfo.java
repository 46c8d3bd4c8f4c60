package com.google.android.play.core.review;

/**
 * Stand-in for the Play in-app review library's ticket for one review flow (com.google.android.play:review
 * is not served): the package whose review the flow asks for.
 */
public final class ReviewInfo {
    public final String packageName;

    public ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
