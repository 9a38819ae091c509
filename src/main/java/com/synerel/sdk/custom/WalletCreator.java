/*
 * Single process-wide holder of the wallet module's manager, controller and flow. Each is built
 * lazily on first access through the default factories and kept until replaced. The static getters
 * reach the one sInstance. setWalletFlow swaps the flow, and null makes the next getWalletFlow
 * create a fresh default WalletFlow.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.control.WalletFlow;
import com.synerel.sdk.wallet.manager.WalletManager;

/**
 * Process-wide singleton for the wallet module; setWalletFlow replaces the default flow for all
 * callers.
 */
public class WalletCreator extends SDKBaseCreator<WalletManager, WalletController, WalletFlow> {

    /**
     * Built at class load, so every static accessor reaches the same instance.
     */
    private static WalletCreator sInstance = new WalletCreator();
    public static WalletCreator getInstance() {
        return sInstance;
    }

    /**
     * 获取钱包Module的Controller对象
     */
    public static final WalletController getWalletController() {
        return WalletCreator.getInstance().getController();
    }

    /**
     * 获取钱包Module的Manager对象
     */
    public static final WalletManager getWalletManager() {
        return WalletCreator.getInstance().getManager();
    }

    public static WalletFlow getWalletFlow() {
        return WalletCreator.getInstance().getFlow();
    }

    public static void setWalletFlow(WalletFlow walletFlow) {
        WalletCreator.getInstance().setCustomFlow(walletFlow);
    }

    @Override
    protected WalletFlow createDefaultFlow() {
        // Called while SDKBaseCreator.getFlow holds the instance lock; the class lock is taken as
        // well.
        synchronized (WalletCreator.class) {
            return new WalletFlow();
        }
    }

    @Override
    protected WalletManager createDefaultManager() {
        synchronized (WalletCreator.class) {
            return new WalletManager();
        }
    }

    @Override
    protected WalletController createDefaultController() {
        synchronized (WalletCreator.class) {
            return new WalletController();
        }
    }
}
