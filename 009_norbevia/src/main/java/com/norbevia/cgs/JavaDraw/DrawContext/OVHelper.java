/*
 * Converts a CGSTypeFillEffect into an OpenViz Background and folds integer style codes into the
 * small index ranges the renderer takes. getBackground switches on the fill type to set up a
 * gradient, solid, transparent, pattern or texture background, and for patterns passes the fill
 * effect to getStippleIndex. getLineStyle reads an integer property from a JDProp and maps it to a
 * value from 0 to 3. All methods are static and share no state.
 */
package com.norbevia.cgs.JavaDraw.DrawContext;

import com.avs.openviz2.fw.base.ISurfaceAttributes;
import com.avs.openviz2.geometry.Background;
import com.avs.openviz2.geometry.BackgroundStyleEnum;
import com.avs.openviz2.geometry.FieldToTextureMap;
import com.avs.openviz2.geometry.GradientInterpolationEnum;
import com.avs.openviz2.geometry.GradientStyleEnum;
import com.avs.openviz2.interim.ReadImage;
import com.norbevia.cgs.FrameWork.CGSTypeFillEffect;
import com.norbevia.cgs.JavaDraw.FrameWork.JDProp;

import java.awt.Color;

public final class OVHelper
{
	/**
	 * Builds a fresh Background on each call; a fillType that matches no case returns it with only
	 * its default settings.
	 */
	public static Background getBackground(CGSTypeFillEffect pFillEffect)
	{
		Background pBackground = new Background();

		switch(pFillEffect.fillType)
		{
			case 2:
				pBackground.setStyle(BackgroundStyleEnum.GRADIENT);
				pBackground.setColorInterpolation(GradientInterpolationEnum.RGB);

				// The handled direction codes use one of two gradient axes and differ only in
				// which of the from and to colors becomes the start color, so 2 and 7 are both
				// horizontal but swapped; any other direction leaves the gradient style and colors
				// unset.
				switch(pFillEffect.gradientDirection)
				{
					case 2:
						pBackground.setGradientStyle(GradientStyleEnum.HORIZONTAL);
						pBackground.setStartColor(pFillEffect.gradientToColor);
						pBackground.setEndColor(pFillEffect.gradientFromColor);
						break;

					case 7:
						pBackground.setGradientStyle(GradientStyleEnum.HORIZONTAL);
						pBackground.setStartColor(pFillEffect.gradientFromColor);
						pBackground.setEndColor(pFillEffect.gradientToColor);
						break;

					case 4:
						pBackground.setGradientStyle(GradientStyleEnum.VERTICAL);
						pBackground.setStartColor(pFillEffect.gradientFromColor);
						pBackground.setEndColor(pFillEffect.gradientToColor);
						break;

					case 5:
						pBackground.setGradientStyle(GradientStyleEnum.VERTICAL);
						pBackground.setStartColor(pFillEffect.gradientToColor);
						pBackground.setEndColor(pFillEffect.gradientFromColor);
						break;
				}
				break;

			case 0:
				// No fill: fully transparent
				pBackground.setStyle(BackgroundStyleEnum.SOLID);
				pBackground.setStartColor(new Color(0,0,0,0));
				pBackground.getSurfaceAttributes().setSurfaceOpacity(0);
				break;

			case 1:
				pBackground.setStyle(BackgroundStyleEnum.SOLID);
				pBackground.setStartColor(pFillEffect.solidColor);
				break;

			case 3:
			{
				pBackground.setStyle(BackgroundStyleEnum.SOLID);
				if (pFillEffect.patternType == 7)
				{
					pBackground.setStartColor(new Color(0,0,0,0));
					pBackground.getSurfaceAttributes().setSurfaceOpacity(0);
				}
				else
				{
					// The pattern is drawn as a stipple: the background color fills the gaps, or
					// is transparent when patternTransparent is set, while the foreground color
					// goes on the surface at full opacity with the index from getStippleIndex.
					if (pFillEffect.patternTransparent == true) {
						pBackground.setBackgroundColor(new Color(0,0,0,0));
					}
					else
						pBackground.setBackgroundColor(pFillEffect.patternBackColor);
					ISurfaceAttributes pSurfaceAttributes = pBackground.getSurfaceAttributes();
					pSurfaceAttributes.setSurfaceColor(pFillEffect.patternForeColor);
					pSurfaceAttributes.setSurfaceOpacity(1);
					pSurfaceAttributes.setSurfaceStippleIndex(getStippleIndex(pFillEffect));
				}
			}
			break;

			case 4:
			{
				// ReadImage loads the file and its output field feeds FieldToTextureMap, whose
				// output becomes the texture; the same filename is also passed as the image map
				// area.
				ReadImage pReadImage = new ReadImage();
				pReadImage.setFilename(pFillEffect.pImageFilename);
				
				FieldToTextureMap pTextureMap = new FieldToTextureMap();
				pTextureMap.connectInputField(pReadImage.getOutputField());

				pBackground.setStyle(BackgroundStyleEnum.TEXTURE);
				pBackground.getSurfaceAttributes().setTextureMap(pTextureMap.getOutputField());
				pBackground.getSceneNodeAttributes().setImageMapArea(pFillEffect.pImageFilename);

				pReadImage = null;
				pTextureMap = null;
			}
			break;
		}
		return pBackground;
	}

	/**
	 * Reads an integer property and maps it into 0 to 3: 0 and any unlisted value give 0, 1/5/6/7
	 * give 1, and 2/8/9 give 2. Values 3, 4 and 10 to 15 fall through the empty last group to the
	 * return of 3, so 9 yields 2 and 16 yields 0.
	 */
	public static int getLineStyle(JDProp pProperty, String propertyName)
	{

		{
			switch (pProperty.getInt(propertyName))
			{
				default:
					return 0;
				
				case 0:
					return 0;
				
				case 1:
				case 5:
				case 6:
				case 7:
					return 1;
				
				case 2:
				case 8:
				case 9:
					return 2;
				
				case 3:
				case 4:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
			}
			return 3;
		}
	}	
	
	/**
	 * An unlisted patternType, including 7, keeps the initial 0, so patternType 5 returns 2 and
	 * patternType 9 returns 0.
	 */
	public static int getStippleIndex(CGSTypeFillEffect pFillEffect)
	{
		int	stippleIndex = 0;

		switch (pFillEffect.patternType){
			case 3:
				stippleIndex = 1;
				break;
			
			case 5:
				stippleIndex = 2;
				break;
			
			case 6:
				stippleIndex = 3;
				break;
			
			case 4:
				stippleIndex = 4;
				break;
			
			case 1:
				stippleIndex = 5;
				break;
			
			case 2:
				stippleIndex = 6;
				break;
			
			case 0:
				stippleIndex = 0;
				break;
		}
		return stippleIndex;
	}
}
