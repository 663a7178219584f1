/*
 * Represents a colour as hue in degrees plus saturation and lightness as fractions from 0 to 1,
 * and converts it to and from packed 0xAARRGGBB ints. fromArgb splits the int into channels for
 * fromRgb, which writes into an instance the caller supplies rather than allocating one. toArgb
 * goes back by calling hueToRgb once per channel, with the hue shifted by plus a third, zero and
 * minus a third, and always sets full alpha.
 */
package com.android.lightroom.core.color;

public class HslColor
{
	public HslColor(float h, float s, float l)
	{
		hue = h;
		saturation = s;
		lightness = l;
	}

	public float hue;

	public float saturation;

	public float lightness;

	public static int toArgb( HslColor color )
	{
		byte r;
		byte g;
		byte b;
		// Zero saturation is a grey, so all three channels take lightness*255; lightness 0.5 gives
		// 127.
		if( color.saturation == 0.0f )
		{
			r = g = b = (byte)( color.lightness * 255.0f );
		}
		else
		{
			double hue = color.hue / 360.0;
			// Example: hue 0, saturation 1 and lightness 0.5 give q 1 and p 0, so red comes out
			// 255 while green and blue come out 0.
			double q = ( color.lightness < 0.5f ) ? ( color.lightness * ( 1.0f + color.saturation ) ) : ( color.lightness + color.saturation - ( color.lightness * color.saturation ) );
			double p = 2.0f * color.lightness - q;

			r = (byte)( hueToRgb( p, q, hue + 1.0 / 3.0 ) * 255.0 );
			g = (byte)( hueToRgb( p, q, hue ) * 255.0 );
			b = (byte)( hueToRgb( p, q, hue - 1.0 / 3.0 ) * 255.0 );
		}

		// The masks undo the sign extension left by the byte casts, where 255 is held as -1.
		return 0xFF000000 | ( ( r & 0xFF ) << 16 ) | ( ( g & 0xFF ) << 8 ) | ( b & 0xFF );
	}

	public HslColor interpolate( HslColor hsl, float t )
	{
		// Each component moves in a straight line and the hue does not wrap, so going from 350 to
		// 10 at t 0.5 gives 180.
		return new HslColor( hue + ( hsl.hue - hue ) * t, saturation + ( hsl.saturation - saturation ) * t, lightness + ( hsl.lightness - lightness ) * t );
	}

	public static void fromArgb( int argb, HslColor result )
	{
		int r = 255 & ( argb >> 16 );
		int g = 255 & ( argb >> 8 );
		int b = 255 & argb;
		fromRgb( r, g, b, result );
	}

	public static void fromRgb( int r, int g, int b, HslColor result )
	{
		double _r = (double)r / 255.0f;
		double _g = (double)g / 255.0f;
		double _b = (double)b / 255.0f;
		double min = Math.min( Math.min( _r, _g ), _b );
		double max = Math.max( Math.max( _r, _g ), _b );
		double delta = max - min;

		result.lightness = (float)( max + min ) / 2.0f;

		if( delta == 0.0 )
		{
			result.hue = 0.0f;
			result.saturation = 0.0f;
		}
		else
		{
			// The divisor depends on which half the lightness falls in, which keeps saturation
			// within 0..1.
			result.saturation = (float)( ( result.lightness < 0.5 ) ? ( delta / ( max + min ) ) : ( delta / ( 2.0 - max - min ) ) );

			double deltaR = ( ( ( max - _r ) / 6.0 ) + ( delta / 2.0 ) ) / delta;
			double deltaG = ( ( ( max - _g ) / 6.0 ) + ( delta / 2.0 ) ) / delta;
			double deltaB = ( ( ( max - _b ) / 6.0 ) + ( delta / 2.0 ) ) / delta;

			double hue;
			// Example: pure green gives deltaR and deltaB 2/3 and deltaG 1/2, so hue is 1/3 and is
			// stored as 120; the int cast below drops fractional degrees.
			if( _r == max )
			{
				hue = deltaB - deltaG;
			}
			else if( _g == max )
			{
				hue = deltaR + ( 1.0 / 3.0 ) - deltaB;
			}
			else
			{
				hue = deltaG + ( 2.0 / 3.0 ) - deltaR;
			}
			if( hue < 0.0 )
			{
				hue += 1.0;
			}
			hue = hue > 1.0 ? hue - 1.0f : hue;

			result.hue = (int)( hue * 360.0 );
		}
	}

	private static double hueToRgb( double p, double q, double duv )
	{
		// After the wrap into 0..1, the result ramps from p up to q below 1/6, stays at q up to
		// 1/2, ramps back down to p by 2/3, and stays at p after that.
		if( duv < 0.0 )
		{
			duv += 1.0;
		}
		if( duv > 1.0 )
		{
			duv -= 1.0;
		}
		if( duv * 6.0 < 1.0 )
		{
			return p + ( ( q - p ) * 6.0 * duv );
		}
		if( duv * 2.0 < 1.0 )
		{
			return q;
		}
		if( duv * 3.0 < 2.0 )
		{
			return p + ( ( q - p ) * ( ( 2.0 / 3.0 ) - duv ) * 6.0 );
		}
		return p;
	}

	private static float hueToRgb( float p, float q, float duv )
	{
		if( duv < 0.0f )
		{
			duv += 1.0f;
		}
		if( duv > 1.0f )
		{
			duv -= 1.0f;
		}
		if( duv * 6.0f < 1.0f )
		{
			return p + ( ( q - p ) * 6.0f * duv );
		}
		if( duv * 2.0f < 1.0f )
		{
			return q;
		}
		if( duv * 3.0f < 2.0f )
		{
			return p + ( ( q - p ) * ( ( 2.0f / 3.0f ) - duv ) * 6.0f );
		}
		return p;
	}
}
