/*
 * Reads video capture sizes, frame-rate and bit-rate ranges for a standard and a composite stream,
 * and an aec value, from an XML configuration, and holds them in one shared instance. initor walks
 * the parser's events, treats the first attribute of each entry start tag as its key and reads the
 * child element texts that follow; all values stay as strings. Any parsing error is swallowed and
 * ends the walk, leaving what was read so far and null for the rest. Callers read the results
 * through the getters after initor has run.
 */
package com.drabefen.fastmeeting.util;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * @ClassName: SystemInitor
 */

public class SystemInitor {

    /**
     * Created eagerly; the protected constructor limits other instances to this package and
     * subclasses.
     */
    private static final SystemInitor instance = new SystemInitor();

    /**
     * 摄像头捕获属性，主流
     */
    private List<String> videosizeStandard;
    /**
     * 摄像头捕获属性，辅流
     */
    private List<String> videosizeComposite;

    private String frameRateMinStandard;

    private String frameRateMaxStandard;

    private String frameRateMinComposite;

    private String frameRateMaxComposite;

    private String bitRateMinStandard;

    private String bitRateMaxStandard;

    private String bitRateMinComposite;

    private String bitRateMaxComposite;

    private String aecValue;

    /**
     * Both size lists start empty rather than null, so initor can add to them and the getters
     * return a list even before parsing.
     */
    protected SystemInitor() {
        videosizeStandard = new ArrayList<String>();

        videosizeComposite = new ArrayList<String>();

    }

    public static SystemInitor getInstance() {
        return instance;
    }

    /**
     * The parser must be positioned at or before the first entry. The size lists are never cleared
     * and skip duplicates, so a second call adds only sizes not yet seen, while the range and aec
     * fields are overwritten.
     */
    public void initor(XmlPullParser parser) {
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("entry")) {
                            // Only attribute index 0 is checked, so the key must be the entry's
                            // first attribute; an entry with no attributes makes getAttributeValue
                            // throw, and parsing stops.
                            if ("videoCaptureSizeStandard".equals(parser.getAttributeValue(0))) { // <entry
                                // key="videoCaptureSizeStandard">
                                while (parser.next() != XmlPullParser.END_TAG) {
                                    // The enclosing loop runs until the entry's end tag: nextText
                                    // leaves the parser on each child's end tag, whitespace text
                                    // events are skipped, and each child's text is added once, so
                                    // two children with the same text give one list item.
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        String videoSizeSt = parser.nextText();
                                        if (!videosizeStandard.contains(videoSizeSt)) {
                                            videosizeStandard.add(videoSizeSt);
                                        }

                                    }
                                }
                            } else if ("videoCaptureSizeComposite".equals(parser.getAttributeValue(0))) { // <entry
                                // key="videoCaptureSizeComposite">
                                while (parser.next() != XmlPullParser.END_TAG) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        String videoSizeCp = parser.nextText();
                                        if (!videosizeComposite.contains(videoSizeCp)) {
                                            videosizeComposite.add(videoSizeCp);
                                        }
                                    }
                                }
                            }  else if ("frameRateStandard"
                                    .equals(parser.getAttributeValue(0))) { // <entry
                                // key="frameRateStandard">
                                parser.next();// <min>
                                // Children are taken by position, not by name. nextText needs a
                                // start tag, so the first child must follow the entry tag directly
                                // and the second must follow the first child's end tag with no
                                // text between; otherwise the exception ends parsing.
                                frameRateMinStandard = parser.nextText();
                                parser.next();// <max>
                                frameRateMaxStandard = parser.nextText();
                            } else if ("frameRateComposite"
                                    .equals(parser.getAttributeValue(0))) { // <entry
                                // key="frameRateComposite">
                                parser.next();// <min>
                                frameRateMinComposite = parser.nextText();
                                parser.next();// <max>
                                frameRateMaxComposite = parser.nextText();
                            } else if ("bitRateStandard"
                                    .equals(parser.getAttributeValue(0))) { // <entry
                                // key="bitRateStandard">
                                parser.next();// <min>
                                bitRateMinStandard = parser.nextText();
                                parser.next();// <max>
                                bitRateMaxStandard = parser.nextText();
                            } else if ("bitRateComposite"
                                    .equals(parser.getAttributeValue(0))) { // <entry
                                // key="bitRateComposite">
                                parser.next();// <min>
                                bitRateMinComposite = parser.nextText();
                                parser.next();// <max>
                                bitRateMaxComposite = parser.nextText();
                            } else if ("aec".equals(parser.getAttributeValue(0))) { // <entry
                                // key="aec">
                                parser.next();
                                // The first child's text becomes aecValue, with the same
                                // requirement of no text between the tags.
                                aecValue = parser.nextText();
                            }
                        }
                        // Other events, and start tags other than entry, go straight on to
                        // parser.next().
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e1) {
        }
    }

    /**
     * Copies through each element's toString, so the list and every element must be non-null; an
     * empty list gives an empty array.
     */
    public static String[] toStringArray(List<String> list) {

        Object[] objs = list.toArray();
        String[] strs = new String[objs.length];
        for (int i = 0; i < objs.length; i++) {
            strs[i] = objs[i].toString();
        }
        return strs;
    }

    /**
     * Returns the live list that initor fills, not a copy.
     */
    public List<String> getVideosizeStandard() {
        return videosizeStandard;
    }

    /**
     * Replacing a list also changes what later initor calls append to.
     */
    public void setVideosizeStandard(List<String> videosizeStandard) {
        this.videosizeStandard = videosizeStandard;
    }

    public List<String> getVideosizeComposite() {
        return videosizeComposite;
    }

    public void setVideosizeComposite(List<String> videosizeComposite) {
        this.videosizeComposite = videosizeComposite;
    }

    public String getFrameRateMinStandard() {
        return frameRateMinStandard;
    }

    public void setFrameRateMinStandard(String frameRateMinStandard) {
        this.frameRateMinStandard = frameRateMinStandard;
    }

    public String getFrameRateMaxStandard() {
        return frameRateMaxStandard;
    }

    public void setFrameRateMaxStandard(String frameRateMaxStandard) {
        this.frameRateMaxStandard = frameRateMaxStandard;
    }

    public String getFrameRateMinComposite() {
        return frameRateMinComposite;
    }

    public void setFrameRateMinComposite(String frameRateMinComposite) {
        this.frameRateMinComposite = frameRateMinComposite;
    }

    public String getFrameRateMaxComposite() {
        return frameRateMaxComposite;
    }

    public void setFrameRateMaxComposite(String frameRateMaxComposite) {
        this.frameRateMaxComposite = frameRateMaxComposite;
    }

    public String getBitRateMinStandard() {
        return bitRateMinStandard;
    }

    public void setBitRateMinStandard(String bitRateMinStandard) {
        this.bitRateMinStandard = bitRateMinStandard;
    }

    public String getBitRateMaxStandard() {
        return bitRateMaxStandard;
    }

    public void setBitRateMaxStandard(String bitRateMaxStandard) {
        this.bitRateMaxStandard = bitRateMaxStandard;
    }

    public String getBitRateMinComposite() {
        return bitRateMinComposite;
    }

    public void setBitRateMinComposite(String bitRateMinComposite) {
        this.bitRateMinComposite = bitRateMinComposite;
    }

    public String getBitRateMaxComposite() {
        return bitRateMaxComposite;
    }

    public void setBitRateMaxComposite(String bitRateMaxComposite) {
        this.bitRateMaxComposite = bitRateMaxComposite;
    }

    public String getAecValue() {
        return aecValue;
    }

    public void setAecValue(String aecValue) {
        this.aecValue = aecValue;
    }

}
