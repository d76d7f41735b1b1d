/* Stand-in for the native engine libGameProc: defines the native methods declared in the tree, with no game logic. */
