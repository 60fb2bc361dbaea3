/*
 * Collects the transitions of one video in a TreeSet ordered by the comparator given to the
 * constructor. Transitions that the comparator reports as equal to one already stored are not
 * added. Counts, iteration and the textual form all follow that comparator's order.
 */
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

public class Segmentation
{
	private String videoName;
	private TreeSet transitionSet;
	/**
	 * Set only by the three-argument constructor; it stays 0 otherwise.
	 */
	private int totalFrameNumber=0;
	
	public Segmentation(String videoName, Comparator comp){
		this.videoName=videoName;
		this.transitionSet=new TreeSet(comp);
	}
	
	public Segmentation(String videoName, Comparator comp, int nbFrames){
		this.totalFrameNumber=nbFrames;
		this.videoName=videoName;
		this.transitionSet=new TreeSet(comp);
	}
	
	/**
	 * Walks every stored transition and counts those whose type is exactly "CUT".
	 */
	public int getCutFrameCount(){
		int result=0;
		Iterator it =transitionSet.iterator();
		Transition tmp=null;
		while (it.hasNext()) {
			tmp=(Transition)it.next();
			if(tmp.type.equals("CUT")){
				result++;
			}
		}
		return result;
	}
	
	public Iterator getElements(){
		return this.transitionSet.iterator();
	}
	
	public void add(Transition t){
		// TreeSet.add ignores t when the comparator finds an equal element, so the count may grow
		// by less than the number of calls.
		transitionSet.add(t);
	}
	
	public String getVideoName(){
		return videoName;
	}
	
	public int getTransitionCount(){
		return transitionSet.size();
	}
	
	/**
	 * Wraps each transition's own text, in set order, inside a seg element named after the video.
	 */
	public String toString(){
		String result = "<seg src=\""+this.videoName+"\""+">"+System.getProperty("line.separator");
		Transition tmp=null;
		Iterator it=transitionSet.iterator();
		while(it.hasNext()){
			tmp=(Transition)it.next();
			result+=tmp.toString();
		}
		result+="</seg>" + System.getProperty("line.separator");
		return result;
	}
}
