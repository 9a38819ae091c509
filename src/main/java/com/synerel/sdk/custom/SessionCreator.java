/*
 * Single process-wide holder of the session module's manager, controller and flow. SDKBaseCreator
 * creates each one lazily on first get, through the default factories below. The static getters
 * are shortcuts to sInstance. setSessionFlow replaces the flow, and passing null makes the next
 * getSessionFlow build a new default.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.control.flow.SessionFlow;
import com.synerel.sdk.session.manager.SessionManager;

/**
 * Process-wide singleton for the session module; setSessionFlow replaces the default flow. The
 * controller reads the flow when it is built, so set the flow before the first getSessionController.
 */
public class SessionCreator extends SDKBaseCreator<SessionManager, SessionController, SessionFlow> {

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static SessionCreator sInstance = new SessionCreator();
    public static SessionCreator getInstance() {
        return sInstance;
    }

    /**
     * 获取会话Module的Controller对象
     */
    public static final SessionController getSessionController() {
        return SessionCreator.getInstance().getController();
    }

    /**
     * 获取会话Module的Manager对象
     */
    public static final SessionManager getSessionManager() {
        return SessionCreator.getInstance().getManager();
    }

    public static SessionFlow getSessionFlow() {
        return SessionCreator.getInstance().getFlow();
    }

    public static void setSessionFlow(SessionFlow sessionFlow) {
        SessionCreator.getInstance().setCustomFlow(sessionFlow);
    }

    @Override
    protected SessionFlow createDefaultFlow() {
        // Each factory runs inside the SDKBaseCreator getter's lock on the instance, and it also
        // locks on the class object while constructing.
        synchronized (SessionCreator.class) {
            return new SessionFlow();
        }
    }

    @Override
    protected SessionManager createDefaultManager() {
        synchronized (SessionCreator.class) {
            return new SessionManager();
        }
    }

    @Override
    protected SessionController createDefaultController() {
        synchronized (SessionCreator.class) {
            return new SessionController();
        }
    }
}
