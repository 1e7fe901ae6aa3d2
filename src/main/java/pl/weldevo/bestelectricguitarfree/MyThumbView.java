/*
 * Shows a bitmap stretched to the view's size and can overlay a highlight window on it.
 * onSizeChanged stores width and height. setHighlight sizes the window as a fraction of the width,
 * and scrollTo moves the window's left edge as a fraction of the width and triggers a redraw.
 * onDraw lightens the window, adds a gold bar along its bottom edge and darkens the areas to its
 * left and right. Both setHighlight and setImage read width and height, so the size must be known
 * before either is called.
 */
package pl.weldevo.bestelectricguitarfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class MyThumbView extends ImageView
{
	protected Bitmap scaledBitmap = null;
	protected int width = 0, height = 0;
	/**
	 * While ratio is 0 or less, onDraw draws only the image and no overlay.
	 */
	protected float ratio = 0;
	protected int highlightHeight = 0, highlightWidth = 0;
	protected Paint paint = new Paint();
	protected float percX = 0;
		
	public MyThumbView(Context context)
	{
		super(context);
	}

	public MyThumbView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyThumbView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public void setHighlight(float ratio)
	{
		this.ratio = ratio;
		highlightHeight = height;
		Log.d("thumb", "w MyThumbView: width = "+width);
		// For example, width 600 and ratio 0.25 give a window 150 wide. Called before layout,
		// width is 0, so the result is 0 and onDraw replaces it.
		highlightWidth = (int)(width*this.ratio);
	}
	
	public void scrollTo(float percX)
	{
		this.percX = percX;
		invalidate();
	}
	@Override  
	protected void onDraw(Canvas canvas) 
	{		
		super.onDraw(canvas);

		if(ratio>0)		//czyli bedzie rysowany obrazek "ekspansji"
		{
			if(highlightWidth <= 1)		//prostokat musi byc szerszy niz 1pkt
				highlightWidth = MainActivity.screenWidth/10;		//default value
			Log.d("thumb", "rysuje prostokat o wymiarach: "+"szer = "+highlightWidth+"  wys = "+highlightHeight+"  poczatek = "+percX*width+"  koniec = "+((percX*width)+highlightWidth));
			int x1, x2;
			// The window is kept inside the view. For example, with percX 0.9, width 600 and a
			// window 150 wide, x1 starts at 540; 540 + 150 exceeds 600, so x1 becomes 450 and x2
			// becomes 600. A negative percX pins x1 to 0.
			x1 = (int)(percX*width);
			if(x1<0) x1 = 0;
			else if ((x1+highlightWidth)>width) x1 = width-highlightWidth;
			x2 = x1+highlightWidth;
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(0);
			paint.setAlpha(50);
			canvas.drawRect(x1, 0, x2, highlightHeight, paint);
			
			// 0xFFD700 has a zero alpha byte, so the setAlpha(255) that follows is what makes the
			// bar visible, and it must come after setColor.
			paint.setColor(0xFFD700);
			paint.setAlpha(255);
			// Draws a 3-pixel bar along the bottom of the window.
			canvas.drawRect(x1, highlightHeight-3, x2, highlightHeight, paint);

			paint.setColor(Color.BLACK);
			paint.setAlpha(100);
			// Darkens the areas to the left and right of the window across the full highlight
			// height.
			canvas.drawRect(0, 0, x1, highlightHeight, paint);
			canvas.drawRect(x2, 0, width, highlightHeight, paint);
		}
	}
	
	@Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) 
	{
		super.onSizeChanged(xNew, yNew, xOld, yOld);
		
		Log.d( "thumb", "width = " + xNew + " height = "+yNew );
		Log.d( "thumb", "width = " + this.getMeasuredWidth() + " height = "+this.getMeasuredHeight() );
		Log.d( "thumb", "width = " + this.getWidth() + " height = "+this.getHeight() );
		Log.d( "thumb", "width = " + getLayoutParams().height + " height = "+getLayoutParams().width );

		width = xNew;
		height= yNew;
	}
	
	
	public void setImage(Bitmap res)
	{
		scaledBitmap = getScaledBitmap(res);
		Log.d("LG", "Zwrocono przeskalowana bitmape");
		
		setImageBitmap( scaledBitmap );
	}
	
	protected Bitmap getScaledBitmap(Bitmap mBitmap)
	{
		Bitmap scaledBitmap;
		Log.d("LG", "W funkcji getScaledBitmap");

		// Scales to exactly the view size and ignores the aspect ratio. Width and height are 0
		// until the first onSizeChanged.
		scaledBitmap = Bitmap.createScaledBitmap(mBitmap, width, height, true);
		
		if(scaledBitmap==null) Log.d("LG", "scaledBitmap == null");
		return scaledBitmap;
	}
	
	public int getViewWidth()
	{
		return width;
	}
	
	public int getViewHeight()
	{
		return height;
	}
	
	public int getHighlightWidth()
	{
		return highlightWidth;
	}
	
	public int getHighlightHeight()
	{
		return highlightHeight;
	}
	
	public void onDestroy()
	{
		// Only drops this field's reference without recycling; the ImageView keeps showing the
		// bitmap it was given.
		scaledBitmap = null;
	}
}
