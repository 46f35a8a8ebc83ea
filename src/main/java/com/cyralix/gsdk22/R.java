package com.cyralix.gsdk22;

public final class R {
    private R() {
    }
}
