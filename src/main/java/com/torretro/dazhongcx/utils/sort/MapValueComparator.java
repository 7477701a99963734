/*
 * Raw Comparator that orders Map.Entry objects with Integer values from largest to smallest;
 * compare casts both arguments and delegates.
 */
package com.torretro.dazhongcx.utils.sort;

import java.util.Comparator;
import java.util.Map;

/**
 * Sorts map entries by their Integer value in descending order.
 */
public class MapValueComparator<T> implements Comparator {
    
	/**
	 * For values 3 and 5, 5 - 3 > 0 returns 1, so the entry holding 3 sorts after.
	 */
	public int compareByValue(Map.Entry<T, Integer> entry1, Map.Entry<T, Integer> entry2) {  
		  if (entry2.getValue()-entry1.getValue()>0) {  
		   return 1;  
		  } else if (entry2.getValue()-entry1.getValue()==0) {  
		   return 0;
		 
		  } else {  
		   return -1;  
		  }     
 } 
 
	@SuppressWarnings("unchecked")
	@Override 
	public int compare(Object a, Object b) { 		

	 return compareByValue((Map.Entry<T, Integer>) a, (Map.Entry<T, Integer>) b); 
 }

}
