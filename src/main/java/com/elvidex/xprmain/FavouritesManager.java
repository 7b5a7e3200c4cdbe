/*
 * Keeps the list of favourite ContentInfo entries and stores it as an XML file in the app's
 * private storage. The constructor puts itself in the static favouritesManager field, which other
 * classes use to reach the shared list, and then reads the file. Each menu element starts a new
 * entry, and submenu start and end events go to the current entry. addNewContent and removeContent
 * change the list and call save, which rewrites the whole file from each entry's getXML.
 */
package com.elvidex.xprmain;

import android.app.Activity;
import android.util.Log;
import android.util.Xml;
import android.view.MenuItem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FavouritesManager {
    public List<ContentInfo> contents;
    public String fileName;
    public static MenuItem favMenuItem;
    public Activity activity;
    public static FavouritesManager favouritesManager;

    public FavouritesManager(Activity activity) throws XmlPullParserException, IOException {
        this.activity = activity;
        Log.i("mine", "FavouritesManager begin");
        favouritesManager = this;
        fileName = "favourites.xml";
        contents = new ArrayList<ContentInfo>();


        InputStream in = null;
        try {
            in = activity.openFileInput(fileName);

            Log.i("mine", "FavouritesManager in:" + in);

            if (in != null) {
                ContentInfo curContent = null;
                StringBuffer stringBuffer = new StringBuffer();
                XmlPullParser xpp = Xml.newPullParser();
                xpp.setInput(in, null);
                // Moves past the document start to the first element before the loop begins.
                xpp.next();
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_DOCUMENT) {
                        Log.i("mine", "ContentsManager Start XM:");
                        stringBuffer.append("--- Start XML ---");
                    } else if (eventType == XmlPullParser.START_TAG) {
                        String tagName = xpp.getName();
                        Log.i("mine", "ContentsManager START_TAG:" + tagName);

                        if (tagName.equals("menu")) {
                            curContent = new ContentInfo(true);
                            // The new entry takes its properties from the menu tag's attributes
                            // and is added right away, so entries parsed before a later error are
                            // kept.
                            curContent.updateProperties(xpp);
                            contents.add(curContent);
                        } else if (tagName.equals("submenu")) {
                            if (curContent != null) {
                                curContent.didStartElement(tagName, xpp);
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG) {
                        String tagName = xpp.getName();
                        Log.i("mine", "ContentsManager END_TAG:" + tagName);
                        if (curContent != null) {
                            if (tagName.equals("menu")) {
                                curContent.hasCompleted = true;
                                // Clearing curContent means submenu tags found outside a menu are
                                // ignored.
                                curContent = null;
                            } else if (tagName.equals("submenu")) {
                                curContent.didEndElement(tagName);
                            }
                        }
                    }
                    eventType = xpp.next();
                }// while loop end
            }
        } catch (FileNotFoundException e) {
            Log.e("mine", "FavouritesManager FileNotFoundException:" + e.getMessage());
        } catch (Exception e) {
            // Any other parse error is logged, and the entries read so far stay in the list.
            Log.e("mine", "FavouritesManager Exception:" + e.getMessage());
        } finally {
            if (in != null) {
                // An IOException from close is not caught here and leaves the constructor, which
                // declares it.
                in.close();
            }
        }
    }

    /**
     * Entries are matched by idx. A duplicate is skipped and nothing is saved.
     */
    public void addNewContent(ContentInfo newContentInfo) {
        Boolean shouldAdd = true;
        for (int i = 0; i < contents.size(); i++) {
            ContentInfo contInfo = contents.get(i);
            if (contInfo.idx == newContentInfo.idx) {
                shouldAdd = false;
            }
        }
        if (shouldAdd) {
            contents.add(newContentInfo);
            save();
        }
    }

    public void removeContent(ContentInfo contToRemove) {
        Boolean hasRemoved = false;
        int idx = contToRemove.idx;
        // Stops after the first entry with a matching idx, so no index shift affects the loop, and
        // saves straight after the removal.
        for (int i = 0; i < contents.size() && !hasRemoved; i++) {
            if (idx == contents.get(i).idx) {
                hasRemoved = true;
                contents.remove(i);
                save();
            }
        }
    }

    public void save() {

        OutputStreamWriter out = null;
        try {
            // Mode 0 is MODE_PRIVATE, which replaces the file on each save. The data root wraps
            // the XML of every entry.
            out = new OutputStreamWriter(activity.openFileOutput(fileName, 0));
            String xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><data>";
            out.write(xmlStr);
            for (int i = 0; i < contents.size(); i++) {
                xmlStr = contents.get(i).getXML();
                out.write(xmlStr);
            }

            xmlStr = "</data>";
            out.write(xmlStr);
        } catch (Exception e) {
            // Errors are logged, and the list in memory stays as it is.
            Log.e("FavouritesManager Exception:", e.getMessage());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Log.e("FavouritesManager Exception:", e.getMessage());
            }
        }
    }

    /**
     * A linear scan comparing idx values, which stops at the first match.
     */
    public Boolean isContentInfoIdInFavourites(int idxToCheck) {
        Boolean isIn = false;
        for (int i = 0; i < contents.size() && !isIn; i++) {
            if (idxToCheck == contents.get(i).idx) {
                isIn = true;
            }
        }
        return isIn;
    }

    public ContentInfo getContentInfo(int index) {
        // index is a list position, not an idx. An out-of-range value throws
        // IndexOutOfBoundsException.
        return contents.get(index);
    }
}
