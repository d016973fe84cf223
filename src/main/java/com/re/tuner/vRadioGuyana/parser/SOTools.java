/*
 * Builds the XML listing documents that ParserXmlData parses, reading stations from a read-only
 * SQLite table. getXMLString sends the root key ("Root.xml", empty or null) to getFirstData and
 * any other key to getNextData as a dir1 value. getFirstData lists stations with no dir1 as type
 * "1" items, then adds one type "0" item per distinct dir1 carrying that directory's station
 * count. getNextData lists only the stations whose dir1 equals the key. Both wrap their items in
 * getHead/getFooter with item and station totals, and return an empty string when the total
 * station count is zero.
 */
package com.re.tuner.vRadioGuyana.parser;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SOTools {

	/**
	 * Escapes & first so the entities added by later replacements are not escaped twice, e.g.
	 * "a<b" gives "a&lt;b"; null or empty becomes a single space.
	 */
	public static String usingxml(String paramStr) {
		if (paramStr != null && !paramStr.isEmpty()) {
			return(paramStr.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("'", "&apos;").replaceAll("\"", "&quot;"));
		} else {
			return(" ");
		}
	}
	
	public static String getSqlitecondition(String paramStr) {
		// Doubling single quotes keeps the value inside a quoted SQL literal: "Rock 'n' Roll"
		// becomes "Rock ''n'' Roll". Null or empty input gives "".
		if (paramStr != null && !paramStr.isEmpty()) {
			return(paramStr.replaceAll("'", "''"));
		} else {
			return("");
		}
	}
	
	public static String getHead(String paramLevel, String papamforward, String paramlang,
			                                String paramilang, String paramcitem, String paramcstations) {
		String theStr;
		// Unlike the item builders, header values are inserted without usingxml escaping, and the
		// header ends without a line break, so callers append "\r\n" themselves.
		theStr = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n" +
				     "<items>\r\n" +
				     "<level>" + paramLevel + "</level>\r\n" +
				     "<forward>" + papamforward + "</forward>\r\n" +
				     "<lang>" + paramlang + "</lang>\r\n" +
				     "<ilang>" + paramilang  + "</ilang>\r\n" +
				     "<citem>" + paramcitem + "</citem>\r\n" +
				     "<cstations>" + paramcstations + "</cstations>";
		return(theStr);
	}
	
	public static String getFooter() {
		return("</items>");
	}
	
	public static String getItemDir(String paramItemType, String paramSid, String paramTitle,
			                                   String paramAccessurl, String paramNextcstation) {
		String theStr;
		// A directory item carries only sid, title, accessurl and the child station count in
		// nextcstation.
		theStr = "<item type=\"" + usingxml(paramItemType) + "\">\r\n" +
			     "<sid>" + usingxml(paramSid) + "</sid>\r\n" +
			     "<title>" + usingxml(paramTitle) + "</title>\r\n" +
			     "<accessurl>" + usingxml(paramAccessurl) + "</accessurl>\r\n" +
			     "<nextcstation>" + usingxml(paramNextcstation) + "</nextcstation>\r\n" +
			     "</item>";
		return(theStr);
	}
	
	public static String getItemLevel(String paramItemType, String paramSid, String paramTitle,
                                                     String paramAccessurl, String paramSuffix, String paramFlag,
                                                     String paramIcon, String paramGenreid, String paramGenrename,
                                                     String paramLocationid, String paramLocationname,
                                                     String paramCityid, String paramCityname,
                                                     String paramDescription, String paramStreaminglang,
                                                     String paramBandwidth) {
		String theStr;
		// Station item: every field passes through usingxml, so a null or empty value is written
		// as a single space.
		theStr = "<item type=\"" + usingxml(paramItemType) + "\">\r\n" +
			     "<sid>" + usingxml(paramSid) + "</sid>\r\n" +
			     "<title>" + usingxml(paramTitle) + "</title>\r\n" +
			     "<accessurl>" + usingxml(paramAccessurl) + "</accessurl>\r\n" +
			     "<suffix>" + usingxml(paramSuffix) + "</suffix>\r\n" +
			     "<flag>" + usingxml(paramFlag) + "</flag>\r\n" +
			     "<icon>" + usingxml(paramIcon) + "</icon>\r\n" +
			     "<genreid>" + usingxml(paramGenreid) + "</genreid>\r\n" +
			     "<genrename>" + usingxml(paramGenrename) + "</genrename>\r\n" +
			     "<locationid>" + usingxml(paramLocationid) + "</locationid>\r\n" +
			     "<locationname>" + usingxml(paramLocationname) + "</locationname>\r\n" +
			     "<cityid>" + usingxml(paramCityid) + "</cityid>\r\n" +
			     "<cityname>" + usingxml(paramCityname) + "</cityname>\r\n" +
			     "<description>" + usingxml(paramDescription) + "</description>\r\n" +
			     "<streaminglang>" + usingxml(paramStreaminglang) + "</streaminglang>\r\n" +
			     "<bandwidth>" + usingxml(paramBandwidth) + "</bandwidth>\r\n" +
			     "</item>";
		return(theStr);
	}
	
	/**
	 * Used as the sid of every directory item; this class reads it but never changes it.
	 */
	public static int mDirNum = 10000;
	
	public static void testquery(SQLiteDatabase db) {
	    
	    // Prints columns 0 to 13 of every row to standard output. A row with fewer columns makes
	    // getString throw, and the empty catch then ends the dump.
	    String sql = "select rowid,* from tableVGuyana";
	    Cursor cur = null;
	    try {
	        
	        cur = db.rawQuery(sql, null);
	        
	        while (cur.moveToNext()) {
	            
	            System.out.println(cur.getString(0) + "," + cur.getString(1) + 
	                    "," + cur.getString(2) + "," + cur.getString(3) + 
	                    "," + cur.getString(4) + "," + cur.getString(5) + 
	                    "," + cur.getString(6) + "," + cur.getString(7) + 
	                    "," + cur.getString(8) + "," + cur.getString(9) + 
	                    "," + cur.getString(10) + "," + cur.getString(11) + 
	                    "," + cur.getString(12) + "," + cur.getString(13));
	            
	        }
	    } catch(Exception ex2) {
	        
	    } finally {
	        if (cur != null) {
	            cur.close();
	        }
	    }
	}
	
	public static String getFirstData(SQLiteDatabase db) {
		// ifnull makes rows whose dir1 is NULL or empty both count as top-level stations.
		String sql = "select rowid,* FROM tableVGuyana WHERE ifnull(dir1,'')= '' ORDER BY title";

		int tmpCitem = 0;
		int tmpCstations = 0;

		String theStr = "";
		Cursor cur = null;

		try {
			String paramItemType;
			String paramSid;
			String paramTitle;
			String paramAccessurl;
			String paramSuffix;
			String paramFlag;
			String paramIcon;
			String paramGenreid;
			String paramGenrename;
			String paramLocationid;
			String paramLocationname;
			String paramCityid;
			String paramCityname;
			String paramDescription;
			String paramStreaminglang;
			String paramBandwidth;

			// Stations that are not in any directory
			cur = db.rawQuery(sql, null);

			while (cur.moveToNext()) {

				paramItemType = "1";
				// Column 0 is the rowid because the query selects it before *, so the table's own
				// columns start at index 1. Column 3 fills both location name and city name.
				paramSid = cur.getString(0);
				paramTitle = cur.getString(2);
				paramAccessurl = cur.getString(7);
				paramSuffix = "Windows";
				paramFlag = "2";
				paramIcon = cur.getString(6);
				paramGenreid = ",0,0,0,";
				paramGenrename = cur.getString(4);
				paramLocationid = "0";
				paramLocationname = cur.getString(3);
				paramCityid = "0";
				paramCityname = cur.getString(3);
				// The description is the column 4 value, column 5 in brackets, then column 3, e.g.
				// "Pop [English] Lima".
				paramDescription = cur.getString(4) + " [" + cur.getString(5) + "] " + cur.getString(3);
				paramStreaminglang = cur.getString(5);
				paramBandwidth = cur.getString(10);
				// Removes every "bps", e.g. "128kbps" becomes "128k". A null value is passed
				// through and written as a space by usingxml.
				if (paramBandwidth != null && !paramBandwidth.isEmpty()) {
					paramBandwidth = paramBandwidth.replaceAll("bps", "");
				}

				theStr += getItemLevel(paramItemType, paramSid, paramTitle, paramAccessurl, paramSuffix, paramFlag, paramIcon,
						paramGenreid, paramGenrename, paramLocationid, paramLocationname, paramCityid, paramCityname,
						paramDescription, paramStreaminglang, paramBandwidth) + "\r\n";

				// tmpCitem counts items written and tmpCstations counts stations; here each row
				// adds one to both.
				tmpCitem += 1;
				tmpCstations += 1;
			}
		} catch (Exception ex2) {
			ex2.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		// One row per non-empty dir1 value with its row count, which becomes that directory's
		// station total.
		sql = "select dir1,count(*) from tableVGuyana Where ifnull(dir1,'')<> '' GROUP BY dir1 ORDER BY dir1";

		try {
			String paramItemType;
			String paramSid = "";
			String paramTitle = "";
			String paramAccessurl = "";
			String paramNextcstation = "";

			// One directory entry per distinct dir1, with its station count
			cur = db.rawQuery(sql, null);

			while (cur.moveToNext()) {
				paramItemType = "0";
				// Directory items reuse the directory name as both title and accessurl, so
				// saveDataToDatabase later passes that name back as the getNextData key.
				paramSid = "" + mDirNum;
				paramTitle = cur.getString(0);
				paramAccessurl = cur.getString(0);
				paramNextcstation = cur.getString(1);

				theStr += getItemDir(paramItemType, paramSid, paramTitle, paramAccessurl, paramNextcstation);
				tmpCitem += 1;
				int ttNextStations = 0;
				// A count that does not parse as an integer adds 0 to the station total.
				try {
					ttNextStations = Integer.parseInt(paramNextcstation);
				} catch (Exception ex1) {

				}
				// Example: 2 top-level stations plus directories with 3 and 5 stations give citem
				// 4 and cstations 10.
				tmpCstations = tmpCstations + ttNextStations;
			}

		} catch (Exception ex3) {
			ex3.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		String result = "";

		// An empty table, or one where every query failed, yields "" instead of a header with no
		// items.
		if (tmpCstations <= 0) {
			result = "";
		} else {
			String paramLevel = "0";
			String papamforward = "";
			String paramlang = "Eng";
			String paramilang = "en";
			String paramcitem = "" + tmpCitem;
			String paramcstations = "" + tmpCstations;
			result = getHead(paramLevel, papamforward, paramlang, paramilang, paramcitem,
					paramcstations)
					+ "\r\n"
					+ theStr + getFooter();
		}
		return (result);
	}
	
	public static String getNextData(SQLiteDatabase db, String paramStr) {
		// The key is built into the SQL text as a quoted literal, so getSqlitecondition must
		// double its quotes first or a name containing ' would break the statement.
		String sql = "select rowid,* FROM tableVGuyana WHERE ifnull(dir1,'')= '" + getSqlitecondition(paramStr) + "' ORDER BY title";

		int tmpCitem = 0;
		int tmpCstations = 0;

		String theStr = "";
		Cursor cur = null;

		try {
			String paramItemType;
			String paramSid;
			String paramTitle;
			String paramAccessurl;
			String paramSuffix;
			String paramFlag;
			String paramIcon;
			String paramGenreid;
			String paramGenrename;
			String paramLocationid;
			String paramLocationname;
			String paramCityid;
			String paramCityname;
			String paramDescription;
			String paramStreaminglang;
			String paramBandwidth;

			cur = db.rawQuery(sql, null);

			// Same column mapping as getFirstData, so both listings produce identical station
			// items.
			while (cur.moveToNext()) {
				paramItemType = "1";
				paramSid = cur.getString(0);
				paramTitle = cur.getString(2);
				paramAccessurl = cur.getString(7);
				paramSuffix = "Windows";
				paramFlag = "2";
				paramIcon = cur.getString(6);
				paramGenreid = ",0,0,0,";
				paramGenrename = cur.getString(4);
				paramLocationid = "0";
				paramLocationname = cur.getString(3);
				paramCityid = "0";
				paramCityname = cur.getString(3);
				paramDescription = cur.getString(4) + " [" + cur.getString(5) + "] " + cur.getString(3);
				paramStreaminglang = cur.getString(5);
				paramBandwidth = cur.getString(10);
				if (paramBandwidth != null && !paramBandwidth.isEmpty()) {
					paramBandwidth = paramBandwidth.replaceAll("bps", "");
				}
				
				theStr += getItemLevel(paramItemType, paramSid, paramTitle, paramAccessurl, paramSuffix, paramFlag, paramIcon,
						paramGenreid, paramGenrename, paramLocationid, paramLocationname, paramCityid, paramCityname,
						paramDescription, paramStreaminglang, paramBandwidth)
						+ "\r\n";

				tmpCitem += 1;
				tmpCstations += 1;
			}
		} catch (Exception ex2) {
			ex2.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		String result = "";
		// No matching stations gives "", the same empty result as an empty root.
		if (tmpCstations <= 0) {
			result = "";
		} else {
			String paramLevel = "0";
			String papamforward = "";
			String paramlang = "Eng";
			String paramilang = "en";
			String paramcitem = "" + tmpCitem;
			String paramcstations = "" + tmpCstations;
			result = getHead(paramLevel, papamforward, paramlang, paramilang, paramcitem,
					paramcstations)
					+ "\r\n"
					+ theStr + getFooter();
		}
		return (result);
	}
	
	public static String getXMLString(String paramStr, SQLiteDatabase db) {
		// The root check ignores case, so "root.xml" also selects the top listing.
		if (paramStr == null || paramStr.isEmpty() || paramStr.compareToIgnoreCase("Root.xml") == 0) {
			return(getFirstData(db));
		} else {
			return(getNextData(db, paramStr));
		}
	}
}
