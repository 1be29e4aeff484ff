/*
 * Prints a fixed version string to standard output when run as a program.
 */
package air.HC;

public class GetVersionCode 
{ 
    public static void main(String []argv) 
    { 
    	System.out.println("0.0.72");
    } 
}
