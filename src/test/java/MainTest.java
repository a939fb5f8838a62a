/*
 * Each test starts a new JVM running Main on program text and checks what it prints: the whole
 * output for Factorial, and runs of consecutive lines for the rest. The temp numbers, labels and
 * byte offsets are exactly what Main prints, so a change to temp numbering or layout changes these
 * strings.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Runs MiniJava programs through Main as a user does (java Main < program) and checks the MiniIR
 * it prints: one test for each thing it does, then the layout and scope rules those rest on.
 */
class MainTest {

	/**
	 * Exit code plus the child's whole standard output and standard error as text.
	 */
	record Run(int exit, String out, String err) {}

	/**
	 * Uses the running JVM's java and classpath, so the child loads the same Main and parser.
	 */
	static Run run(String program) throws Exception {
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "Main").start();
		// Closing this stream ends the child's input; without it the parser would wait for more
		// text and the reads would never end.
		try (var in = p.getOutputStream()) {
			in.write(program.getBytes());
		}
		String out = new String(p.getInputStream().readAllBytes());
		String err = new String(p.getErrorStream().readAllBytes());
		return new Run(p.waitFor(), out, err);
	}

	/** The IR of a program whose main class holds the given body. */
	static String ir(String mainBody, String classes) throws Exception {
		// The body goes into main of a class named M; any extra classes follow it in the same
		// program.
		Run r = run("class M { public static void main(String[] a) { " + mainBody + " } }\n" + classes);
		assertEquals(0, r.exit(), r.err());
		return r.out();
	}

	static void assertHas(String ir, String... lines) {
		// Joined with newlines, the lines must appear consecutively and in this order.
		String want = String.join("\n", lines);
		assertTrue(ir.contains(want), "missing\n" + want + "\nin\n" + ir);
	}

	@Test
	void translatesTheReadmeExample() throws Exception {
		Run r = run(Files.readString(Path.of("examples/Factorial.java")));
		assertEquals(0, r.exit(), r.err());
		// A Fac is 4 bytes, only its table pointer, and its table has one slot; in Fac_ComputeFac
		// TEMP 1 is num, TEMP 2 num_aux and TEMP 3 i, and CJUMP leaves for L2 when i <= num is 0.
		assertEquals("""
				MAIN
				MOVE TEMP 4 4
				MOVE TEMP 1 HALLOCATE TEMP 4
				MOVE TEMP 5 0
				HSTORE TEMP 1 0 TEMP 5
				MOVE TEMP 4 4
				MOVE TEMP 2 HALLOCATE TEMP 4
				MOVE TEMP 3 Fac_ComputeFac
				HSTORE TEMP 2 0 TEMP 3
				HSTORE TEMP 1 0 TEMP 2
				HLOAD TEMP 3 TEMP 1 0
				HLOAD TEMP 3 TEMP 3 0
				MOVE TEMP 4 10
				MOVE TEMP 2 CALL TEMP 3 ( TEMP 1 TEMP 4 )
				PRINT TEMP 2
				END
				Fac_ComputeFac [2]
				BEGIN
				MOVE TEMP 4 1
				MOVE TEMP 2 TEMP 4
				MOVE TEMP 5 1
				MOVE TEMP 3 TEMP 5
				L1
				MOVE TEMP 6 LE TEMP 3 TEMP 1
				CJUMP TEMP 6 L2
				MOVE TEMP 9 TIMES TEMP 2 TEMP 3
				MOVE TEMP 2 TEMP 9
				MOVE TEMP 14 1
				MOVE TEMP 12 PLUS TEMP 3 TEMP 14
				MOVE TEMP 3 TEMP 12
				JUMP L1
				L2
				NOOP
				RETURN TEMP 2
				END
				""", r.out());
	}

	@Test
	void mainRunsItsStatementsOnItsOwnLocals() throws Exception {
		// x and y take TEMP 1 and TEMP 2; each constant gets a fresh temp, so 5 - 2 goes through
		// TEMP 4 into y.
		assertEquals("""
				MAIN
				MOVE TEMP 3 5
				MOVE TEMP 1 TEMP 3
				MOVE TEMP 6 2
				MOVE TEMP 4 MINUS TEMP 1 TEMP 6
				MOVE TEMP 2 TEMP 4
				PRINT TEMP 2
				END
				""", ir("int x; int y; x = 5; y = x - 2; System.out.println(y);", ""));
	}

	@Test
	void objectsKeepFieldsAndCallTheOverride() throws Exception {
		String ir = ir("A p; int r; p = new B(); r = p.set(3); System.out.println((p.self()).get());", """
				class A { int x; public int set(int n) { x = n; return 0; } public int get() { return x; }
					public A self() { return this; } }
				class B extends A { int y; public int get() { y = 4; return x + y; } }
				""");
		// A B holds its method table and two fields; get's slot holds the override.
		assertHas(ir, "MOVE TEMP 6 12", "MOVE TEMP 3 HALLOCATE TEMP 6");
		// B's table holds B_get at byte 4; main's get call also loads byte 4, and set is called
		// through byte 8.
		assertHas(ir, "MOVE TEMP 5 B_get", "HSTORE TEMP 4 4 TEMP 5");
		// set(3) through its slot with the receiver and the argument; get on what self returns.
		assertHas(ir, "HLOAD TEMP 6 TEMP 6 8", "MOVE TEMP 7 3", "MOVE TEMP 5 CALL TEMP 6 ( TEMP 1 TEMP 7 )");
		assertHas(ir, "MOVE TEMP 8 CALL TEMP 9 ( TEMP 1 )", "HLOAD TEMP 10 TEMP 8 0", "HLOAD TEMP 10 TEMP 10 4",
				"MOVE TEMP 9 CALL TEMP 10 ( TEMP 8 )", "PRINT TEMP 9");
		// TEMP 0 is the receiver, so x = n stores n at byte 4, just past the table pointer.
		assertHas(ir, "A_set [2]", "BEGIN", "HSTORE TEMP 0 4 TEMP 1");
		assertHas(ir, "A_self [1]", "BEGIN", "RETURN TEMP 0");
		// y sits at byte 8, after A's x at 4.
		assertHas(ir, "B_get [1]", "BEGIN", "MOVE TEMP 1 4", "HSTORE TEMP 0 8 TEMP 1", "HLOAD TEMP 3 TEMP 0 4",
				"HLOAD TEMP 4 TEMP 0 8", "MOVE TEMP 2 PLUS TEMP 3 TEMP 4", "RETURN TEMP 2");
	}

	@Test
	void arraysAreZeroFilledAndReadBackAsWritten() throws Exception {
		// b is TEMP 1; for length 3, HALLOCATE gets (3 + 1) * 4 = 16 bytes, word 0 gets 4, and
		// TEMP 8 zeroes bytes 4, 8 and 12.
		String ir = ir("int[] b; b = new int[(1 + 2)]; b[1] = 7; System.out.println(b[1]); "
				+ "System.out.println(b.length);", "");
		// Word 0 holds the length + 1, then the loop zeroes bytes 4 to 4 * length.
		assertHas(ir, "MOVE TEMP 6 PLUS TEMP 3 1", "MOVE TEMP 7 TIMES TEMP 6 4", "MOVE TEMP 2 HALLOCATE TEMP 7",
				"HSTORE TEMP 2 0 TEMP 6", "MOVE TEMP 10 0", "MOVE TEMP 8 4", "MOVE TEMP 7 MINUS TEMP 7 4", "L1",
				"MOVE TEMP 6 LE TEMP 8 TEMP 7", "CJUMP TEMP 6 L2", "MOVE TEMP 9 PLUS TEMP 2 TEMP 8",
				"HSTORE TEMP 9 0 TEMP 10", "MOVE TEMP 8 PLUS TEMP 8 4", "JUMP L1", "L2", "NOOP", "MOVE TEMP 1 TEMP 2");
		// b[1] is at b + 1 * 4 + 4 = b + 8, past the length word; the read uses the same sum.
		assertHas(ir, "MOVE TEMP 8 1", "MOVE TEMP 7 TIMES TEMP 8 4", "MOVE TEMP 7 PLUS TEMP 7 4",
				"MOVE TEMP 7 PLUS TEMP 7 TEMP 1", "MOVE TEMP 9 7", "HSTORE TEMP 7 0 TEMP 9");
		assertHas(ir, "MOVE TEMP 12 1", "MOVE TEMP 10 TIMES TEMP 12 4", "MOVE TEMP 10 PLUS TEMP 10 4",
				"MOVE TEMP 11 PLUS TEMP 1 TEMP 10", "HLOAD TEMP 8 TEMP 11 0", "PRINT TEMP 8");
		// The stored 4 less 1 gives the length 3.
		assertHas(ir, "HLOAD TEMP 11 TEMP 1 0", "MOVE TEMP 11 MINUS TEMP 11 1", "PRINT TEMP 11");
	}

	@Test
	void branchesLoopsAndShortCircuits() throws Exception {
		// i is TEMP 1 and t TEMP 2; with t true the else branch takes i from 0 to 4 to 12, ending
		// the loop, and 12 / 4 prints 3.
		String ir = ir("int i; boolean t; t = true; i = 0; while (i <= 5) { if (!t && (i != 1)) i = 100; "
				+ "else i = (i + 2) * 2; } if (t || false) System.out.println(i / 4);", "");
		// CJUMP jumps when its temp is 0, so a false i <= 5 goes to L2, past the loop.
		assertHas(ir, "L1", "MOVE TEMP 7 5", "MOVE TEMP 5 LE TEMP 1 TEMP 7", "CJUMP TEMP 5 L2");
		// !t is 1 - t; when it is false, && skips i != 1 and is false.
		assertHas(ir, "MOVE TEMP 10 1", "MOVE TEMP 9 MINUS TEMP 10 TEMP 2", "CJUMP TEMP 9 L5", "MOVE TEMP 13 1",
				"MOVE TEMP 11 NE TEMP 1 TEMP 13", "MOVE TEMP 8 TEMP 11", "JUMP L6", "L5", "MOVE TEMP 8 TEMP 9", "L6",
				"NOOP", "CJUMP TEMP 8 L3", "MOVE TEMP 14 100", "MOVE TEMP 1 TEMP 14", "JUMP L4", "L3");
		// L4 joins both branches before JUMP L1 tests the loop again.
		assertHas(ir, "MOVE TEMP 15 TIMES TEMP 16 TEMP 19", "MOVE TEMP 1 TEMP 15", "L4", "NOOP", "JUMP L1", "L2", "NOOP");
		// When t is true, || is t and skips false.
		assertHas(ir, "CJUMP TEMP 2 L8", "MOVE TEMP 20 TEMP 2", "JUMP L9", "L8", "MOVE TEMP 22 0",
				"MOVE TEMP 20 TEMP 22", "L9", "NOOP", "CJUMP TEMP 20 L7", "MOVE TEMP 25 4",
				"MOVE TEMP 23 DIV TEMP 1 TEMP 25", "PRINT TEMP 23", "L7", "NOOP", "END");
	}

	@Test
	void syntaxAndLexicalErrorsPrintNoIr() throws Exception {
		// The missing semicolon makes the parser meet }.
		Run syntax = run("class M { public static void main(String[] a) { System.out.println(1) } }");
		assertTrue(syntax.exit() != 0);
		assertEquals("", syntax.out());
		assertTrue(syntax.err().contains("Encountered \" \"}\""), syntax.err());
		Run lexical = run("class M { public static void main(String[] a) { System.out.println(1 # 2); } }");
		assertTrue(lexical.exit() != 0);
		assertEquals("", lexical.out());
		assertTrue(lexical.err().contains("Lexical error"), lexical.err());
	}

	@Test
	void layoutPutsAncestorsFirstAndTheLowestOverrideInEverySlot() throws Exception {
		String ir = ir("System.out.println(new C().get());", """
				class A { int v; public int run() { return 1; } public int get() { return v; } }
				class B extends A { int w; public int run() { return 2; } }
				class C extends B { int v; public int get() { v = 3; w = 4; return this.run(); } }
				""");
		// C's table: get and run from A, run from B, get from C; B's run and C's get fill them.
		assertHas(ir, "MOVE TEMP 3 C_get", "HSTORE TEMP 2 12 TEMP 3", "MOVE TEMP 3 B_run", "HSTORE TEMP 2 8 TEMP 3",
				"MOVE TEMP 3 B_run", "HSTORE TEMP 2 4 TEMP 3", "MOVE TEMP 3 C_get", "HSTORE TEMP 2 0 TEMP 3");
		// C's own v comes after A's v and B's w; run is called through A's slot.
		assertHas(ir, "C_get [1]", "BEGIN", "MOVE TEMP 1 3", "HSTORE TEMP 0 12 TEMP 1", "MOVE TEMP 2 4",
				"HSTORE TEMP 0 8 TEMP 2", "HLOAD TEMP 4 TEMP 0 0", "HLOAD TEMP 4 TEMP 4 4");
		// Fields sit at byte 4 for A's v, 8 for w and 12 for C's v, so A_get on a C still reads
		// A's v.
		assertHas(ir, "A_get [1]", "BEGIN", "HLOAD TEMP 1 TEMP 0 4");
	}

	@Test
	void argumentsAndLocalsHideFieldsOnlyInTheirMethod() throws Exception {
		// In f, x is the argument in TEMP 1 and y the local in TEMP 2, so y = x touches no heap; g
		// reads both fields from this, at bytes 8 and 4.
		String ir = ir("System.out.println(new A().f(5));", """
				class A { int x; int y; public int f(int x) { int y; y = x; return this.g(); }
					public int g() { return x + y; } }
				""");
		assertHas(ir, "A_f [2]", "BEGIN", "MOVE TEMP 2 TEMP 1", "HLOAD TEMP 5 TEMP 0 0");
		assertHas(ir, "A_g [1]", "BEGIN", "HLOAD TEMP 2 TEMP 0 8", "HLOAD TEMP 3 TEMP 0 4");
	}
}
