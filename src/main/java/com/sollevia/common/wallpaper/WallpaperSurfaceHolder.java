package com.sollevia.common.wallpaper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * <p>
 * This class can be used to wrap the SurfaceHolder instance of the Wallpaper itself. Every call is forwarded
 * to the wrapped {@link SurfaceHolder}, which can be replaced at any time, except
 * {@link #setKeepScreenOn(boolean)}, which is ignored.
 * </p>
 */
public class WallpaperSurfaceHolder implements SurfaceHolder {

    /**
     * The wrapped holder. Every forwarded call dereferences it, so it must be non-null before any
     * SurfaceHolder method is called on this wrapper.
     */
    private SurfaceHolder mHolder;

    public WallpaperSurfaceHolder(final SurfaceHolder surfaceHolder) {
        this.mHolder = surfaceHolder;
    }

    /**
     * Redirects all later calls to the new holder. Callbacks added earlier stay registered on the
     * previous holder and are not carried over.
     */
    public void setSurfaceHolder(final SurfaceHolder holder) {
        this.mHolder = holder;
    }

    public SurfaceHolder getSurfaceHolder() {
        return mHolder;
    }

    @Override
    public void addCallback(final Callback callback) {
        this.mHolder.addCallback(callback);
    }

    @Override
    public Surface getSurface() {
        return mHolder.getSurface();
    }

    @Override
    public Rect getSurfaceFrame() {
        return mHolder.getSurfaceFrame();
    }

    @Override
    public boolean isCreating() {
        return mHolder.isCreating();
    }

    @Override
    public Canvas lockCanvas() {
        return mHolder.lockCanvas();
    }

    @Override
    public Canvas lockCanvas(final Rect dirty) {
        return mHolder.lockCanvas(dirty);
    }

    @Override
    public void removeCallback(final Callback callback) {
        mHolder.removeCallback(callback);
    }

    @Override
    public void setFixedSize(final int width, final int height) {
        mHolder.setFixedSize(width, height);
    }

    @Override
    public void setFormat(final int format) {
        mHolder.setFormat(format);
    }

    @Override
    public void setSizeFromLayout() {
        mHolder.setSizeFromLayout();
    }

    @Override
    public void setType(final int type) {
        mHolder.setType(type);
    }

    @Override
    public void unlockCanvasAndPost(final Canvas canvas) {
        // The canvas goes to the current holder, so lockCanvas and this call must reach the same
        // holder.
        mHolder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void setKeepScreenOn(final boolean keepscreen) {
        //Deliberately not forwarded to the wrapped holder
    }
}
