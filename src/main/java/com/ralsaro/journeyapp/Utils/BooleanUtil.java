/*
 * Converts int flags to booleans and back; any positive int counts as true, and toInverse maps 0
 * to 1 and everything else to 0.
 */
package com.ralsaro.journeyapp.Utils;

public class BooleanUtil
{
    public static boolean toBoolean(int in)
    {
        return in > 0;
    }

    public static int toInt(boolean in)
    {
        return in ? 1 : 0;
    }

    public static int toInverse(int in)
    {
        return in == 0 ? 1 : 0;
    }
}
