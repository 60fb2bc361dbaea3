/*
 * Orders Item segments so that two sufficiently overlapping segments compare as equal, which makes
 * a sorted collection treat them as the same entry. The two coverage thresholds are static, so
 * every caller shares them, and each call to getInstance(pSys, pRef) overwrites them. The first
 * argument of compare is measured against pRef and the second against pSys, so swapping the
 * arguments can change the result.
 */
import java.util.Comparator;

public class OverlapComparator implements Comparator
{
	private static OverlapComparator myInstance=null;

	//Recouvrement demande par rapport a longeur de la reference
	private static double staticpRef=0.666666;
	//Recouvrement demande par rapport a longeur du systeme
	private static double staticpSys=0.333333;

	//p entre 0 et 1
	private OverlapComparator(){
	
	}	
	private OverlapComparator(double pSys, double pRef)
	{
		//affecter les valeurs
		OverlapComparator.staticpSys=pSys;
		OverlapComparator.staticpRef=pRef;
	}
	
	public static void setPRef(double pRef){
		staticpRef=pRef;
		System.out.println("pRef=="+staticpRef);
	}
	
	public static void setPSys(double pSys){
		staticpSys=pSys;
		System.out.println("pSys=="+staticpSys);
	}
	
	public static double getPRef(){
		return staticpRef;
	}
	public static double getPSys(){
		return staticpSys;
	}
	
	/**
	 * The single instance is created on the first call; later calls keep it and only replace both
	 * thresholds.
	 */
	public static OverlapComparator getInstance(double pSys, double pRef)
	{
		if (myInstance==null) myInstance=new OverlapComparator(pSys, pRef);
		else { staticpSys=pSys; staticpRef=pRef; }
		return myInstance;
	}
	
	public static OverlapComparator getInstance(){
		if (myInstance==null) myInstance=new OverlapComparator();
		return myInstance;
	}

	public int compare(Object o1, Object o2) throws ClassCastException
	{
		if ( o1 instanceof Item && o2 instanceof Item )
		{
			// Example with default thresholds: o1 0–3000 ms and o2 1000–4000 ms overlap for 2000
			// ms. That is at least 0.666666×3000 and at least 0.333333×3000, so compare returns 0.
			Item item1 = ((Item)o1).intersection((Item)o2);

			if ( item1 != null && item1.length() >= staticpRef*(((Item)o1).length()) &&
				 item1.length() >= staticpSys*(((Item)o2).length())  )
			{
				return 0;
			}
			else {
				//order by start, then by stop
				if (((Item)o1).getMilliStart() < ((Item)o2).getMilliStart()
					|| (((Item)o1).getMilliStart() == ((Item)o2).getMilliStart()
						&& ((Item)o1).getMilliStop() <= ((Item)o2).getMilliStop())) {
					// Items with identical start and stop that fail the overlap test still get -1,
					// never 0 or 1.
					return -1;
				}
				else {
					return 1;
				}
			}
		}
		else
		 throw new ClassCastException("Instance Problem for OverlapComparator");
	}
}
