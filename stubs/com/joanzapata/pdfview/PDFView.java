// Stand-in for android-pdfview (com.joanzapata.pdfview), not served by any registry: shows one page
// of a PDF file, rendered to the view's width by the served Apache PDFBox (through java.awt) and
// drawn as a Bitmap of its pixels; a horizontal swipe (when enabled) turns the page.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private PDDocument document;
    private Bitmap pageBitmap;
    private int currentPage;
    private boolean swipeEnabled = true;
    private final GestureDetector gestures;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeEnabled || Math.abs(velocityX) < Math.abs(velocityY)) return false;
                jumpTo(currentPage + (velocityX < 0 ? 2 : 0));
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private boolean showMinimap;
        private boolean enableSwipe = true;

        private Configurator(File file) {
            this.file = file;
        }

        /** 1 is the first page. */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * The flag is stored but never read, so no minimap is drawn, unlike the library, which
         * shows one when this is true.
         */
        public Configurator showMinimap(boolean showMinimap) {
            this.showMinimap = showMinimap;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public void load() {
            recycle();
            try {
                document = Loader.loadPDF(file);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot open " + file, e);
            }
            swipeEnabled = enableSwipe;
            jumpTo(defaultPage);
        }
    }

    public int getPageCount() {
        return document == null ? 0 : document.getNumberOfPages();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows the given page, 1 being the first; pages out of range are clamped. */
    public void jumpTo(int page) {
        if (getPageCount() == 0) return;
        currentPage = Math.max(0, Math.min(getPageCount() - 1, page - 1));
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        BufferedImage image;
        try {
            // The library lets the user zoom; this stub renders only the current page, scaled to
            // the view's width, and has no zoom.
            image = new PDFRenderer(document).renderImage(currentPage, width / document.getPage(currentPage).getCropBox().getWidth());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot render page " + page, e);
        }
        int w = image.getWidth(), h = image.getHeight();
        if (pageBitmap != null) pageBitmap.recycle();
        pageBitmap = Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageBitmap != null) canvas.drawBitmap(pageBitmap, 0, 0, null);
    }

    public void recycle() {
        try {
            if (document != null) document.close();
        } catch (IOException ignored) {
            // nothing left to show either way
        }
        document = null;
        if (pageBitmap != null) pageBitmap.recycle();
        pageBitmap = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }
}
