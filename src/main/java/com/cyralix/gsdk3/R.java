package com.cyralix.gsdk3;

public final class R
{
    private R(){

    }
}
