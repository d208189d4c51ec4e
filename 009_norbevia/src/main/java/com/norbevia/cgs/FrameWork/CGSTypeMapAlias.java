package com.norbevia.cgs.FrameWork;

/**
 * An alias for a map feature name in a locale.
 */
public class CGSTypeMapAlias
{
	/**
	 * The locale of the alias
	 */
	public String  locale = new String ();

	/**
	 * The name of the map feature
	 */
	public String  featureName = new String ();

	/**
	 * The refine name of the map feature
	 */	
	public String  refineName = new String ();
	
	/**
	 * The alias for the map feature
	 */	
	public String  alias = new String (); 
}
