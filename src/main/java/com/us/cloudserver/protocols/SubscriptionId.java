/*
 * Hands out sequential integer IDs from a process-wide counter, guarded by the singleton's lock.
 * The first call returns 1, and the call after Integer.MAX_VALUE returns Integer.MIN_VALUE.
 */
package com.us.cloudserver.protocols;

public class SubscriptionId {
    private static SubscriptionId ourInstance = new SubscriptionId();
    private static int nextId = 0;

    public static SubscriptionId getInstance() {
        return ourInstance;
    }

    private SubscriptionId() {
    }

    public static int getNextId() {
        synchronized (ourInstance) {
            if (nextId == Integer.MAX_VALUE) {
                nextId = Integer.MIN_VALUE;
            } else {
                nextId++;
            }
            return nextId;
        }
    }
}
