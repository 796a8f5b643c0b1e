/* Stand-in for the game's native libraries (libgame, libfmodex, libBDVoiceRecognitionClient_V1):
 * an empty shared library, built for this machine, so that clientapp's System.loadLibrary calls
 * succeed on the JVM. The Cocos2d-x engine, FMOD and the voice library are not rebuilt. */
