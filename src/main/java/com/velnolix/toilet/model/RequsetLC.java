/*
 * Bundles seven strings, a URL, longi, lati, dis, sttclss, kids and disable, into one object. The
 * fields are public, so the getters and setters are only one way to reach them, and nothing here
 * parses or checks any value; dis stays text such as "500".
 */
package com.velnolix.toilet.model;

public class RequsetLC {

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }

    public String getLati() {
        return lati;
    }

    public void setLati(String lati) {
        this.lati = lati;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public String getSttclss() {
        return sttclss;
    }

    public void setSttclss(String sttclss) {
        this.sttclss = sttclss;
    }

    public String getKids() {
        return kids;
    }

    public void setKids(String kids) {
        this.kids = kids;
    }

    public String getDisable() {
        return disable;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    /**
     * Public, so other code can assign these directly and bypass the setters.
     */
    public String URL;
    public String longi;
    public String lati;
    public String dis;
    public String sttclss;
    public String kids;
    public String disable;


    /**
     * All seven parameters are Strings, so passing them out of order compiles silently; the order
     * is URL, longi, lati, dis, sttclss, kids, disable.
     */
    public RequsetLC(String URL, String longi, String lati, String dis, String sttclss, String kids, String disable) {
        this.URL = URL;
        this.longi = longi;
        this.lati = lati;
        this.dis = dis;
        this.sttclss = sttclss;
        this.kids = kids;
        this.disable = disable;
    }
}
