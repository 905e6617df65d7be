package com.jalnolor.papersdk;

import com.jalnolor.papersdk.util.AiCode;

/**
 * Sends error -1002 and AiCode's message for it to iCameraAnalysisEvent, only if a listener is set
 * when this runs.
 */
class PaperAnalysiserClient$19 implements Runnable
{
    final PaperAnalysiserClient aClient;
    
    PaperAnalysiserClient$19(final PaperAnalysiserClient aClient) {
        super();
        this.aClient = aClient;
    }
    
    @Override
    public void run() {
        if (this.aClient.iCameraAnalysisEvent != null) {
            this.aClient.iCameraAnalysisEvent.analysisError(null, AiCode.getMessage(-1002), -1002);
        }
    }
}
