/*
 * Splits Retrofit's single response callback into three hooks. A response with no body, which
 * Retrofit gives for non-2xx HTTP statuses, is wrapped in an HttpException and sent to the same
 * onFailure(Throwable) as transport errors.
 */
package com.jalnolor.papersdk.http.client;

import com.jalnolor.papersdk.http.respmodel.BaseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 网络请求回调：响应码200交给on200Resp，其余响应码交给onNon200Resp，请求失败交给onFailure
 */
public abstract class BaseCallback<E extends BaseModel> implements Callback<E> {

    @Override
    public void onResponse(Call<E> call, Response<E> response) {
        E bean = response.body();
        if (bean == null) {
            onFailure(new HttpException(response));
        } else if (bean.getCode() == 200) {
            on200Resp(bean);
        } else {
            onNon200Resp(bean);
        }
    }

    @Override
    public void onFailure(Call<E> call, Throwable t) {
        onFailure(t);
    }

    protected abstract void on200Resp(E bean);

    protected abstract void onNon200Resp(E bean);

    protected abstract void onFailure(Throwable t);
}
