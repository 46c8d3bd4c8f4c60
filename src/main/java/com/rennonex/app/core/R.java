package com.rennonex.app.core;

public final class R {
	
    private R() {
    }

}
