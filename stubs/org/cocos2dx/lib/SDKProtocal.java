package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x game's SDK bridge interface (the engine is not rebuilt): the calls
 * the game's native side makes into the Java SDK code.
 */
public interface SDKProtocal {
    void callMethodCallback(String methodName, String methodParam);

    boolean callMethodBool(String methodName, String methodParam);

    float callMethodFloat(String methodName, String methodParam);

    int callMethodInt(String methodName, String methodParam);

    String callMethodString(String methodName, String methodParam);
}
