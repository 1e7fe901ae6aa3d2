/*
 * Rescales the ImageView's bitmap to the view's own size once that size is known. onSizeChanged
 * records the view dimensions and passes the current drawable's bitmap to setImage, which calls
 * getScaledBitmap. Without scrolling the image is stretched to exactly the view size; with
 * scrolling it matches the view height and keeps its aspect ratio, so it can end up wider than the
 * view. The scale factors and the original and resulting sizes stay in fields and are returned by
 * getters. setScrollable has to be called before the first size change for it to affect that
 * initial scaling.
 */
package pl.weldevo.bestelectricguitarfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class MyImageView extends ImageView
{
	protected Bitmap scaledBitmap = null;
	protected int bmWidth,bmHeight,orgBmWidth,orgBmHeight;
	protected int viewWidth, viewHeight;
	protected float scaleW,scaleH;
	protected boolean isScrollable = false;
	/**
	 * Lets onSizeChanged do its automatic rescale once. It is cleared after the first attempt and
	 * set again only by the delayed retry.
	 */
	protected boolean mNeedsInitialScale = true;   
	
	public MyImageView(Context context)
	{
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{     
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	} 
	
	@Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) 
	{
		super.onSizeChanged(xNew, yNew, xOld, yOld);
		// Once the first pass is done, later size changes leave viewWidth, viewHeight and the
		// image untouched.
		if (mNeedsInitialScale) 
		{
			viewHeight = yNew;
			viewWidth = xNew;
			
			Log.d("onSizeChanged", "wys: "+viewHeight+" szer: "+viewWidth);
			// Calculate the scaling of the bitmap. Note that we use the width and height of the View, not the screen.
			Log.d("onSizeChanged", "stara wys: "+yOld+" stara szer: "+xOld);
			try
			{			
				Drawable drawable = this.getDrawable();
				if(drawable!=null) Log.d("bitmap", "   mam drawable'a");
				else Log.d("bitmap", "   nie ma drawable'a!!!");
				// With no drawable set, or with one that is not a BitmapDrawable, this line throws
				// and control goes to the catch block.
				Bitmap bM = ((BitmapDrawable) drawable).getBitmap();
				if(bM!=null) Log.d("bitmap", "Zwrocono bitmape");
				else Log.d("bitmap", "Nie zwrocono bitmapy!!!");
				setImage( bM );
			}
			catch(Exception e)
			{
				Log.d("error", "Nie uzyskano bitmapy");
				// Retries with the same sizes 100 ms later from the message queue, so the UI thread
				// is not blocked while the bitmap has not been set yet.
				postDelayed(new Runnable() {
					public void run() {
						mNeedsInitialScale = true;
						onSizeChanged(xNew, yNew, xOld, yOld);
					}
				}, 100);
				e.printStackTrace();
			}
			// This is cleared even when the attempt failed. The posted retry sets it back to true
			// before calling itself, so retries repeat every 100 ms until a bitmap is obtained.
			mNeedsInitialScale = false;
		}
	}
	
	public void setScrollable(boolean b)
	{
		isScrollable = b;
	}
	
	public boolean isScrollable()
	{
		return isScrollable;
	}
	
	public void setImage(int res)
	{
		scaledBitmap = getScaledBitmap(res);
		Log.d("LG", "Zwrocono przeskalowana bitmape");
		
		setImageBitmap( scaledBitmap );
	}
	
	public void setImage(Bitmap res)
	{
		scaledBitmap = getScaledBitmap(res);
		Log.d("LG", "Zwrocono przeskalowana bitmape");
		setImageBitmap( scaledBitmap );
	}
	
	protected Bitmap getScaledBitmap(int Rid)
	{
		Bitmap mBitmap = BitmapFactory.decodeResource(this.getResources(), Rid);
		return getScaledBitmap(mBitmap);
	}
	
	/**
	 * Both branches divide by viewWidth or viewHeight, so they need onSizeChanged to have stored
	 * the sizes first; until then both are zero.
	 */
	protected Bitmap getScaledBitmap(Bitmap mBitmap)
	{
		Bitmap scaledBitmap;
		Log.d("LG", "W funkcji getScaledBitmap");
		
		//dopasowanie obrazka do wysokosci widoku(view) i zwiekszenie zrobic zgodnego z proporcjami
		Log.d("bitmap", "mBitmap.getHeight() = "+mBitmap.getHeight()+" mBitmap.getWidth() = "+mBitmap.getWidth());
		// Stretches the image to the exact view size and ignores its aspect ratio. For example, a
		// 2000x500 bitmap in an 800x400 view gives scaleW 2.5 and scaleH 1.25, and the result is
		// 800x400.
		if(!isScrollable)
		{
			scaleH = (float)mBitmap.getHeight()/(float)viewHeight;
			scaleW = (float)mBitmap.getWidth()/(float)viewWidth;
			
			//bez skrolowania
			bmWidth = viewWidth;
			bmHeight = viewHeight;
			
			scaledBitmap = Bitmap.createScaledBitmap(mBitmap, viewWidth, viewHeight, true);
		}
		else
		{
			// Uses one height-based factor for both axes. With the same 2000x500 bitmap, scaleH =
			// scaleW = 1.25 and bmWidth = round(2000/1.25) = 1600, so the result is 1600x400,
			// twice the view width.
			scaleH = (float)mBitmap.getHeight()/(float)viewHeight;
			scaleW = scaleH;
			bmWidth = Math.round((float)mBitmap.getWidth()/scaleW);
			bmHeight = viewHeight;
			scaledBitmap = Bitmap.createScaledBitmap(mBitmap, bmWidth, bmHeight, true);
		}
		// The source dimensions are kept so that getOrgBmWidth and getOrgBmHeight can be compared
		// with the scaled sizes.
		orgBmHeight = mBitmap.getHeight();
		orgBmWidth = mBitmap.getWidth();
		//dalej juz bede pracowac na scaledBitmap a nie na mBitmap
		
		if(scaledBitmap==null) Log.d("LG", "scaledBitmap == null");
		Log.d("getScaledBitmap", "orgBmHeight: "+orgBmHeight+" orgBmWidth: "+orgBmWidth);
		Log.d("getScaledBitmap", "bmHeight: "+bmHeight+" bmWidth: "+bmWidth);
		Log.d("getScaledBitmap", "viewHeight: "+viewHeight+" viewWidth: "+viewWidth);
		Log.d("getScaledBitmap", "scaleW: "+scaleW);
		Log.d("getScaledBitmap", "scaleH: "+scaleH);
		return scaledBitmap;
	}
	
	public float getWidthScale()
	{
		return scaleW;
	}
	
	public float getHeightScale()
	{
		return scaleH;
	}
	
	public int getEndBmWidth()
	{
		return bmWidth;
	}
	
	public int getEndBmHeight()
	{
		return bmHeight;
	}
	
	public int getOrgBmWidth()
	{
		return orgBmWidth;
	}
	
	public int getOrgBmHeight()
	{
		return orgBmHeight;
	}
	
	public int getViewWidth()
	{
		return viewWidth;
	}
	
	public int getViewHeight()
	{
		return viewHeight;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{		
		super.onDraw(canvas);
	}
	
	public void onDestroy()
	{
		// Frees the scaled bitmap's pixel memory, but the ImageView still holds it as its image,
		// so the view must not be drawn after this call.
		scaledBitmap.recycle();
		scaledBitmap = null;
	}
}
