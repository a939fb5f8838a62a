/*
 * Builds a per-class symbol table by walking a parse tree once and then flattening inheritance.
 * Declaration visitors append fields, methods, parameters and locals to lists passed down as the
 * visitor argument, while curClass and curMethod supply the owner of each variable. Statement and
 * expression nodes add nothing. Once the whole tree is recorded, finalTable gives every class its
 * inherited methods and fields, with byte offsets, locations and method labels, and replaces
 * classTable with that result.
 */
package visitor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import syntaxtree.AllocationExpression;
import syntaxtree.AndExpression;
import syntaxtree.ArrayAllocationExpression;
import syntaxtree.ArrayAssignmentStatement;
import syntaxtree.ArrayLength;
import syntaxtree.ArrayLookup;
import syntaxtree.ArrayType;
import syntaxtree.AssignmentStatement;
import syntaxtree.Block;
import syntaxtree.BooleanType;
import syntaxtree.BracketExpression;
import syntaxtree.ClassDeclaration;
import syntaxtree.ClassExtendsDeclaration;
import syntaxtree.CompareExpression;
import syntaxtree.DivExpression;
import syntaxtree.Expression;
import syntaxtree.ExpressionList;
import syntaxtree.ExpressionRest;
import syntaxtree.FalseLiteral;
import syntaxtree.FormalParameter;
import syntaxtree.FormalParameterList;
import syntaxtree.FormalParameterRest;
import syntaxtree.Goal;
import syntaxtree.Identifier;
import syntaxtree.IdentifierList;
import syntaxtree.IdentifierRest;
import syntaxtree.IfStatement;
import syntaxtree.IfthenElseStatement;
import syntaxtree.IfthenStatement;
import syntaxtree.IntegerLiteral;
import syntaxtree.IntegerType;
import syntaxtree.MainClass;
import syntaxtree.MessageSend;
import syntaxtree.MethodDeclaration;
import syntaxtree.MinusExpression;
import syntaxtree.Node;
import syntaxtree.NodeList;
import syntaxtree.NodeListOptional;
import syntaxtree.NodeOptional;
import syntaxtree.NodeSequence;
import syntaxtree.NodeToken;
import syntaxtree.NotExpression;
import syntaxtree.OrExpression;
import syntaxtree.PlusExpression;
import syntaxtree.PrimaryExpression;
import syntaxtree.PrintStatement;
import syntaxtree.Statement;
import syntaxtree.ThisExpression;
import syntaxtree.TimesExpression;
import syntaxtree.TrueLiteral;
import syntaxtree.Type;
import syntaxtree.TypeDeclaration;
import syntaxtree.VarDeclaration;
import syntaxtree.WhileStatement;
import syntaxtree.neqExpression;

/**
 * R and A are cast unchecked throughout: R carries the strings returned by token and type visits,
 * and A carries the ArrayList that a declaration appends to.
 */
public class ClassTable<R,A> implements GJVisitor<R,A>{
		
	/**
	 * Any value above zero makes visit(Goal) print the finished table.
	 */
	int debug = 0;
	/**
	 * Set on entry to a class or method declaration and reset to null on exit, so a variable with
	 * a null curMethod is a field, and main's locals record a null class.
	 */
	String curClass = null;
	String curMethod = null;
	/**
	 * Holds only each class's own declarations until finalTable runs, then refers to the same map
	 * as finClassTable.
	 */
	public Map <String, classAttr> classTable = new HashMap <String, classAttr>();
	public Map <String, classAttr> finClassTable = new HashMap <String, classAttr>();

	/**
	 * Every child gets the same argu, so all declarations in one list append to one ArrayList; the
	 * result is always null.
	 */
	public R visit(NodeList n, A argu) {
		R _ret=null;
		int _count=0;
		for (Enumeration<Node> e = n.elements(); e.hasMoreElements();) {
			e.nextElement().accept(this,argu);
			_count++;
		}
		return _ret;
	}

	public R visit(NodeListOptional n, A argu) {
		if ( n.present() ) {
			R _ret=null;
			int _count=0;
			for (Enumeration<Node> e = n.elements(); e.hasMoreElements(); ) {
				e.nextElement().accept(this,argu);
				_count++;
			}
			return _ret;
		}
		else
			return null;
	}

	public R visit(NodeOptional n, A argu) {
		if ( n.present() )
			return n.node.accept(this,argu);
		else
			return null;
	}

	public R visit(NodeSequence n, A argu) {
		R _ret=null;
		int _count=0;
		for ( Enumeration<Node> e = n.elements(); e.hasMoreElements(); ) {
			e.nextElement().accept(this,argu);
			_count++;
		}
		return _ret;
	}

	/**
	 * Token text is the only value passed upward; Identifier and Type visits return it and callers
	 * cast it to String.
	 */
	public R visit(NodeToken n, A argu) { return (R)n.tokenImage; }

	/**
	 * Appends the class's own fields, then its parent's, then further ancestors; every parent
	 * named must already be in classTable or the lookup returns null and the loop fails.
	 */
	void getParentVars(ArrayList <varAttr> vars, String cname) {
		if (cname == null)
			return ;
		classAttr cattr = classTable.get (cname);
		for (varAttr vattr : cattr.varList) {
			vars.add (vattr.copy());
		}
		getParentVars(vars, cattr.parent);
	}
	
	void getParentMeths(ArrayList <methAttr> meths, String cname) {
		if (cname == null)
			return ;
		classAttr cattr = classTable.get (cname);
		for (methAttr mattr : cattr.methList) {
			meths.add (mattr.copy());
		}
		getParentMeths(meths, cattr.parent);
	}

	/**
	 * Builds a new list in reverse order so that, after getParentVars, the farthest ancestor's
	 * entries come first.
	 */
	ArrayList <varAttr> reverseVars (ArrayList <varAttr> arr) {
		ArrayList <varAttr> ret = new ArrayList <varAttr> ();
		for (int i=arr.size()-1; i >= 0; --i)
			ret.add (arr.get(i));
		return ret;
	}

	ArrayList <methAttr> reverseMeths (ArrayList <methAttr> arr) {
		ArrayList <methAttr> ret = new ArrayList <methAttr> ();
		for (int i=arr.size()-1; i >= 0; --i)
			ret.add (arr.get(i));
		return ret;
	}

	/**
	 * Runs once, after all classes are recorded, because a subclass may be declared before its
	 * parent and each lookup walks the whole parent chain.
	 */
	void finalTable(){
		for (String cname : classTable.keySet()) {
			classAttr cattr = classTable.get (cname);
			classAttr fcattr = new classAttr (cattr.name, cattr.parent);
			
			// Building the method list
			getParentMeths(fcattr.methList, fcattr.name);
			// Reversing the method list
			fcattr.methList = reverseMeths(fcattr.methList);
			
			// Calculating offsets and setting Locations
			for (int i=0; i < fcattr.methList.size(); ++i) {
				methAttr mattr = fcattr.methList.get(i);
				// Method offsets count entries in the flattened list, 4 bytes each: with B extends
				// A, A declaring foo then bar and B declaring foo, the list is [A.bar, A.foo,
				// B.foo] at offsets 0, 4, 8.
				mattr.offset = 4*i;
				for (int j=0; j < mattr.argList.size(); ++j) {
					varAttr vattr = mattr.argList.get(j);
					// Parameters and locals are flagged by where they live; their own offsets are
					// not set here.
					vattr.loc = LOC.ARG;
				}
				for (int j=0; j < mattr.varList.size(); ++j) {
					varAttr vattr = mattr.varList.get(j);
					vattr.loc = LOC.METHOD;
				}
			}
			
			// Adding cnames to methods
			Map <String, String> mmap = new HashMap <String, String> ();
			// Walking from the end meets the most-derived entry of each name first, so it fixes
			// the class in the label: in the example, B.foo and A.foo both get B_foo, while bar
			// keeps A_bar.
			for (int i=fcattr.methList.size()-1; i >= 0; --i) {
				methAttr mattr = fcattr.methList.get(i);
				if (!mmap.containsKey (mattr.name))
					mmap.put (mattr.name, mattr.cname);
				mattr.code = mmap.get(mattr.name) + "_" + mattr.name;
			}

			// Building the variable list
			getParentVars(fcattr.varList, fcattr.name);
			// Reversing the variable list
			fcattr.varList = reverseVars(fcattr.varList);
			
			// Calculating offsets and setting Locations
			for (int i=0; i < fcattr.varList.size(); ++i) {
				varAttr vattr = fcattr.varList.get(i);
				// Field offsets start at 4, so offset 0 is never given to a field: with A
				// declaring x and B extends A declaring y, B's list is [x, y] at offsets 4 and 8.
				vattr.offset = 4 + 4*i;
				vattr.loc = LOC.CLASS;
			}

			finClassTable.put(fcattr.name, fcattr);
		}
		// From here classTable and finClassTable are the same map, which later passes read.
		classTable = finClassTable;
	}

	public R visit(Goal n, A argu) {
		R _ret = null;
		// Classes build their own lists, so no argument is passed down; finalTable is called only
		// after both parts are recorded.
		n.f0.accept(this,null);
		n.f1.accept(this,null);

		// Final Table Prepared
		finalTable();
		
		// Printing the class table
		if( debug > 0 ) {
			for (String cname : classTable.keySet()) {
				classAttr cattr = classTable.get (cname);
				System.out.println( "Class: " + cname );
				for (varAttr var : cattr.varList) {
					System.out.println( "\tVar: " + var.type + " " + var.name );
				}
				for (methAttr meth : cattr.methList) {
					System.out.println( "\tMeth: " + meth.retType + " " + meth.name + " " + meth.offset );
					for (varAttr var : meth.argList)
						System.out.println( "\t\tArg: " + var.type + " " + var.name );
					for (varAttr var : meth.varList)
						System.out.println( "\t\tVar: " + var.type + " " + var.name );
				}
			}
		}
		// printing over
		return _ret;
	}

	/**
	 * main's parameter is not recorded, so main's entry has an empty argument list.
	 */
	public R visit(MainClass n, A argu) {
		R _ret = null;
		// The main class is recorded with no parent or fields. Its one method entry, main, holds
		// main's locals, so finalTable sets their location as for any method's locals.
		classAttr cattr = new classAttr(n.f1.f0.tokenImage, null);
		methAttr mattr = new methAttr("main", "void", cattr.name);
		n.f14.accept(this, (A)mattr.varList);
		cattr.methList.add(mattr);
		classTable.put(cattr.name, cattr);

		return _ret;
	}

	public R visit(TypeDeclaration n, A argu) {
		R _ret=null;
		n.f0.accept(this, null);
		return _ret;
	}

	public R visit(ClassDeclaration n, A argu) {
		R _ret=null;
		curClass = n.f1.f0.tokenImage;
		classAttr cattr = new classAttr(curClass, null);
		// Fields and methods go into this class's own lists; inherited ones are added only by
		// finalTable.
		n.f3.accept(this,(A)cattr.varList);
		n.f4.accept(this,(A)cattr.methList);
		classTable.put(cattr.name, cattr);
		curClass = null;
		return _ret;
	}

	public R visit(ClassExtendsDeclaration n, A argu) {
		R _ret=null;
		curClass = n.f1.f0.tokenImage;
		// Only the parent's name is stored here; it is resolved in finalTable.
		classAttr cattr = new classAttr(curClass, n.f3.f0.tokenImage);
		n.f5.accept(this,(A)cattr.varList);
		n.f6.accept(this,(A)cattr.methList);
		classTable.put(cattr.name, cattr);
		curClass = null;
		return _ret;
	}

	public R visit(VarDeclaration n, A argu) {
		R _ret=null;
		ArrayList <varAttr> vlist = (ArrayList <varAttr>)argu;
		// The type visit returns its name as a string; curMethod is null for fields and set for
		// locals.
		vlist.add (new varAttr (n.f1.f0.tokenImage, (String)n.f0.accept(this,null), curClass, curMethod));
		return _ret;
	}

	public R visit(MethodDeclaration n, A argu) {
		R _ret=null;
		// curMethod must be set before parameters and locals are visited so each records its
		// method; the body's statements and return expression are not visited.
		curMethod = n.f2.f0.tokenImage;
		ArrayList <methAttr> mlist = (ArrayList <methAttr>)argu;
		methAttr mattr = new methAttr(curMethod, (String)n.f1.accept(this,null), curClass);
		// Parameters and locals go to separate lists so finalTable can mark them ARG and METHOD.
		n.f4.accept(this, (A)mattr.argList);
		n.f7.accept(this, (A)mattr.varList);
		mlist.add(mattr);
		curMethod = null;
		return _ret;
	}

	public R visit(FormalParameterList n, A argu) {
		R _ret=null;
		n.f0.accept(this,argu);
		n.f1.accept(this,argu);
		return _ret;
	}

	public R visit(FormalParameter n, A argu) {
		R _ret=null;
		ArrayList <varAttr> alist = (ArrayList <varAttr>)argu;
		alist.add(new varAttr(n.f1.f0.tokenImage, (String)n.f0.accept(this,null), curClass, curMethod));
		return _ret;
	}

	public R visit(FormalParameterRest n, A argu) {
		R _ret=null;
		// The separator token is visited with no list, so only the parameter after it is appended.
		n.f0.accept(this, null);
		n.f1.accept(this, argu);
		return _ret;
	}

	public R visit(Type n, A argu) {
		R _ret=null;
		_ret = n.f0.accept(this, argu);
		return _ret;
	}

	/**
	 * Every array type is recorded as int[]; class types come back as the class name through the
	 * Identifier visit.
	 */
	public R visit(ArrayType n, A argu) {
		return (R)"int[]";
	}

	public R visit(BooleanType n, A argu) {
		return (R)"boolean";

	}

	public R visit(IntegerType n, A argu) {
		return (R)"int";

	}

	/**
	 * Statement and expression visitors return null without visiting children, so method bodies
	 * contribute nothing to the table.
	 */
	public R visit(Statement n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(Block n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(AssignmentStatement n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(ArrayAssignmentStatement n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(IfStatement n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(IfthenStatement n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(IfthenElseStatement n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(WhileStatement n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(PrintStatement n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(Expression n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(AndExpression n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(OrExpression n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(CompareExpression n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(neqExpression n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(PlusExpression n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(MinusExpression n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(TimesExpression n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(DivExpression n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(ArrayLookup n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(ArrayLength n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(MessageSend n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(ExpressionList n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(ExpressionRest n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(PrimaryExpression n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(IntegerLiteral n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(TrueLiteral n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(FalseLiteral n, A argu) {
		R _ret=null;
		return _ret;
	}

	/**
	 * Returns the identifier text, which serves as a class type name or a declared name.
	 */
	public R visit(Identifier n, A argu) {
		R _ret=null;
		_ret = n.f0.accept(this,argu);
		return _ret;
	}

	public R visit(ThisExpression n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(ArrayAllocationExpression n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(AllocationExpression n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(NotExpression n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(BracketExpression n, A argu) {
		R _ret=null;
		return _ret;
	}

	/**
	 * Identifier lists add nothing to the table.
	 */
	public R visit(IdentifierList n, A argu) {
		R _ret=null;
		return _ret;
	}

	public R visit(IdentifierRest n, A argu) {
		R _ret=null;
		return _ret;
	}
}
