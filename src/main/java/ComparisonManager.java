import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
* This class is the central class of the TREC Video Search evaluation system.
* It retrieves information from xml files and processes it in order to obtain accuracy
* measurements that are contained in xml files.
*/
class ComparisonManager {

	/**
	 * A reference shot counts as matched only when intersected() is true and this comparator
	 * returns 0 for the pair.
	 */
	private OverlapComparator overlap = OverlapComparator.getInstance();
	/**
	 * Keyed by video name. Both tables are replaced by the ones the handler builds in
	 * parseReferenceFps, so they must be parsed before toShotSegmentation.
	 */
	private Hashtable sbReferenceFps = new Hashtable();
	private Hashtable sbReferenceFCount = new Hashtable();
	// the following Hashtables are keyed by video name
	private Hashtable sbReferenceSegmentation = new Hashtable();
	/**
	 * Video name -> Vector of reference shot Items in segmentation order. The same table is handed
	 * to the search-result handler, so it must be filled before parseGSResult runs.
	 */
	public Hashtable sbRefShotSegmentation = new Hashtable();
	// parsed search results: topic -> (system -> top 20 items), topic + system -> pType/sType/precision
	public Hashtable systemResults = null;
	/**
	 * Values are "pType/sType/precision" strings, split on "/" when the recall results are
	 * written.
	 */
	public Hashtable systemResultsInfo = null;
	// nested Hashtables : topic -> videoId -> (start + stop of a reference shot
	// -> Item of that reference shot holding its matching items)
	private Hashtable recallSet = new Hashtable();

	// recall denominators keyed by topic, recall numerators keyed by topic + system
	private Hashtable topicRecallDenomTable = new Hashtable();
	/**
	 * Keys are topicNumber + system, built by string concatenation in both processComparison and
	 * writeRecallResults.
	 */
	private Hashtable topicRecallNumeratorTable = new Hashtable();

	/**
	 * Process comparison between GS results and reference one.
	 */

	public void processComparison() {
		//Algorithm = for each result set, for each relevant chosen shot,
		// for each reference shot of the same video, check overlap
		//and place the matched reference shot in a Hashtable with
		// its start time + stop time as key

		System.out.print("Processing comparison:");
		System.out.println(" ");
		System.out.println(" ");

		// Needs parseGSResult and toShotSegmentation to have run already; systemResults is null
		// until then.
		for (Enumeration topicKeys = systemResults.keys(); topicKeys.hasMoreElements();) {
			String topicNumber = (String) topicKeys.nextElement();
			Hashtable systemHashtable = (Hashtable) systemResults.get(topicNumber);
			// Counted per topic across all systems: each distinct reference shot matched by any
			// system adds one.
			int topicRecallDenomVal = 0;
			//variable to record recall denominator; then inserted in topicRecallDenomTable

			Hashtable videoHashtable = new Hashtable();
			// A fresh per-video table is made for every topic, so recallSet holds only this run's
			// matches.
			recallSet.put(topicNumber, videoHashtable);

			for (Enumeration systemKeys = systemHashtable.keys(); systemKeys.hasMoreElements();) {
				String system = (String) systemKeys.nextElement();
				Item[] GsdistinctItems20 = (Item[]) systemHashtable.get(system);

				System.out.print("\r\tTopic "
						+ topicNumber
						+ "\t System "
						+ system
						+ "                   ");

				// Reset per system, unlike the denominator, which is shared by all systems of the
				// topic.
				int topicRecallNumeratorVal = 0;
				//variable to record recall numerator (successes)

				for (int i = 0; i < 20; i++) {

					// Each array must hold at least 20 slots. Null slots are skipped, and only
					// items with isSb set and judgment "2" are compared.
					if (GsdistinctItems20[i] != null && GsdistinctItems20[i].isSb
							&& GsdistinctItems20[i].getJudgment().equals("2")) {
						//iterate through shots for a given source
						Vector ref = (Vector) sbRefShotSegmentation.get(GsdistinctItems20[i].getSrc());
						Item genericRef = null;
						Hashtable resultsTable = null;
						// The per-video result table is created lazily, the first time a relevant
						// item of that video is met.
						if (videoHashtable.containsKey(GsdistinctItems20[i].getSrc())) {
							resultsTable = (Hashtable) videoHashtable.get(GsdistinctItems20[i].getSrc());
						} else {
							resultsTable = new Hashtable();
							videoHashtable.put(GsdistinctItems20[i].getSrc(), resultsTable);
						}
						//iterate through reference set
						for (Iterator shotIt = ref.iterator(); shotIt.hasNext();) {
							Item shot = (Item) shotIt.next();
							// One result item may match several reference shots; each match is
							// recorded on both sides.
							if (shot.intersected(GsdistinctItems20[i]) && (overlap.compare(shot, GsdistinctItems20[i]) == 0)) {
								// tells that this is matched to a refshot
								GsdistinctItems20[i].matched = 1;
								GsdistinctItems20[i].addMatchingItem(shot);
								try {
									// The key is getStart() + getStop() of the reference shot. The
									// same expression is used for the lookup, the get and the put
									// below, so all three must stay in step.
									if (!resultsTable.containsKey(shot.getStart() + shot.getStop())) {
										//prepare generic item first
										//fill with dummy data the fields not used anyway
										genericRef =
												new Item(shot.getStart(),
														shot.getStop(),
														shot.getSrc(),
														"",
														"",
														"",
														"",
														"");
										// Incremented only the first time this reference shot is
										// met within the topic, whichever system matched it.
										topicRecallDenomVal++;
									} else {
										genericRef =
												(Item) resultsTable.get(shot.getStart() + shot.getStop());
									}
									//in both cases we just need to add the found matching item
									genericRef.addMatchingItem(GsdistinctItems20[i]);
									// The numerator rises only when hasAlreadyMatched is false for
									// this list at position i.
									if (!genericRef.hasAlreadyMatched(GsdistinctItems20, i)) {
										topicRecallNumeratorVal++;
									}
									// A new generic item must be stored here. For an existing one
									// this stores the same object again.
									resultsTable.put(shot.getStart() + shot.getStop(), genericRef);
								} catch (Exception e) {
									e.printStackTrace();
									// Any failure while recording a match ends the whole run.
									System.exit(1);
								}

							}
						}
					}
				} //For
				// Stored even when zero, so writeRecallResults finds a numerator for every topic
				// and system pair.
				topicRecallNumeratorTable.put(topicNumber + system, new Integer(topicRecallNumeratorVal));
			}

			//Insert recall denominator at this point into table
			topicRecallDenomTable.put(topicNumber, new Integer(topicRecallDenomVal));
		}
	} //processcomparison

/**
 *	Write systems' results for recall. Output written as
 * xml file to "\\Output\\RecallResults" folder
 */

public void writeRecallResults() {
	System.out.println("Writing recall results");
	File outDir =
			new File(System.getProperty("user.dir")
					+ System.getProperty("file.separator")
					+ "Output"
					+ System.getProperty("file.separator")
					+ "RecallResults");
	// mkdir creates only the last directory. If Output does not exist, opening the file below
	// fails and the program exits.
	outDir.mkdir();
	//returns system -> (topics -> Vector of GS elements)
	Hashtable systemTopicHashtable = getResultsBySystem();
	//for each system
	for (Enumeration topicsKeys = systemTopicHashtable.keys(); topicsKeys.hasMoreElements();) {
		String system = (String) topicsKeys.nextElement();
		Hashtable topicHashtable = (Hashtable) systemTopicHashtable.get(system);
		//fileName for output is systemName
		try {
			File writeFile = new File(outDir, "system_recall_" + system + ".xml");
			// The encoding matches the one declared in the XML header written next.
			OutputStreamWriter tempFileWriter = new OutputStreamWriter(new FileOutputStream(writeFile), "ISO-8859-1");
			//write out xml header
			tempFileWriter.write("<?xml version=\"1.0\" encoding='ISO-8859-1'?>"
					+ System.getProperty("line.separator"));
			tempFileWriter.write("<!DOCTYPE videoSearchResults SYSTEM \""
					+ "videoSearchResults.dtd\">"
					+ System.getProperty("line.separator"));
			tempFileWriter.write("<videoSearchResults>"
					+ System.getProperty("line.separator")
					+ System.getProperty("line.separator"));
			// for each topic
			for (Enumeration vKeys = topicHashtable.keys(); vKeys.hasMoreElements();) {
				String topicNumber = (String) vKeys.nextElement();
				//retrieve current recall denominator and fill
				Integer recallDenom = (Integer) topicRecallDenomTable.get(topicNumber);
				//obtain vector for current topic
				Vector tempVector = (Vector) topicHashtable.get(topicNumber);
				// processComparison stores a numerator for every topic and system in
				// systemResults, so this lookup is filled for those pairs.
				Integer recallNum = (Integer) topicRecallNumeratorTable.get(topicNumber + system);
				//use the system \ topic Hashtable for obtaining necessary informations
				String systemKey = topicNumber + system;
				String systemValue = (String) systemResultsInfo.get(systemKey);
				// Exactly three tokens are read below. A value with fewer parts throws
				// NoSuchElementException.
				StringTokenizer systemValueTokenizer = new StringTokenizer(systemValue, "/");
				//open a 'videoSearchResult' tag
				tempFileWriter.write("<videoSearchResult tNum=\""
						+ topicNumber
						+ "\""
						+ System.getProperty("line.separator")
						+ "                   pType=\""
						+ systemValueTokenizer.nextToken()
						+ "\""
						+ System.getProperty("line.separator")
						+ "                   sType=\""
						+ systemValueTokenizer.nextToken()
						+ "\""
						+ System.getProperty("line.separator")
						+ "                   precision=\""
						+ systemValueTokenizer.nextToken()
						+ "\""
						+ System.getProperty("line.separator")
						+ "                   precisionAt20=\""
						+ getPrecisionAtMax(tempVector)
						+ "\""
						+ System.getProperty("line.separator")
						+ "                   partialAveragePrecision=\""
						+ getAvgPrecision(tempVector, recallDenom)
						+ "\""
						+ System.getProperty("line.separator")
						+ "                   partialRecall=\""
						+ recallNum
						+ "/"
						+ recallDenom
						+ "\""
						+ System.getProperty("line.separator")
						+ "                   sysId=\""
						+ system
						+ "\">"
						+ System.getProperty("line.separator"));
				//for all elements in Vector
				for (Enumeration elemsEnum = tempVector.elements(); elemsEnum.hasMoreElements();) {
					Item tempItem = (Item) elemsEnum.nextElement();
					tempFileWriter.write(tempItem.sysToString("relevantShot"));
				}
				//close the above tag
				tempFileWriter.write("</videoSearchResult>"
						+ System.getProperty("line.separator")
						+ System.getProperty("line.separator"));
			}
			//write out close tag for videoSearchResults opened above
			tempFileWriter.write(System.getProperty("line.separator") + "</videoSearchResults>");
			// The writer is closed only on the success path; on IOException the program exits.
			tempFileWriter.close();
		} catch (IOException e) {
			System.out.println("A writing error occured, exiting program abnormally");
			System.exit(1);
		}
	}
}

/**
 * Write recall set to an xml format file in "\\Output\\RecallSet"
 * folder
 */

public void writeRecallSet()
{
	System.out.println("");
	System.out.println("Writing recall set");

	File outDir =
			new File(System.getProperty("user.dir")
					+ System.getProperty("file.separator")
					+ "Output"
					+ System.getProperty("file.separator")
					+ "RecallSet");
	// Same single-level mkdir as for RecallResults.
	outDir.mkdir();
	for (Enumeration t = recallSet.keys(); t.hasMoreElements();) {
		String topicId = (String) t.nextElement();
		Hashtable topic = (Hashtable) recallSet.get(topicId);
		//fileName for output is topicId
		try {
			File writeFile = new File(outDir, "RecallSet_" + topicId + ".xml");
			// FileWriter uses the platform default encoding, and no XML declaration is written
			// here.
			FileWriter tempFileWriter = new FileWriter(writeFile);
			//open a 'recallSet' tag
			tempFileWriter.write("<recallSet topicNumber=\""
					+ topicId
					+ "\">"
					+ System.getProperty("line.separator"));
			// for each video
			for (Enumeration vKeys = topic.keys(); vKeys.hasMoreElements();) {
				String videoId = (String) vKeys.nextElement();
				Hashtable video = (Hashtable) topic.get(videoId);

				//open a 'sbVideo' tag
				tempFileWriter.write(System.getProperty("line.separator"));
				tempFileWriter.write("<sbVideo src=\""
						+ videoId
						+ "\">"
						+ System.getProperty("line.separator"));
				//for all elements in the video Hashtable
				for (Enumeration elemsEnum = video.elements(); elemsEnum.hasMoreElements();) {
					Item tempItem = (Item) elemsEnum.nextElement();
					// Items come out in Hashtable order, not sorted by time.
					tempFileWriter.write(tempItem.toXmlString("relevantShot", "item"));
				}
				//close the above tag
				tempFileWriter.write("</sbVideo>" + System.getProperty("line.separator"));
			}
			//write out close tag for recallSet opened above
			tempFileWriter.write(System.getProperty("line.separator") + "</recallSet>");
			tempFileWriter.close();
		} catch (IOException e) {
			System.out.println("A writing error occured, exiting program abnormally");
			System.exit(1);
		}
	}
}

/**
 * Obtains an average precision for a given topic
 * @param input Vector of items which contains the result for a given topic
 * @param recallDenom number of reference shots to be matched
 * @return a String which contains the average precision value, truncated to
 * 5 characters.
 */

private String getAvgPrecision(Vector input, Integer recallDenom)
{
	Enumeration inputEnum = input.elements();
	String partialAveragePrecision = null;
	int orderNum = 0,
				successNum = 0;
	double tempAP,
				AP = 0.0;

	//no reference shot to match amounts to Precision 0
	if (recallDenom.intValue() != 0) {
		//creating memory of matching items
		Vector memItems = new Vector();
		// orderNum is the 1-based rank and counts every item, relevant or not.
		while (inputEnum.hasMoreElements()) {
			orderNum++;
			Item currentItem = (Item) inputEnum.nextElement();

			//obtain an enumeration of matching items
			int matched = 0;
			Vector testedItems = new Vector();
			Item tempItem = null;
			//verify if all matching items have been tested for this item
			while (testedItems.size() < currentItem.getMatchingItems().size()
					&& matched == 0) {
				// Each pass tries the best matching reference not yet in testedItems. The loop
				// stops at the first reference not taken by an earlier item, so each reference is
				// credited at most once per list.
				tempItem = currentItem.getBestMatching(testedItems);
				//current item does not match any not already taken references
				if (!currentItem.getJudgment().equals("2")
						|| tempItem == null
						|| memItems.contains(tempItem)) { testedItems.add(tempItem); } else {
					memItems.add(tempItem);
					successNum++;
					// Example: with 4 reference shots and successes at ranks 1 and 3, AP = (1/1 +
					// 2/3) / 4 = 0.41666..., written as "0.416".
					tempAP = (double) successNum / orderNum;
					AP = AP + tempAP;
					matched = 1;
				}
			}
		}
		tempAP = AP / recallDenom.intValue();
		partialAveragePrecision = Double.toString(tempAP);
		//truncate to 5 characters
		if (partialAveragePrecision.length() >= 6) {
			// This cuts the text and does not round, e.g. 0.41666 becomes "0.416".
			partialAveragePrecision = partialAveragePrecision.substring(0, 5);
		}
	} else { partialAveragePrecision = "0"; }

	return partialAveragePrecision;
}

/**
 * Obtains a precision at maximum for a given topic
 * @param input Vector of items which contains the result for a given topic
 * @return a String which represents the precision at 20.
 */

private String getPrecisionAtMax(Vector input)
{
	double tempPAM;
	String precisionAtMax = null;
	int successNum = 0;

	if (input.size() != 0) {
		for (Enumeration inputEnum = input.elements(); inputEnum.hasMoreElements();) {
			if (((Item) inputEnum.nextElement()).getJudgment().equals("2")) { successNum++; }
		}
		// Always divided by 20, whatever the list length: 5 relevant items among 12 give 0.25. An
		// empty list gives "0".
		tempPAM = successNum / 20.0;
		precisionAtMax = Double.toString(tempPAM);
		//truncate to 5 characters
		if (precisionAtMax.length() >= 6) {
			precisionAtMax = precisionAtMax.substring(0, 5);
		}
	} else { precisionAtMax = "0"; }
	return precisionAtMax;
}

/**
 *	This method is mainly used for making it easier to
 * generate results on systems.
 */

private Hashtable getResultsBySystem()
{
	// Turns topic -> system -> Item[] into system -> topic -> Vector of non-null items, so one
	// file can be written per system.
	Hashtable systemHash = new Hashtable();
	for (Enumeration topicKeys = systemResults.keys(); topicKeys.hasMoreElements();) {
		String topicKey = (String) topicKeys.nextElement();
		//retrieve Hashtable corresponding to current key
		Hashtable tempSystemsHashtable = (Hashtable) systemResults.get(topicKey);
		//for each system
		for (Enumeration systemK = tempSystemsHashtable.keys(); systemK.hasMoreElements();) {
			String systemKey = (String) systemK.nextElement();
			//obtain top 20 items
			Item[] topItems = (Item[]) tempSystemsHashtable.get(systemKey);
			//if the key already exists in general Hashtable, retrieve its Hashtable
			//otherwise create one
			Hashtable topicHash = null;
			if (!systemHash.containsKey(systemKey)) {
				topicHash = new Hashtable();
				systemHash.put(systemKey, topicHash);
			} else {
				topicHash = (Hashtable) systemHash.get(systemKey);
			}
			//retrieve or create the Vector of items for the topic
			Vector itemVector = null;
			if (!topicHash.containsKey(topicKey)) {
				itemVector = new Vector();
				topicHash.put(topicKey, itemVector);
			} else { itemVector = (Vector) topicHash.get(topicKey); }
			//add all the non null top 20 items
			for (int i = 0; i < 20; i++) {
				// topItems must have at least 20 slots.
				Item item = topItems[i];
				if (item != null) {
					itemVector.add(item);
				}
			}
		}
	}
	return systemHash;
}

/**
 * This methods transforms the segmentation of a video source in shot segmentation
 */

private void toShotSegmentation() {
	try {
		System.out.println("Creating reference shots");
		//for each video, iterate through cuts
		for (Enumeration e = sbReferenceSegmentation.elements(); e.hasMoreElements();) {
			Segmentation segmentation = (Segmentation) e.nextElement();
			Vector segmentationVector = new Vector(0);
			sbRefShotSegmentation.put(segmentation.getVideoName(), segmentationVector);
			//iteration through ordered set of Segmentation, in ascending order
			Item tempItem = null;
			Transition previousTransition = null;
			Transition transition = null;
			// Each shot runs from the previous transition's post frame to the current transition's
			// pre frame. The first shot has no left transition and starts at 0.
			for (Iterator i = segmentation.getElements(); i.hasNext();) {
				previousTransition = transition;
				transition = (Transition) i.next();
				tempItem = getShot(segmentation.getVideoName(), previousTransition, transition);
				segmentationVector.addElement(tempItem);
			}
			// last shot ends with a cut placed right after the last frame
			tempItem =
					getShot(segmentation.getVideoName(),
							transition,
							new Transition((Integer) sbReferenceFCount.get(segmentation.getVideoName()),
									((Integer) sbReferenceFCount.get(segmentation.getVideoName())).intValue() + 1,
									"CUT"));
			// The closing transition has pre = frame count and post = frame count + 1, so the last
			// shot ends at the last frame.
			segmentationVector.addElement(tempItem);
		}
	} catch (Exception e) {
		e.printStackTrace();
		System.exit(1);
	}
}

private Item getShot(String videoName, Transition left, Transition right) throws Exception {
	double startf = 0.0,
				stopf;
	Double videoFps = (Double) sbReferenceFps.get(videoName);
	// Frames become milliseconds, truncated to an int: pre frame 250 at 25 fps gives "10000ms".
	stopf = (double) right.getPre() * 1000 / videoFps.doubleValue();
	// first shot of a video starts at 0
	if (left != null) { startf = (double) left.getPost() * 1000 / videoFps.doubleValue(); }
	return new Item(Integer.toString((int) startf) + "ms",
			Integer.toString((int) stopf) + "ms",
			videoName,
			"",
			"",
			"",
			"",
			"");
}

/**
* Parse system result file
*/

private void parseGSResult() {
	SAXParserFactory factory = SAXParserFactory.newInstance();
	System.out.println("Parsing general search results");

	try {
		//	Handlers for handling output from the DocumentParser
		OutputStreamWriter output = new OutputStreamWriter(System.out, "UTF8");
		// This handler receives the reference shots, so toShotSegmentation must run first.
		xmlContentHandler handler = new xmlContentHandler(output, sbRefShotSegmentation);
		SAXParser saxparser = factory.newSAXParser();

		if (handler == null) {
			System.out.println("Problem with xmlContentHandler");
			System.exit(0);
		}

		//For each file which filename begins with "system_", parse
		File resultsDir =
				new File(System.getProperty("user.dir")
						+ System.getProperty("file.separator")
						+ "GsResults");
		// list() returns null when GsResults is missing or unreadable; nothing is parsed then, and
		// the results are those the handler holds unfilled.
		String[] filesName = resultsDir.list();
		if (filesName != null) {
			for (int i = 0; i < filesName.length; i++) {
				// One handler is reused for every "system_" file, and its results are read only
				// after the last file is parsed.
				if (filesName[i].startsWith("system_")) {
					saxparser.parse(new File(resultsDir, filesName[i]), handler);
				}
			}
		}
		systemResults = handler.getSystemResults();
		systemResultsInfo = handler.getSystemResultsInfo();
	} catch (SAXParseException e) {
		System.out.println("\n** Parsing error"
				+ ", line "
				+ e.getLineNumber()
				+ ", uri "
				+ e.getSystemId());
		System.out.println("   " + e.getMessage());
		Exception x = e;

		if (e.getException() != null) {
			x = e.getException();
		}
		x.printStackTrace();
		System.exit(1);
	} catch (SAXException e) {
		Exception x = e;

		if (e.getException() != null) {
			x = e.getException();
		}
		x.printStackTrace();
		System.exit(1);
	} catch (ParserConfigurationException pce) {
		pce.printStackTrace();
	} catch (IOException ioe) {
		ioe.printStackTrace();
		System.exit(1);
	}
}

/**
* Parse reference
*/
private void parseReference() {

	SAXParserFactory factory = SAXParserFactory.newInstance();
	System.out.println("Parsing reference");

	try {
		//	Handlers for handling output from the DocumentParser
		OutputStreamWriter output = new OutputStreamWriter(System.out, "UTF8");
		xmlContentHandler handler = new xmlContentHandler(output);
		SAXParser saxparser = factory.newSAXParser();

		if (handler == null) {
			System.out.println("Problem with xmlContentHandler");
			System.exit(0);
		}

		//For each file which filename begins with "ref_", parse
		Segmentation tempSegmentation = null;
		File refDir =
				new File(System.getProperty("user.dir")
						+ System.getProperty("file.separator")
						+ "SbRef");
		String[] filesName = refDir.list();
		if (filesName != null) {
			for (int i = 0; i < filesName.length; i++) {
				if (filesName[i].startsWith("ref_")) {
					saxparser.parse(new File(refDir, filesName[i]), handler);
					// and hash segmentation
					tempSegmentation = handler.getRefSegmentation();
					sbReferenceSegmentation.put(tempSegmentation.getVideoName(), tempSegmentation);
				}
			}
		}
	} catch (SAXParseException e) {
		System.out.println("\n** Parsing error"
				+ ", line "
				+ e.getLineNumber()
				+ ", uri "
				+ e.getSystemId());
		System.out.println("   " + e.getMessage());
		Exception x = e;

		if (e.getException() != null) {
			x = e.getException();
		}
		x.printStackTrace();
		System.exit(1);
	} catch (SAXException e) {
		Exception x = e;

		if (e.getException() != null) {
			x = e.getException();
		}
		x.printStackTrace();
		System.exit(1);
	} catch (ParserConfigurationException pce) {
		pce.printStackTrace();
	} catch (IOException ioe) {
		ioe.printStackTrace();
		System.exit(1);
	}
}

/**
* Parse reference fps file
*/

private void parseReferenceFps() {

	SAXParserFactory factory = SAXParserFactory.newInstance();
	System.out.println("Parsing reference FPS");

	try {
		//	Handlers for handling output from the DocumentParser
		OutputStreamWriter output = new OutputStreamWriter(System.out, "UTF8");
		xmlContentHandler handler = new xmlContentHandler(output);
		SAXParser saxparser = factory.newSAXParser();

		if (handler == null) {
			System.out.println("Problem with xmlContentHandler");
			System.exit(0);
		}

		saxparser.parse(new File(System.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ "SbRef"
				+ System.getProperty("file.separator")
				+ "data.xml"), handler);
		// These replace the empty tables set at construction.
		sbReferenceFps = handler.getReferenceFpsHashtable();
		sbReferenceFCount = handler.getReferenceFCountHashtable();

	} catch (SAXParseException e) {
		System.out.println("\n** Parsing error"
				+ ", line "
				+ e.getLineNumber()
				+ ", uri "
				+ e.getSystemId());
		System.out.println("   " + e.getMessage());
		Exception x = e;

		if (e.getException() != null) {
			x = e.getException();
		}
		x.printStackTrace();
		System.exit(1);
	} catch (SAXException e) {
		Exception x = e;

		if (e.getException() != null) {
			x = e.getException();
		}
		x.printStackTrace();
		System.exit(1);
	} catch (ParserConfigurationException pce) {
		pce.printStackTrace();
	} catch (IOException ioe) {
		ioe.printStackTrace();
		System.exit(1);
	}
}

/**
* Default constructor
*/

public ComparisonManager() {}

/**
* main method, parse XML files for comparison
*/
public static void main(String[] args) {

	ComparisonManager t = new ComparisonManager();

	//parse reference & fps info
	t.parseReferenceFps();
	// The order matters: fps and frame counts feed getShot, reference shots feed the search-result
	// handler, and comparison must finish before either file set is written.
	t.parseReference();
	//construct a vector of reference shots
	t.toShotSegmentation();
	//parse GS results
	t.parseGSResult();

	//process individual comparison measures
	t.processComparison();
	//	write a transcript of comparison at recall set level
	t.writeRecallSet();
	//	write a transcript of comparison at system level
	t.writeRecallResults();

}
} // ComparisonManager
