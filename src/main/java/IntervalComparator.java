import java.util.Comparator;

/**
 * This class defines an object comparator based on the notions of pre and post.
 *  If two transition have the same value for post & pre,
 *  they are the same. Otherwise they are ordered by pre, then by post.
 */

public class IntervalComparator implements Comparator {

	private static IntervalComparator myInstance = null;

	/**
	 * Default constructor set to be private
	 */
	private IntervalComparator() {}

	/**
	 * Returns a refence to private instance
	 */
	public static IntervalComparator getInstance() {
		// The instance is created lazily on the first call.
		if (myInstance == null) {
			myInstance = new IntervalComparator();
		}
		return myInstance;
	}

	/**
	 * Method implemented by any Comparator class
	 */
	public int compare(final Object o1, final Object o2) throws ClassCastException {
		// Both arguments must be Transition instances. Any other pair, including null, throws
		// ClassCastException.
		if (o1 instanceof Transition && o2 instanceof Transition) {
			Transition t1 = (Transition) o1;
			Transition t2 = (Transition) o2;

			//order by pre, then by post
			if (t1.pre < t2.pre) {
				return -1;
			}
			if (t1.pre == t2.pre) {
				if (t1.post == t2.post) {
					return 0;
				}
				if (t1.post < t2.post) {
					return -1;
				}
				return 1;
			}
			// Reached only when t1.pre is greater than t2.pre.
			return 1;
		}
		throw new ClassCastException("Instance Problem for IntervalComparator");
	}
}
