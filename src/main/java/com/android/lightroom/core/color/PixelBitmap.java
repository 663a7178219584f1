/*
 * Wraps an Android Bitmap together with an int array of its pixels, so that channels can be read
 * and written directly and then pushed into a separate output bitmap. The constructor and rotate
 * both call loadPixels, which copies the source and reorders each pixel so red sits in the low
 * byte. The channel getters, setArgb and updateOutput all assume that order. Edits reach output
 * only when updateOutput runs. rotate and copy rebuild from source, so earlier edits to the array
 * are not carried over.
 */
package com.android.lightroom.core.color;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.nio.IntBuffer;

public class PixelBitmap
{
    public Bitmap source;
    
    public Bitmap output;
    
    /**
     * Row-major at index y*width+x; each int holds alpha, blue, green and red from the high byte
     * to the low byte.
     */
    protected int[]pixels;
    
    private String format;
    
    private int width;

    private int height;

    @Override
    public Object clone() throws CloneNotSupportedException
    {
    	// The clone reloads its pixels from the same source, so it gets neither this array nor any
    	// edits made to it.
    	return copy();
    }
    
    public PixelBitmap(Bitmap source)
    {
    	this.source = source;
    	this.format = "jpg";
    	width = source.getWidth();
    	height = source.getHeight();
    	// The output bitmap is created at the size the source has at construction; rotate makes it
    	// anew at the turned size.
    	output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	loadPixels();
    }
    
    public PixelBitmap copy()
    {
    	return new PixelBitmap(source);
    }
    
    /**
     * The colour must already be in the array's byte order (red low) to show as intended.
     */
    public void fill(int color)
    {
    	for(int v = 0; v< height; v++ )
    	{
    		for(int u = 0; u< width; u++ )
    		{
    			setPixel( u,  v,  color );
    		}
    	}
    }
    
    private void loadPixels() 
    {
        // getPixels reads width*height values with stride width, so these fields must match the
        // source's size.
        pixels = new int[width * height];
        source.getPixels( pixels, 0, width, 0, 0, width, height );
        int r, g, b, index;
        for (int y = 0; y < height; y++) 
        {
            for (int x = 0; x < width; x++) 
            {
                // Example: in an image 4 pixels wide, pixel (1, 2) is at index 9.
                index = y * width + x;
                r = (pixels[index] >> 16) & 0xFF;
                g = (pixels[index] >> 8) & 0xFF;
                b = pixels[index] & 0xFF;
                // swap red and blue and force full opacity
                pixels[index] = 0xFF000000 | b << 16 | g << 8 | r;
            }
        }
    }
    
    public void setPixel(int x, int y, int pixel)
    {
    	// Rows are indexed by source.getWidth(), which matches getPixel's layout only while it
    	// equals the width field.
    	pixels[y * source.getWidth() + x] = pixel;
    }
    
    public int getPixel(int x, int y)
    {
    	return pixels[y * width + x];
    }
    
    public void setArgb(int x, int y, int r, int g, int b)
    {
        // -16777216 is 0xFF000000, so this writes full alpha in the array's byte order; r 255, g
        // 0, b 0 gives 0xFF0000FF. Channels are not masked, so a value outside 0..255 spills into
        // its neighbour; clamp it first.
        pixels[y * source.getWidth() + x] = (b << 16) - 16777216 + (g << 8) + r; 
    }
    
    public void updateOutput()
    {
    	// copyPixelsFromBuffer copies the ints as raw memory with no colour conversion, which is
    	// why the array keeps red in the low byte; clear only resets the wrapper's position.
    	IntBuffer buffer = IntBuffer.wrap( pixels );
    	output.copyPixelsFromBuffer( buffer );
    	buffer.clear();
    }
    
    public int getRed(int x, int y)
    {
    	return getPixels()[y * width + x] & 0x000000FF;
    }

    public int getGreen(int x, int y)
    {
        return (getPixels()[y * width + x] & 0x0000FF00) >>> 8;
    }

    public int getBlue(int x, int y)
    {
    	return (getPixels()[y * width + x] & 0x00FF0000) >>> 16;
    }
    
    /**
     * The angle is in degrees, and the new bitmap takes the turned bounds, so 400x300 turned by 90
     * becomes 300x400; the size, output and array are then all rebuilt from it.
     */
    public void rotate( int delta_angle )
    {
    	Matrix matrix = new Matrix();  
        matrix.postRotate( delta_angle );  
          
        source = Bitmap.createBitmap( source, 0, 0, width, height, matrix, true ); 
        width = source.getWidth();
        height = source.getHeight();
        output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        
        loadPixels();
    }
    
    public Bitmap getOutput()
    {
    	return output;
    }
    
	public void setSource(Bitmap source) 
	{
		// Only the reference changes; width, height, pixels and output keep their old values.
		this.source = source;
	}
    
	public String getFormat() 
	{
		return format;
	}
	
	public void setFormat(String format) 
	{
		this.format = format;
	}
    
	public int getWidth() 
	{
		return width;
	}
	
	/**
	 * Resizes neither the array nor either bitmap.
	 */
	public void setWidth(int width) 
	{
		this.width = width;
	}
    
	public int getHeight() 
	{
		return height;
	}
	
	public void setHeight(int height) 
	{
		this.height = height;
	}
    
	public int[] getPixels() 
	{
		return pixels;
	}
	
	public void setPixels(int[] pixels) 
	{
		this.pixels = pixels;
	}
    
    public static PixelBitmap fromResource(Activity activity, int resourceId)
    {
        return new PixelBitmap(BitmapFactory.decodeResource(activity.getResources(), resourceId));
    }
    
	public static int clamp(int c) 
	{
		// Limits a channel to 0..255, so 300 gives 255 and -5 gives 0.
		if( c < 0 )
			return 0;
		else if( c > 255 )
			return 255;
		else 
			return c;
	}
}
