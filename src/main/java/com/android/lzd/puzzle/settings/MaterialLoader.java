/*
 * Reads material descriptions from five XML resources and filters them. parseMaterialXml walks one
 * resource with the pull parser, turns each material start tag into a Material and returns the
 * list. Parser and I/O errors are printed, and whatever was read before them is returned.
 * loadMaterials parses indexes 0 to 4 through getMaterialXmlResId and keeps the materials that
 * match both the photo count and the category.
 */
package com.android.lzd.puzzle.settings;

import android.content.res.XmlResourceParser;

import com.android.core.utils.Logger;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.WApplication;
import com.android.lzd.puzzle.bean.Material;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class MaterialLoader
{
	public static ArrayList<Material> parseMaterialXml(int resId)
	{
		ArrayList<Material> list = new ArrayList<>();

		// Needs WApplication.context, which onCreate sets.
		XmlResourceParser xmlParser = WApplication.context.getResources().getXml(resId);
        try
        {
			// Each pass moves one event forward through next(); only start tags named material are
			// used, and every other event is skipped.
			while (xmlParser.getEventType() != XmlResourceParser.END_DOCUMENT)
            {
				if(xmlParser.getEventType() == XmlResourceParser.START_TAG)
				{
				    if(xmlParser.getName().equals("material"))
                    {
                        Material material = new Material();
                        material.setMaterialId(xmlParser.getAttributeValue(null, "materialId"));
                        material.setCategoryId(xmlParser.getAttributeValue(null, "categoryId"));
                        // parseInt throws NumberFormatException on a missing or non-numeric
                        // attribute; neither catch below takes it, so it reaches the caller after
                        // finally closes the parser.
                        material.setPhotoAmount(Integer.parseInt(xmlParser.getAttributeValue(null, "photoAmount")));
                        // Any non-zero number counts as new, so "2" gives true.
                        material.setIsNew(Integer.parseInt(xmlParser.getAttributeValue(null, "isNew")) != 0);
                        material.setMaterialPath(xmlParser.getAttributeValue(null, "materialPath"));
                        material.setStatisticsId(xmlParser.getAttributeValue(null, "statisticsId"));
                        // Example: materialPath "a/b" gives the thumbnail path
                        // "a/b/thumbnail.post".
                        material.setMaterialThumbnailPath(material.getMaterialPath() + "/" + "thumbnail" + ".post");
                        material.setIsOnline(false);
                        list.add(material);

						Logger.log("hsl readFromXML");
                    }
				}
				
				xmlParser.next();
            }
        }
        catch(XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            xmlParser.close();
        }

		return list;
	}

	public static ArrayList<Material> loadMaterials(int photoAmount, String categoryId)
	{
		ArrayList<Material>  result = new ArrayList<>();

		try
		{
			// Five resources, matching the five cases in getMaterialXmlResId.
			for(int i=0; i<5; i++)
			{
				ArrayList<Material>  allMaterialList = parseMaterialXml(getMaterialXmlResId(i));

				for(int j=0; j<allMaterialList.size(); j++)
				{
					Material material = allMaterialList.get(j);

					// Calling equals on the argument means a material with no category just fails
					// to match, while a null argument throws and ends the loop with what was
					// gathered.
					if(material.getPhotoAmount() == photoAmount && categoryId.equals(material.getCategoryId()))
					{
						result.add(material);
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.log("create material error!");
			e.printStackTrace();
		}

		return result;
	}

	public static int getMaterialXmlResId(int index)
	{
		// An index outside 0..4 falls back to this first list.
		int resId = R.xml.material_list_1_photo_amount;

		switch (index) {
			case 0: {
				resId = R.xml.material_list_1_photo_amount;
			}
				break;
			case 1: {
				resId = R.xml.material_list_2_photo_amount;
			}
				break;
			case 2: {
				resId = R.xml.material_list_3_photo_amount;
			}
				break;
			case 3: {
				resId = R.xml.material_list_4_photo_amount;
			}
				break;
			case 4: {
				resId = R.xml.material_list_5_photo_amount;
			}
				break;
		}

		return resId;
	}




	
}
