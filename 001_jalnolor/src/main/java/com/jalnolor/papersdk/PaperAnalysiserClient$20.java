package com.jalnolor.papersdk;

import com.jalnolor.papersdk.util.AiCode;

/**
 * Sends error -1003 and AiCode's message for it to iCameraAnalysisEvent, only if a listener is set
 * when this runs.
 */
class PaperAnalysiserClient$20 implements Runnable
{
    final PaperAnalysiserClient aClient;
    
    PaperAnalysiserClient$20(final PaperAnalysiserClient aClient) {
        super();
        this.aClient = aClient;
    }
    
    @Override
    public void run() {
        if (this.aClient.iCameraAnalysisEvent != null) {
            this.aClient.iCameraAnalysisEvent.analysisError(null, AiCode.getMessage(-1003), -1003);
        }
    }
}
