import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class handles the xml files read by the TREC Video Search evaluation system:
 * the reference fps file (SbRef/data.xml), the reference segmentations (SbRef/ref_*.xml)
 * and the search results (GsResults/system_*.xml).
 */

public class xmlContentHandler extends DefaultHandler {

	private OutputStreamWriter output;
	// videos of the shot boundary reference, keyed by video name
	private Hashtable sbRefShotSegmentation = new Hashtable();
	// video name -> frames per second, video name -> frame count
	private Hashtable referenceFps = new Hashtable();
	private Hashtable referenceFCount = new Hashtable();
	// segmentation of the last reference file parsed
	private Segmentation refSegmentation = null;
	// topic -> (system -> top 20 items), topic + system -> pType/sType/precision
	private Hashtable systemResults = new Hashtable();
	private Hashtable systemResultsInfo = new Hashtable();
	// topic, system and top 20 items of the search result being parsed
	private String tNum = "", sysId = "";
	private Item[] topItems = null;

	public xmlContentHandler(OutputStreamWriter output) {
		this.output = output;
	}

	public xmlContentHandler(OutputStreamWriter output, Hashtable sbRefShotSegmentation) {
		this.output = output;
		this.sbRefShotSegmentation = sbRefShotSegmentation;
	}

	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
		if (qName.equals("video")) {
			// A later video element with the same src replaces the earlier fps and frame count.
			referenceFps.put(attrs.getValue("src"), Double.valueOf(attrs.getValue("fps")));
			referenceFCount.put(attrs.getValue("src"), Integer.valueOf(attrs.getValue("totalFNum")));
		} else if (qName.equals("refSeg")) {
			refSegmentation = new Segmentation(attrs.getValue("src"),
					IntervalComparator.getInstance(),
					Integer.parseInt(attrs.getValue("totalFNum")));
		} else if (qName.equals("trans")) {
			// Only valid after a refSeg element; before one, refSegmentation is still null.
			refSegmentation.add(new Transition(Integer.parseInt(attrs.getValue("preFNum")),
					Integer.parseInt(attrs.getValue("postFNum")),
					attrs.getValue("type")));
		} else if (qName.equals("videoSearchResult")) {
			tNum = attrs.getValue("tNum");
			sysId = attrs.getValue("sysId");
			Hashtable systemHashtable = (Hashtable) systemResults.get(tNum);
			if (systemHashtable == null) {
				systemHashtable = new Hashtable();
				systemResults.put(tNum, systemHashtable);
			}
			// A repeated topic and system reuses the same 20 slots, so a later item of equal rank
			// overwrites the earlier one.
			topItems = (Item[]) systemHashtable.get(sysId);
			if (topItems == null) {
				topItems = new Item[20];
				systemHashtable.put(sysId, topItems);
			}
			// Keyed by plain concatenation: topic 7 and system A give 7A.
			systemResultsInfo.put(tNum + sysId,
					attrs.getValue("pType") + "/" + attrs.getValue("sType") + "/" + attrs.getValue("precision"));
		} else if (qName.equals("item")) {
			String seqNum = attrs.getValue("seqNum");
			// A non-numeric seqNum throws here, outside the try below, and ends the parse.
			int rank = Integer.parseInt(seqNum);
			//only the top 20 items are kept
			if (rank <= 20) {
				try {
					Item item = new Item(attrs.getValue("start"),
							attrs.getValue("stop"),
							attrs.getValue("src"),
							seqNum,
							tNum,
							sysId,
							attrs.getValue("judgment"),
							attrs.getValue("multiShot"));
					item.isSb = sbRefShotSegmentation.containsKey(item.getSrc());
					// A rank below 1 fails at this store and is reported like any other bad item.
					topItems[rank - 1] = item;
				} catch (Exception e) {
					//report the wrong item and go on with the others
					try {
						output.write(e.getMessage() + System.getProperty("line.separator"));
						output.flush();
					} catch (IOException ioe) {
						// A failing report stream ends the parse rather than losing the error.
						throw new SAXException(ioe);
					}
				}
			}
		}
	}

	public Hashtable getReferenceFpsHashtable() {
		return referenceFps;
	}

	public Hashtable getReferenceFCountHashtable() {
		return referenceFCount;
	}

	public Segmentation getRefSegmentation() {
		return refSegmentation;
	}

	public Hashtable getSystemResults() {
		return systemResults;
	}

	public Hashtable getSystemResultsInfo() {
		return systemResultsInfo;
	}
}
