/*
 * Declares a generic visitor over the syntax tree classes in which each of the 54 visit overloads
 * takes the node plus an argument of type A and returns a value of type R. The argument lets a
 * caller pass context, such as a current scope, downward with each call, while the result flows
 * back up as the return value. One traversal can therefore both read inherited information and
 * produce computed results. Because A is a per-call parameter rather than a field, an implementer
 * that passes a different argu to one call changes only what that call sees. All methods are
 * abstract, so each implementer supplies every overload.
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
 * The implementer chooses both type parameters. A visitor that needs only one direction can bind
 * the other to Void and pass or return null, or it can use GJNoArguVisitor or GJVoidVisitor
 * instead.
 */
public interface GJVisitor<R,A> {
   public R visit(NodeList n, A argu);
   public R visit(NodeListOptional n, A argu);
   public R visit(NodeOptional n, A argu);
   public R visit(NodeSequence n, A argu);
   public R visit(NodeToken n, A argu);
   public R visit(Goal n, A argu);
   public R visit(MainClass n, A argu);
   public R visit(TypeDeclaration n, A argu);
   public R visit(ClassDeclaration n, A argu);
   public R visit(ClassExtendsDeclaration n, A argu);
   public R visit(VarDeclaration n, A argu);
   public R visit(MethodDeclaration n, A argu);
   public R visit(FormalParameterList n, A argu);
   public R visit(FormalParameter n, A argu);
   public R visit(FormalParameterRest n, A argu);
   public R visit(Type n, A argu);
   public R visit(ArrayType n, A argu);
   public R visit(BooleanType n, A argu);
   public R visit(IntegerType n, A argu);
   public R visit(Statement n, A argu);
   public R visit(Block n, A argu);
   public R visit(AssignmentStatement n, A argu);
   public R visit(ArrayAssignmentStatement n, A argu);
   /**
    * IfStatement, IfthenStatement and IfthenElseStatement are three separate overloads, so an
    * implementer must give each its own body even where their handling overlaps.
    */
   public R visit(IfStatement n, A argu);
   public R visit(IfthenStatement n, A argu);
   public R visit(IfthenElseStatement n, A argu);
   public R visit(WhileStatement n, A argu);
   public R visit(PrintStatement n, A argu);
   public R visit(Expression n, A argu);
   public R visit(AndExpression n, A argu);
   public R visit(OrExpression n, A argu);
   public R visit(CompareExpression n, A argu);
   public R visit(neqExpression n, A argu);
   public R visit(PlusExpression n, A argu);
   public R visit(MinusExpression n, A argu);
   public R visit(TimesExpression n, A argu);
   public R visit(DivExpression n, A argu);
   public R visit(ArrayLookup n, A argu);
   public R visit(ArrayLength n, A argu);
   public R visit(MessageSend n, A argu);
   public R visit(ExpressionList n, A argu);
   public R visit(ExpressionRest n, A argu);
   public R visit(PrimaryExpression n, A argu);
   public R visit(IntegerLiteral n, A argu);
   public R visit(TrueLiteral n, A argu);
   public R visit(FalseLiteral n, A argu);
   /**
    * Identifier has its own overload, distinct from IdentifierList and IdentifierRest. An
    * implementer that looks names up through argu must therefore handle each of the three
    * separately.
    */
   public R visit(Identifier n, A argu);
   public R visit(ThisExpression n, A argu);
   public R visit(ArrayAllocationExpression n, A argu);
   public R visit(AllocationExpression n, A argu);
   public R visit(NotExpression n, A argu);
   public R visit(BracketExpression n, A argu);
   public R visit(IdentifierList n, A argu);
   public R visit(IdentifierRest n, A argu);
}
