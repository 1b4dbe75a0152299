/*
 * Contract for supplying the directory a cache stores files in.
 */
package com.cyvotia.app351319.cache.dir;

import android.content.Context;

import java.io.File;

/**
 * cache目录的接口类，用于提供cache目录
 *
 */
public interface CacheDirProvider {
    File getCacheDir(Context context);
}
