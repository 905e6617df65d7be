package com.jalnolor.papersdk.event;

import com.jalnolor.papersdk.Session;

/**
 * This single callback hands over a Session result.
 */
public interface ISessionResultEvent {
    void onResult(Session session);
}
