/*
 * Runs update and present of the current screen in a loop on a separate thread, then copies the
 * frame buffer, stretched, onto the whole canvas. resume, pause and the surface callbacks share
 * one lock and two flags. The thread starts only when both flags are set and is joined whenever
 * either is cleared, so at most one render thread exists.
 */
package com.jg.spongeminds.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Runs the game loop on its own thread and draws the frame buffer scaled onto the surface. The
 * thread runs only while the activity is resumed and the surface exists.
 */
public class AndroidFastRenderView extends SurfaceView implements Runnable, SurfaceHolder.Callback {
    private final AndroidGame game;
    private final Bitmap frameBuffer;
    private final SurfaceHolder holder;
    private Thread renderThread;
    private volatile boolean running;
    private boolean resumed;
    private boolean surfaceReady;

    public AndroidFastRenderView(AndroidGame game, Bitmap frameBuffer) {
        super(game);
        this.game = game;
        this.frameBuffer = frameBuffer;
        this.holder = getHolder();
        holder.addCallback(this);
    }

    public synchronized void resume() {
        resumed = true;
        startIfReady();
    }

    public synchronized void pause() {
        resumed = false;
        stop();
    }

    @Override
    public synchronized void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startIfReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stop();
    }

    private void startIfReady() {
        if (!resumed || !surfaceReady || renderThread != null)
            return;
        running = true;
        renderThread = new Thread(this);
        renderThread.start();
    }

    /** Stops the render thread and waits for it to end. */
    private void stop() {
        if (renderThread == null)
            return;
        // run holds no lock, so joining while synchronized here cannot deadlock; an interrupt just
        // repeats the join until the thread has ended.
        running = false;
        while (true) {
            try {
                renderThread.join();
                break;
            } catch (InterruptedException e) {
                // retry
            }
        }
        renderThread = null;
    }

    @Override
    public void run() {
        Rect dstRect = new Rect();
        long startTime = System.nanoTime();
        while (running) {
            long now = System.nanoTime();
            // Seconds since the previous pass: 16,666,667 ns gives about 0.0167. The first pass
            // measures from the start of the thread.
            float deltaTime = (now - startTime) / 1000000000.0f;
            startTime = now;

            game.getCurrentScreen().update(deltaTime);
            game.getCurrentScreen().present(deltaTime);

            Canvas canvas = holder.lockCanvas();
            // With no canvas the frame is not shown, but the loop still updates and presents
            // again.
            if (canvas == null)
                continue;
            // The clip bounds are the whole surface, so the buffer is scaled to fill it whatever
            // its aspect ratio.
            canvas.getClipBounds(dstRect);
            canvas.drawBitmap(frameBuffer, null, dstRect, null);
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
