/*
 * Translates a parsed program into a register-and-heap intermediate code and prints each
 * instruction to standard output as the tree is walked depth first. Goal visits the main class
 * first and then each class; each method is printed as a label header, BEGIN, its statements,
 * RETURN and END. Statements print instructions. Expressions return a retAttr that names the TEMP
 * register holding their value, plus a type name. Names resolve through varTypeMap, which keeps a
 * stack per name filled from classTable, so inner entries shadow outer ones until they are popped.
 * The code and lable counters are shared by all visits; they are reset at scope starts, and some
 * visits wind code back so later calls reuse register numbers.
 */
package visitor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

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
 * Visitor that returns a retAttr for each node; A is used only by MessageSend, ExpressionList and
 * ExpressionRest, which pass an ArrayList of argument registers through it.
 */
public class GJDepthFirst<R, A> implements GJVisitor<retAttr, A> {

	/**
	 * When above zero, Identifier prints a trace line into the same output stream as the generated
	 * code.
	 */
	Integer debug = 0;
	/**
	 * Set by Identifier and read by PrimaryExpression, so a bare variable name can be told apart
	 * from a value already in a register.
	 */
	boolean idCheck = false;
	/**
	 * Class whose methods are being translated; MethodDeclaration and ThisExpression read it.
	 */
	String curClass = null;
	/**
	 * Counters behind getNewCode and getNewLable; code is reset at main, at each class and at each
	 * method, and lable at each method.
	 */
	Integer code = 0, lable = 0;

	/**
	 * Returns the next register name: with code at 3 it returns TEMP 4, and after code = 0 the
	 * first call yields TEMP 1, leaving TEMP 0 free.
	 */
	String getNewCode() {
		code += 1;
		return "TEMP " + Integer.toString(code);
	}

	/**
	 * Returns L1, L2 and so on; numbering restarts in each method.
	 */
	String getNewLable() {
		lable += 1;
		return "L" + Integer.toString(lable);
	}

	/**
	 * All generated code goes to standard output, one instruction or label per line.
	 */
	void print(String s) {
		System.out.println(s);
	}

	/**
	 * Scope entry for one variable: it copies the varAttr and takes a register when it enters
	 * scope, so register numbers follow push order.
	 */
	class varElem extends varAttr {
		String code;
		varElem(varAttr vattr) {
			super(vattr.name, vattr.type, vattr.cname, vattr.mname, vattr.offset, vattr.loc);
			code = getNewCode();
		}

		/**
		 * A field (LOC.CLASS) is read with HLOAD from the object in TEMP 0 at its offset into the
		 * caller's register, which is returned. Any other variable already lives in its own
		 * register, so that register is returned, the argument goes unused and nothing is printed.
		 */
		public String load(String code) {
			if (loc.equals(LOC.CLASS)) {
				print("HLOAD " + code + " TEMP 0 " + offset);
				return code;
			}
			else {
				return this.code;
			}
		}

		/**
		 * Fields are written with HSTORE into the object in TEMP 0; other variables get a MOVE
		 * into their own register.
		 */
		public void store(String code) {
			if (loc.equals(LOC.CLASS)) {
				print("HSTORE TEMP 0 " + offset + " " + code);
			}
			else {
				print("MOVE " + this.code + " " + code);
			}
		}
	}

	/**
	 * Maps a class name to its classAttr, with fields, methods, labels and offsets; it must be
	 * filled before the walk starts.
	 */
	public Map<String, classAttr> classTable;

	/**
	 * Linear search of the class's methList for the first entry with that name; returns null if
	 * there is none, and the class name must be present in classTable.
	 */
	methAttr getMeth(String cname, String mname) {
		classAttr c = classTable.get(cname);
		for (methAttr m : c.methList) {
			if (m.name.equals(mname)) return m;
		}
		return null;
	}
	
	//map from varName -> stack of variable entries
	private Map<String, Stack<varElem>> varTypeMap;

	//Constructor
	public GJDepthFirst() {
		classTable = new HashMap<String, classAttr>();
		varTypeMap = new HashMap<String, Stack<varElem>>();
	}

	//Add all the variables in the scope
	void addToScope(ArrayList<varAttr> lst) {
		// Each variable gets a fresh varElem on its name's stack. So a field x and a local x can
		// coexist, and peek returns the innermost. Each push also takes the next register.
		for (int i = 0; i < lst.size(); i++) {
			if (!varTypeMap.containsKey(lst.get(i).name)) {
				varTypeMap.put(lst.get(i).name, new Stack<varElem>());
			}
			varTypeMap.get(lst.get(i).name).push(new varElem(lst.get(i)));
		}
	}
	//Variables leave their scope
	void removeFromScope(ArrayList<varAttr> lst) {
		// Pops one entry per name; the list must be the one passed to addToScope, and scopes must
		// close innermost first.
		for (int i = 0; i < lst.size(); i++) {
			varTypeMap.get(lst.get(i).name).pop();
		}
	}

	/**
	 * Allocates size words into register start and zeroes them if init is true. For example, size
	 * 3 prints MOVE t 12, the HALLOCATE, then HSTOREs at offsets 0, 4 and 8.
	 */
	void initMem(String start, int size, boolean init) {
		String temp = getNewCode();
		print("MOVE " + temp + " " + (4 * size));
		print("MOVE " + start + " HALLOCATE " + temp);
		if (init) {
			String zero = getNewCode();
			print("MOVE " + zero + " 0");
			for (int i = 0; i < size; i++) {
				print("HSTORE " + start + " " + (4*i) + " " + zero);
			}
			// Winds code back over the zero register.
			code -= 1;
		}
		// Winds code back over the byte-count register; only start stays live.
		code -= 1;
	}

	/**
	 * Builds a new object and returns its register, typed with the class name so that MessageSend
	 * can look up the methods.
	 */
	retAttr createNewClass(String cname) {
		classAttr cattr = classTable.get(cname);
		retAttr ctable = new retAttr(getNewCode(), cname);
		String mtable = getNewCode(), name = getNewCode();
		// number of fields + 1, the extra slot holds the method table pointer
		initMem(ctable.code, cattr.varList.size() + 1, true);
		// The method table gets one word per methList entry; it is filled right after, so it is
		// not zeroed.
		initMem(mtable, cattr.methList.size(), false);
		// Entry i goes at byte 4*i, so three methods land at 0, 4 and 8. Each label is moved into
		// a register before it is stored.
		for (int i = cattr.methList.size() - 1; i >= 0; i--) {
			print("MOVE " + name + " " + cattr.methList.get(i).code);
			print("HSTORE " + mtable + " " + (i * 4) + " " + name);
		}
		// Word 0 of the object points at the method table; MessageSend reads it back from there.
		print("HSTORE " + ctable.code + " 0 " + mtable);
		// Frees the mtable and name registers; ctable keeps its register because it is returned.
		code -= 2;
		return ctable;
	}
	    
	   //
	   // Auto class visitors--probably don't need to be overridden.
	   //
	   public retAttr visit(NodeList n, A argu) {
	      retAttr _ret=null;
	      int _count=0;
	      // Visits each child in order, drops their results and returns null.
	      for ( Enumeration<Node> e = n.elements(); e.hasMoreElements(); ) {
	         e.nextElement().accept(this,argu);
	         _count++;
	      }
	      return _ret;
	   }

	   public retAttr visit(NodeListOptional n, A argu) {
	      // An absent list returns null without visiting anything.
	      if ( n.present() ) {
	         retAttr _ret=null;
	         int _count=0;
	         for ( Enumeration<Node> e = n.elements(); e.hasMoreElements(); ) {
	            e.nextElement().accept(this,argu);
	            _count++;
	         }
	         return _ret;
	      }
	      else
	         return null;
	   }

	   public retAttr visit(NodeOptional n, A argu) {
	      // Passes argu through, which is how the argument list reaches an optional
	      // ExpressionList.
	      if ( n.present() )
	         return n.node.accept(this,argu);
	      else
	         return null;
	   }

	   public retAttr visit(NodeSequence n, A argu) {
	      retAttr _ret=null;
	      int _count=0;
	      for ( Enumeration<Node> e = n.elements(); e.hasMoreElements(); ) {
	         e.nextElement().accept(this,argu);
	         _count++;
	      }
	      return _ret;
	   }

	   public retAttr visit(NodeToken n, A argu) {
		   // A token yields its text with no type, and no instruction is printed.
		   retAttr _ret = new retAttr(n.tokenImage, null);
		   return _ret; 
	   }

	   //
	   // User-generated visitor methods below
	   //

	   /**
	    * f0 -> MainClass()
	    * f1 -> ( TypeDeclaration() )*
	    * f2 -> <EOF>
	    */
	   public retAttr visit(Goal n, A argu) {
	      // The main class is translated before the other classes.
	      n.f0.accept(this, null);
	      n.f1.accept(this, null);
	      return null;
	   }

	   /**
	    * f0 -> "class"
	    * f1 -> Identifier()
	    * f2 -> "{"
	    * f3 -> "public"
	    * f4 -> "static"
	    * f5 -> "void"
	    * f6 -> "main"
	    * f7 -> "("
	    * f8 -> "String"
	    * f9 -> "["
	    * f10 -> "]"
	    * f11 -> Identifier()
	    * f12 -> ")"
	    * f13 -> "{"
	    * f14 -> ( VarDeclaration() )*
	    * f15 -> ( Statement() )*
	    * f16 -> "}"
	    * f17 -> "}"
	    */
	   public retAttr visit(MainClass n, A argu) {
		   // Resets code, so main's locals take TEMP 1 upward in varList order as addToScope
		   // pushes them.
		   code = 0;
		   print("MAIN");
		   // Main's locals are those of the main entry that ClassTable records for the main class.
		   methAttr mattr = getMeth(n.f1.f0.tokenImage, "main");
		   addToScope(mattr.varList);
		   // Only the statements are visited; the declarations are already in scope through the
		   // table.
		   n.f15.accept(this, null);
		   removeFromScope(mattr.varList);
		   print("END");
	      return null;
	   }

	   /**
	    * f0 -> ClassDeclaration()
	    *       | ClassExtendsDeclaration()
	    */
	   public retAttr visit(TypeDeclaration n, A argu) {
	      return n.f0.accept(this, null);
	   }

	   /**
	    * f0 -> "class"
	    * f1 -> Identifier()
	    * f2 -> "{"
	    * f3 -> ( VarDeclaration() )*
	    * f4 -> ( MethodDeclaration() )*
	    * f5 -> "}"
	    */
	   public retAttr visit(ClassDeclaration n, A argu) {
		   // curClass must be set before the methods are visited, because MethodDeclaration and
		   // ThisExpression read it.
		   code = 0;
		   curClass = n.f1.f0.tokenImage;
		   classAttr cattr = classTable.get(curClass);
		   // Fields are pushed first, so method arguments and locals with the same name shadow
		   // them.
		   addToScope(cattr.varList);
		   // Only the methods are visited; the fields come from cattr.varList.
		   n.f4.accept(this, null);
		   removeFromScope(cattr.varList);
		   return null;
	   }

	   /**
	    * f0 -> "class"
	    * f1 -> Identifier()
	    * f2 -> "extends"
	    * f3 -> Identifier()
	    * f4 -> "{"
	    * f5 -> ( VarDeclaration() )*
	    * f6 -> ( MethodDeclaration() )*
	    * f7 -> "}"
	    */
	   public retAttr visit(ClassExtendsDeclaration n, A argu) {
		   code = 0;
		   // Same scoping as ClassDeclaration; fields come from this class's own table entry.
		   curClass = n.f1.f0.tokenImage;
		   classAttr cattr = classTable.get(curClass);
		   addToScope(cattr.varList);
		   n.f6.accept(this, null);
		   removeFromScope(cattr.varList);
		   return null;
	   }

	   /**
	    * f0 -> Type()
	    * f1 -> Identifier()
	    * f2 -> ";"
	    */
	   public retAttr visit(VarDeclaration n, A argu) {
	      // Declarations print nothing; variables enter scope from the tables through addToScope.
	      return null;
	   }

	   /**
	    * f0 -> "public"
	    * f1 -> Type()
	    * f2 -> Identifier()
	    * f3 -> "("
	    * f4 -> ( FormalParameterList() )?
	    * f5 -> ")"
	    * f6 -> "{"
	    * f7 -> ( VarDeclaration() )*
	    * f8 -> ( Statement() )*
	    * f9 -> "return"
	    * f10 -> Expression()
	    * f11 -> ";"
	    * f12 -> "}"
	    */
	   public retAttr visit(MethodDeclaration n, A argu) {
		   // Registers and labels are numbered within one method.
		   code = 0;
		   lable = 0;
		   methAttr mattr = null;
		   classAttr c = classTable.get(curClass);
		   // methList can hold entries of the same name with a different cname; the cname test
		   // picks the one declared in this class.
		   for (methAttr m : c.methList) {
			   if (m.name.equals(n.f2.f0.tokenImage) && m.cname.equals(curClass)) {
				   mattr = m;
				   break;
			   }
		   }
		   // Arguments are pushed right after the reset, so they take TEMP 1 to TEMP n in argList
		   // order, while TEMP 0 holds the receiver that MessageSend passes first. Locals take the
		   // registers after them.
		   addToScope(mattr.argList);
		   addToScope(mattr.varList);
		   // Number of arguments
		   //    = 1 + no of args
		   print(mattr.code + " [" + (mattr.argList.size() + 1) + "]");
		   print("BEGIN");
		   n.f8.accept(this, null);
		   // The return expression is evaluated after the body, and its register goes into RETURN.
		   retAttr ret = n.f10.accept(this, null);
		   print("RETURN " + ret.code);
		   print("END");
		   // Locals are popped before arguments, the reverse of the push order.
		   removeFromScope(mattr.varList);
		   removeFromScope(mattr.argList);
		   return null;
	   }

	   /**
	    * f0 -> FormalParameter()
	    * f1 -> ( FormalParameterRest() )*
	    */
	   public retAttr visit(FormalParameterList n, A argu) {
	      // Parameters print nothing; they come from mattr.argList.
	      return null;
	   }

	   /**
	    * f0 -> Type()
	    * f1 -> Identifier()
	    */
	   public retAttr visit(FormalParameter n, A argu) {
	      return null;
	   }

	   /**
	    * f0 -> ","
	    * f1 -> FormalParameter()
	    */
	   public retAttr visit(FormalParameterRest n, A argu) {
	      return null;
	   }

	   /**
	    * f0 -> ArrayType()
	    *       | BooleanType()
	    *       | IntegerType()
	    *       | Identifier()
	    */
	   public retAttr visit(Type n, A argu) {
	      // Types print nothing and return null.
	      return null;
	   }

	   /**
	    * f0 -> "int"
	    * f1 -> "["
	    * f2 -> "]"
	    */
	   public retAttr visit(ArrayType n, A argu) {
	      return null;
	   }

	   /**
	    * f0 -> "boolean"
	    */
	   public retAttr visit(BooleanType n, A argu) {
	      return null;
	   }

	   /**
	    * f0 -> "int"
	    */
	   public retAttr visit(IntegerType n, A argu) {
	      return null;
	   }

	   /**
	    * f0 -> Block()
	    *       | AssignmentStatement()
	    *       | ArrayAssignmentStatement()
	    *       | IfStatement()
	    *       | WhileStatement()
	    *       | PrintStatement()
	    */
	   public retAttr visit(Statement n, A argu) {
	      return n.f0.accept(this, null);
	   }

	   /**
	    * f0 -> "{"
	    * f1 -> ( Statement() )*
	    * f2 -> "}"
	    */
	   public retAttr visit(Block n, A argu) {
	      // A block opens no scope; its statements simply run in order.
	      return n.f1.accept(this, null);
	   }

	   /**
	    * f0 -> Identifier()
	    * f1 -> "="
	    * f2 -> Expression()
	    * f3 -> ";"
	    */
	   public retAttr visit(AssignmentStatement n, A argu) {
		   // The right side is evaluated first and then stored into the innermost entry for the
		   // name, which must be in scope.
		   varTypeMap.get(n.f0.f0.tokenImage).peek().store(n.f2.accept(this, null).code);
	      return null;
	   }

	   /**
	    * f0 -> Identifier()
	    * f1 -> "["
	    * f2 -> Expression()
	    * f3 -> "]"
	    * f4 -> "="
	    * f5 -> Expression()
	    * f6 -> ";"
	    */
	   public retAttr visit(ArrayAssignmentStatement n, A argu) {
		   // This register is offered to load; for a local, load returns the local's own register
		   // instead and this one stays unused.
		   String arr = getNewCode();
		   arr = varTypeMap.get(n.f0.f0.tokenImage).peek().load(arr);
		   String tmp = getNewCode();
		   // The element address is array + 4*index + 4, stepping over the length word, so index 2
		   // stores at byte 12. The index is evaluated after the array is loaded.
		   print("MOVE " + tmp + " TIMES " + n.f2.accept(this, null).code + " 4");
		   print("MOVE " + tmp + " PLUS " + tmp + " 4");
		   print("MOVE " + tmp + " PLUS " + tmp + " " + arr);
		   // The right side is evaluated only after the address is computed.
		   print("HSTORE " + tmp + " 0 " + n.f5.accept(this, null).code);
		   // Winds code back by two so later expressions reuse those numbers.
		   code -= 2;
	      return null;
	   }

	   /**
	    * f0 -> IfthenStatement()
	    *       | IfthenElseStatement()
	    */
	   public retAttr visit(IfStatement n, A argu) {
	      return n.f0.accept(this, null);
	   }

	   /**
	    * f0 -> "if"
	    * f1 -> "("
	    * f2 -> Expression()
	    * f3 -> ")"
	    * f4 -> Statement()
	    */
	   public retAttr visit(IfthenStatement n, A argu) {
	      // The layout relies on CJUMP jumping to its label when the condition is 0, so a false
	      // condition skips the then branch.
	      String l1 = getNewLable();
	      print("CJUMP " + n.f2.accept(this, null).code + " " + l1);
	      n.f4.accept(this, null);
	      print(l1);
	      // NOOP gives the trailing label an instruction to mark.
	      print("NOOP");
	      return null;
	   }

	   /**
	    * f0 -> "if"
	    * f1 -> "("
	    * f2 -> Expression()
	    * f3 -> ")"
	    * f4 -> Statement()
	    * f5 -> "else"
	    * f6 -> Statement()
	    */
	   public retAttr visit(IfthenElseStatement n, A argu) {
	      // l1 starts the else branch and l2 is the join. Both are taken before the condition is
	      // visited, so nested code gets higher label numbers.
	      String l1 = getNewLable();
	      String l2 = getNewLable();
	      print("CJUMP " + n.f2.accept(this, null).code + " " + l1);
	      n.f4.accept(this, null);
	      // The then branch jumps past the else branch.
	      print("JUMP " + l2);
	      print(l1);
	      n.f6.accept(this, null);
	      print(l2);
	      print("NOOP");
	      return null;
	   }

	   /**
	    * f0 -> "while"
	    * f1 -> "("
	    * f2 -> Expression()
	    * f3 -> ")"
	    * f4 -> Statement()
	    */
	   public retAttr visit(WhileStatement n, A argu) {
		   // l1 heads the loop, where the condition is re-evaluated on each pass; l2 is the exit,
		   // taken when the condition is 0.
		   String l1 = getNewLable();
		   String l2 = getNewLable();
		   print(l1);
		   print("CJUMP " + n.f2.accept(this, null).code + " " + l2);
		   n.f4.accept(this, null);
		   // Back edge to the condition.
		   print("JUMP " + l1);
		   print(l2);
		   print("NOOP");
	      return null;
	   }

	   /**
	    * f0 -> "System.out.println"
	    * f1 -> "("
	    * f2 -> Expression()
	    * f3 -> ")"
	    * f4 -> ";"
	    */
	   public retAttr visit(PrintStatement n, A argu) {
		   print("PRINT " + n.f2.accept(this, null).code);
	      return null;
	   }

	   /**
	    * f0 -> AndExpression()
	    *       | CompareExpression()
	    *       | neqExpression()
	    *       | OrExpression()
	    *       | PlusExpression()
	    *       | MinusExpression()
	    *       | TimesExpression()
	    *       | DivExpression()
	    *       | ArrayLookup()
	    *       | ArrayLength()
	    *       | MessageSend()
	    *       | PrimaryExpression()
	    */
	   public retAttr visit(Expression n, A argu) {
	      return n.f0.accept(this, null);
	   }

	   /**
	    * f0 -> PrimaryExpression()
	    * f1 -> "&&"
	    * f2 -> PrimaryExpression()
	    */
		public retAttr visit(AndExpression n, A argu) {
			// Short-circuit and: if p1 is 0, CJUMP goes to l1 and the result is p1, which is 0,
			// without running p2's code. Otherwise the result is p2.
			retAttr ans = new retAttr(getNewCode(), "boolean");
			String l1 = getNewLable(), l2 = getNewLable();
			String p1 = n.f0.accept(this, null).code;
			print("CJUMP " + p1 + " " + l1);
			// p2's instructions are printed after the CJUMP, so they run only when p1 is non-zero.
			String p2 = n.f2.accept(this, null).code;
			print("MOVE " + ans.code + " " + p2);
			print("JUMP " + l2);
			print(l1);
			print("MOVE " + ans.code + " " + p1);
			print(l2);
			print("NOOP");
			return ans;
		}

	   /**
	    * f0 -> PrimaryExpression()
	    * f1 -> "||"
	    * f2 -> PrimaryExpression()
	    */
		public retAttr visit(OrExpression n, A argu) {
			// Short-circuit or: a non-zero p1 falls through, becomes the result and jumps to l2. A
			// zero p1 goes to l1, where p2 is evaluated and becomes the result.
			retAttr ans = new retAttr(getNewCode(), "boolean");
			String l1 = getNewLable(), l2 = getNewLable();
			String p1 = n.f0.accept(this, null).code;
			print("CJUMP " + p1 + " " + l1);
			print("MOVE " + ans.code + " " + p1);
			print("JUMP " + l2);
			print(l1);
			String p2 = n.f2.accept(this, null).code;
			print("MOVE " + ans.code + " " + p2);
			print(l2);
			print("NOOP");
			return ans;
		}

		/**
	    * f0 -> PrimaryExpression()
	    * f1 -> "<="
	    * f2 -> PrimaryExpression()
	    */
		public retAttr visit(CompareExpression n, A argu) {
			retAttr ans = new retAttr(getNewCode(), "boolean");
			// The result register is reserved before the operands. The left operand is visited
			// first, so its instructions print before the right's.
			print("MOVE " + ans.code + " LE " + n.f0.accept(this, null).code + " " + n.f2.accept(this, null).code);
	      return ans;
	   }

	   /**
	    * f0 -> PrimaryExpression()
	    * f1 -> "!="
	    * f2 -> PrimaryExpression()
	    */
	   public retAttr visit(neqExpression n, A argu) {
		   retAttr ans = new retAttr(getNewCode(), "boolean");
		   // != maps to NE, in the same operand order as LE above.
		   print("MOVE " + ans.code + " NE " + n.f0.accept(this, null).code + " " + n.f2.accept(this, null).code);
		   return ans;
	   }

	   /**
	    * f0 -> PrimaryExpression()
	    * f1 -> "+"
	    * f2 -> PrimaryExpression()
	    */
	   public retAttr visit(PlusExpression n, A argu) {
		   retAttr ans = new retAttr(getNewCode(), "int");
		   // Each operand's instructions print before this MOVE, which combines their registers
		   // into a fresh one.
		   print("MOVE " + ans.code + " PLUS " + n.f0.accept(this, null).code + " " + n.f2.accept(this, null).code);
	      return ans;
	   }

	   /**
	    * f0 -> PrimaryExpression()
	    * f1 -> "-"
	    * f2 -> PrimaryExpression()
	    */
	   public retAttr visit(MinusExpression n, A argu) {
		   retAttr ans = new retAttr(getNewCode(), "int");
		   print("MOVE " + ans.code + " MINUS " + n.f0.accept(this, null).code + " " + n.f2.accept(this, null).code);
	      return ans;
	   }

	   /**
	    * f0 -> PrimaryExpression()
	    * f1 -> "*"
	    * f2 -> PrimaryExpression()
	    */
	   public retAttr visit(TimesExpression n, A argu) {
		   retAttr ans = new retAttr(getNewCode(), "int");
		   print("MOVE " + ans.code + " TIMES " + n.f0.accept(this, null).code + " " + n.f2.accept(this, null).code);
	      return ans;
	   }

	   /**
	    * f0 -> PrimaryExpression()
	    * f1 -> "/"
	    * f2 -> PrimaryExpression()
	    */
	   public retAttr visit(DivExpression n, A argu) {
		   retAttr ans = new retAttr(getNewCode(), "int");
		   print("MOVE " + ans.code + " DIV " + n.f0.accept(this, null).code + " " + n.f2.accept(this, null).code);
	      return ans;
	   }

	   /**
	    * f0 -> PrimaryExpression()
	    * f1 -> "["
	    * f2 -> PrimaryExpression()
	    * f3 -> "]"
	    */
		public retAttr visit(ArrayLookup n, A argu) {
			// The result register is reserved before the operands.
			retAttr elem = new retAttr(getNewCode(), "int");
			String arr = n.f0.accept(this, null).code;
			String ind = getNewCode();
			String tmp = getNewCode();
			// The byte offset is 4*index + 4, stepping over the length word, so index 0 reads byte
			// 4.
			print("MOVE " + ind + " TIMES " + n.f2.accept(this, null).code + " 4");
			print("MOVE " + ind + " PLUS " + ind + " 4");
			print("MOVE " + tmp + " PLUS " + arr + " " + ind);
			print("HLOAD " + elem.code + " " + tmp + " 0");
			// Winds code back by two after the load.
			code -= 2;
			return elem;
		}

	   /**
	    * f0 -> PrimaryExpression()
	    * f1 -> "."
	    * f2 -> "length"
	    */
		public retAttr visit(ArrayLength n, A argu) {
			retAttr len = new retAttr(getNewCode(), "int");
			String arr = n.f0.accept(this, null).code;
			// Word 0 holds length + 1, so 1 is subtracted: new int[5] stores 6, and length yields
			// 5.
			print("HLOAD " + len.code + " " + arr + " 0");
			print("MOVE " + len.code + " MINUS " + len.code + " 1");
			return len;
		}

	   /**
	    * f0 -> PrimaryExpression()
	    * f1 -> "."
	    * f2 -> Identifier()
	    * f3 -> "("
	    * f4 -> ( ExpressionList() )?
	    * f5 -> ")"
	    */
		public retAttr visit(MessageSend n, A argu) {
			// The receiver is evaluated first; its type must name a class in classTable, and the
			// method is looked up there.
			retAttr var = n.f0.accept(this, null);
			methAttr mattr = getMeth(var.type, n.f2.f0.tokenImage);
			retAttr ans = new retAttr(getNewCode(), mattr.retType);
			String tmp = getNewCode();
			// Loads the method table from word 0 of the receiver, then the method's label from
			// that table at mattr.offset.
			print("HLOAD " + tmp + " " + var.code + " 0");
			print("HLOAD " + tmp + " " + tmp + " " + mattr.offset);
			ArrayList<String> args = new ArrayList<String>();
			// Arguments are evaluated after the lookup. ExpressionList and ExpressionRest append
			// each argument's register to args in source order.
			n.f4.accept(this, (A) args);
			// The receiver register is passed first, ahead of the arguments.
			String call = "MOVE " + ans.code + " CALL " + tmp + " ( " + var.code;
			for (String arg : args) {
				call += " " + arg;
			}
			call += " )";
			print(call);
			// Winds code back by one once the call line is printed.
			code -= 1;
			return ans;
		}

	   /**
	    * f0 -> Expression()
	    * f1 -> ( ExpressionRest() )*
	    */
		public retAttr visit(ExpressionList n, A argu) {
			// argu must be the ArrayList built by MessageSend; it is passed on, so every argument
			// lands in the same list.
			ArrayList<String> args = (ArrayList<String>) argu;
			args.add(n.f0.accept(this, argu).code);
			n.f1.accept(this, argu);
			return null;
		}

	   /**
	    * f0 -> ","
	    * f1 -> Expression()
	    */
		public retAttr visit(ExpressionRest n, A argu) {
			ArrayList<String> args = (ArrayList<String>) argu;
			// Appends this argument's register after the earlier ones.
			args.add(n.f1.accept(this, argu).code);
			return null;
		}

	   /**
	    * f0 -> IntegerLiteral()
	    *       | TrueLiteral()
	    *       | FalseLiteral()
	    *       | Identifier()
	    *       | ThisExpression()
	    *       | ArrayAllocationExpression()
	    *       | AllocationExpression()
	    *       | NotExpression()
	    *       | BracketExpression()
	    */
		public retAttr visit(PrimaryExpression n, A argu) {
			// Clears the flag so that only an Identifier directly below sets it; a nested
			// PrimaryExpression clears it again after using it.
			idCheck = false;
			retAttr ret = n.f0.accept(this, null);
			// The Identifier returned a name, not a register. The value is loaded through the
			// innermost scope entry, and that entry's type is kept so MessageSend can find
			// methods.
			if (idCheck) {
				idCheck = false;
				String val = getNewCode();
				val = varTypeMap.get(ret.code).peek().load(val);
				return new retAttr(val, varTypeMap.get(ret.code).peek().type);
			}
			else {
				return ret; //reuse the register already holding the value
			}
		}

	   /**
	    * f0 -> <INTEGER_LITERAL>
	    */
		public retAttr visit(IntegerLiteral n, A argu) {
			// The literal's text is moved into a fresh register.
			retAttr val = new retAttr(getNewCode(), "int");
			print("MOVE " + val.code + " " + n.f0.tokenImage);
	      return val;
	   }

	   /**
	    * f0 -> "true"
	    */
		public retAttr visit(TrueLiteral n, A argu) {
			retAttr val = new retAttr(getNewCode(), "boolean");
			// true is 1 and false is 0.
			print("MOVE " + val.code + " 1");
	      return val;
	   }

	   /**
	    * f0 -> "false"
	    */
		public retAttr visit(FalseLiteral n, A argu) {
			retAttr val = new retAttr(getNewCode(), "boolean");
			print("MOVE " + val.code + " 0");
	      return val;
	   }

	   /**
	    * f0 -> <IDENTIFIER>
	    */
	   public retAttr visit(Identifier n, A argu) {
	     // Sets the flag for PrimaryExpression and returns the bare name; a caller that needs the
	     // value must load it.
	     idCheck = true;
		   if (debug > 0) {
			   print("Identifier: " + n.f0.tokenImage);
		   }
		   return new retAttr(n.f0.tokenImage, null);
	   }

	   /**
	    * f0 -> "this"
	    */
	   public retAttr visit(ThisExpression n, A argu) {
	      // TEMP 0 holds the current object, typed with curClass so that calls on this find its
	      // methods.
	      return new retAttr("TEMP 0", curClass);
	   }

	   /**
	    * f0 -> "new"
	    * f1 -> "int"
	    * f2 -> "["
	    * f3 -> Expression()
	    * f4 -> "]"
	    */
	   public retAttr visit(ArrayAllocationExpression n, A argu) {
		   // Allocates size+1 words, puts size+1 in word 0 and zeroes the elements. For size 3:
		   // tmp = 4, tmp2 = 16 bytes, and bytes 4, 8 and 12 are zeroed.
		   retAttr arr = new retAttr(getNewCode(), "int[]");
		   String sz = n.f3.accept(this, null).code;
		   String tmp = getNewCode();
		   String tmp2 = getNewCode();
		   print("MOVE " + tmp + " PLUS " + sz + " 1");
		   print("MOVE " + tmp2 + " TIMES " + tmp + " 4");
		   print("MOVE " + arr.code + " HALLOCATE " + tmp2);
		   print("HSTORE " + arr.code + " 0 " + tmp);
  		   String l1 = getNewLable();
  		   String l2 = getNewLable();
  		   String ind = getNewCode(), elem = getNewCode(), zero = getNewCode();
  		   print("MOVE " + zero + " 0");
  		   print("MOVE " + ind + " 4");
  		   // tmp2 becomes the byte offset of the last element, so the loop runs while ind <= tmp2;
  		   // for size 0, tmp2 is 0 and nothing is zeroed.
  		   print("MOVE " + tmp2 + " MINUS " + tmp2 + " 4");
  		   print(l1);
  		   // tmp is reused as the loop test once the length word is stored.
  		   print("MOVE " + tmp + " LE " + ind + " " + tmp2);
  		   print("CJUMP " + tmp + " " + l2);
  		   print("MOVE " + elem + " PLUS " + arr.code + " " + ind);
  		   print("HSTORE " + elem + " 0 " + zero);
  		   print("MOVE " + ind + " PLUS " + ind + " 4");
  		   print("JUMP " + l1);
  		   print(l2);
  		   print("NOOP");
  		   // Winds code back by five after the loop; arr keeps its register.
  		   code -= 5;
	      	return arr;
	   }

	   /**
	    * f0 -> "new"
	    * f1 -> Identifier()
	    * f2 -> "("
	    * f3 -> ")"
	    */

	   public retAttr visit(AllocationExpression n, A argu) {
	      // The object is built from the class's table entry.
	      return createNewClass(n.f1.f0.tokenImage);
	   }

	   /**
	    * f0 -> "!"
	    * f1 -> PrimaryExpression()
	    */
	   public retAttr visit(NotExpression n, A argu) {
		   // Computes 1 - value, which turns 1 into 0 and 0 into 1.
		   retAttr not = new retAttr(getNewCode(), "boolean");
		   String one = getNewCode();
		   print("MOVE " + one + " 1");
		   print("MOVE " + not.code + " MINUS " + one + " " + n.f1.accept(this, null).code);
		   // Winds code back over the constant register.
		   code -= 1;
	      return not;
	   }

	   /**
	    * f0 -> "("
	    * f1 -> Expression()
	    * f2 -> ")"
	    */
	   public retAttr visit(BracketExpression n, A argu) {
	      // Parentheses add no code; the inner result is passed through.
	      return n.f1.accept(this, null);
	   }

	   public retAttr visit(IdentifierList n, A argu) {
	      // Prints nothing and returns null.
	      return null;
	   }

	   public retAttr visit(IdentifierRest n, A argu) {
	      return null;
	   }
	}
