/*
 * Declares the plainest visitor over the syntax tree classes: 54 overloads of visit, each taking
 * only the node, with no type parameters and no return value. With neither an argument nor a
 * result, an implementer can pass information between nodes only through its own fields. The order
 * in which it visits nodes therefore determines what those fields hold when each overload runs.
 * The node classes listed match those of GJVisitor, GJNoArguVisitor and GJVoidVisitor. Every
 * method here is abstract, so a new node class needs an overload in all four interfaces and in
 * every implementer.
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
 * All visit functions for the syntax tree 
 */
public interface Visitor {
   /**
    * Overloads are picked by the compile-time type of n. An implementer that keeps context in
    * fields must set them before visiting a child, and restore them afterward if sibling nodes
    * need the earlier value.
    */
   public void visit(NodeList n);
   public void visit(NodeListOptional n);
   public void visit(NodeOptional n);
   public void visit(NodeSequence n);
   public void visit(NodeToken n);
   public void visit(Goal n);
   public void visit(MainClass n);
   public void visit(TypeDeclaration n);
   public void visit(ClassDeclaration n);
   public void visit(ClassExtendsDeclaration n);
   public void visit(VarDeclaration n);
   public void visit(MethodDeclaration n);
   public void visit(FormalParameterList n);
   public void visit(FormalParameter n);
   public void visit(FormalParameterRest n);
   public void visit(Type n);
   public void visit(ArrayType n);
   public void visit(BooleanType n);
   public void visit(IntegerType n);
   public void visit(Statement n);
   public void visit(Block n);
   public void visit(AssignmentStatement n);
   public void visit(ArrayAssignmentStatement n);
   public void visit(IfStatement n);
   public void visit(IfthenStatement n);
   public void visit(IfthenElseStatement n);
   public void visit(WhileStatement n);
   /**
    * PrintStatement returns nothing here, so whatever an implementer produces for it has to go to
    * a field or an output stream the implementer owns.
    */
   public void visit(PrintStatement n);
   public void visit(Expression n);
   public void visit(AndExpression n);
   public void visit(OrExpression n);
   public void visit(CompareExpression n);
   /**
    * The class name neqExpression starts with a lowercase letter and must be written exactly so in
    * the import and in any implementing signature.
    */
   public void visit(neqExpression n);
   public void visit(PlusExpression n);
   public void visit(MinusExpression n);
   public void visit(TimesExpression n);
   public void visit(DivExpression n);
   public void visit(ArrayLookup n);
   public void visit(ArrayLength n);
   public void visit(MessageSend n);
   public void visit(ExpressionList n);
   public void visit(ExpressionRest n);
   public void visit(PrimaryExpression n);
   public void visit(IntegerLiteral n);
   public void visit(TrueLiteral n);
   public void visit(FalseLiteral n);
   public void visit(Identifier n);
   public void visit(ThisExpression n);
   public void visit(ArrayAllocationExpression n);
   public void visit(AllocationExpression n);
   public void visit(NotExpression n);
   public void visit(BracketExpression n);
   public void visit(IdentifierList n);
   public void visit(IdentifierRest n);
}
