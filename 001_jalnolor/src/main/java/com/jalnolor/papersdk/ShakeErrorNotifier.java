/*
 * Runnable that reports error -1003, with the message AiCode gives for it, to the client's camera
 * analysis listener.
 */
package com.jalnolor.papersdk;

import com.jalnolor.papersdk.util.AiCode;

class ShakeErrorNotifier implements Runnable
{
    final PaperAnalysiserClient client;
    
    ShakeErrorNotifier(final PaperAnalysiserClient client) {
        super();
        this.client = client;
    }
    
    @Override
    public void run() {
        // With no listener set, running this does nothing and the error is dropped.
        if (this.client.iCameraAnalysisEvent != null) {
            this.client.iCameraAnalysisEvent.analysisError(null, AiCode.getMessage(-1003), -1003);
        }
    }
}
