package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's log level (the SDK is not served).
 */
public enum LogLevel {
    ERROR
}
