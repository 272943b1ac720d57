package com.samsung.mmfw.mediatool;

public final class R
{
    private R()
    {

    }
}
