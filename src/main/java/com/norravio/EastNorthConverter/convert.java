package com.norravio.EastNorthConverter;

public class convert {
	public convert()
	{
		
	}

	public String gridrefNumToLet(double e, double n, int digits) 
	{
		    // Get the 100km-grid indices
		    double e100km = Math.floor(e/100000), n100km = Math.floor(n/100000);
		    
		    // Only 100 km squares 0-6 east and 0-12 north are accepted, so easting must be under
		    // 700000 and northing under 1300000. Anything else returns null.
		    if (e100km<0 || e100km>6 || n100km<0 || n100km>12) return null;
		    
		    // Translate those into numeric equivalents of the grid letters
		    double l1 = (19-n100km) - (19-n100km)%5 + Math.floor((10+e100km)/5.0);
		    double l2 = (19-n100km)*5%25 + e100km%5;
		    
		    // Compensate for skipped 'I'
		    if (l1 > 7){l1=l1+1; }
		    if (l2 > 7) l2++;
		    
		    // Grid letters from their indices: 0 is 'A'
		    StringBuffer b = new StringBuffer(2);
		    b.append((char)('A' + (int) l1));
		    b.append((char)('A' + (int) l2));
		    String letPair = b.toString();
		    
		    	// strip 100km-grid indices from easting & northing, and reduce precision
		    	e = Math.floor((e%100000)/Math.pow(10,5-digits/2));
		    	n = Math.floor((n%100000)/Math.pow(10,5-digits/2));
	    	
		    	return letPair + padLZ(e, digits/2) + padLZ(n, digits/2);
	}
	
	/**
	 * Degrees to radians: 180 gives PI.
	 */
	public double toRad(double i) {
	    return i * Math.PI / 180;
	};
	
	public double toDeg(double i) {
	    return i * 180 / Math.PI;
	};
	
	/**
	 * The whole number with leading zeros up to w digits: 123 and 5 give "00123".
	 */
	public String padLZ(double number, double w)
	 {
		 String text = String.valueOf((long) number);
		 int length = text.length();
		 
		 for(int i=0; i < w - length; i++)
		 {
		  text = '0' + text;
		 }
		 return text;
	};	

}
