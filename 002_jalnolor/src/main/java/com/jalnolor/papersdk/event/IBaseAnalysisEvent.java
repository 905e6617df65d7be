/*
 * Defines the callbacks every paper analysis flow shares: showing and hiding a progress dialog,
 * cancelling, saving a PaperResult, reporting a SaaS analysis error with its model reference id,
 * and showing the result dialog.
 */
package com.jalnolor.papersdk.event;

import com.jalnolor.papersdk.PaperResultDialog;
import com.jalnolor.papersdk.model.PaperResult;

public interface IBaseAnalysisEvent {
    /**
     * 显示等待框回调
     */
    void showProgressDialog();

    /**
     * 隐藏等待框回调
     */
    void dismissProgressDialog();

    /**
     * 取消回调
     */
    void cancel();

    /**
     * 保存试纸结果回调
     */
    void save(PaperResult paperResult);

    /**
     * SAAS算法分析错误
     */
    void saasAnalysisError(String message, int modelReferenceId);

    /**
     * 试纸结果Dialog显示回调
     */
    void paperResultDialogShow(PaperResultDialog paperResultDialog);
}
