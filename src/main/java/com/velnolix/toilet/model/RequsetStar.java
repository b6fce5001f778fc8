/*
 * Holds a URL together with a pid, rating and ment, the same three values InsertStardataInterFace
 * posts, behind public fields and plain accessors.
 */
package com.velnolix.toilet.model;

public class RequsetStar {
    public String URL;
    public int pid;
    public float rating;
    public String ment;

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getMent() {
        return ment;
    }

    public void setMent(String ment) {
        this.ment = ment;
    }

    /**
     * Argument order is URL, pid, rating, ment; the rating is stored exactly as given, with no
     * range check.
     */
    public RequsetStar(String URL, int pid, float rating, String ment) {
        this.URL = URL;
        this.pid = pid;
        this.rating = rating;
        this.ment = ment;
    }
}
