/*
 * Shows a horizontally scrollable window onto a scaled guitar bitmap and, when playable, turns
 * touches into fretboard input. onSizeChanged scales the Fretboard's coordinates once and cuts the
 * first frame; scroll and scrollTo move the offset bx and recut the frame that onDraw paints.
 * onTouchEvent sends touches either to scrolling or, shifted by bx, to Fretboard.check, depending
 * on isTouchable and isPlayable. setFretboard has to be called before the first size change, since
 * onSizeChanged calls fret.prepare.
 */
package pl.weldevo.bestelectricguitarfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * Widok gitary, rozszerzony o Fretboard w celu rozdzielenia sterowania widoku i grania
 */

public class MyGuitarView  extends MyImageView{

    protected boolean isPlayable = false;
    protected boolean isTouchable = false;
    protected Fretboard fret = null;
    /**
     * Left edge of the visible frame inside scaledBitmap, in scaled-bitmap pixels; it is also
     * added to touch x so the Fretboard sees bitmap coordinates.
     */
    protected float bx;
    protected int maxX;


    /**
     * X of the last drag event handled by scroll, the anchor for the next move.
     */
    protected float mx;

    public MyGuitarView(Context context) {
        super(context);

    }

    public MyGuitarView(Context context, AttributeSet attrs) {
        super(context,attrs);

    }

    public MyGuitarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);

    }

    public void setFretboard(Context context, int fileId, int[][] sounds){
        try {
            fret = new Fretboard(context,fileId,sounds);
            Log.d("test","inicjalizacja obiektu klasy Fretboard");

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error","nie udalo sie zainicjalizowac obiektu: Fretboard");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Keeps the set-up to a single run: Fretboard.prepare divides its stored coordinates in place,
     * so with a file height of 1000 and 500 on screen a string at 400 becomes 200, and a second
     * run would make it 100.
     */
    protected boolean mNeedsInit = true;

    /**
     * Frame of getViewWidth by getViewHeight cut from scaledBitmap at bx; onDraw paints only this.
     */
    protected Bitmap klatka = null;


    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);

        if (mNeedsInit) {
            if (this.getHeightScale() == 0) {
                Log.d("error", "this.getHeightScale() = null");
            }
            if (this.getWidthScale() == 0)
                Log.d("error", "this.getWidthScale() = null");
            if (this.getEndBmHeight() == 0)
                Log.d("error", "this.getEndBmHight() = null");
            if (this.getEndBmWidth() == 0)
                Log.d("error", "this.getEndBmWidth() = null");

            Log.d("bitmap", "w obiekcie MyGuitarView: this.getEndBmHeight() = " + this.getEndBmHeight() + " this.getEndBmWidth() = " + this.getEndBmWidth());
            Log.d("bitmap", "w obiekcie MyGuitarView: this.getViewHeight() = " + this.getViewHeight() + " this.getViewWidth() = " + this.getViewWidth());

            Log.d("bitmap","przed przygotowaniem progu: this.getEndBmHeight() = "+this.getEndBmHeight()+" this.getEndBmWidth() = "+this.getEndBmWidth());
            
            fret.prepare(this.getEndBmHeight(), this.getEndBmWidth());
            
            Log.d("bitmap","po przygotowaniu progu");
          

            // na poczatku widok zaczyna sie od lewej krawedzi bitmapy
            bx = 0;
            klatka = Bitmap.createBitmap(scaledBitmap,(int) bx,0,this.getViewWidth(),this.getViewHeight());
            invalidate();


            //ustawiam ze juz nie bedzie init
            mNeedsInit = false;
            
           
            
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("guitar view motion","x:"+event.getX()+" y: "+event.getY());
        if (isTouchable) {
            if (isPlayable)
            {
                // przesuniecie wspolrzednych o aktualne przewiniecie bitmapy
                event.setLocation(bx+event.getX(),event.getY());
                fret.check(event);
            }
            else
                scroll(event);
        }

        // Returning true even when nothing is done keeps the view receiving the rest of the
        // gesture.
        return true;
    }



    public void scroll(MotionEvent event) {
        Log.d("dotyk","X = "+(bx+event.getX())+" Y = "+event.getY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mx = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();

                // przewijanie tylko w granicach bitmapy
                if (bx+(mx-curX) < 0 || bx+(mx-curX)+viewWidth > bmWidth) {
                    return;
                }

                bx =  bx + (mx - curX);
                mx = curX;

                klatka = Bitmap.createBitmap(scaledBitmap,
                        (int) bx,0,this.getViewWidth(),this.getViewHeight());
                invalidate();


                break;

        }
    }

    /**
     * Metoda umozliwiajaca przejscie do miejsca zgodnie z wspolczynnikiem proporcji
     * @param percentage Procentowa wartosc szukanej wartosci
     */
    public void scrollTo(float percentage) {
        if (percentage > 1)
            percentage = 1;
        if (percentage < 0)
            percentage = 0;

        //obliczamy wartosc bx
        int x = (int) ( getEndBmWidth() * percentage );
        if ((x + getViewWidth()) > getEndBmWidth())
            x = getEndBmWidth() - getViewWidth();

        klatka = Bitmap.createBitmap(scaledBitmap,
                x,0,this.getViewWidth(),this.getViewHeight());

        invalidate();

        bx = x;

    }


    public void setPlayable(boolean arg){
        isPlayable = arg;
    }
    public boolean isPlayable() {
        return isPlayable;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fields are nulled after release so a repeated call skips them.
        if (fret != null)
        {
            fret.onDestroy();
            fret = null;
            Log.d("test","kasowanko");
        }
        if (klatka != null) {
            klatka.recycle();
            klatka = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(klatka, 0, 0, null);
    }

    public void setTouchable(boolean arg) {
        isTouchable = arg;
    }

    public boolean isTouchable() {
        return isTouchable;
    }
}
