/*
 * Declares a generic visitor over the syntax tree classes: 54 overloads of visit, one per node
 * class, each taking only the node and returning a value of type parameter R. An implementer hands
 * a node's result back to its caller through the return value, and no extra argument carries
 * context down, so any such context must live in the implementer's own fields. Every method is
 * abstract, so an implementing class must supply all 54 bodies, and a new node class needs an
 * overload here and in each implementer. The node classes listed match those of the other three
 * visitor interfaces in this package.
 */
package visitor;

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
 * R must be a reference type, so a visitor that computes nothing can bind it to Void and return
 * null. retAttr, which bundles a code string with a type string, is one class that fits R when a
 * node must yield both at once.
 */
public interface GJNoArguVisitor<R> {
   /**
    * All overloads share the name visit, so Java picks one from the declared type of the argument
    * at compile time, not from the node's runtime class. A caller must hold the node under its own
    * class for the matching overload to run.
    */
   public R visit(NodeList n);
   public R visit(NodeListOptional n);
   public R visit(NodeOptional n);
   public R visit(NodeSequence n);
   public R visit(NodeToken n);
   public R visit(Goal n);
   public R visit(MainClass n);
   public R visit(TypeDeclaration n);
   public R visit(ClassDeclaration n);
   public R visit(ClassExtendsDeclaration n);
   public R visit(VarDeclaration n);
   public R visit(MethodDeclaration n);
   public R visit(FormalParameterList n);
   public R visit(FormalParameter n);
   public R visit(FormalParameterRest n);
   public R visit(Type n);
   public R visit(ArrayType n);
   public R visit(BooleanType n);
   public R visit(IntegerType n);
   public R visit(Statement n);
   public R visit(Block n);
   public R visit(AssignmentStatement n);
   public R visit(ArrayAssignmentStatement n);
   public R visit(IfStatement n);
   public R visit(IfthenStatement n);
   public R visit(IfthenElseStatement n);
   public R visit(WhileStatement n);
   public R visit(PrintStatement n);
   public R visit(Expression n);
   public R visit(AndExpression n);
   public R visit(OrExpression n);
   public R visit(CompareExpression n);
   public R visit(neqExpression n);
   public R visit(PlusExpression n);
   public R visit(MinusExpression n);
   public R visit(TimesExpression n);
   public R visit(DivExpression n);
   public R visit(ArrayLookup n);
   public R visit(ArrayLength n);
   public R visit(MessageSend n);
   public R visit(ExpressionList n);
   public R visit(ExpressionRest n);
   public R visit(PrimaryExpression n);
   public R visit(IntegerLiteral n);
   public R visit(TrueLiteral n);
   public R visit(FalseLiteral n);
   public R visit(Identifier n);
   public R visit(ThisExpression n);
   public R visit(ArrayAllocationExpression n);
   public R visit(AllocationExpression n);
   public R visit(NotExpression n);
   public R visit(BracketExpression n);
   public R visit(IdentifierList n);
   public R visit(IdentifierRest n);
}
