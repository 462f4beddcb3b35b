// Stand-in for the ad service's SDK string lookup (com.mivera): it holds none of the SDK's hidden
// strings and decodes nothing, so it hands its argument back.
package com.mivera;

public class AdEncryption {

    public static String I(String hidden) {
        return hidden;
    }
}
