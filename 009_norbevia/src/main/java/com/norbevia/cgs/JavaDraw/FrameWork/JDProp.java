package com.norbevia.cgs.JavaDraw.FrameWork;

import com.norbevia.cgs.FrameWork.CGSTypeFillEffect;

import java.awt.Color;
import java.util.Vector;

/**
 * <P><CODE>JDProp</CODE> - a property with named attributes and child
 * properties, restored from a <CODE>JDStream</CODE></P>
 */
public class JDProp
{
	/* Class used to simulate "named" prop or attribute. */
	class NamedObject
	{
		/**
		 * The name is matched with compareTo in the lookups, so it must not be null.
		 */
		public String name;
		public Object object;
	}

	/** Attributes */
	protected Vector m_attr;
	/**
	 * Each entry is a NamedObject whose object is a Vector of attribute values.
	 */
	protected Vector m_attrList;

	/** Child properties (sub-objects) */
	protected Vector m_prop;
	/**
	 * Each entry is a NamedObject whose object is a Vector of JDProp.
	 */
	protected Vector m_propList;

	/** Property class ID */
	protected int m_type;

	/** Property class name */
	protected String m_className;
	
	/**
	 * <P>Constructor</P>
	 */
	public JDProp()
	{
		m_attr = new Vector();
		m_attrList = new Vector();
		m_prop = new Vector();
		m_propList = new Vector();
	}

	/**
	 * <P>Restore the contents of the property from the given stream.</P>
	 * @param in <CODE>JDStream</CODE>
	 * @throws <CODE>RuntimeException</CODE>
	 */
	public void restore(JDStream in) throws RuntimeException
	{
		int dataType = in.readInt32();
		// depth starts at 1 because this prop's begin marker has just been consumed. The loop ends
		// when the matching end marker (2) brings it back to 0.
		int depth=1;
		int type;

		if (dataType!=1)
			throw new RuntimeException("Missing property begin marker in decode stream.");

		m_type = in.readInt32();
		m_className = in.readString();

		NamedObject namedObject;

		while (depth!=0)
		{
			dataType = in.readInt32();
			switch (dataType)
			{
				case 1:
				/* Begin marker */
					in.skipInt32();
					in.skipString();
					depth++;
					break;

				case 2:
				/* End marker */
					depth--;
					break;

				case 10:
				/* Property Attr (named object, attr)*/
					namedObject = new NamedObject();
					// For a single attribute the type comes before the name. In a list (case 11)
					// the name comes first, and each value carries its own type and name.
					type = in.readInt32();
					namedObject.name = in.readString();
					namedObject.object = readAttr(in, type);
					m_attr.add(namedObject);
					break;

				case 11:
				{
				/* Property AttrList (named object, vector of attr values) */
					namedObject = new NamedObject();
					namedObject.name = in.readString();
					int valCount = in.readInt32();
					Vector namedList = new Vector();

					for (int i=0; i<valCount; i++)
					{
						type = in.readInt32();
						// The per-value name is read past and discarded; only the value is kept.
						in.skipString();
						namedList.add(readAttr(in, type));
					}
					namedObject.object = namedList;
					m_attrList.add(namedObject);
					break;
				}

				case 12:
				{
				/* Child property */
					JDProp newProp = new JDProp();
					// The child consumes its own begin and end markers, so this prop's depth is
					// unchanged.
					newProp.restore(in);
					m_prop.add(newProp);
					break;
				}

				case 13:
				{
				/* Child property list (named object, vector of props) */
					namedObject = new NamedObject();
					namedObject.name = in.readString();
					int propCount = in.readInt32();
					Vector propVector = new Vector();
					JDProp newProp;
					for (int i=0; i<propCount; i++)
					{
						newProp = new JDProp();
						newProp.restore(in);
						propVector.add(newProp);
					}
					namedObject.object = propVector;
					m_propList.add(namedObject);
					break;
				}

				default:
					// Any marker outside 1, 2 and 10 to 13 stops the decode, because the layout of
					// what follows is unknown.
					throw new RuntimeException("Unknown data type in decode stream.");
			}
		}
	}

	/**
	 * <P>Get the attribute with the given name.</P>
	 * @param name attribute name
	 * @return attribute
	 */
	public Object getAttr(String name)
	{
		for (int i=0; i<m_attr.size(); i++)
		{
			// The first match wins; a later attribute with the same name can never be returned.
			if (((NamedObject)m_attr.elementAt(i)).name.compareTo(name)==0)
				return ((NamedObject)m_attr.elementAt(i)).object;
		}
		return null;
	}

	/**
	 * <P>Gets the bool value of the attribute "name" for this prop</P>
	 * @param name attribute name
	 * @return bool value
	 */
	public boolean getBool(String name)
	{
		// Booleans are stored as Integer 1 or 0 by readAttr. A missing attribute throws
		// NullPointerException, and an attribute of another type throws ClassCastException.
		return (((Integer)getAttr(name)).intValue()!=0);
	}

	/**
	 * <P>Gets the Color object of the attribute "name" for this prop</P>
	 * @param name attribute name
	 * @return Color object
	 */
	public Color getColor(String name)
	{
		return (Color)getAttr(name);
	}

	/**
	 * <P>Gets the double value of the attribute "name" for this prop</P>
	 * @param name attribute name
	 * @return double value
	 */
	public double getDouble(String name)
	{
		return ((Double)getAttr(name)).doubleValue();
	}

	/**
	 * <P>Gets the CGSTypeFillEffect object for the prop <CODE>CGSTypeFillEffect</CODE></P>
	 * @return CGSTypeFillEffect object
	 */
	public CGSTypeFillEffect getFillEffect()
	{
		return (CGSTypeFillEffect)getAttr("fillEffect");
	}

	/**
	 * <P>Gets the int value of the attribute "name" for this prop</P>
	 * @param name attribute name
	 * @return int value
	 */
	public int getInt(String name)
	{
		return ((Integer)getAttr(name)).intValue();
	}

	/**
	 * <P>Gets the String value of the attribute "name" for this prop</P>
	 * @param name attribute name
	 * @return String value
	 */
	public String getString(String name)
	{
		return (String)getAttr(name);
	}

	/**
	 * <P>Gets the number of values  of the attribute list "name" for this
	 * prop</P>
	 * @param name attribute name
	 * @return count
	 */
	public int getAttrListCount(String name)
	{
		for (int i=0; i<m_attrList.size(); i++)
		{
			if (((NamedObject)m_attrList.elementAt(i)).name.compareTo(name)==0)
				return ((Vector)((NamedObject)m_attrList.elementAt(i)).object).size();
		}
		// A missing list counts as 0, but getAttrList returns null for it, and an idx past the end
		// makes elementAt throw.
		return 0;
	}

	/**
	 * <P>Get a value of the attribute list with the given name.</P>
	 * @param name attribute name
	 * @param idx Index
	 * @return attribute value at the given index
	 */
	public Object getAttrList(String name, int idx)
	{
		for (int i=0; i<m_attrList.size(); i++)
		{
			if (((NamedObject)m_attrList.elementAt(i)).name.compareTo(name)==0)
				return ((Vector)((NamedObject)m_attrList.elementAt(i)).object).elementAt(idx);
		}
		return null;
	}

	/**
	 * <P>Get the first child property with the given class type (<CODE>idx</CODE>).</P>
	 * @param idx property class type
	 * @return child property with the given type, or <CODE>null</CODE>.
	 */
	public JDProp getProp(int idx)
	{
		for (int j=0; j<m_prop.size(); j++)
		{
			// Matches on the child's class ID, not on a name; the first child with that ID is
			// returned.
			if ((((JDProp)m_prop.elementAt(j)).m_type)==idx)
				return (JDProp)m_prop.elementAt(j);
		}
		return null;
	}

	/**
	 * <P>Return the number of sub-prop objects with the given name.</P>
	 * @param name attribute name
	 * @return count
	 */
	public int getPropListCount(String name)
	{
		for (int j=0; j<m_propList.size(); j++)
		{
			if (((NamedObject)m_propList.elementAt(j)).name.compareTo(name)==0)
				return ((Vector)((NamedObject)m_propList.elementAt(j)).object).size();
		}
		return 0;
	}

	/**
	 * <P>Returns the sub-prop with the given name and index.</P>
	 * @param name attribute name
	 * @param idx Index
	 * @return sub-prop
	 */
	public JDProp getPropList(String name, int idx)
	{
		for (int j=0; j<m_propList.size(); j++)
		{
			// Lists are matched by name and idx must be below getPropListCount(name).
			if (((NamedObject)m_propList.elementAt(j)).name.compareTo(name)==0)
				return (JDProp)((Vector)((NamedObject)m_propList.elementAt(j)).object).elementAt(idx);
		}
		return null;
	}

	/**
	 * <P>Reads an attribute</P>
	 * @param in <CODE>JDStream</CODE>
	 * @param type attribute type
	 * @throws <CODE>RuntimeException</CODE>
	 * @return attribute object
	 */
	protected Object readAttr(JDStream in, int type) throws RuntimeException
	{
		switch (type)
		{
			case 100:
				// Stored as Integer rather than Boolean, so getInt and getBool can both read it.
				return new Integer(in.readBool() ? 1 : 0);
			case 101:
				return in.readBox();
			case 102:
				return in.readColor();
			case 103:
				return in.readFillEffect();
			case 104:
				return new Double(in.readFloat64());
			case 105:
				return new Integer(in.readInt32());
			case 106:
				return in.readMapAlias();
			case 107:
				return in.readSize();
			case 108:
				return in.readString();
			default:
				throw new RuntimeException("Unknown attribute type in decode stream.");
		}
	}

	/**
	 * <P>Return the prop class type.</P>
	 * @return class type
	 */
	public final int getType()
	{
		return m_type;
	}
}
