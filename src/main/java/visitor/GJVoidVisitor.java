/*
 * Declares a generic visitor over the syntax tree classes whose 54 visit overloads take the node
 * and an argument of type A but return nothing. An implementer's work therefore shows up only as
 * side effects, such as output it writes or state it updates, while argu carries context downward
 * with each call. Unlike GJVisitor it has no R result, so nothing computed for a child can be
 * handed back to the parent through a return value. Anything a parent needs from a child must be
 * stored where both can reach it, such as a field or a mutable object passed as argu. Every
 * overload is abstract and must be implemented.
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
 * A is fixed per implementing class, so every overload receives the same kind of context. A
 * visitor that needs different context in different places must fit all of it into one type.
 */
public interface GJVoidVisitor<A> {
   /**
    * The overload that runs is fixed by the declared type of the node argument at compile time,
    * not by the node's runtime class.
    */
   public void visit(NodeList n, A argu);
   public void visit(NodeListOptional n, A argu);
   public void visit(NodeOptional n, A argu);
   public void visit(NodeSequence n, A argu);
   public void visit(NodeToken n, A argu);
   public void visit(Goal n, A argu);
   public void visit(MainClass n, A argu);
   public void visit(TypeDeclaration n, A argu);
   public void visit(ClassDeclaration n, A argu);
   public void visit(ClassExtendsDeclaration n, A argu);
   public void visit(VarDeclaration n, A argu);
   public void visit(MethodDeclaration n, A argu);
   public void visit(FormalParameterList n, A argu);
   public void visit(FormalParameter n, A argu);
   public void visit(FormalParameterRest n, A argu);
   public void visit(Type n, A argu);
   public void visit(ArrayType n, A argu);
   public void visit(BooleanType n, A argu);
   public void visit(IntegerType n, A argu);
   public void visit(Statement n, A argu);
   public void visit(Block n, A argu);
   public void visit(AssignmentStatement n, A argu);
   public void visit(ArrayAssignmentStatement n, A argu);
   public void visit(IfStatement n, A argu);
   public void visit(IfthenStatement n, A argu);
   public void visit(IfthenElseStatement n, A argu);
   public void visit(WhileStatement n, A argu);
   public void visit(PrintStatement n, A argu);
   public void visit(Expression n, A argu);
   public void visit(AndExpression n, A argu);
   public void visit(OrExpression n, A argu);
   public void visit(CompareExpression n, A argu);
   public void visit(neqExpression n, A argu);
   public void visit(PlusExpression n, A argu);
   public void visit(MinusExpression n, A argu);
   public void visit(TimesExpression n, A argu);
   public void visit(DivExpression n, A argu);
   public void visit(ArrayLookup n, A argu);
   public void visit(ArrayLength n, A argu);
   public void visit(MessageSend n, A argu);
   public void visit(ExpressionList n, A argu);
   public void visit(ExpressionRest n, A argu);
   public void visit(PrimaryExpression n, A argu);
   public void visit(IntegerLiteral n, A argu);
   public void visit(TrueLiteral n, A argu);
   public void visit(FalseLiteral n, A argu);
   /**
    * Identifier, IdentifierList and IdentifierRest are distinct overloads, so any name-related
    * context carried in argu must be dealt with in each of the three.
    */
   public void visit(Identifier n, A argu);
   public void visit(ThisExpression n, A argu);
   public void visit(ArrayAllocationExpression n, A argu);
   public void visit(AllocationExpression n, A argu);
   public void visit(NotExpression n, A argu);
   public void visit(BracketExpression n, A argu);
   public void visit(IdentifierList n, A argu);
   public void visit(IdentifierRest n, A argu);
}
