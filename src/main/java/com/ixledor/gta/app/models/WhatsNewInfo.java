package com.ixledor.gta.app.models;

/** Whether the what's-new message is on, and its version (-1: none). */
public class WhatsNewInfo {
    public boolean enabled;
    public int version = -1;

    public boolean isEnabled() {
        return enabled;
    }

    public int getVersion() {
        return version;
    }
}
