package com.synerel.sdk.custom;

/**
 * Holds one manager, controller and flow per module. Each is built lazily from the default factory
 * method; a custom value set through setCustomX replaces it, and setting null goes back to the
 * default.
 */
public abstract class SDKBaseCreator<M, C, F> {

    private M mManager;
    private C mController;
    private F mFlow;

    protected abstract M createDefaultManager();

    protected abstract C createDefaultController();

    protected abstract F createDefaultFlow();

    /**
     * Synchronized, so concurrent first calls build only one instance; a factory that returns null
     * is called again on every access.
     */
    public synchronized M getManager() {
        if (mManager == null) {
            mManager = createDefaultManager();
        }
        return mManager;
    }

    public synchronized C getController() {
        if (mController == null) {
            mController = createDefaultController();
        }
        return mController;
    }

    public synchronized F getFlow() {
        if (mFlow == null) {
            mFlow = createDefaultFlow();
        }
        return mFlow;
    }

    public synchronized void setCustomManager(M manager) {
        mManager = manager;
    }

    public synchronized void setCustomController(C controller) {
        mController = controller;
    }

    /**
     * Affects only later getFlow calls; references already handed out keep the old object.
     */
    public synchronized void setCustomFlow(F flow) {
        mFlow = flow;
    }
}
