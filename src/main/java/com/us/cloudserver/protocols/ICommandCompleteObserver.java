package com.us.cloudserver.protocols;

public interface ICommandCompleteObserver {
    /**
     * ex is null on success; on an error reply returnValue is null.
     */
    void onMethodComplete(int commandId, String method, Object returnValue, Exception ex);
}
