/* Stand-in for the game's native library "game" (the cocos2d-x engine and the game's Lua side),
 * which is not part of this project: an empty library that Pangolin's System.loadLibrary loads. */
