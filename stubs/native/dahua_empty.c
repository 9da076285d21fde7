/* Stand-in for the Dahua video-surveillance SDK's native libraries (gnustl_shared, dsl, dslalien,
 * DPRTSPSDK, PlatformRestSDK, PlatformSDK, netsdk, CommonSDK), which App loads at start. The real ones
 * exist only for Android devices; the build compiles this empty library under each of those names so
 * that System.loadLibrary succeeds on this machine. The Java side of the SDK is in stubs/java. */
int dahua_sdk_stand_in;
