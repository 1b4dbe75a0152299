/*
 * Adapts a ResultCallback so that results arriving as CacheFeedRef objects reach the wrapped
 * callback as their Feed, while errors and text pass through unchanged.
 * CachedFeedRepository.loadFeed wraps each caller's callback in it.
 */
package com.cyvotia.app351319.feed.cache;

import com.cyvotia.app351319.callback.ResultCallback;

final class CacheCallback implements ResultCallback
{
    private CachedFeedRepository cache;
    private ResultCallback callback;

    CacheCallback(CachedFeedRepository cache , ResultCallback callback)
    {
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public final void onError(Exception exception, Integer status)
    {
        this.callback.onError(exception, status);
    }

    @Override
    public final void onProgress(Object result, Integer status)
    {
        // The result must be a CacheFeedRef; anything else throws ClassCastException, and a null
        // result fails on getFeed.
        CacheFeedRef ref = (CacheFeedRef) result;
        this.callback.onProgress(ref.getFeed(), status);
    }

    @Override
    public final void onSuccess(Object result, Integer status)
    {
        CacheFeedRef ref = (CacheFeedRef) result;
        this.callback.onSuccess( ref.getFeed() , status );
    }

    @Override
    public final void onText(String text)
    {
        this.callback.onText( text );
    }
}
