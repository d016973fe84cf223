/*
 * Builds the station database by walking a tree of XML listings, and separately parses a local XML
 * file into a list of items. parserAllXml opens a RadioSQL store and asks getListMessages for the
 * "Root.xml" listing. getListMessages gets its XML text from SOTools.getXMLString over a read-only
 * SQLite handle that getDataSO opens lazily from a .so file in the app's lib directory.
 * lySXMLParser turns that text into a list of maps. saveDataToDatabase inserts each item and
 * follows the accessurl of type "0" items to fetch and insert their children. The handle stays
 * open in mySqliteDB across calls until closeSqliteDatabase clears it.
 */
package com.re.tuner.vRadioGuyana.parser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.re.tuner.vRadioGuyana.database.RadioSQL;
import com.re.tuner.vRadioGuyana.utils.lySXMLParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ParserXmlData {
    
    private Context context;
    private ShareHttpData shareHttpData;
    Message message;
    
    public static final String MOREAPPS_XML_FILE = "moreapps.xml";
    
    private RadioSQL radioSQL;
    boolean isRootURL;
    
    /**
     * Read-only handle shared by every getDataSO call; null means not yet opened, or that every
     * path failed.
     */
    SQLiteDatabase mySqliteDB;
    
    public ParserXmlData(Context paramContext) {
        context = paramContext;
    }
  
    /**
     * Opens the RadioSQL store, imports the whole tree starting at the root listing, then closes
     * it; radioSQL must be set before saveDataToDatabase runs.
     */
    public void parserAllXml() {
        radioSQL = new RadioSQL(context, "radioMexican");
        saveDataToDatabase(getListMessages("Root.xml"),  "Root.xml");
        radioSQL.close();
    }
    
    // The station database ships as a .so file in the app's lib directory; try the known locations in turn
    void getSqliteDatabaseHandle() {
        // The first two paths take the app data directory as the parent of the files and cache
        // directories; the third builds the same layout from the package name.
        String dbPath = context.getFilesDir().getParentFile().getAbsolutePath() + "/lib/" + SOName.SO_FNAME;
        String dbPath1 = context.getCacheDir().getParentFile().getAbsolutePath() + "/lib/" + SOName.SO_FNAME; 
        String dbPath2 = "/data/data/" + context.getPackageName() + "/lib/" + SOName.SO_FNAME;
        try {
            // Each failure falls through to the next path, and if all three fail mySqliteDB stays
            // null.
            mySqliteDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception ex) {
            try {
                mySqliteDB = SQLiteDatabase.openDatabase(dbPath1, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (Exception ex2) {
                try {
                    mySqliteDB = SQLiteDatabase.openDatabase(dbPath2, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                } catch (Exception ex3) {
                }
            }
        }   
    }
    
    void closeSqliteDatabase() {
        if (mySqliteDB != null) {
            try {
                mySqliteDB.close();
            } catch(Exception ex) {
            }
            // Clearing the field makes the next getDataSO reopen the database instead of using a
            // closed handle.
            mySqliteDB = null;
        }
    }
    
    public String getDataSO(String paramStr) {
        // Opened on first use only, so repeated listing lookups share one handle.
        if (mySqliteDB == null) {
            getSqliteDatabaseHandle();
        }
        // If no path could be opened, db is null and the SOTools query fails inside its own try
        // block, so the listing comes back as an empty string.
        return(SOTools.getXMLString(paramStr, mySqliteDB));
    }
    
    private ArrayList<HashMap<String, String>> getListMessages(String contentURL) {
        ArrayList<HashMap<String, String>> tmpitemArray = null;
        // A null URL returns null rather than a list.
        if (contentURL != null && contentURL != "") {
            shareHttpData = new ShareHttpData(context);
            // The "URL" is only a key: "Root.xml" selects the top listing and any other value is
            // matched against the table's dir1 column.
            String newstr = getDataSO(contentURL);
            
            StringReader sr = new StringReader(newstr);
            InputSource is = new InputSource(sr);
            lySXMLParser tmpXMLParse = new lySXMLParser();
            
            // Parse errors are only printed, so the returned list is whatever the parser had
            // collected in itemArray.
            try { 
                tmpXMLParse.parseXml(is); 
            }
            catch (ParserConfigurationException e) { 
                e.printStackTrace(); 
            }
            catch (SAXException e) { 
                e.printStackTrace(); 
            }
            catch (IOException e) { 
                e.printStackTrace();
            }
            tmpitemArray = tmpXMLParse.itemArray;
        }
        return tmpitemArray;
    }
    
    private void saveDataToDatabase(ArrayList<HashMap<String, String>> itemArray, String belongURL) {
        for (int i = 0;i < itemArray.size(); i++) {
            HashMap<String, String> item = itemArray.get(i);
            String type = item.get("type");
            // An item without a type ends the loop, so any items after it in the same listing are
            // not inserted.
            if (type == null)
                break;
            // Type "0" is a directory. It is stored under its parent listing, and then its own
            // listing is fetched with its accessurl as the new parent key.
            if (type.equals("0")) {
                radioSQL.insert(item, "0", "0", belongURL);
                String accessURL = item.get("accessurl");
                ArrayList<HashMap<String, String>> tmpItemArray = getListMessages(accessURL);
                // getNextData emits only type "1" items, so a directory's listing holds stations
                // and the recursion stops one level below the root.
                saveDataToDatabase(tmpItemArray, accessURL);
            } else {
                // Types other than "0" and "1" are skipped without being stored.
                if (type.equals("1")) {
                    radioSQL.insert(item, "0", "0", belongURL);
                }
            }
        }
    }
    
    public ArrayList<HashMap<String, String>> getMoreAppsList(String filePath) {
        File xmlFile = new File(filePath);
        // A missing file gives an empty list rather than null.
        if (!xmlFile.exists()) {
            return new ArrayList<HashMap<String, String>>();
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(xmlFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        InputSource is = new InputSource(in);

        lySXMLParser tmpXMLParse = new lySXMLParser();

        try {
            tmpXMLParse.parseXml(is);
        }
        catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        catch (SAXException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            // The stream is closed in finally so it is released even when parsing throws.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return tmpXMLParse.itemArray;
    }
}
