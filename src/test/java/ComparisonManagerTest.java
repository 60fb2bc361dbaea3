/*
 * Runs the whole comparison on small reference and result files in a temporary folder, then checks
 * the recall set and the per-system recall files it writes. A second test feeds a malformed result
 * file straight to the SAX handler.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ComparisonManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File write(String name, String content) throws Exception {
		File file = new File(tmp.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()), "UTF-8");
	}

	private static String item(int seqNum, String src, String start, String stop, int judgment) {
		return "<item seqNum=\"" + seqNum + "\" src=\"" + src + "\" start=\"" + start + "\" stop=\"" + stop
				+ "\" judgment=\"" + judgment + "\" multiShot=\"N\"/>\n";
	}

	/**
	 * Wraps the items in a single result for topic 7, so every result file written here shares
	 * that topic.
	 */
	private static String system(String sysId, String items) {
		return "<videoSearchResults>\n<videoSearchResult tNum=\"7\" pType=\"I\" sType=\"G\" precision=\"0.5\" sysId=\""
				+ sysId + "\">\n" + items + "</videoSearchResult>\n</videoSearchResults>\n";
	}

	/** the text of the relevantShot element of the recall set that starts at start */
	private static String shot(String recallSet, String start) {
		// Slicing up to the next closing tag keeps the contains checks below within one shot's
		// entry rather than the whole file.
		int from = recallSet.indexOf("<relevantShot src=\"a.mpg\" start=\"" + start + "\"");
		assertTrue("no shot at " + start, from >= 0);
		return recallSet.substring(from, recallSet.indexOf("</relevantShot>", from));
	}

	@Test
	public void writesRecallSetAndRecallResults() throws Exception {
		// shots of a.mpg: 0-9960ms, 10000-19200ms, 20800-60000ms; c.mpg has no reference
		write("SbRef/data.xml", "<videos>\n<video src=\"a.mpg\" fps=\"25\" totalFNum=\"1500\"/>\n</videos>\n");
		// At 25 fps frame 250 starts at 10000 ms and frame 520 at 20800 ms, which gives the shot
		// starts the lookups below search for.
		write("SbRef/ref_a.xml", "<refSeg src=\"a.mpg\" totalFNum=\"1500\">\n"
				+ "<trans type=\"CUT\" preFNum=\"249\" postFNum=\"250\"/>\n"
				+ "<trans type=\"DIS\" preFNum=\"480\" postFNum=\"520\"/>\n</refSeg>\n");
		write("GsResults/system_A.xml", system("A",
				item(1, "a.mpg", "0m21s", "0m59s", 1)
				+ item(2, "a.mpg", "0m11s", "0m19s", 2)
				+ item(3, "c.mpg", "0m0s", "0m10s", 2)
				+ item(4, "a.mpg", "0m10s", "0m19s", 2)));
		write("GsResults/system_B.xml", system("B",
				item(1, "a.mpg", "0m25s", "0m58s", 2)
				+ item(2, "a.mpg", "0m0s", "0m9s", 2)));
		new File(tmp.getRoot(), "Output").mkdir();

		String userDir = System.getProperty("user.dir");
		// The output is read back from the temporary root, so main runs with user.dir pointing
		// there; the finally block restores it for later tests.
		System.setProperty("user.dir", tmp.getRoot().getPath());
		try {
			ComparisonManager.main(new String[0]);
		} finally {
			System.setProperty("user.dir", userDir);
		}

		String recallSet = read("Output/RecallSet/RecallSet_7.xml");
		// Splitting on the opening tag yields one more piece than there are shots, hence the minus
		// one.
		assertEquals(3, recallSet.split("<relevantShot ").length - 1);
		assertFalse(recallSet.contains("c.mpg"));
		String second = shot(recallSet, "10000ms");
		assertTrue(second.contains("sysId=\"A\" topicNumber=\"7\" seqNum=\"2\""));
		assertTrue(second.contains("sysId=\"A\" topicNumber=\"7\" seqNum=\"4\""));
		assertFalse(second.contains("sysId=\"B\""));
		String third = shot(recallSet, "20800ms");
		assertTrue(third.contains("sysId=\"B\" topicNumber=\"7\" seqNum=\"1\""));
		// A's first item carries judgment 1 and is A's only item on this shot, so A must not
		// appear here.
		assertFalse(third.contains("sysId=\"A\""));
		assertTrue(shot(recallSet, "0ms").contains("sysId=\"B\" topicNumber=\"7\" seqNum=\"2\""));

		// A: 3 relevant, one shot found at rank 2 twice; B: 2 relevant, two shots at ranks 1, 2
		String resultsA = read("Output/RecallResults/system_recall_A.xml");
		// 0.15 is 3 of the top 20 for A and 0.1 is 2 of 20 for B; the average precisions equal
		// (1/2)/3 and (1/1 + 2/2)/3, cut to three decimals.
		assertTrue(resultsA.contains("precisionAt20=\"0.15\""));
		assertTrue(resultsA.contains("partialAveragePrecision=\"0.166\""));
		assertTrue(resultsA.contains("partialRecall=\"1/3\""));
		String resultsB = read("Output/RecallResults/system_recall_B.xml");
		assertTrue(resultsB.contains("precisionAt20=\"0.1\""));
		assertTrue(resultsB.contains("partialAveragePrecision=\"0.666\""));
		assertTrue(resultsB.contains("partialRecall=\"2/3\""));
	}

	@Test
	public void reportsAndSkipsAnItemThatStopsBeforeItStarts() throws Exception {
		File results = write("GsResults/system_A.xml", system("A",
				item(1, "a.mpg", "0m19s", "0m11s", 2)
				+ item(2, "a.mpg", "0m11s", "0m19s", 2)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Hashtable reference = new Hashtable();
		// Only the key is looked up when marking items, so an empty vector is enough to make a.mpg
		// count as a reference video.
		reference.put("a.mpg", new java.util.Vector());
		xmlContentHandler handler = new xmlContentHandler(new OutputStreamWriter(out, "UTF8"), reference);
		SAXParserFactory.newInstance().newSAXParser().parse(results, handler);

		assertTrue(out.toString("UTF8").contains("Item definition error: start=0m19s - stop=0m11s"));
		Item[] items = (Item[]) ((Hashtable) handler.getSystemResults().get("7")).get("A");
		// The failing item leaves its rank slot empty, while the next item is still stored.
		assertNull(items[0]);
		assertEquals("0m11s", items[1].getStart());
		assertTrue(items[1].isSb);
	}
}
