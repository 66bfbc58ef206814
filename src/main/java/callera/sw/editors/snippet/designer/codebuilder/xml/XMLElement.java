/*
 * Plain data classes form the tree that XMLParser builds from saved snippet XML: containers hold
 * child lists, blocks pair a definition with slot-indexed children and an optional group, and
 * value leaves keep raw attribute strings or ids.
 */
package callera.sw.editors.snippet.designer.codebuilder.xml;

import java.util.ArrayList;

import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.editors.snippet.designer.Definition;

public class XMLElement 
{
	public static class XMLContainer extends XMLElement
	{
		public ArrayList<XMLElement> list = new ArrayList<XMLElement>();
	}
	
	public static class XMLGroup extends XMLContainer
	{
		public int eventID;
		public int id;
	}
	
	public static class XMLBlock extends XMLContainer
	{
		public Definition def;
		public XMLGroup group;
		public boolean comment;
		public int id;
	}
	
	public static class XMLValue extends XMLElement
	{
		public int id;
	}
	
	public static class XMLInt extends XMLValue
	{
		public String val;
	}
	
	public static class XMLColor extends XMLValue
	{
		public String r, g, b;
		/**
		 * Set to -1 when absent, and only then are r, g and b read; otherwise they stay null.
		 */
		public int vid;
	}
	
	public static class XMLObjectChooser extends XMLValue
	{
		public AttributeType type;
		public String eid;
		public int vid;
	}
}
