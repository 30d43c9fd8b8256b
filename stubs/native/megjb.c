/* Plain stand-in for the native library libmegjb.so that the application loads; it holds nothing. */ void megjb(void) {}
