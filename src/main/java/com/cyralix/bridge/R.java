package com.cyralix.bridge;

public final class R {
    private R() {
    }

}
