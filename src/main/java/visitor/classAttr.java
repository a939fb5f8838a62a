/*
 * A plain holder that ClassTable fills; fields and methods stay in the lists in the order they are
 * added.
 */
package visitor;

import java.util.ArrayList;

/**
 * This class is used to represent one class in the class table: its name, its parent's name
 * (null when it extends nothing), its fields and its methods.
 */
public class classAttr {
	String name;
	String parent;
	ArrayList<varAttr> varList = new ArrayList<varAttr>();
	ArrayList<methAttr> methList = new ArrayList<methAttr>();

	classAttr(String name, String parent) {
		this.name = name;
		this.parent = parent;
	}
}
