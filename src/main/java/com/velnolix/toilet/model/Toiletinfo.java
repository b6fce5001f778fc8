/*
 * Holds one toilet's position, pid, names and a distance in package-private fields, reached
 * through getters and setters with shorter names, such as getLati for latitude and getTname for
 * toiletName. Nothing here computes the distance; it stays whatever the constructor or setDis last
 * stored. Other classes in this package can also read and write the fields directly.
 */
package com.velnolix.toilet.model;

public class Toiletinfo {
    double latitude;
    double longitude;
    int pid;
    String unionClass;
    String toiletName;
    String sttClass;
    double distance;

    /**
     * Latitude comes before longitude here, the reverse of the longi, lati order in
     * LoadToiletdataRepo; both are doubles, so swapping them still compiles.
     */
    public Toiletinfo(double latitude, double longitude, int pid, String unionClass, String toiletName, String sttClass, double distance) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.pid = pid;
        this.unionClass = unionClass;
        this.toiletName = toiletName;
        this.sttClass = sttClass;
        this.distance = distance;
    }

    public double getLati(){
        return latitude;
    }

    public double getLongi(){
        return longitude;
    }

    public double getDis(){
        return distance;
    }

    public int getPid(){
        return pid;
    }

    public String getSttclss(){
        return sttClass;
    }

    public String getUnionclss(){
        return unionClass;
    }

    public String getTname(){
        return toiletName;
    }

    public void setLati(double latitude) {
        this.latitude = latitude;
    }

    public void setLongi(double longitude) {
        this.longitude = longitude;
    }

    public void setDis(double distance) {
        this.distance = distance;
    }

    public void setSttclss(String sttClass) {
        this.sttClass = sttClass;
    }

    public void setUnionclss(String unionClass) {
        this.unionClass = unionClass;
    }

    public void setTname(String toiletName) {
        this.toiletName = toiletName;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
