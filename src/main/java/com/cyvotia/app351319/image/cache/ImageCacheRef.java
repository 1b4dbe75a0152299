package com.cyvotia.app351319.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.cache.remote.RemoteCachePersistable;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.image.decode.BitmapResult;
import com.cyvotia.app351319.callback.ResultCallback;
import com.cyvotia.app351319.ui.SafeBitmapDrawable;
import com.cyvotia.app351319.util.BitmapUtils;
import com.cyvotia.app351319.util.Point;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Represents a reference into the {@link ImageCache}. Will download &amp;
 * decode images and luck-up disk-caches.
 */
public final class ImageCacheRef extends RemoteCachePersistable {

	/**
	 * Thumbnail size in pixels. ImageCacheFactory sets both from properties.
	 */
	private int thumbnailWidth = 100;
	private int thumbnailHeight = 100;

	private SafeBitmapDrawable drawable;

	/**
	 * This is the in-memory thumbnail, not the full-size image. The dimensions field describes the
	 * full-size one.
	 */
	private Bitmap bitmap;
	private ImageCache imageCache;
	private Point dimensions;

	public ImageCacheRef() {
		super();
	}

	/**
	 * Loads the full size bitmap from the disk cache and wraps it in a
	 * drawable.
	 * 
	 * @param context
	 *            - needed for loading images from disk, can't be null
	 * @return the drawable, or null if no bitmap could be loaded
	 */
	public final SafeBitmapDrawable loadDrawable(final Context context) {

		// Decodes the full-size file on every call. Only its dimensions are kept on this object.
		final Bitmap fullBitmap = loadBitmapFromDisk(context);
		if (fullBitmap != null) {
			return new SafeBitmapDrawable(ServiceManager.getInstance()
					.getDisplayService().getResources(), fullBitmap);
		} else {
			return null;
		}
	}

	public final SafeBitmapDrawable getDrawable() {
		// Lazily wraps the thumbnail. It stays null until a thumbnail is loaded, and onRemove clears
		// it.
		if (drawable == null && bitmap != null) {
			drawable = new SafeBitmapDrawable(ServiceManager.getInstance()
					.getDisplayService().getResources(), bitmap);
		}

		return drawable;
	}

	/**
	 * Meant to be called by the loadDrawable method - does nothing if the cache
	 * file is not found.
	 * 
	 * @param context
	 * @return the bitmap, or null if the file is missing or can't be loaded
	 */
	private final Bitmap loadBitmapFromDisk(final Context context) {
		final File file = getCacheFile(context);
		Bitmap result = null;
		if (file.exists()) {
			try {
				MetricsModule.getLogger().info("Loading image from disk");
				result = BitmapUtils.decodeFile(file);
				// Skipped when decodeFile returns null, so the dimensions keep their previous
				// values.
				updateDimensions(result);
			} catch (final IOException e) {
				AppLog.reportException(e);
			} catch (final OutOfMemoryError e) {
				AppLog.reportException(e);
			}
		}
		return result;

	}

	@Override
	public final synchronized boolean write(final Context context) throws IOException {
		// Only the thumbnail is persisted here. saveBitmap writes the full-size file during
		// fetchFromProvider.
		return writeThumbnail(context);
	}

	private File thumbnailFile(final Context context) {
		// Example: cache file /c/abc gives thumbnail /c/abc_thumb.
		return new File(getCacheFile(context).getAbsolutePath() + "_thumb");
	}

	private boolean writeThumbnail(final Context context) throws IOException {
		// Only save if it exists.
		if (bitmap != null) {
			final File file = thumbnailFile(context);
			// An existing thumbnail file is kept and still counts as success.
			if (!file.exists()) {
				OutputStream out = null;
				try {
					if (bitmap != null) {
						out = new FileOutputStream(file);
						// PNG is lossless, so the quality value 90 has no effect.
						bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
					} else {
						MetricsModule.getLogger().error(
								"Thumbnail is null, but CANNOT BE!");
						return false;
					}
				} finally {
					if (out != null) {
						out.close();
					}
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Persists the full size image to the file system.
	 * 
	 * @return true if successful (will also return true if it already exists
	 *         obviously).
	 * @throws IOException
	 */
	private boolean saveBitmap(final Context context, final Bitmap bitmap)
			throws IOException {

		final File file = getCacheFile(context);
		// An existing full-size file is never overwritten, and true is returned without writing.
		if (!file.exists()) {
			if (bitmap != null) {
				OutputStream out = null;
				try {
					out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
					return true;
				} finally {
					if (out != null) {
						out.close();
					}
				}
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	@Override
	public final boolean isLoaded() {
		// A recycled bitmap counts as not loaded.
		return (bitmap != null && !bitmap.isRecycled());
	}

	@Override
	public final synchronized boolean onRemove(final Context context, final boolean forceFlush) {

		// The old thumbnail is recycled before refetching. Drawables already handed out by
		// getDrawable still wrap it.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

		drawable = null;

		// Only the thumbnail file is deleted here.
		if (forceFlush) {
			final File thumbFile = thumbnailFile(context);
			if (thumbFile.exists()) {
				thumbFile.delete();
			}
		}
		return super.onRemove(context, forceFlush);
	}

	/**
	 * Checks for a cached file on the disk, and loads it if found.
	 */
	@Override
	protected final int checkLocalCache(final Context context) {
		// The status stays 16777233 when a thumbnail is set from either file.
		int status = 16777233;
		final File thumbFile = thumbnailFile(context);

		try {
			final Bitmap bitmap = loadBitmapFromDisk(context);
			try {
				// An existing thumbnail file takes precedence. The full-size file was still
				// decoded above, which refreshes the dimensions.
				if (thumbFile.exists()) {
					this.bitmap = BitmapUtils.decodeFile(thumbFile);
				} else {
					if (bitmap == null) {
						status = 268435457;
					} else {
						this.bitmap = BitmapUtils.scaleBitmap(bitmap,
								thumbnailWidth, thumbnailHeight);
						writeThumbnail(context);
					}
				}
			} finally {
				// The full-size bitmap is recycled on every path, so only the thumbnail stays in
				// memory.
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		} catch (final IOException e) {
			AppLog.reportException(e);
			status = 268435473;
		} catch (final OutOfMemoryError e) {
			AppLog.reportException(e);
			status = 268435472;
		}
		return status;
	}

	@Override
	protected final int fetchFromProvider(final Context context,
			final ResultCallback listener) {

		int status;
		// Requires setImageCache to have been called first. Without a decoder, no load is
		// attempted.
		if (imageCache.getDecoder() != null) {
			MetricsModule.getLogger().info("Loading image from provider");
			final BitmapResult response = (BitmapResult) imageCache
					.getDecoder().load(this, listener);
			status = response.getStatus();
			if (response.getBitmap() != null) {
				Bitmap bitmap = null;
				try {
					bitmap = response.getBitmap();
					if (bitmap != null) {
						updateDimensions(bitmap);
						try {
							// The full-size image is saved before scaling, so the disk copy keeps
							// the original size.
							saveBitmap(context, bitmap);

							this.bitmap = BitmapUtils.scaleBitmap(bitmap,
									thumbnailWidth, thumbnailHeight);
							writeThumbnail(context);

						} catch (final IOException e) {
							AppLog.reportException(e);
							// A write failure replaces the decoder's status, even if this.bitmap
							// was already set.
							status = 268435473;
						}
					}
				} finally {
					// The decoded full-size bitmap is recycled on every path once saving is done.
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
			}

		} else {
			status = 268435713;
		}

		return status;
	}

	protected final void setImageCache(final ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	public final void setThumbnailWidth(final int thumbnailWidth) {
		this.thumbnailWidth = thumbnailWidth;
	}

	public final void setThumbnailHeight(final int thumbnailHeight) {
		this.thumbnailHeight = thumbnailHeight;
	}

	/**
	 * Gets the dimensions of the full size bitmap.
	 */
	public final Point getDimensions() {
		// Returns a fresh Point until a full-size bitmap has been decoded.
		if (dimensions == null) {
			dimensions = new Point();
		}

		return dimensions;
	}

	private void updateDimensions(final Bitmap bitmap) {
		if (bitmap != null) {
			if (dimensions == null) {
				dimensions = new Point();
			}
			dimensions.x = bitmap.getWidth();
			dimensions.y = bitmap.getHeight();
		}
	}

	
	
}
