/**
 * Prints ComputeFac(10), which multiplies num_aux by each i from 1 to num.
 */
class Factorial {
	public static void main(String[] a) {
		System.out.println(new Fac().ComputeFac(10));
	}
}

class Fac {
	public int ComputeFac(int num) {
		int num_aux;
		int i;
		num_aux = 1;
		i = 1;
		while (i <= num) {
			num_aux = num_aux * i;
			i = i + 1;
		}
		return num_aux;
	}
}
