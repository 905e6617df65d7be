/*
 * Reports an initialization outcome: success, or a failure code with message.
 */
package com.jalnolor.papersdk.event;

public interface InitCallback {

    void onSuccess();

    void onFailure(int code, String error);

}
