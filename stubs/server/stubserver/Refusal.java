/*
 * Part of the replacement servers (stubs/server): an error reply, RC > 0 with the RCM text the app shows.
 */
package stubserver;

public class Refusal extends Exception {

	final int code;

	public Refusal(int code, String text) {
		super(text);
		this.code = code;
	}
}
