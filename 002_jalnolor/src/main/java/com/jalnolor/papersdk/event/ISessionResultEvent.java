package com.jalnolor.papersdk.event;

import com.jalnolor.papersdk.PaperInfo;

/**
 * This single callback hands over a PaperInfo result.
 */
public interface ISessionResultEvent {
    void onResult(PaperInfo mPaperInfo);
}
