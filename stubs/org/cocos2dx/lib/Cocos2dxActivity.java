package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt): a plain Activity, so
 * the game's activity runs its SDK code without a renderer.
 */
public class Cocos2dxActivity extends Activity {
}
