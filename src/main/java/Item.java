/*
 * Models a timed segment of a named source, whose start and stop are strings such as "1m30s" or
 * "2s500ms", and pairs it with other segments that overlap it. Times are turned into milliseconds
 * by toMilliseconds, which adds what four private parsers read for the hour, minute, second and
 * millisecond fields. Overlap is measured through intersection, which getBestMatching and
 * OverlapComparator both rely on. Matching segments are stored with addMatchingItem and then
 * written out by the XML-style string methods, which nest them inside the parent element.
 */
import java.util.Enumeration;
import java.util.Vector;

public class Item implements Comparable
{
	private String start="", stop="", src="", seqNum="", topicNumber="", sysId="", judgment="", multiShot="";
	/**
	 * Filled only by addMatchingItem, in insertion order, and read by getBestMatching,
	 * hasAlreadyMatched and the nested XML writers.
	 */
	private Vector matchingItems=new Vector();//vecteur d'items en correspondance avec l'item en cours
	public int matched=0;
	public boolean isSb=false;
	
	public void addMatchingItem(Item i){
		this.matchingItems.add(i);
	}
	
	public Vector getMatchingItems(){
		return this.matchingItems;
	}
	
	/**
	 * Picks the matching item that is not in excludedSet and shares the longest overlap with this
	 * item. On equal overlap the earlier entry is kept, because the replacement test is strictly
	 * greater. Returns null when every match is excluded or there are none.
	 */
	public Item getBestMatching(Vector excludedSet){
		Item result=null;
		Item temp;
		Item tempIntersection;
		double resultLength=0.0;
		Enumeration it=matchingItems.elements();
		while (it.hasMoreElements()){
			temp=(Item)it.nextElement();
			if (!excludedSet.contains(temp)){
				tempIntersection=intersection(temp);
				if(result==null){
					result=temp;
					resultLength=tempIntersection.length();
				}
				if (tempIntersection.length()>resultLength){
					result=temp;
					resultLength=tempIntersection.length();
				}
			}
		}
		return result;
	}
	
	/**
	 * Reports whether any of tab[0] to tab[19], skipping position idx, is among this item's
	 * matches; tab must therefore hold at least 20 entries.
	 */
	public boolean hasAlreadyMatched(Item[] tab, int idx){
		int k=0;
		boolean result=false;
		while ((k<20) && !result){
			if((k!=idx) && (matchingItems.contains(tab[k]))){
				result=true;
			}
			k++;
		}
		return result;
	}
	
	public Item(String start, String stop, String src, String seqNum, String topicNumber, String sysId, String judgment, String multiShot) throws Exception
	{
		// A start equal to the stop is accepted and gives a zero-length item; only a start after
		// the stop is rejected.
		if(toMilliseconds(start)<=toMilliseconds(stop)){
			this.start=start;
			this.stop=stop;
			this.src=src;
			this.seqNum=seqNum;	
			this.topicNumber=topicNumber;
			this.sysId=sysId;
			this.judgment=judgment;
			this.multiShot=multiShot;
		} else{
			throw new Exception("Item definition error: start="
								+start+" - stop="+stop);
		}
	}

	public String getStart()
	{
		return start;
	}

	public double getMilliStart()
	{
		return toMilliseconds(start);
	}

	public String getStop()
	{
		return stop;
	}

	public double getMilliStop()
	{
		return toMilliseconds(stop);
	}

	public String getSrc()
	{
		return src;
	}

	public String getSeqNum()
	{
		return seqNum;
	}
	
	/**
	 * Throws NumberFormatException when seqNum is empty or not an integer.
	 */
	public int getIntSeqNum(){
		return Integer.parseInt(this.seqNum);
	}
	
	public String getSysId()
	{
		return sysId;
	}
	
	public String getTopicNumber(){
		return topicNumber;
	}
	
	public String getJudgment(){
		return judgment;
	}

	public double length()
	{
		return toMilliseconds(stop)-toMilliseconds(start);
	}

	/**
	 * Builds the common span of the two items, carrying over this item's seqNum, sysId and other
	 * labels. It returns null when the sources differ, or when the spans do not overlap, because
	 * the constructor throws and the catch swallows that. Touching spans, such as one ending at 2s
	 * and another starting at 2s, give a zero-length item, not null.
	 */
	public Item intersection(Item ki)
	{
		Item i=null;
		try{
			if ( this.src.equals(ki.getSrc()) )
			{
				i=new Item(maxTime(this.start, ki.getStart()),
							minTime(this.stop, ki.getStop()),
							this.src,
							this.seqNum,
							this.topicNumber,
							this.sysId,
							this.judgment,
							this.multiShot);
							
							}
		}
		catch(Exception e){}
		return i;
	}

	/**
	 * Uses strict less-than, so touching spans count as not intersected even though intersection
	 * returns a zero-length item for them.
	 */
	public boolean intersected(Item i)
	{
		boolean res=false;
		if ( (this.src.equals(i.getSrc())) &&
			 (maxTimeMilli(this.start, i.getStart()) <
			  minTimeMilli(this.stop, i.getStop())) )
		{
			res=true;
		}
		return res;
	}
	
	/**
	 * Compares by start time only, so two items with the same start compare as equal whatever
	 * their stops.
	 */
	public int compareTo(Item o){
		if(toMilliseconds(this.start)<toMilliseconds(o.getStart()))
		{
			return -1;
		}
		else if(toMilliseconds(this.start)==toMilliseconds(o.getStart()))
		{
			return 0;
		}
		else{
			return 1;
		}
	}
	
	public int compareTo(Object o) {
		if(o instanceof Item){
			return compareTo((Item)o);
		}
		else{
			throw new ClassCastException("Instance Problem for Item comparison");
		}
	}
	
	/**
	 * When both times are equal, s1 is returned.
	 */
	public String maxTime(String s1, String s2) throws NumberFormatException
	{
		double m1 = toMilliseconds(s1);
		double m2 = toMilliseconds(s2);
		if ( Math.max(m1,m2) == m1 ) {return s1;}
		else {return s2;}
	}

	/**
	 * When both times are equal, s2 is returned, since the max test then matches m1.
	 */
	public String minTime(String s1, String s2) throws NumberFormatException
	{
		double m1 = toMilliseconds(s1);
		double m2 = toMilliseconds(s2);
		if ( Math.max(m1,m2) == m1 ) {return s2;}
		else {return s1;}
	}

	public double maxTimeMilli(String s1, String s2) throws NumberFormatException
	{
		double m1 = toMilliseconds(s1);
		double m2 = toMilliseconds(s2);
		if ( Math.max(m1,m2) == m1 ) {return m1;}
		else {return m2;}
	}

	public double minTimeMilli(String s1, String s2) throws NumberFormatException
	{
		double m1 = toMilliseconds(s1);
		double m2 = toMilliseconds(s2);
		if ( Math.min(m1,m2) == m1 ) {return m1;}
		else {return m2;}
	}

	/**
	 * Example "1m30s": hours 0; minutes read "1" before "m" gives 60000; seconds read "30" between
	 * "m" and "s" gives 30000; milliseconds 0; total 90000. A field that fails to parse adds 0
	 * instead of failing.
	 */
	public static double toMilliseconds(String time) throws NumberFormatException
	{
		return( extractHours(time)+
				extractMinutes(time)+
				extractSeconds(time)+
				extractMilliSeconds(time)
			  );
	}

	private static double extractHours(String time)
	{
		double hour=0;
		int hdx=-1;
		try
		{
			if( (hdx=time.indexOf("h")) != -1)
			{
				hour=Double.parseDouble(time.substring(0,hdx));
			}
		}
		catch(NumberFormatException e)
		{
			hour=0;
		}
		return hour*60*60*1000;
	}

	private static double extractMinutes(String time)
	{
		double min=0;
		int mdx=-1;
		try
		{
			// The second test skips the case where the first "m" is the one in "ms", so "500ms"
			// has no minute field.
			if( (time.indexOf("m")!= -1) &&
				(time.indexOf("ms") != time.indexOf("m")))
			{
				mdx=time.indexOf("m");
				min=Double.parseDouble(
						time.substring(time.indexOf("h")+1,mdx));
			}
		}
		catch(NumberFormatException e)
		{
			min=0;
		}
		return min*60*1000;
	}

	private static double extractSeconds(String time)
	{
		double sec=0;
		int sdx=-1;
		int mdx=-1;
		int hdx=-1;
		try
		{
			// Skips the case where the first "s" is the one ending "ms". The seconds text then
			// starts just after "m" if a real minute marker follows "h", else just after "h", or
			// at index 0 when neither exists.
			if( (time.indexOf("s") != -1) &&
				(time.indexOf("ms")!= time.indexOf("s")-1))
			{
				sdx=time.indexOf("s");
				mdx=((time.indexOf("ms")!=time.indexOf("m"))?
						time.indexOf("m"):-1);
				hdx=time.indexOf("h");
				if(mdx>hdx)
				{
					sec=Double.parseDouble(
						time.substring(mdx+1,sdx));
				}
				else
				{
					sec=Double.parseDouble(
						time.substring(hdx+1,sdx));
				}
			}
		}
		catch(NumberFormatException e)
		{
			sec=0;
		}
		return sec*1000;
	}

	private static double extractMilliSeconds(String time)
	{
		double msec=0;
		int sdx=-1, mdx=-1, msdx=-1;
		try
		{
			// Example "2s500ms": msdx is 5, sdx is 1 and mdx is -1 because the only "m" belongs to
			// "ms". The text between index 2 and 5, "500", is returned as 500.
			if( (time.indexOf("ms") != -1)  )
			{
				msdx=time.indexOf("ms");
				sdx=( (msdx!=time.indexOf("s")-1)?
					time.indexOf("s"):-1);
				mdx=( (msdx!=time.indexOf("m")?
					time.indexOf("m"):-1) );
				msec=Double.parseDouble(
						time.substring(
							Math.max(
								Math.max(time.indexOf("h"),
										 mdx),
								sdx)+1,
							msdx)
					   );
			}

		}
		catch(NumberFormatException e)
		{
			msec=0;
		}
		return msec;
	}

	public String toString()
	{
		return "<knownItem src=\""+this.src+
			   "\" start=\""+this.start+
			   "\" stop=\""+this.stop+"\"/>";
	}
	
	public String toOpenXmlString(String option){
		return "<"+option+" src=\""+this.src+
			   "\" start=\""+this.start+
			   "\" stop=\""+this.stop+"\">"+System.getProperty("line.separator");
	}
	
	/**
	 * Writes an element named by option, with one child line per matching item rendered with sysId
	 * and topicNumber but without judgment.
	 */
	public String toXmlString(String option, String opt){
		String result="<"+option+" src=\""+this.src+
					   "\" start=\""+this.start+
					   "\" stop=\""+this.stop+"\">"+System.getProperty("line.separator");
		Enumeration it = this.matchingItems.elements();
		Item temp=null;
		while(it.hasMoreElements())
		{
			temp=(Item)it.nextElement();
			result+="\t"+temp.sysToString(opt, true, false);
		}
		result+="</"+option+">"+System.getProperty("line.separator");
		return result;
	}
	
	public String sysToString(){
		return "<item seqNum=\""+this.seqNum+"\""+
			   " src=\""+this.src+
			   "\" start=\""+this.start+
			   "\" stop=\""+this.stop+"\""+"/>"+System.getProperty("line.separator");
	}
	
	public String sysToString(String option){
		String result = "<item seqNum=\""+this.seqNum+"\""+
					   " src=\""+this.src+
					   "\" start=\""+this.start+
					   "\" stop=\""+this.stop+"\""+" judgment=\""+this.judgment+
					   "\" multiShot=\""+this.multiShot;
		// With matches the element is left open and closed by </item> after the nested children;
		// without them it is self-closed.
		if(!this.matchingItems.isEmpty()){
			result+="\">"+System.getProperty("line.separator");
			Enumeration it = this.matchingItems.elements();
			Item temp=null;
			while(it.hasMoreElements())
			{
				temp=(Item)it.nextElement();
				result+="\t"+temp.sysToString(option, false, false);
			}
			result+="</item>"+System.getProperty("line.separator");
		}else{
			result+="\""+"/>"+System.getProperty("line.separator");
		}
		return result;
		
	}
	
	public String sysToString(String option, boolean addSysAndTopics, boolean displayJ){
		String result = "<"+option;
		if(addSysAndTopics)
		{
			result+=" sysId=\""+this.sysId+"\"";
			result+=" topicNumber=\""+this.topicNumber+"\"";
		}
		// The seqNum attribute is written only when seqNum is not empty.
		if(!this.seqNum.equals(""))
		{	result+=" seqNum=\""+this.seqNum+"\"";}
			
		result+=" src=\""+this.src+
					   "\" start=\""+this.start+
					   "\" stop=\""+this.stop;
		if(displayJ)
		{
			result+="\" judgment=\""+this.judgment+
					   "\" multiShot=\""+this.multiShot;
		}					   
		result+="\""+"/>"+System.getProperty("line.separator");
		return result;
	}

	public String toStringOut()
	{
		return "<knownItem src=\""+this.src+
			   "\" start=\""+this.start+
			   "\" stop=\""+this.stop+"\"/>";
	}
	
	public String sysToStringOut(){
		return "<item seqNum=\""+this.seqNum+"\""+
			   " src=\""+this.src+
			   "\" start=\""+this.start+
			   "\" stop=\""+this.stop+"\"/>";
	}
	
	public String sysToStringOpen(){
		return "<item seqNum=\""+this.seqNum+"\""+
			   " src=\""+this.src+
			   "\" start=\""+this.start+
			   "\" stop=\""+this.stop+"\"/>"+System.getProperty("line.separator");
	}
}
