package sdk;

/**
 * Lifecycle calls the host forwards to the SDK.
 */
public abstract class SDKLifecycle {
    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();
}
