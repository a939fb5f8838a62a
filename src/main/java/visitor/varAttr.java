/*
 * Holds one variable's entry. The short constructor leaves offset at 0 and loc null until
 * finalTable sets them; the long one sets all six, and copy uses it.
 */
package visitor;

/**
 * This class is used to represent one variable: a field, an argument or a local. cname and mname
 * name the class and method that declare it (mname is null for a field); offset and loc are set
 * in ClassTable.finalTable.
 */
public class varAttr {
	String name;
	String type;
	String cname;
	String mname;
	int offset;
	LOC loc;

	varAttr(String name, String type, String cname, String mname) {
		this.name = name;
		this.type = type;
		this.cname = cname;
		this.mname = mname;
	}

	varAttr(String name, String type, String cname, String mname, int offset, LOC loc) {
		this(name, type, cname, mname);
		this.offset = offset;
		this.loc = loc;
	}

	varAttr copy() {
		// The copy refers to the same loc object as the original.
		return new varAttr(name, type, cname, mname, offset, loc);
	}
}
