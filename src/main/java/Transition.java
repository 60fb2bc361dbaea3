/**
 * This class defines a transition of a reference segmentation: the last frame
 * before it (pre), the first frame after it (post) and its type (CUT, DIS, ...).
 */

public class Transition {

	public int pre;
	public int post;
	public String type;

	public Transition(int pre, int post, String type) {
		this.pre = pre;
		this.post = post;
		this.type = type;
	}

	public int getPre() {
		return pre;
	}

	public int getPost() {
		return post;
	}

	/**
	 * Returns the transition as written in the reference files
	 */
	public String toString() {
		// Ends with the platform line separator, so transitions written one after another, as in
		// Segmentation.toString, each take their own line.
		return "<trans type=\"" + type
				+ "\" preFNum=\"" + pre
				+ "\" postFNum=\"" + post + "\"/>"
				+ System.getProperty("line.separator");
	}
}
