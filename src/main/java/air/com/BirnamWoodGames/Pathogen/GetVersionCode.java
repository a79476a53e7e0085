/*
 * Prints a fixed version string to standard output when run as a program.
 */
package air.com.BirnamWoodGames.Pathogen;

public class GetVersionCode {
	public static void main(String[] args) {
		System.out.println("2.6.9");
	}
}
