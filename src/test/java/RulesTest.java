/*
 * Checks the item time parser, the overlap rule that decides when a result item matches a shot,
 * how non-matching items are ordered, the open-item XML form, and how a segmentation stores
 * transitions.
 */
import static org.junit.Assert.*;

import java.util.Iterator;

import org.junit.Test;

public class RulesTest {

	@Test
	public void readsTimesInEachForm() {
		assertEquals(3723040.0, Item.toMilliseconds("1h2m3s40ms"), 0.0);
		assertEquals(7200000.0, Item.toMilliseconds("2h"), 0.0);
		assertEquals(180000.0, Item.toMilliseconds("3m"), 0.0);
		assertEquals(4000.0, Item.toMilliseconds("4s"), 0.0);
		assertEquals(250.0, Item.toMilliseconds("250ms"), 0.0);
		assertEquals(11000.0, Item.toMilliseconds("0m11s"), 0.0);
		assertEquals(11500.0, Item.toMilliseconds("11.5s"), 0.0);
	}

	@Test
	public void matchesOnlyWithTwoThirdsOfTheShotAndOneThirdOfTheItem() throws Exception {
		OverlapComparator overlap = OverlapComparator.getInstance();
		Item shot = new Item("10000ms", "19200ms", "a.mpg", "", "", "", "", "");
		// The shot runs 10000 to 19200 ms; 11 to 19 s overlaps it by 8000 ms, at least two thirds
		// of 9200 and all of the item, so compare returns 0.
		assertEquals(0, overlap.compare(shot, new Item("0m11s", "0m19s", "a.mpg", "1", "7", "A", "2", "N")));
		// 6 s of a 9.2 s shot
		assertTrue(overlap.compare(shot, new Item("0m12s", "0m18s", "a.mpg", "1", "7", "A", "2", "N")) != 0);
		// the whole shot, but 9.2 s of a 40 s item
		assertTrue(overlap.compare(shot, new Item("0m0s", "0m40s", "a.mpg", "1", "7", "A", "2", "N")) != 0);
	}

	@Test
	public void ordersItemsThatDoNotMatchByStartThenStop() throws Exception {
		OverlapComparator overlap = OverlapComparator.getInstance();
		// the same start, but 5 s of a 20 s item
		Item shorter = new Item("0m10s", "0m15s", "a.mpg", "", "", "", "", "");
		Item longer = new Item("0m10s", "0m30s", "a.mpg", "", "", "", "", "");
		Item apart = new Item("0m40s", "0m50s", "a.mpg", "", "", "", "", "");
		// 5000 ms shared is the whole shorter item but under a third of the 20 s one, so they do
		// not match and the earlier stop sorts first.
		assertEquals(-1, overlap.compare(shorter, longer));
		assertEquals(1, overlap.compare(longer, shorter));
		assertEquals(-1, overlap.compare(shorter, apart));
		assertEquals(1, overlap.compare(apart, shorter));
	}

	@Test
	public void writesAnOpenItemAsWellFormedXml() throws Exception {
		Item item = new Item("0m11s", "0m19s", "a.mpg", "3", "7", "A", "2", "N");
		// The open form leaves out topic, system, judgment and multiShot.
		assertEquals("<item seqNum=\"3\" src=\"a.mpg\" start=\"0m11s\" stop=\"0m19s\"/>"
				+ System.getProperty("line.separator"), item.sysToStringOpen());
	}

	@Test
	public void keepsTransitionsInOrderOnce() {
		Segmentation segmentation = new Segmentation("a.mpg", IntervalComparator.getInstance(), 1500);
		segmentation.add(new Transition(480, 520, "DIS"));
		segmentation.add(new Transition(249, 250, "CUT"));
		segmentation.add(new Transition(480, 490, "CUT"));
		// Re-adding 249-250 is a duplicate and is not counted, so three transitions remain.
		segmentation.add(new Transition(249, 250, "CUT"));

		assertEquals(3, segmentation.getTransitionCount());
		assertEquals(2, segmentation.getCutFrameCount());
		Iterator it = segmentation.getElements();
		// Iteration runs in frame order, and 480-490 comes before 480-520 because they share the
		// pre frame.
		assertEquals(250, ((Transition) it.next()).getPost());
		assertEquals(490, ((Transition) it.next()).getPost());
		assertEquals(520, ((Transition) it.next()).getPost());
		String nl = System.getProperty("line.separator");
		assertEquals("<seg src=\"a.mpg\">" + nl
				+ "<trans type=\"CUT\" preFNum=\"249\" postFNum=\"250\"/>" + nl
				+ "<trans type=\"CUT\" preFNum=\"480\" postFNum=\"490\"/>" + nl
				+ "<trans type=\"DIS\" preFNum=\"480\" postFNum=\"520\"/>" + nl
				+ "</seg>" + nl, segmentation.toString());
	}
}
