/*
 * Holds one method's entry for the class table. copy builds new argument and local lists from
 * varAttr.copy, so each entry is a separate object while name, return type, class, offset and code
 * carry over.
 */
package visitor;

import java.util.ArrayList;

/**
 * This class is used to represent one method: its name, return type, the class that declares it,
 * its arguments and locals. offset (its slot in the method table) and code (the label of the
 * procedure that runs for it) are set in ClassTable.finalTable.
 */
public class methAttr {
	String name;
	String retType;
	String cname;
	ArrayList<varAttr> argList = new ArrayList<varAttr>();
	ArrayList<varAttr> varList = new ArrayList<varAttr>();
	int offset;
	String code;

	methAttr(String name, String retType, String cname) {
		this.name = name;
		this.retType = retType;
		this.cname = cname;
	}

	/**
	 * A new entry whose lists are new lists of copies, so offsets and locations set on it leave
	 * the original alone.
	 */
	methAttr copy() {
		methAttr m = new methAttr(name, retType, cname);
		for (varAttr v : argList)
			m.argList.add(v.copy());
		for (varAttr v : varList)
			m.varList.add(v.copy());
		// offset and code are copied as they stand, so a copy made after finalTable keeps the
		// original's slot and label.
		m.offset = offset;
		m.code = code;
		return m;
	}
}
