/*
 * Runnable that reports error -1002, with the message AiCode gives for it, to the client's camera
 * analysis listener.
 */
package com.jalnolor.papersdk;

import com.jalnolor.papersdk.util.AiCode;

class TiltErrorNotifier implements Runnable
{
    final PaperAnalysiserClient client;
    
    TiltErrorNotifier(final PaperAnalysiserClient client) {
        super();
        this.client = client;
    }
    
    @Override
    public void run() {
        // The null first argument means no result object accompanies this error.
        if (this.client.iCameraAnalysisEvent != null) {
            this.client.iCameraAnalysisEvent.analysisError(null, AiCode.getMessage(-1002), -1002);
        }
    }
}
