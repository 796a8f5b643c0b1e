package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x game's SDK bridge (the engine and its native side are not rebuilt): it
 * keeps the SDK protocol the native side would call, and prints what the SDK sends to the game.
 */
public class Cocos2dxSDKHelper {
    private static SDKProtocal sProtocal;

    public static void Init(SDKProtocal protocal) {
        sProtocal = protocal;
    }

    public static void nativeSDKCallRegisterResp(String method, String param) {
        System.out.println("[game] " + method + " <- " + param);
    }

    public static void nativeSDKCallMethodResp(String method, String param) {
        System.out.println("[game] " + method + " <- " + param);
    }
}
