/*
 * UiThreadCallback for ApiResult values whose onFinished does nothing.
 */
package com.sybetra.mtp;

abstract class NoOpCallback<R, E> implements UiThreadCallback<ApiResult<R, E>>
{
    @Override
    public void onFinished()
    {
        // ignore
    }
}
