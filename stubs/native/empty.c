/*
 * Stand-in for the helper libraries the app loads at start (crash reporter, trie, phone number
 * parser, crypto, ssl) whose native code can't be had. Their work is done by the Java stand-ins in
 * stubs/com/lanvino/common/suainterface/jni; these libraries only let System.loadLibrary succeed.
 */
int cpc_stub_library_loaded(void)
{
	return 1;
}
