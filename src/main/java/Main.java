/*
 * A parse error stops the run before any tree walk; otherwise the same Goal tree is visited twice,
 * and the printer gets the first visitor's classTable before its walk.
 */
import syntaxtree.Goal;
import visitor.ClassTable;
import visitor.GJDepthFirst;

/**
 * The start: reads one MiniJava program on standard input and prints its MiniIR on standard
 * output. ClassTable lays out the classes first; GJDepthFirst then prints the IR from that table.
 */
public class Main {
	public static void main(String[] args) {
		Goal root;
		try {
			root = new MiniJavaParser(System.in).Goal();
		}
		catch (ParseException | TokenMgrError e) {
			// A syntax or lexical error: the parser's message, no IR, a non-zero exit.
			System.err.println(e.getMessage());
			System.exit(1);
			// Never reached after exit; it lets the compiler treat root as assigned below.
			return;
		}
		ClassTable<String, Object> table = new ClassTable<String, Object>();
		root.accept(table, null);
		GJDepthFirst<Object, Object> ir = new GJDepthFirst<Object, Object>();
		ir.classTable = table.classTable;
		root.accept(ir, null);
	}
}
